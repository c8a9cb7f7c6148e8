/*
 * Checks the market's search around the phone. A copy of provider 3 moved north to latitude 40.8
 * must stay off the list, as must providers of another group, while a category chip narrows what
 * remains and a second tap on it clears the filter. Two further tests cover a search that has to
 * wait for location. In one, permission is granted only after the market has opened. In the other,
 * location services are switched off and then on through the system settings screen, with each
 * result handed to the market directly.
 */
package com.norvario.kintouch.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Providers of the chosen group in the map's visible area, narrowed by category chips. */
public class ProviderSearchTest extends MarketTestCase {

    @Test
    public void searchShowsTheGroupsProvidersAroundTheUserAndFiltersByCategory() {
        // The copy is a deep one, so changing its name and address leaves provider 3 as stored.
        // Its id is removed before it is inserted as a separate record.
        JsonObject far = server.store().get("providers", "3").deepCopy();
        far.remove("id");
        far.addProperty("name", "Far Meadow Daycare");
        // Only the latitude changes, which puts the copy outside the visible area while keeping
        // provider 3's group and categories.
        far.getAsJsonObject("address").addProperty("latitude", 40.8);
        server.store().insert("providers", far);
        standBesideSunnyHill();

        Activity market = openMarket("Preschool and daycare");
        List<String> shown = texts(market);
        assertTrue(shown.contains("Sunny Hill Early Learning"));
        assertTrue(shown.contains("96.0%"));
        assertTrue(shown.contains("Little Acorns Daycare"));
        assertFalse("outside the visible area", shown.contains("Far Meadow Daycare"));
        assertFalse("another group", shown.contains("Green Valley Academy"));

        // The Preschool chip keeps Sunny Hill and drops Little Acorns, which the second tap below
        // brings back.
        click(market, "Preschool");
        assertTrue(texts(market).contains("Sunny Hill Early Learning"));
        assertFalse(texts(market).contains("Little Acorns Daycare"));
        // Tapping the chosen chip again drops the category.
        click(market, "Preschool");
        assertTrue(texts(market).contains("Little Acorns Daycare"));

        click(market, "Sunny Hill Early Learning");
        // The profile intent carries the whole provider model, programs included, not only its id.
        ProviderProfileModel provider = started(market, ProviderInfoActivity.class).getParcelableExtra("provider_profile_model");
        assertEquals("1", provider.getId());
        assertEquals("Full Day Preschool", provider.getPrograms().getData().get(0).getName());
    }

    @Test
    public void locationAllowedLaterMovesTheSearchToTheUser() {
        // Location is allowed only later, by allowLocation, so opening the market raises the
        // permission request captured below.
        placePhoneBesideSunnyHill();
        Activity market = openMarket("Preschool and daycare");
        // Asked through the activity; meanwhile the map's default view has no providers.
        ShadowActivity.PermissionsRequest request = shadowOf(market).getLastRequestedPermission();
        assertFalse(texts(market).contains("Sunny Hill Early Learning"));

        allowLocation();
        // Robolectric does not answer permission requests itself, so the captured request code and
        // permissions are answered here directly, both granted.
        market.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        final Activity moved = market;
        // The search is polled with waitFor until Sunny Hill appears, instead of being checked
        // once.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(moved).contains("Sunny Hill Early Learning");
            }
        });
    }

    @Test
    public void locationSettingsOffAsksToTurnThemOn() {
        standBesideSunnyHill();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the market starts the location settings screen for a result
        // instead of searching.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity market = openMarket("Preschool and daycare");
        Intent settings = shadowOf(market).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // A cancelled return from settings leads to the location_not_enabled toast and an empty
        // result for Sunny Hill.
        shadowOf(market).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(market.getString(R.string.location_not_enabled), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(market).contains("Sunny Hill Early Learning"));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS enabled again, an OK result lets the search run and list Sunny Hill.
        shadowOf(market).receiveResult(settings, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(market).contains("Sunny Hill Early Learning"));
    }
}
