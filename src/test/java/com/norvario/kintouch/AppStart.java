package com.norvario.kintouch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.kintouch.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the launcher activity against the server stand-in, follows the
 * screens it opens, and prints the one it reaches with its visible texts. -Demail=... and
 * -Dpassword=... start it signed in. Not a test: surefire runs it only when named.
 */
public class AppStart extends ServerTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server.url());
        if (System.getProperty("email") != null) {
            signIn(System.getProperty("email"), System.getProperty("password"));
        }
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            settle();
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
