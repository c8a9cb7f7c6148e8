// Stands in for the app's REST server: chats, messages and their read state.
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A chat is "student" (a class's teachers and the student's parents, one per class and student,
 * made when first listed or used), "parent" (two parents, "_userIds") or "support" (one user).
 * Each message gets one route per other member, unread until that member reads it; a chat's
 * notReadCount is the signed-in user's unread routes in it. Messages are listed newest first,
 * PAGE_SIZE a page.
 */
final class ChatRoutes implements FakeServer.Handler {

    static final int PAGE_SIZE = 20;

    private final Store store;

    private ChatRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        ChatRoutes routes = new ChatRoutes(server.store());
        Store store = server.store();
        store.relate("chats", "section", Store.Kind.ONE, "sections", "sectionId");
        store.relate("chats", "student", Store.Kind.ONE, "students", "studentId");
        store.relate("chats", "users", Store.Kind.IDS, "users", "_userIds");
        store.relate("chats", "lastMessage", Store.Kind.ONE, "messages", "lastMessageId");
        store.relate("chats", "message", Store.Kind.ONE, "messages", "lastMessageId");
        store.relate("messages", "creator", Store.Kind.ONE, "users", "creatorId");
        store.relate("messages", "student", Store.Kind.ONE, "students", "studentId");
        store.relate("messages", "messageRoutes", Store.Kind.BACK, "messageRoutes", "messageId");
        store.relate("messageRoutes", "receiver", Store.Kind.ONE, "users", "receiverId");
        server.route("GET /chats", false, routes);
        server.route("GET /message_rooms", false, routes);
        server.route("GET /messages", false, routes);
        server.route("POST /messages", false, routes);
        server.route("POST /messages/{id}/read", false, routes);
        server.route("POST /message_routes/{id}", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /chats":
            case "GET /message_rooms":
                return FakeServer.list(chats(r));
            case "GET /messages":
                return FakeServer.page(store.out("messages", messages(chat(r, r.query("type"), r.query("sectionId"),
                        r.query("studentId"), r.query("parentId"))), r.includes()), r.query("cursor"), PAGE_SIZE);
            case "POST /messages":
                return send(r);
            case "POST /messages/{id}/read":
                JsonObject message = store.get("messages", r.param("id"));
                if (message == null) {
                    throw FakeServer.notFound("Message");
                }
                for (JsonObject route : store.all("messageRoutes")) {
                    if (r.param("id").equals(Store.str(route, "messageId")) && r.userId().equals(Store.str(route, "receiverId"))) {
                        read(route, true);
                    }
                }
                return FakeServer.ok("Read");
            default:
                JsonObject route = store.get("messageRoutes", r.param("id"));
                if (route == null || !r.userId().equals(Store.str(route, "receiverId"))) {
                    throw FakeServer.notFound("Message route");
                }
                read(route, !"0".equals(r.field("isRead")) && !"false".equals(r.field("isRead")));
                return FakeServer.ok("Updated");
        }
    }

    /**
     * The user's student chats (narrowed by sectionId and studentId), then their parent and support
     * chats; those with the newest message first.
     */
    private List<JsonObject> chats(Request r) {
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject student : store.all("students")) {
            for (String sectionId : Store.ids(student, "_sectionIds")) {
                String studentId = Store.str(student, "id");
                if ((r.query("sectionId") == null || r.query("sectionId").equals(sectionId))
                        && (r.query("studentId") == null || r.query("studentId").equals(studentId))
                        && studentMembers(sectionId, studentId).contains(r.userId())) {
                    chats.add(studentChat(sectionId, studentId));
                }
            }
        }
        for (JsonObject chat : store.all("chats")) {
            if (!"student".equals(Store.str(chat, "type")) && Store.ids(chat, "_userIds").contains(r.userId())) {
                chats.add(chat);
            }
        }
        Collections.sort(chats, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "lastMessageId"), number(a, "lastMessageId"));
            }
        });
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject chat : chats) {
            JsonObject out = store.out("chats", chat, r.includes());
            out.addProperty("notReadCount", unread(chat, r.userId()));
            sent.add(out);
        }
        return sent;
    }

    /**
     * The chat a message call names: by chatId, else by type (null is a student chat) and ids.
     */
    private JsonObject chat(Request r, String type, String sectionId, String studentId, String parentId) {
        JsonObject chat;
        if (r.query("chatId") != null) {
            chat = store.get("chats", r.query("chatId"));
        } else if (type == null || "student".equals(type)) {
            JsonObject student = store.get("students", studentId);
            chat = student == null || !Store.ids(student, "_sectionIds").contains(sectionId) ? null : studentChat(sectionId, studentId);
        } else if ("parent".equals(type)) {
            JsonObject parent = store.get("users", parentId);
            if (parent == null) {
                throw FakeServer.notFound("Parent");
            }
            if (!SchoolRoutes.isParent(r.user()) || !SchoolRoutes.isParent(parent) || parentId.equals(r.userId())) {
                throw FakeServer.forbidden();
            }
            chat = userChat("parent", r.userId(), parentId);
        } else if ("support".equals(type)) {
            chat = userChat("support", r.userId(), null);
        } else {
            throw FakeServer.invalid("The type is invalid.");
        }
        if (chat == null) {
            throw FakeServer.notFound("Chat");
        }
        if (!members(chat).contains(r.userId())) {
            throw FakeServer.forbidden();
        }
        return chat;
    }

    private Object send(Request r) {
        JsonObject chat = chat(r, r.required("type"), r.field("sectionId"), r.field("studentId"), r.field("parentId"));
        Request.Part audio = r.file("audio");
        if (r.field("text") == null && audio == null) {
            throw FakeServer.invalid("The text field is required.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("chatId", Store.str(chat, "id"));
        message.addProperty("studentId", Store.str(chat, "studentId"));
        message.addProperty("sectionId", Store.str(chat, "sectionId"));
        message.addProperty("text", r.field("text"));
        message.addProperty("creatorId", r.userId());
        message.addProperty("createdAt", Store.now());
        message.addProperty("status", "delivered");
        store.insert("messages", message);
        if (audio != null) {
            JsonObject model = new JsonObject();
            model.addProperty("url", store.saveFile("message-" + Store.str(message, "id") + ".mp4", audio.contentType, audio.bytes));
            message.add("audio", model);
        }
        for (String memberId : members(chat)) {
            if (!memberId.equals(r.userId())) {
                JsonObject route = new JsonObject();
                route.addProperty("messageId", Store.str(message, "id"));
                route.addProperty("chatId", Store.str(chat, "id"));
                route.addProperty("fromType", Store.str(r.user(), "type"));
                route.addProperty("toType", Store.str(store.get("users", memberId), "type"));
                route.addProperty("receiverId", memberId);
                route.addProperty("isRead", false);
                store.insert("messageRoutes", route);
            }
        }
        chat.addProperty("lastMessageId", Store.str(message, "id"));
        JsonObject created = FakeServer.data(store.out("messages", message, Store.includes("creator,messageRoutes.receiver,student")));
        JsonObject meta = new JsonObject();
        meta.add("authUser", FakeServer.data(store.out("users", r.user(), Store.includes(null))));
        created.add("_meta", meta);
        return created;
    }

    private List<JsonObject> messages(JsonObject chat) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.all("messages")) {
            if (Store.str(chat, "id").equals(Store.str(message, "chatId"))) {
                messages.add(0, message);
            }
        }
        return messages;
    }

    private JsonObject studentChat(String sectionId, String studentId) {
        for (JsonObject chat : store.all("chats")) {
            if ("student".equals(Store.str(chat, "type")) && sectionId.equals(Store.str(chat, "sectionId"))
                    && studentId.equals(Store.str(chat, "studentId"))) {
                return chat;
            }
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("type", "student");
        chat.addProperty("sectionId", sectionId);
        chat.addProperty("studentId", studentId);
        return store.insert("chats", chat);
    }

    private JsonObject userChat(String type, String userId, String otherId) {
        for (JsonObject chat : store.all("chats")) {
            List<String> users = Store.ids(chat, "_userIds");
            if (type.equals(Store.str(chat, "type")) && users.contains(userId) && (otherId == null || users.contains(otherId))) {
                return chat;
            }
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("type", type);
        Store.link(chat, "_userIds", userId);
        if (otherId != null) {
            Store.link(chat, "_userIds", otherId);
        }
        return store.insert("chats", chat);
    }

    private List<String> members(JsonObject chat) {
        return "student".equals(Store.str(chat, "type"))
                ? studentMembers(Store.str(chat, "sectionId"), Store.str(chat, "studentId")) : Store.ids(chat, "_userIds");
    }

    /**
     * The class's teachers and the student's parents.
     */
    private List<String> studentMembers(String sectionId, String studentId) {
        List<String> members = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            if (SchoolRoutes.isParent(user) ? Store.ids(user, "_studentIds").contains(studentId)
                    : Store.ids(user, "_sectionIds").contains(sectionId)) {
                members.add(Store.str(user, "id"));
            }
        }
        return members;
    }

    private int unread(JsonObject chat, String userId) {
        int count = 0;
        for (JsonObject route : store.all("messageRoutes")) {
            if (Store.str(chat, "id").equals(Store.str(route, "chatId")) && userId.equals(Store.str(route, "receiverId"))
                    && !route.get("isRead").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    private static void read(JsonObject route, boolean read) {
        route.addProperty("isRead", read);
        route.addProperty("readAt", read ? Store.now() : null);
    }

    private static long number(JsonObject item, String key) {
        String value = Store.str(item, key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
