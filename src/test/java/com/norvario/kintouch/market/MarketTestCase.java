package com.norvario.kintouch.market;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.ui.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The market's screens as a visitor reaches them from the app's start, on a phone standing next to
 * Sunny Hill Early Learning.
 */
public abstract class MarketTestCase extends ServerTestCase {

    static final double HERE_LATITUDE = 40.713;
    static final double HERE_LONGITUDE = -74.0057;

    /** Location on (GPS), allowed, and a last known fix beside the first seeded provider. */
    static void standBesideSunnyHill() {
        allowLocation();
        placePhoneBesideSunnyHill();
    }

    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void placePhoneBesideSunnyHill() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HERE_LATITUDE);
        here.setLongitude(HERE_LONGITUDE);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The market landing the launcher opens for a visitor, loaded. */
    static Activity openLanding() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity landing = next(splash);
        settle();
        return landing;
    }

    /** Springfield, then the group, then the market for it, loaded. */
    static Activity openMarket(String group) {
        Activity landing = openLanding();
        click(landing, "Springfield");
        click(landing, group);
        Activity market = next(landing);
        settle();
        return market;
    }

    /** The screen the activity started last, created and shown. */
    static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return start(intent);
    }

    /** The last intent that started the screen, from those started since the last look. */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (found == null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull(screen.getSimpleName() + " not started", found);
        return found;
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the visible view showing the text (or its clickable parent) and lets the answer in. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The visible texts on the screen. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
