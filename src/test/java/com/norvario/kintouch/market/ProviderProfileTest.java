/*
 * Drives the market's provider screens against the test server, following each intent a screen
 * starts and checking the extras it hands on and what the server's store holds afterwards.
 * openProfile stands the phone beside Sunny Hill, opens the market for the preschool group, taps a
 * provider and starts the ProviderInfoActivity that tap produced. Each test then begins from that
 * profile or from an event screen. The claim test depends on the order of its steps: first the
 * incomplete form, then the complete one, then the result passed back to the profile, and finally
 * a repeat claim.
 */
package com.norvario.kintouch.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;
import com.norvario.kintouch.ui.activities.ApplicationChildInfoActivity;
import com.norvario.kintouch.ui.activities.ClaimActivity;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.MapActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;
import com.norvario.kintouch.ui.activities.ProviderProgramActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A provider's profile, map and distance; a program's prices; a claim. */
public class ProviderProfileTest extends MarketTestCase {

    /**
     * The profile is started from the intent the market's tap produced, so it gets exactly the
     * extras the market passes, and it is settled before callers read its texts.
     */
    private Activity openProfile(String provider) {
        standBesideSunnyHill();
        Activity market = openMarket("Preschool and daycare");
        click(market, provider);
        Activity profile = start(started(market, ProviderInfoActivity.class));
        settle();
        return profile;
    }

    @Test
    public void profileShowsDistanceAndDriveTimeAndOpensTheFullMap() {
        Activity profile = openProfile("Sunny Hill Early Learning");
        List<String> shown = texts(profile);
        assertTrue(shown.containsAll(Arrays.asList("Sunny Hill Early Learning", "96.0%", "Learning through play",
                "Garden", "Hot lunch", "Nap room", "12 Hill Road, Springfield", "Full Day Preschool")));
        assertFalse(shown.contains(profile.getString(R.string.disclaimer)));

        float[] meters = new float[1];
        // The expected distance is recomputed with the platform's own formula, from the phone's
        // position to Sunny Hill's coordinates, rather than hard-coded in metres.
        Location.distanceBetween(HERE_LATITUDE, HERE_LONGITUDE, 40.7128, -74.006, meters);
        String distance = ((TextView) profile.findViewById(R.id.tv_distance)).getText().toString();
        // The provider is close enough for the label to be in whole metres and a one-minute drive.
        // A pattern rather than an exact string keeps the check free of rounding details.
        assertTrue(distance, distance.matches("\\d+ m, 1 min"));
        // The metre figure is the first space-separated token of the label and may differ from the
        // computed distance by at most one metre.
        assertEquals(meters[0], Integer.parseInt(distance.split(" ")[0]), 1);

        // Tapping the transparent_image view opens the full MapActivity. Its Address extra must
        // carry the provider's longitude, and the started map's title must be the provider's name.
        profile.findViewById(R.id.transparent_image).performClick();
        Intent map = started(profile, MapActivity.class);
        Address address = map.getParcelableExtra("address");
        assertEquals(-74.006, address.getLongitude(), 1e-9);
        assertEquals("Sunny Hill Early Learning", start(map).getTitle().toString());
    }

    @Test
    public void anEventsAddressIsGeocodedForItsMapAndDistance() {
        standBesideSunnyHill();
        signIn("emma.walker@example.com", "emma1234");
        Intent intent = new Intent(App.getInstance(), EventInfoRedesignActivity.class);
        // The event id travels as a string extra. Event 2 is the one whose address reads 8 Oak
        // Lane.
        intent.putExtra(EventInfoRedesignActivity.EXTRA_EVENT_ID, "2");
        Activity event = start(intent);
        settle();
        assertTrue(texts(event).contains("8 Oak Lane, Springfield"));
        // The map section must be visible once the address has been turned into coordinates, and
        // the distance label read next depends on that same result.
        assertEquals(View.VISIBLE, event.findViewById(R.id.map_layout).getVisibility());
        String distance = ((TextView) event.findViewById(R.id.tv_distance)).getText().toString();
        // The phone is about a kilometre from the geocoded address.
        assertEquals("1.0 km, 2 mins", distance);
    }

    @Test
    public void programShowsItsPricesAndApplyNowStartsTheApplication() {
        Activity profile = openProfile("Sunny Hill Early Learning");
        click(profile, "Full Day Preschool");
        Activity program = start(started(profile, ProviderProgramActivity.class));
        List<String> shown = texts(program);
        // Besides the two bare numbers, each schedule row shows its price with two decimals and
        // its billing period in brackets, as in $950.00 (month).
        assertTrue(shown.containsAll(Arrays.asList("20", "2", "Five days", "$950.00 (month)", "Three days", "$620.00 (month)")));

        click(program, "Apply now");
        // Apply now hands the application model to the child-info step. Both ids come out as "1":
        // Sunny Hill's own id and that of its Full Day Preschool program.
        ApplicationInternalModel application = started(program, ApplicationChildInfoActivity.class).getParcelableExtra("application_model");
        assertEquals("1", application.getProgramId());
        assertEquals("1", application.getProviderProfileModel().getId());
    }

    @Test
    public void claimingAnUnclaimedProviderStoresTheClaimAndClosesTheProfile() {
        // Little Acorns is provider 3, the listing that starts unclaimed, so its profile offers
        // the claim button.
        Activity profile = openProfile("Little Acorns Daycare");
        assertTrue(texts(profile).contains("Preschool and daycare:"));
        assertTrue(texts(profile).contains("Daycare"));
        click(profile, "Claim this profile");
        Intent request = started(profile, ClaimActivity.class);
        Activity claim = start(request);

        type(claim, R.id.et_first_name, "Rosa");
        type(claim, R.id.et_last_name, "Diaz");
        type(claim, R.id.et_email, "rosa@example.com");
        // With the phone field still empty, the form is refused with the please_fill_field toast
        // and nothing reaches the server's claims collection.
        click(claim, claim.getString(R.string.send));
        assertEquals(claim.getString(R.string.please_fill_field), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().all("claims").isEmpty());

        type(claim, R.id.et_phone, "555-0499");
        click(claim, claim.getString(R.string.send));
        // The complete form finishes the claim screen, stores one claim tied to provider 3 with
        // the typed email, and sets that provider's isUnclaimed flag to false in the store.
        assertTrue(claim.isFinishing());
        JsonObject stored = server.store().all("claims").get(0);
        assertEquals("3", stored.get("providerId").getAsString());
        assertEquals("rosa@example.com", stored.get("email").getAsString());
        assertFalse(server.store().get("providers", "3").get("isUnclaimed").getAsBoolean());

        // Robolectric does not deliver activity results by itself, so the claim's result code is
        // handed back to the profile directly. Receiving it makes the profile finish with
        // RESULT_OK.
        shadowOf(profile).receiveResult(request, shadowOf(claim).getResultCode(), null);
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // A second claim of the same listing is refused with the server's reason.
        Activity again = start(request);
        // Every field gets a placeholder value so the form's own check passes and the request
        // reaches the server, whose refusal is what follows.
        for (int id : new int[]{R.id.et_first_name, R.id.et_last_name, R.id.et_email, R.id.et_phone}) {
            type(again, id, "x");
        }
        click(again, again.getString(R.string.send));
        // The refused claim keeps its screen open. The server's message is looked for in the decor
        // view of the latest dialog.
        assertFalse(again.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), "This provider has already been claimed.") != null);
    }

    /**
     * Sets the text straight on the EditText found by id; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
