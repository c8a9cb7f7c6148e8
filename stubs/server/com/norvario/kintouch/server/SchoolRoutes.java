// Stands in for the app's REST server: students and sections (classes) endpoints.
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Students are stored with "_sectionIds", providers with "_serviceSettings" (sent when
 * "provider.serviceSettings" is included), "_categoryIds" and their programs' "providerId". A
 * parent sees their children's classes, a teacher their own.
 */
final class SchoolRoutes implements FakeServer.Handler {

    private final Store store;

    private SchoolRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        SchoolRoutes routes = new SchoolRoutes(server.store());
        Store store = server.store();
        store.relate("students", "sections", Store.Kind.IDS, "sections", "_sectionIds");
        store.relate("students", "parents", Store.Kind.BACK, "users", "_studentIds");
        store.relate("sections", "provider", Store.Kind.ONE, "providers", "providerId");
        store.relate("sections", "students", Store.Kind.BACK, "students", "_sectionIds");
        store.relate("providers", "serviceSettings", Store.Kind.EMBED, null, "_serviceSettings");
        store.relate("providers", "programs", Store.Kind.BACK, "programs", "providerId");
        store.relate("providers", "categories", Store.Kind.IDS, "categories", "_categoryIds");
        store.relate("categories", "group", Store.Kind.ONE, "programGroups", "groupId");
        store.relate("programGroups", "categories", Store.Kind.BACK, "categories", "groupId");
        server.route("GET /students", false, routes);
        server.route("GET /students/{id}", false, routes);
        server.route("POST /students", false, routes);
        server.route("POST /students/{id}", false, routes);
        server.route("GET /sections", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /students":
                return FakeServer.list(store.out("students", students(r), r.includes()));
            case "GET /students/{id}":
                return FakeServer.data(store.out("students", student(r.param("id")), r.includes()));
            case "POST /students":
                return addStudent(r);
            case "POST /students/{id}":
                return updateStudent(r);
            default:
                return FakeServer.list(store.out("sections", sections(r), r.includes()));
        }
    }

    /**
     * A class's students; without sectionId a parent's children or a teacher's students.
     */
    private List<JsonObject> students(Request r) {
        List<JsonObject> students = new ArrayList<>();
        Set<String> sections = sectionIds(store, r.user());
        for (JsonObject student : store.all("students")) {
            List<String> studentSections = Store.ids(student, "_sectionIds");
            boolean wanted = r.query("sectionId") != null ? studentSections.contains(r.query("sectionId"))
                    : isParent(r.user()) ? Store.ids(r.user(), "_studentIds").contains(Store.str(student, "id"))
                    : !Collections.disjoint(studentSections, sections);
            if (wanted) {
                students.add(student);
            }
        }
        return students;
    }

    private List<JsonObject> sections(Request r) {
        JsonObject owner = r.user();
        if (r.query("teacherId") != null) {
            owner = store.get("users", r.query("teacherId"));
            if (owner == null) {
                throw FakeServer.notFound("Teacher");
            }
        }
        Set<String> ids = r.query("teacherId") == null && r.query("providerId") != null ? null : sectionIds(store, owner);
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject section : store.all("sections")) {
            if ((ids == null || ids.contains(Store.str(section, "id")))
                    && (r.query("providerId") == null || r.query("providerId").equals(Store.str(section, "providerId")))) {
                sections.add(section);
            }
        }
        return sections;
    }

    /**
     * A parent adds a child with a class invite's token.
     */
    private Object addStudent(Request r) {
        if (!isParent(r.user())) {
            throw FakeServer.forbidden();
        }
        JsonObject invite = AccountRoutes.activeInvite(store, r.required("inviteToken"));
        JsonObject student = AccountRoutes.addStudent(store, invite, r.required("firstName"), r.required("lastName"));
        Store.link(r.user(), "_studentIds", Store.str(student, "id"));
        JsonObject created = FakeServer.ok("Added");
        created.getAsJsonObject("data").addProperty("id", Store.str(student, "id"));
        return created;
    }

    /**
     * Multipart, _method=PUT: name and avatar, by the child's parent or teacher.
     */
    private Object updateStudent(Request r) {
        JsonObject student = student(r.param("id"));
        boolean allowed = isParent(r.user()) ? Store.ids(r.user(), "_studentIds").contains(Store.str(student, "id"))
                : !Collections.disjoint(Store.ids(student, "_sectionIds"), sectionIds(store, r.user()));
        if (!allowed) {
            throw FakeServer.forbidden();
        }
        if (r.field("name") != null) {
            AccountRoutes.setName(student, r.field("name"));
        }
        if (r.file("avatar") != null) {
            student.add("avatar", AccountRoutes.saveImage(store, r.file("avatar"), "student-" + Store.str(student, "id")));
        }
        return FakeServer.data(store.out("students", student, r.includes()));
    }

    private JsonObject student(String id) {
        JsonObject student = store.get("students", id);
        if (student == null) {
            throw FakeServer.notFound("Student");
        }
        return student;
    }

    static boolean isParent(JsonObject user) {
        return "parent".equals(Store.str(user, "type"));
    }

    /**
     * A teacher's classes, or the classes of a parent's children.
     */
    static Set<String> sectionIds(Store store, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>(Store.ids(user, "_sectionIds"));
        for (String studentId : Store.ids(user, "_studentIds")) {
            JsonObject student = store.get("students", studentId);
            if (student != null) {
                ids.addAll(Store.ids(student, "_sectionIds"));
            }
        }
        return ids;
    }
}
