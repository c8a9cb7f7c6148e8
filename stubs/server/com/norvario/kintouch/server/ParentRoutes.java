// Stands in for the app's REST server: a child's portfolio (photos and report-card summaries).
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A child's photos are those of the feeds and learning stories posted for the child, newest first.
 * A report card is stored with its template ("reportCardTemplateId", the template holding the
 * questions and their answerVariants) and the variants chosen ("_answerVariantIds"); a summary
 * gives, per template, each variant's share of the report cards that answered its question.
 */
final class ParentRoutes implements FakeServer.Handler {

    private final Store store;

    private ParentRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        ParentRoutes routes = new ParentRoutes(server.store());
        Store store = server.store();
        store.saveFile("holiday-calendar.pdf", "application/pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        store.relate("reportCardTemplates", "provider", Store.Kind.ONE, "providers", "providerId");
        server.route("GET /students/{id}/photos", false, routes);
        server.route("GET /report_cards/summary/{studentId}", false, routes);
    }

    @Override
    public Object handle(Request r) {
        if (r.route.equals("GET /students/{id}/photos")) {
            return photos(r, student(r, r.param("id")));
        }
        return summaries(r, student(r, r.param("studentId")));
    }

    /**
     * The child of a parent, or a student in a teacher's class.
     */
    private JsonObject student(Request r, String id) {
        JsonObject student = store.get("students", id);
        if (student == null) {
            throw FakeServer.notFound("Student");
        }
        boolean allowed = SchoolRoutes.isParent(r.user()) ? Store.ids(r.user(), "_studentIds").contains(id)
                : !Collections.disjoint(Store.ids(student, "_sectionIds"), SchoolRoutes.sectionIds(store, r.user()));
        if (!allowed) {
            throw FakeServer.forbidden();
        }
        return student;
    }

    /**
     * limit photos after offset, of one provider when providerId is given; meta.totalPhotosCount
     * counts them all.
     */
    private JsonObject photos(Request r, JsonObject student) {
        List<JsonObject> posts = new ArrayList<>();
        for (String collection : new String[]{"feeds", "learningStories"}) {
            for (JsonObject post : store.all(collection)) {
                if (Store.str(student, "id").equals(Store.str(post, "studentId"))
                        && (r.query("providerId") == null || r.query("providerId").equals(Store.str(post, "providerId")))) {
                    posts.add(post);
                }
            }
        }
        return photoPage(r, posts);
    }

    /**
     * The photos of the posts, newest first: limit photos after offset, with meta.totalPhotosCount
     * counting them all.
     */
    static JsonObject photoPage(Request r, List<JsonObject> posts) {
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(Store.str(b, "createdAt")).compareTo(String.valueOf(Store.str(a, "createdAt")));
            }
        });
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject post : posts) {
            // A posted feed carries its first photo as photo and all of them as photos.
            if (post.has("photos") && post.getAsJsonObject("photos").has("data")) {
                for (JsonElement photo : post.getAsJsonObject("photos").getAsJsonArray("data")) {
                    photos.add(photo.getAsJsonObject());
                }
            } else if (post.has("photo") && post.get("photo").isJsonObject()) {
                photos.add(post.getAsJsonObject("photo"));
            }
        }
        int offset = r.query("offset") == null ? 0 : Math.min(photos.size(), Integer.parseInt(r.query("offset")));
        int limit = r.query("limit") == null ? photos.size() : Integer.parseInt(r.query("limit"));
        JsonObject page = FakeServer.list(photos.subList(offset, Math.min(photos.size(), offset + limit)));
        page.getAsJsonObject("meta").addProperty("totalPhotosCount", photos.size());
        return page;
    }

    /**
     * One summary per template of the child's report cards made between dateFrom and dateTo
     * (either may be left out), of one provider when providerId is given.
     */
    private JsonObject summaries(Request r, JsonObject student) {
        Map<String, List<JsonObject>> byTemplate = new LinkedHashMap<>();
        for (JsonObject card : store.all("reportCards")) {
            String createdAt = String.valueOf(Store.str(card, "createdAt"));
            JsonObject template = store.get("reportCardTemplates", Store.str(card, "reportCardTemplateId"));
            if (template != null && Store.str(student, "id").equals(Store.str(card, "studentId"))
                    && (r.query("providerId") == null || r.query("providerId").equals(Store.str(template, "providerId")))
                    && (r.query("dateFrom") == null || createdAt.compareTo(r.query("dateFrom")) >= 0)
                    && (r.query("dateTo") == null || createdAt.compareTo(r.query("dateTo")) <= 0)) {
                if (!byTemplate.containsKey(Store.str(template, "id"))) {
                    byTemplate.put(Store.str(template, "id"), new ArrayList<JsonObject>());
                }
                byTemplate.get(Store.str(template, "id")).add(card);
            }
        }
        List<JsonObject> summaries = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> entry : byTemplate.entrySet()) {
            JsonObject template = store.get("reportCardTemplates", entry.getKey());
            JsonObject summary = store.out("reportCardTemplates", template, r.includes());
            JsonArray questions = new JsonArray();
            for (JsonElement element : template.getAsJsonObject("questions").getAsJsonArray("data")) {
                questions.add(question(element.getAsJsonObject(), entry.getValue()));
            }
            summary.add("questions", FakeServer.data(questions));
            summaries.add(summary);
        }
        return FakeServer.list(summaries);
    }

    /**
     * The question with answers: each variant and the percentage of the cards answering the
     * question that chose it.
     */
    private static JsonObject question(JsonObject question, List<JsonObject> cards) {
        JsonArray variants = question.getAsJsonObject("answerVariants").getAsJsonArray("data");
        int answered = 0;
        for (JsonObject card : cards) {
            for (JsonElement variant : variants) {
                if (Store.ids(card, "_answerVariantIds").contains(Store.str(variant.getAsJsonObject(), "id"))) {
                    answered++;
                    break;
                }
            }
        }
        JsonArray answers = new JsonArray();
        for (JsonElement element : variants) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            int chosen = 0;
            for (JsonObject card : cards) {
                if (Store.ids(card, "_answerVariantIds").contains(Store.str(answer, "id"))) {
                    chosen++;
                }
            }
            answer.addProperty("percent", answered == 0 ? 0 : chosen * 100 / answered);
            answers.add(answer);
        }
        JsonObject sent = question.deepCopy();
        sent.add("answers", FakeServer.data(answers));
        return sent;
    }
}
