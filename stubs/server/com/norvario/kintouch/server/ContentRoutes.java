// Stands in for the app's REST server: teachers' content (media holders, posts, forum topics and comments, learning stories, skills, praise).
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files come first, one POST /media_holders each; the item that uses them names their ids in the
 * query as mediaHolderIds[i]. A created feed, learning story or praise gets one copy and one
 * timeline item per student; a forum topic one timeline item for its class. Skills live in
 * "skillTemplates" (one per provider), "skillCategories" (parentId for nesting) and "skills".
 */
final class ContentRoutes implements FakeServer.Handler {

    private final Store store;

    private ContentRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        ContentRoutes routes = new ContentRoutes(server.store());
        Store store = server.store();
        store.saveFile("sample-voice.wav", "audio/wav", silence());
        for (String owner : Arrays.asList("feeds", "forumTopics", "learningStories")) {
            store.relate(owner, "skills", Store.Kind.EMBED, null, "_skills");
        }
        store.relate("forumComments", "user", Store.Kind.ONE, "users", "userId");
        server.route("POST /media_holders", false, routes);
        server.route("POST /feeds", false, routes);
        server.route("POST /learning_stories", false, routes);
        server.route("POST /forum_topics", false, routes);
        server.route("GET /forum_topics/{id}", false, routes);
        server.route("GET /forum_comments", false, routes);
        server.route("POST /forum_comments", false, routes);
        server.route("GET /skills/template/{id}/structure", false, routes);
        server.route("GET /praise/categories", false, routes);
        server.route("POST /praise/students", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "POST /media_holders":
                return mediaHolder(r);
            case "POST /feeds":
                return studentContent(r, "feeds", "feed");
            case "POST /learning_stories":
                return studentContent(r, "learningStories", "learning_story");
            case "POST /forum_topics":
                return forumTopic(r);
            case "GET /forum_topics/{id}":
                return FakeServer.data(store.out("forumTopics", topic(r, r.param("id")), r.includes()));
            case "GET /forum_comments":
                String topicId = Store.str(topic(r, r.query("forumTopicId")), "id");
                List<JsonObject> comments = new ArrayList<>();
                for (JsonObject comment : store.all("forumComments")) {
                    if (topicId.equals(Store.str(comment, "forumTopicId"))) {
                        comments.add(comment);
                    }
                }
                return FakeServer.list(store.out("forumComments", comments, r.includes()));
            case "POST /forum_comments":
                return forumComment(r);
            case "GET /skills/template/{id}/structure":
                return skillStructure(r.param("id"));
            case "GET /praise/categories":
                return FakeServer.list(store.out("praiseCategories", store.all("praiseCategories"), r.includes()));
            default:
                return praise(r);
        }
    }

    /**
     * Multipart type, linkId (an original's photo) and file; answers the holder's id.
     */
    private Object mediaHolder(Request r) {
        String type = r.required("type");
        Request.Part file = r.file("file");
        if (file == null) {
            throw FakeServer.invalid("The file field is required.");
        }
        JsonObject holder = new JsonObject();
        holder.addProperty("type", type);
        holder.addProperty("linkId", r.field("linkId"));
        holder.addProperty("_userId", r.userId());
        store.insert("mediaHolders", holder);
        String url = store.saveFile("media-" + Store.str(holder, "id"), file.contentType, file.bytes);
        JsonObject media = type.startsWith("photo") ? store.photo(url, file.bytes) : new JsonObject();
        media.addProperty("url", url);
        holder.add("_media", media);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Store.str(holder, "id"));
        answer.addProperty("type", type);
        return FakeServer.data(answer);
    }

    /**
     * A post or learning story for studentId and/or the comma-separated studentIds of the class.
     */
    private Object studentContent(Request r, String collection, String modelType) {
        JsonObject section = teacherSection(r);
        List<String> studentIds = new ArrayList<>();
        if (r.field("studentId") != null) {
            studentIds.add(r.field("studentId"));
        }
        if (r.field("studentIds") != null) {
            studentIds.addAll(Arrays.asList(r.field("studentIds").split(",")));
        }
        if (studentIds.isEmpty()) {
            throw FakeServer.invalid("The studentId field is required.");
        }
        List<JsonObject> media = media(r);
        for (String studentId : studentIds) {
            JsonObject student = store.get("students", studentId);
            if (student == null || !Store.ids(student, "_sectionIds").contains(Store.str(section, "id"))) {
                throw FakeServer.invalid("The student is not in this class.");
            }
        }
        for (String studentId : studentIds) {
            JsonObject item = created(r, section);
            item.addProperty("studentId", studentId);
            for (String field : Arrays.asList("message", "message1", "message2", "message3")) {
                if (r.field(field) != null) {
                    item.addProperty(field, r.field(field));
                }
            }
            addMedia(item, media, collection.equals("learningStories"));
            store.insert(collection, item);
            timeline(modelType, item);
        }
        return FakeServer.ok("Created");
    }

    private Object forumTopic(Request r) {
        JsonObject section = store.get("sections", r.required("sectionId"));
        if (section == null || !SchoolRoutes.sectionIds(store, r.user()).contains(Store.str(section, "id"))) {
            throw FakeServer.forbidden();
        }
        JsonObject topic = created(r, section);
        topic.addProperty("text", r.required("text"));
        topic.addProperty("userId", r.userId());
        topic.addProperty("commentsCount", 0);
        addMedia(topic, media(r), false);
        store.insert("forumTopics", topic);
        timeline("forum_topic", topic);
        return FakeServer.ok("Created");
    }

    private Object forumComment(Request r) {
        JsonObject topic = topic(r, r.required("forumTopicId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("forumTopicId", Store.str(topic, "id"));
        comment.addProperty("text", r.required("text"));
        comment.addProperty("userId", r.userId());
        comment.addProperty("createdAt", Store.now());
        store.insert("forumComments", comment);
        topic.addProperty("commentsCount", topic.get("commentsCount").getAsInt() + 1);
        return FakeServer.ok("Created");
    }

    /**
     * A topic of one of the user's classes.
     */
    private JsonObject topic(Request r, String id) {
        JsonObject topic = store.get("forumTopics", id);
        if (topic == null || !SchoolRoutes.sectionIds(store, r.user()).contains(Store.str(topic, "sectionId"))) {
            throw FakeServer.notFound("Forum topic");
        }
        return topic;
    }

    /**
     * The provider's template as a tree: each category with its sub-categories and its skills.
     */
    private Object skillStructure(String providerId) {
        JsonObject template = store.find("skillTemplates", "providerId", providerId);
        if (template == null) {
            throw FakeServer.notFound("Skill template");
        }
        return FakeServer.data(categories(template, null));
    }

    private JsonArray categories(JsonObject template, String parentId) {
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.all("skillCategories")) {
            if (Store.str(category, "templateId").equals(Store.str(template, "id"))
                    && (parentId == null ? Store.str(category, "parentId") == null : parentId.equals(Store.str(category, "parentId")))) {
                List<JsonObject> skills = new ArrayList<>();
                for (JsonObject skill : store.all("skills")) {
                    if (Store.str(category, "id").equals(Store.str(skill, "categoryId"))) {
                        skills.add(skill(skill));
                    }
                }
                JsonObject node = new JsonObject();
                node.addProperty("id", Store.str(category, "id"));
                node.addProperty("name", Store.str(category, "name"));
                node.add("categories", FakeServer.data(categories(template, Store.str(category, "id"))));
                node.add("skills", FakeServer.data(FakeServer.array(skills)));
                categories.add(node);
            }
        }
        return categories;
    }

    /**
     * A skill as the cards show it: id, name and its template.
     */
    private JsonObject skill(JsonObject stored) {
        JsonObject category = store.get("skillCategories", Store.str(stored, "categoryId"));
        JsonObject template = store.get("skillTemplates", Store.str(category, "templateId"));
        JsonObject templateOut = new JsonObject();
        templateOut.addProperty("id", Store.str(template, "id"));
        templateOut.addProperty("name", Store.str(template, "name"));
        JsonObject skill = new JsonObject();
        skill.addProperty("id", Store.str(stored, "id"));
        skill.addProperty("name", Store.str(stored, "name"));
        skill.add("template", templateOut);
        return skill;
    }

    /**
     * One praise of a category for each of studentIds; the text defaults to the praise's own.
     */
    private Object praise(Request r) {
        JsonObject section = teacherSection(r);
        JsonObject praise = store.get("praises", r.required("praiseId"));
        if (praise == null) {
            throw FakeServer.invalid("The selected praise is invalid.");
        }
        for (String studentId : r.required("studentIds").split(",")) {
            JsonObject item = created(r, section);
            item.addProperty("studentId", studentId);
            item.addProperty("categoryId", Store.str(praise, "categoryId"));
            item.addProperty("praiseId", Store.str(praise, "id"));
            item.add("points", praise.get("points"));
            item.addProperty("text", r.field("text") != null ? r.field("text") : Store.str(praise, "text"));
            store.insert("studentPraises", item);
            timeline("praise", item);
        }
        return FakeServer.ok("Sent");
    }

    /**
     * The sectionId field's class, which must be the teacher's own.
     */
    private JsonObject teacherSection(Request r) {
        JsonObject section = store.get("sections", r.required("sectionId"));
        if (SchoolRoutes.isParent(r.user()) || section == null
                || !Store.ids(r.user(), "_sectionIds").contains(Store.str(section, "id"))) {
            throw FakeServer.forbidden();
        }
        return section;
    }

    /**
     * The fields every created item shares, and its skills from skillIds.
     */
    private JsonObject created(Request r, JsonObject section) {
        JsonObject item = new JsonObject();
        item.addProperty("providerId", Store.str(section, "providerId"));
        item.addProperty("sectionId", Store.str(section, "id"));
        item.addProperty("creatorId", r.userId());
        item.addProperty("createdAt", Store.now());
        JsonArray skills = new JsonArray();
        if (r.field("skillIds") != null) {
            for (String id : r.field("skillIds").split(",")) {
                JsonObject skill = store.get("skills", id.trim());
                if (skill == null) {
                    throw FakeServer.invalid("The selected skill is invalid.");
                }
                skills.add(skill(skill));
            }
        }
        item.add("_skills", skills);
        return item;
    }

    /**
     * The user's media holders named mediaHolderIds[0], [1], ... in the query.
     */
    private List<JsonObject> media(Request r) {
        List<JsonObject> holders = new ArrayList<>();
        for (int i = 0; r.query("mediaHolderIds[" + i + "]") != null; i++) {
            JsonObject holder = store.get("mediaHolders", r.query("mediaHolderIds[" + i + "]"));
            if (holder == null || !r.userId().equals(Store.str(holder, "_userId"))) {
                throw FakeServer.invalid("The selected media is invalid.");
            }
            holders.add(holder);
        }
        return holders;
    }

    /**
     * Photos become photo (the first) and photos, a video video (and videos), audio audio; an
     * original stays with its holder.
     */
    private static void addMedia(JsonObject item, List<JsonObject> holders, boolean videoList) {
        List<JsonObject> photos = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject holder : holders) {
            JsonObject media = holder.getAsJsonObject("_media").deepCopy();
            switch (Store.str(holder, "type")) {
                case "photo":
                    photos.add(media);
                    break;
                case "video":
                    videos.add(media);
                    break;
                case "audio":
                    item.add("audio", media);
                    break;
            }
        }
        if (!photos.isEmpty()) {
            item.add("photo", photos.get(0));
            item.add("photos", FakeServer.data(FakeServer.array(photos)));
        }
        if (!videos.isEmpty()) {
            item.add(videoList ? "videos" : "video", videoList ? FakeServer.data(FakeServer.array(videos)) : videos.get(0));
        }
    }

    private void timeline(String modelType, JsonObject model) {
        JsonObject item = new JsonObject();
        item.addProperty("modelType", modelType);
        item.addProperty("modelId", Store.str(model, "id"));
        for (String field : Arrays.asList("providerId", "sectionId", "studentId", "creatorId", "createdAt")) {
            if (model.has(field)) {
                item.add(field, model.get(field));
            }
        }
        store.insert("timeline", item);
    }

    /**
     * A second of silence as WAV, the seeded topic's voice note.
     */
    private static byte[] silence() {
        byte[] samples = new byte[8000];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), new AudioFormat(8000, 8, 1, true, false), samples.length),
                    AudioFileFormat.Type.WAVE, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
