// Stands in for the app's REST server: the timeline and its "got it" answers.
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A timeline item points at its payload by modelType and modelId; the payloads live in their own
 * collections (feeds, events, ...). Newest first, PAGE_SIZE a page, the cursor being the id of the
 * last item sent.
 */
final class TimelineRoutes implements FakeServer.Handler {

    static final int PAGE_SIZE = 10;

    /**
     * modelType (TimelineBaseModel.ModelType) to the collection holding its payloads.
     */
    static final Map<String, String> MODELS = new HashMap<>();

    static {
        MODELS.put("feed", "feeds");
        MODELS.put("report_card", "reportCards");
        MODELS.put("forum_topic", "forumTopics");
        MODELS.put("event", "events");
        MODELS.put("provider_announcement", "announcements");
        MODELS.put("praise", "studentPraises");
        MODELS.put("assignment", "assignments");
        MODELS.put("attendance", "attendance");
        MODELS.put("provider_integration_invite", "integrationInvites");
        MODELS.put("report", "reports");
        MODELS.put("learning_story", "learningStories");
    }

    private final Store store;

    private TimelineRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        TimelineRoutes routes = new TimelineRoutes(server.store());
        Store store = server.store();
        store.relate("timeline", "model", "modelId", MODELS);
        store.relate("timeline", "gotItUser", Store.Kind.ONE, "users", "_gotItUserId");
        for (String owner : Arrays.asList("timeline", "feeds", "reportCards", "forumTopics", "events", "learningStories")) {
            store.relate(owner, "creator", Store.Kind.ONE, "users", "creatorId");
            store.relate(owner, "provider", Store.Kind.ONE, "providers", "providerId");
            store.relate(owner, "section", Store.Kind.ONE, "sections", "sectionId");
            store.relate(owner, "student", Store.Kind.ONE, "students", "studentId");
        }
        store.relate("forumTopics", "creator", Store.Kind.ONE, "users", "userId");
        store.relate("events", "invites", Store.Kind.BACK, "eventInvites", "eventId");
        store.relate("eventInvites", "student", Store.Kind.ONE, "students", "studentId");
        store.relate("studentPraises", "category", Store.Kind.ONE, "praiseCategories", "categoryId");
        store.relate("studentPraises", "praise", Store.Kind.ONE, "praises", "praiseId");
        store.relate("praiseCategories", "praises", Store.Kind.BACK, "praises", "categoryId");
        store.relate("assignments", "category", Store.Kind.ONE, "assignmentCategories", "categoryId");
        store.relate("integrationInvites", "sectionProgram", Store.Kind.ONE, "sectionPrograms", "sectionProgramId");
        store.relate("sectionPrograms", "section", Store.Kind.ONE, "sections", "sectionId");
        store.relate("sectionPrograms", "provider", Store.Kind.ONE, "providers", "providerId");
        server.route("GET /timeline", false, routes);
        server.route("POST /timeline/{id}/got_it", false, routes);
    }

    @Override
    public Object handle(Request r) {
        if (r.route.equals("GET /timeline")) {
            return FakeServer.page(store.out("timeline", timeline(r), r.includes()), r.query("cursor"), PAGE_SIZE);
        }
        JsonObject item = store.get("timeline", r.param("id"));
        if (item == null || !visible(item, r.user())) {
            throw FakeServer.notFound("Timeline item");
        }
        item.addProperty("isGotIt", true);
        item.addProperty("_gotItUserId", r.userId());
        item.addProperty("gotItAt", Store.now());
        item.addProperty("_payType", r.field("payType"));
        item.addProperty("_isDecline", r.field("isDecline"));
        return FakeServer.ok("Got it");
    }

    private List<JsonObject> timeline(Request r) {
        List<String> types = r.query("modelTypes") == null ? null : Arrays.asList(r.query("modelTypes").split(","));
        JsonObject student = r.query("studentId") == null ? null : store.get("students", r.query("studentId"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.all("timeline")) {
            String studentId = Store.str(item, "studentId");
            // An answered enrolment invite asks nothing more, so it leaves the timeline.
            boolean answered = "provider_integration_invite".equals(Store.str(item, "modelType")) && Store.str(item, "_gotItUserId") != null;
            boolean wanted = visible(item, r.user()) && !answered
                    && (types == null || types.contains(Store.str(item, "modelType")))
                    && matches(r.query("sectionId"), Store.str(item, "sectionId"))
                    && matches(r.query("providerId"), Store.str(item, "providerId"))
                    && matches(r.query("creatorId"), Store.str(item, "creatorId"))
                    && (r.query("studentId") == null || r.query("studentId").equals(studentId)
                    || studentId == null && student != null && Store.ids(student, "_sectionIds").contains(Store.str(item, "sectionId")));
            if (wanted) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "createdAt").compareTo(Store.str(a, "createdAt"));
                return byDate != 0 ? byDate : Long.compare(Long.parseLong(Store.str(b, "id")), Long.parseLong(Store.str(a, "id")));
            }
        });
        return items;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    /**
     * A parent sees their children's items and their classes' and providers' general ones; a
     * teacher sees what belongs to their classes and providers.
     */
    private boolean visible(JsonObject item, JsonObject user) {
        Set<String> sections = SchoolRoutes.sectionIds(store, user);
        String studentId = Store.str(item, "studentId");
        String sectionId = Store.str(item, "sectionId");
        if (studentId != null && SchoolRoutes.isParent(user)) {
            return Store.ids(user, "_studentIds").contains(studentId);
        }
        if (sectionId != null) {
            return sections.contains(sectionId);
        }
        for (String id : sections) {
            JsonObject section = store.get("sections", id);
            if (section != null && Store.str(section, "providerId").equals(Store.str(item, "providerId"))) {
                return true;
            }
        }
        return false;
    }
}
