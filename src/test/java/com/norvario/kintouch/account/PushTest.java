/*
 * Delivers a feed push straight to MyGcmListenerService under Robolectric and checks what each
 * kind of signed-in user gets. A Subscriber is registered on the default EventBus before each test
 * and unregistered after it, and it records every PostFeedEvent. pushFeed starts the service,
 * waits until it stops itself, and then expects the first recorded event to carry the pushed feed
 * id. A parent also gets a notification whose content intent opens the home screen on the child's
 * feed, while a teacher gets only the event.
 */
package com.norvario.kintouch.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvario.kintouch.App;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.listeners.PostFeedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push as the GCM stand-in delivers it to MyGcmListenerService. */
public class PushTest extends AccountTestCase {

    /** Collects the bus events a screen would get. */
    public static class Subscriber {
        /**
         * Events keep their arrival order, so index 0 is the first event posted after
         * registration.
         */
        final List<PostFeedEvent> events = new ArrayList<>();

        public void onEvent(PostFeedEvent event) {
            events.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void register() {
        // Unregistering in the After method keeps a finished test's subscriber from collecting
        // events in later tests.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    /** A new post about Mia (student 2, class 2). */
    private void pushFeed() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "1234567890");
        push.putExtra("message", "James Carter added a photo of Mia");
        // The custom extra is JSON text, and its feed id "2" is what the assertion below reads
        // back from the event.
        push.putExtra("custom", "{\"type\":\"feed\",\"feed\":{\"id\":\"2\",\"studentId\":\"2\",\"sectionId\":\"2\",\"creatorId\":\"4\"}}");
        final MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1).get();
        // The event check runs only after the service has stopped itself, so anything it posted
        // while handling the push is already recorded.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        assertEquals("2", subscriber.events.get(0).getCustom().getFeed().getId());
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void parentGetsNotificationOpeningTheChildsFeed() {
        signIn("emma.walker@example.com", "emma1234");
        pushFeed();
        // getNotification looks the notification up by the id it was posted under.
        Notification notification = notifications().getNotification(300000);
        assertEquals("James Carter added a photo of Mia", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainParentActivity.ExtrasType.FEED, open.getSerializableExtra(MainParentActivity.EXTRAS_TYPE));
        // The activity is started with the notification's saved intent, and after settling its
        // title must show the child's name.
        MainParentActivity home = start(MainParentActivity.class, open);
        settle();
        assertEquals("Mia Walker", home.getTitle().toString());
    }

    @Test
    public void teacherGetsOnlyTheEvent() {
        signIn("james.carter@example.com", "james1234");
        pushFeed();
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
