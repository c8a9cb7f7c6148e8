package com.norvario.kintouch;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.server.FakeServer;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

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
    private static FakeServer current;

    public interface Condition {
        boolean holds();
    }

    @Before
    public void startServer() throws Exception {
        server = FakeServer.start(0);
        current = server;
        Prefs.putString(R.string.pref_key_api_url, server.url());
        Prefs.putString(R.string.pref_key_payment_api_url, server.url());
        Prefs.putString(R.string.pref_key_distance_api_url, server.url());
    }

    /**
     * The event bus and ButterKnife's click debounce are static and outlive a test's screens: each
     * test starts with a new bus and clicks enabled, as a new app process would.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * Runs the main looper, its clock moving on as time passes (so that delayed messages such as
     * Picasso's handovers run), until the condition holds: Retrofit answers on the main thread.
     */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the screen load: runs the main looper for at least a second, and until the server has
     * answered no call for a third of a second (five seconds at most).
     */
    protected static void settle() {
        final long start = System.currentTimeMillis();
        final long[] quietSince = {start};
        final int[] answered = {current.answered.get()};
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                long now = System.currentTimeMillis();
                if (current.answered.get() != answered[0]) {
                    answered[0] = current.answered.get();
                    quietSince[0] = now;
                }
                return now - start > 1000 && (now - quietSince[0] > 300 || now - start > 5000);
            }
        });
    }

    /**
     * The visible view showing exactly text, or null.
     */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
