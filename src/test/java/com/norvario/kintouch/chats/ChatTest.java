/*
 * Exercises the student chat for Liam (section 1, student 1, chat 1) as both Emma, the parent, and
 * Olivia, the teacher, switching users with signIn against one server store. Messages are also
 * written and marked read through the app's own API client. call blocks until the Retrofit
 * callback answers. Read state is checked on messageRoutes records, which route finds by message
 * id and receiver id. push delivers a GCM-style intent to the listener service so an open chat can
 * react to message_route and message pushes. Rows are indexed from the newest message at position
 * 0.
 */
package com.norvario.kintouch.chats;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.StudentChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static com.norvario.kintouch.chats.ChatsListTest.click;
import static com.norvario.kintouch.chats.ChatsListTest.last;
import static com.norvario.kintouch.chats.ChatsListTest.list;
import static com.norvario.kintouch.chats.ChatsListTest.send;
import static com.norvario.kintouch.chats.ChatsListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A chat about Liam between his teacher and his parent: paging, sending, read receipts and pushes. */
public class ChatTest extends ServerTestCase {

    /** The chat as a row of the chat list opens it. */
    private static StudentChatActivity openLiamChat() {
        // Section, student and chat ids and the name go in as string extras. The same intent opens
        // the chat for either user: Emma sees "Liam Walker" as the left title and Olivia sees
        // "Emma Walker" as the right one.
        Intent intent = new Intent(App.getInstance(), StudentChatActivity.class);
        intent.putExtra("section_id", "1");
        intent.putExtra("student_id", "1");
        intent.putExtra("user_name", "Liam Walker");
        intent.putExtra("chat_id", "1");
        StudentChatActivity chat = Robolectric.buildActivity(StudentChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    private static RecyclerView messages(Activity chat) {
        // list, from ChatsListTest, finds the RecyclerView under the window's decor view.
        return list(chat.getWindow().getDecorView());
    }

    /** Row i of the chat, 0 being the newest at the bottom. */
    private static View row(Activity chat, int i) {
        RecyclerView list = messages(chat);
        // findViewByPosition returns null for a position that is not laid out, so a caller
        // reaching an old row scrolls to it first, as the paging test does.
        return list.getLayoutManager().findViewByPosition(i);
    }

    private JsonObject route(String messageId, String receiverId) {
        // Scans every route and returns the first one matching both ids, or null when none does.
        for (JsonObject route : server.store().all("messageRoutes")) {
            if (messageId.equals(Store.str(route, "messageId")) && receiverId.equals(Store.str(route, "receiverId"))) {
                return route;
            }
        }
        return null;
    }

    /** A push as the host delivers it to the listener service. */
    public static void push(String custom) {
        // The payload travels as intent extras, and startCommand runs the service's handling of
        // them. No settle follows here, so callers settle themselves.
        Intent intent = new Intent(App.getInstance(), MyGcmListenerService.class);
        intent.putExtra("from", "sender");
        intent.putExtra("message", "New");
        intent.putExtra("custom", custom);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void parentReadsTheTeachersMessageAndTheTeacherSeesTheReplyAndTheReceipt() {
        signIn("emma.walker@example.com", "emma1234");
        StudentChatActivity chat = openLiamChat();
        assertEquals("Liam Walker", text(chat.getWindow().getDecorView(), R.id.tv_left_title));
        // Opening the chat as Emma marks the teacher's message 1 read on its route to receiver 1.
        assertEquals("Liam was a little tired after lunch today, he had a short nap.", text(row(chat, 0), R.id.tv_message));
        assertEquals("Olivia Bennett", text(row(chat, 0), R.id.tv_user_name));
        assertTrue(route("1", "1").get("isRead").getAsBoolean());
        // send, from ChatsListTest, types and sends the text. The reply appears at position 0 with
        // a line naming the teacher as not having read it, and its route to receiver 3 stays
        // unread until she opens the chat.
        send(chat, "Thank you, he went to bed early.");
        assertEquals("Thank you, he went to bed early.", text(row(chat, 0), R.id.tv_message));
        assertEquals("Not read by Olivia Bennett yet", text(row(chat, 0), R.id.tv_routes));
        JsonObject reply = last(server.store().all("messages"));
        assertEquals("1", Store.str(reply, "chatId"));
        assertFalse(route(Store.str(reply, "id"), "3").get("isRead").getAsBoolean());

        // Opening as Olivia marks the reply read. Row 1, her own first message, carries Emma's
        // read line; only its prefix is checked because the date follows.
        signIn("olivia.bennett@example.com", "olivia1234");
        StudentChatActivity teacherChat = openLiamChat();
        assertEquals("Emma Walker", text(teacherChat.getWindow().getDecorView(), R.id.tv_right_title));
        assertEquals("Thank you, he went to bed early.", text(row(teacherChat, 0), R.id.tv_message));
        assertTrue(route(Store.str(reply, "id"), "3").get("isRead").getAsBoolean());
        assertTrue(text(row(teacherChat, 1), R.id.tv_routes).startsWith("Read by Emma Walker on "));
    }

    @Test
    public void olderMessagesArePagedInByCursor() {
        signIn("olivia.bennett@example.com", "olivia1234");
        // Twenty-two posted notes plus the seeded message make 23 messages.
        for (int i = 1; i <= 22; i++) {
            postToLiamsChat("Note " + i);
        }
        StudentChatActivity chat = openLiamChat();
        // A page of 20 and the loading footer; scrolling to the footer asks for the next page.
        assertEquals(20 + 1, messages(chat).getAdapter().getItemCount());
        // The first load holds the 20 newest messages, and position 20 is the loading footer.
        // Scrolling to it loads the other 3 for 23 rows, and position 22 then holds the oldest,
        // seeded message.
        messages(chat).scrollToPosition(20);
        settle();
        assertEquals(23, messages(chat).getAdapter().getItemCount());
        messages(chat).scrollToPosition(22);
        settle();
        assertEquals("Liam was a little tired after lunch today, he had a short nap.", text(row(chat, 22), R.id.tv_message));
    }

    @Test
    public void anEmptyMessageIsNotSentButAVoiceNoteIs() throws IOException {
        signIn("olivia.bennett@example.com", "olivia1234");
        StudentChatActivity chat = openLiamChat();
        // An empty send adds nothing: the store still holds only the seeded message.
        send(chat, "");
        assertEquals(1, server.store().all("messages").size());
        click(chat.findViewById(R.id.ib_mic));
        // Between the two mic clicks the test writes the recording file itself, at the path the
        // app sends voice notes from.
        FileOutputStream recording = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "KWE/audioMessage.mp4"));
        recording.write(new byte[]{1, 2, 3});
        recording.close();
        click(chat.findViewById(R.id.ib_mic));
        click(chat.findViewById(R.id.ib_send));
        settle();
        JsonObject message = last(server.store().all("messages"));
        assertNotNull(message.getAsJsonObject("audio"));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.iv_audio).getVisibility());
        // After sending, the message carries an audio object, its row shows the audio icon, and
        // the recording file has been removed.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "KWE/audioMessage.mp4").exists());
        // The mic records again after a voice note is sent.
        click(chat.findViewById(R.id.ib_mic));
        // The stop icon on the mic shows that a third click starts recording again.
        assertEquals(R.drawable.ic_stop_white_48dp, shadowOf(((ImageButton) chat.findViewById(R.id.ib_mic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pushesUpdateTheOpenChat() {
        signIn("olivia.bennett@example.com", "olivia1234");
        StudentChatActivity chat = openLiamChat();
        // Olivia's message 1 is shown as not yet read by Emma.
        assertEquals("Not read by Emma Walker yet", text(row(chat, 0), R.id.tv_routes));

        signIn("emma.walker@example.com", "emma1234");
        // As Emma, message 1 is marked read and a new message posted through the client while
        // Olivia's chat screen stays open; the screen learns of both only from the pushes below.
        call(new Call() {
            @Override
            public void run(Callback<Object> done) {
                App.getInstance().getApiService().markMessageAsRead("1", (Callback) done);
            }
        });
        postToLiamsChat("See you at pick-up");
        signIn("olivia.bennett@example.com", "olivia1234");
        // The push carries the readAt the server stored on the route, so the screen shows the same
        // read time.
        JsonObject read = route("1", "1");
        push("{\"type\":\"message_route\",\"message_route\":{\"id\":\"1\",\"messageId\":\"1\",\"chatId\":\"1\",\"isRead\":true,"
                + "\"readAt\":\"" + Store.str(read, "readAt") + "\"}}");
        settle();
        assertTrue(text(row(chat, 0), R.id.tv_routes).startsWith("Read by Emma Walker on "));

        // A message push carries only ids, no text. The open chat loads the new message, and
        // because Olivia has the chat open, its route to receiver 3 ends up read.
        push("{\"type\":\"message\",\"message\":{\"type\":\"student\",\"sectionId\":\"1\",\"studentId\":\"1\",\"chatId\":\"1\"}}");
        settle();
        assertEquals("See you at pick-up", text(row(chat, 0), R.id.tv_message));
        assertTrue(route(Store.str(last(server.store().all("messages")), "id"), "3").get("isRead").getAsBoolean());
    }

    /** The signed-in user writes in Liam's chat through the app's client. */
    static void postToLiamsChat(final String text) {
        // Posts text to the student chat for section 1 and student 1 as whoever is signed in.
        call(new Call() {
            @Override
            public void run(Callback<Object> done) {
                App.getInstance().getApiService().messages("student", "1", "1", null, text, null, (Callback) done);
            }
        });
    }

    /**
     * Wraps one callback-style client request so call can supply the callback and wait for it.
     */
    interface Call {
        void run(Callback<Object> done);
    }

    /** Calls the server through the app's own client as the signed-in user and waits for the answer. */
    static void call(Call call) {
        // A one-element array lets the anonymous callback set a flag the method can poll. A
        // failure fails the test from inside the callback, and waitFor polls until success sets
        // the flag.
        final boolean[] answered = new boolean[1];
        call.run(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                answered[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
                fail(error.toString());
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return answered[0];
            }
        });
    }
}
