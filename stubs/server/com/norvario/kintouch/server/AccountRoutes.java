// Stands in for the app's REST server: sign-in, account, registration-invite and app-check endpoints.
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Users are stored with "_password", parents with "_studentIds", teachers with "_sectionIds".
 * Sessions are stored by token, registration invites by token.
 */
final class AccountRoutes implements FakeServer.Handler {

    private final Store store;

    private AccountRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        AccountRoutes routes = new AccountRoutes(server.store());
        server.store().relate("users", "students", Store.Kind.IDS, "students", "_studentIds");
        server.store().relate("invites", "section", Store.Kind.ONE, "sections", "sectionId");
        server.store().relate("invites", "provider", Store.Kind.ONE, "providers", "providerId");
        server.route("POST /signin", true, routes);
        server.route("POST /logout", false, routes);
        server.route("POST /auth/reset", true, routes);
        server.route("GET /users/{id}", false, routes);
        server.route("POST /users/{id}", false, routes);
        server.route("POST /users/{id}/password", false, routes);
        server.route("GET /registration/invite/{token}", true, routes);
        server.route("POST /registration/invite", true, routes);
        server.route("POST /invites", false, routes);
        server.route("GET /app/check/{platform}", true, routes);
        server.route("GET /files/{name}", true, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "POST /signin":
                return signIn(r);
            case "POST /logout":
                store.remove("sessions", r.token);
                return FakeServer.ok("Logged out");
            case "POST /auth/reset":
                return resetPassword(r);
            case "GET /users/{id}":
                return FakeServer.data(store.out("users", user(r.param("id")), r.includes()));
            case "POST /users/{id}":
                return updateUser(r);
            case "POST /users/{id}/password":
                return updatePassword(r);
            case "GET /registration/invite/{token}":
                return FakeServer.data(store.out("invites", invite(store, r.param("token")), r.includes()));
            case "POST /registration/invite":
                return register(r);
            case "POST /invites":
                return inviteFamilyMember(r);
            case "GET /app/check/{platform}":
                JsonObject app = store.get("appVersions", r.param("platform"));
                if (app == null) {
                    throw FakeServer.notFound("Platform");
                }
                return FakeServer.data(store.out("appVersions", app, r.includes()));
            default:
                Request.Part file = store.file(r.param("name"));
                if (file == null) {
                    throw FakeServer.notFound("File");
                }
                return file;
        }
    }

    private Object signIn(Request r) {
        JsonObject user = store.find("users", "email", r.field("email"));
        if (user == null || r.field("password") == null || !r.field("password").equals(Store.str(user, "_password"))) {
            throw FakeServer.notAuthorized("These credentials do not match our records.");
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", UUID.randomUUID().toString());
        session.addProperty("userId", Store.str(user, "id"));
        session.addProperty("deviceToken", r.field("deviceToken"));
        session.addProperty("os", r.field("os"));
        session.addProperty("language", r.field("language"));
        session.addProperty("createdAt", Store.now());
        store.insert("sessions", session);
        JsonObject data = new JsonObject();
        data.addProperty("token", Store.str(session, "id"));
        data.add("user", FakeServer.data(store.out("users", user, r.includes())));
        return FakeServer.data(data);
    }

    private Object resetPassword(Request r) {
        JsonObject user = store.find("users", "email", r.query("email"));
        if (user == null) {
            throw FakeServer.invalid("We can't find a user with that e-mail address.");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("userId", Store.str(user, "id"));
        reset.addProperty("email", Store.str(user, "email"));
        reset.addProperty("createdAt", Store.now());
        store.insert("passwordResets", reset);
        return FakeServer.ok("We have e-mailed your password reset link!");
    }

    /**
     * Multipart, _method=PUT: any of name, email, password and avatar; only the user themself.
     */
    private Object updateUser(Request r) {
        JsonObject user = self(r);
        if (r.field("name") != null) {
            setName(user, r.field("name"));
        }
        if (r.field("email") != null) {
            JsonObject owner = store.find("users", "email", r.field("email"));
            if (owner != null && owner != user) {
                throw FakeServer.invalid("The email has already been taken.");
            }
            user.addProperty("email", r.field("email"));
        }
        if (r.field("password") != null) {
            user.addProperty("_password", r.field("password"));
        }
        if (r.file("avatar") != null) {
            user.add("avatar", saveImage(store, r.file("avatar"), "user-" + Store.str(user, "id")));
        }
        return FakeServer.data(store.out("users", user, r.includes()));
    }

    private Object updatePassword(Request r) {
        JsonObject user = self(r);
        if (!r.required("oldPassword").equals(Store.str(user, "_password"))) {
            throw FakeServer.invalid("The old password is incorrect.");
        }
        user.addProperty("_password", r.required("password"));
        return FakeServer.data(store.out("users", user, r.includes()));
    }

    /**
     * A new parent and child from an active invite: the child joins the invite's class.
     */
    private Object register(Request r) {
        JsonObject invite = activeInvite(store, r.required("inviteToken"));
        String email = r.required("email");
        if (store.find("users", "email", email) != null) {
            throw FakeServer.invalid("The email has already been taken.");
        }
        if (!r.required("password").equals(r.field("password_confirmation"))) {
            throw FakeServer.invalid("The password confirmation does not match.");
        }
        if (!"yes".equals(r.field("isAgreeTermsPrivacy"))) {
            throw FakeServer.invalid("The terms and privacy policy must be accepted.");
        }
        JsonObject student = addStudent(store, invite, r.required("childFirstName"), r.required("childLastName"));
        JsonObject user = new JsonObject();
        user.addProperty("type", "parent");
        user.addProperty("accessStatus", "full");
        user.addProperty("firstName", r.required("firstName"));
        user.addProperty("lastName", r.required("lastName"));
        user.addProperty("name", r.required("firstName") + " " + r.required("lastName"));
        user.addProperty("email", email);
        user.add("avatar", store.defaultAvatar());
        user.addProperty("_password", r.required("password"));
        Store.link(user, "_studentIds", Store.str(student, "id"));
        store.insert("users", user);
        return FakeServer.ok("Registered");
    }

    /**
     * The child a registration invite brings: in the invite's class, and the invite is used up.
     * POST /students (SchoolRoutes) calls this too.
     */
    static JsonObject addStudent(Store store, JsonObject invite, String firstName, String lastName) {
        JsonObject student = new JsonObject();
        student.addProperty("firstName", firstName);
        student.addProperty("lastName", lastName);
        student.addProperty("name", firstName + " " + lastName);
        student.add("avatar", store.defaultAvatar());
        Store.link(student, "_sectionIds", Store.str(invite, "sectionId"));
        store.insert("students", student);
        invite.addProperty("status", "inactive");
        invite.addProperty("_studentId", Store.str(student, "id"));
        return student;
    }

    static JsonObject activeInvite(Store store, String token) {
        JsonObject invite = invite(store, token);
        if (!"active".equals(Store.str(invite, "status"))) {
            throw FakeServer.invalid("This invite has already been used.");
        }
        return invite;
    }

    private static JsonObject invite(Store store, String token) {
        JsonObject invite = store.get("invites", token);
        if (invite == null) {
            throw FakeServer.notFound("Invite");
        }
        return invite;
    }

    private Object inviteFamilyMember(Request r) {
        JsonObject invite = new JsonObject();
        invite.addProperty("email", r.required("email"));
        invite.addProperty("status", "sent");
        invite.addProperty("createdAt", Store.now());
        invite.addProperty("_inviterId", r.userId());
        invite.add("_studentIds", r.user().has("_studentIds") ? r.user().get("_studentIds").deepCopy() : null);
        store.insert("familyInvites", invite);
        return FakeServer.data(store.out("familyInvites", invite, r.includes()));
    }

    private JsonObject user(String id) {
        JsonObject user = store.get("users", id);
        if (user == null) {
            throw FakeServer.notFound("User");
        }
        return user;
    }

    private JsonObject self(Request r) {
        JsonObject user = user(r.param("id"));
        if (user != r.user()) {
            throw FakeServer.forbidden();
        }
        return user;
    }

    static void setName(JsonObject person, String name) {
        String[] parts = name.trim().split("\\s+", 2);
        person.addProperty("name", name.trim());
        person.addProperty("firstName", parts[0]);
        person.addProperty("lastName", parts.length > 1 ? parts[1] : "");
    }

    static JsonObject saveImage(Store store, Request.Part part, String prefix) {
        String extension = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        String url = store.saveFile(prefix + "-" + UUID.randomUUID().toString().substring(0, 8) + extension, part.contentType, part.bytes);
        return store.photo(url, part.bytes);
    }
}
