package com.norvario.kintouch.teacher;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.fragments.ClassStudentsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Butterflies teacher's home, and what the host does around the screens: starting the next
 * activity, handing results back and running started services.
 */
public abstract class TeacherTestCase extends ServerTestCase {

    /**
     * Services the host runs now, by class; a stopped one is replaced by the next start.
     */
    private final Map<String, Service> running = new HashMap<>();

    /**
     * The home, kept to pause and resume it as the host does around the screens it starts.
     */
    protected ActivityController<MainTeacherActivity> homeController;

    protected MainTeacherActivity openHome() {
        signIn("olivia.bennett@example.com", "olivia1234");
        homeController = Robolectric.buildActivity(MainTeacherActivity.class).setup();
        final MainTeacherActivity home = homeController.get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                View students = studentsTab(home);
                return students != null && find(students, "Noah Brooks") != null;
            }
        });
        return home;
    }

    /**
     * The home, then Liam's timeline opened from his card.
     */
    protected FeedTeacherActivity openLiamsFeed() {
        MainTeacherActivity home = openHome();
        tap(liamsCard(home), "Liam Walker");
        FeedTeacherActivity feed = next(home, FeedTeacherActivity.class);
        waitForText(feed, "Liam built the tallest block tower today!");
        return feed;
    }

    /**
     * The students tab's view, null before it exists.
     */
    protected static View studentsTab(MainTeacherActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassStudentsFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Liam's card in the home's students tab.
     */
    protected static View liamsCard(MainTeacherActivity home) {
        return (View) find(studentsTab(home), "Liam Walker").getParent();
    }

    /**
     * Builds the activity that from started last, after checking its class.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until from starts an activity, then builds it as next does.
     */
    protected static <T extends Activity> T waitForNext(final Activity from, Class<T> type) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, type);
    }

    /**
     * Hands the finished child's result to the activity that started it.
     */
    protected static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /**
     * A photo as a gallery or camera app leaves it on the device.
     */
    protected static File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", file);
        return file;
    }

    protected static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static void waitForText(final Activity activity, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return find(activity, text) != null;
            }
        });
    }

    /**
     * Waits until the screen's list shows text in its first item, scrolled to the top as the user
     * does to see the newest.
     */
    protected static void waitForNewest(Activity activity, final String text) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildCount() > 0 && find(list.getChildAt(0), text) != null;
            }
        });
    }

    /**
     * Clicks the view showing text, or the closest clickable parent, as a tap on it would.
     */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Runs the services the app starts, as the host does, until condition holds. A start for a
     * service still running is dropped: on a device the uploaders' isServiceRunning check sees it
     * and does not start it again.
     */
    protected void runServicesUntil(final Condition condition) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (intent != null) {
                    String name = intent.getComponent().getClassName();
                    Service service = running.get(name);
                    if (service == null || shadowOf(service).isStoppedBySelf()) {
                        try {
                            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                            running.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return condition.holds();
            }
        });
    }
}
