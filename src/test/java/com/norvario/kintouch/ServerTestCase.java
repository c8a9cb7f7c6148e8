package com.norvario.kintouch;

import android.os.Looper;

import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.server.FakeServer;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free loopback port and points the app's base URLs at it, as the
 * app's settings do on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected FakeServer server;

    public interface Condition {
        boolean holds();
    }

    @Before
    public void startServer() throws Exception {
        server = FakeServer.start(0);
        Prefs.putString(R.string.pref_key_api_url, server.url());
        Prefs.putString(R.string.pref_key_payment_api_url, server.url());
        Prefs.putString(R.string.pref_key_distance_api_url, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: Retrofit answers on the main thread. */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen load: runs the main looper for a second while the server answers. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 1000;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Signs in through the app's own client and stores the session as SignInActivity does. */
    protected static void signIn(String email, String password) {
        final AtomicReference<SignInResponse> answer = new AtomicReference<>();
        App.getInstance().getApiService().signIn(email, password, null, "android", "en", new Callback<SignInResponse>() {
            @Override
            public void success(SignInResponse signInResponse, Response response) {
                answer.set(signInResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                fail(error.toString());
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return answer.get() != null;
            }
        });
        SignInActivity.savedUserData(answer.get());
    }
}
