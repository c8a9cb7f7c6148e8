// Stands in for the app's REST server: events, invitations, RSVP answers, permission forms and timetables.
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

/**
 * Events are stored with "_sectionIds" (the classes they concern), timetables with weekday,
 * timeOn and timeOff, invitations with the host's child in studentId and one eventInvites row per
 * invited child. What depends on the viewer is worked out per request: "students" (the viewer's
 * children the event concerns), "feedback" (one answer per such child, isAccepted null until
 * given), isFavorite and the permission-form state. An event with "_permissionForm" lines gets
 * that form as a PDF at permissionFormUrl.
 */
final class EventRoutes implements FakeServer.Handler {

    static final int PAGE_SIZE = 10;

    private final Store store;

    private EventRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        EventRoutes routes = new EventRoutes(server.store());
        Store store = server.store();
        store.relate("events", "sections", Store.Kind.IDS, "sections", "_sectionIds");
        store.relate("eventFeedback", "parent", Store.Kind.ONE, "users", "parentId");
        for (JsonObject event : store.all("events")) {
            if (!event.has("_sectionIds")) {
                event.add("_sectionIds", array(Store.ids(event, "sectionId")));
            }
            if (event.has("_permissionForm")) {
                List<String> lines = new ArrayList<>();
                for (JsonElement line : event.getAsJsonArray("_permissionForm")) {
                    lines.add(line.getAsString());
                }
                event.addProperty("permissionFormUrl", store.saveFile("permission-form-" + Store.str(event, "id") + ".pdf",
                        "application/pdf", pdf(lines, null)));
            }
        }
        server.route("GET /events", false, routes);
        server.route("POST /events", false, routes);
        server.route("GET /events/timeline", false, routes);
        server.route("GET /event/{id}", false, routes);
        server.route("GET /event_invites/{id}", false, routes);
        server.route("POST /events/{id}/accept", false, routes);
        server.route("POST /events/{id}/decline", false, routes);
        server.route("POST /events/{id}/feedback_multi", false, routes);
        server.route("POST /events/{id}/permission", false, routes);
        server.route("POST /events/{id}/favorite", false, routes);
        server.route("DELETE /events/{id}/favorite", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /events":
                return FakeServer.list(out(events(r, r.query("type")), r));
            case "POST /events":
                return create(r);
            case "GET /events/timeline":
                return FakeServer.page(out(timeline(r), r), r.query("cursor"), PAGE_SIZE);
            case "GET /event/{id}":
                return FakeServer.data(out(event(r, r.param("id")), r));
            case "GET /event_invites/{id}":
                JsonObject invite = store.get("eventInvites", r.param("id"));
                if (invite == null) {
                    throw FakeServer.notFound("Invitation");
                }
                return FakeServer.data(out(event(r, Store.str(invite, "eventId")), r));
            case "POST /events/{id}/accept":
            case "POST /events/{id}/decline":
                return answerInvite(r, r.route.endsWith("accept"));
            case "POST /events/{id}/feedback_multi":
                return feedback(r);
            case "POST /events/{id}/permission":
                return sign(r);
            default:
                JsonObject event = event(r, r.param("id"));
                if (r.method.equals("POST")) {
                    Store.link(event, "_favoriteUserIds", r.userId());
                } else if (event.has("_favoriteUserIds")) {
                    event.getAsJsonArray("_favoriteUserIds").remove(new JsonPrimitive(r.userId()));
                }
                return FakeServer.ok(r.method.equals("POST") ? "Added to my events" : "Removed from my events");
        }
    }

    /**
     * The viewer's events of one type (all types when null), between dateFrom and dateTo when
     * given, in the order they next happen.
     */
    private List<JsonObject> events(Request r, String type) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : store.all("events")) {
            String startAt = Store.str(event, "startAt");
            boolean wanted = visible(event, r.user())
                    && (type == null || type.equals(Store.str(event, "type")))
                    && (r.query("dateFrom") == null || startAt != null && startAt.compareTo(r.query("dateFrom")) >= 0)
                    && (r.query("dateTo") == null || startAt != null && startAt.compareTo(r.query("dateTo")) < 0);
            if (wanted) {
                events.add(event);
            }
        }
        sort(events);
        return events;
    }

    /**
     * The calendar: every visible event, or those the viewer hosts ("host") or is invited to
     * ("guest"); isPayable and isPaid (paid by the viewer) filter when sent, as the Payments tab
     * asks for payable, unpaid ones.
     */
    private List<JsonObject> timeline(Request r) {
        String calendarType = r.query("calendarType");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : events(r, null)) {
            boolean host = r.userId().equals(Store.str(event, "creatorId"));
            boolean wanted = (calendarType == null || "host".equals(calendarType) && host
                    || "guest".equals(calendarType) && !host && "invitation".equals(Store.str(event, "type")))
                    && (r.query("isPayable") == null || r.query("isPayable").equals(String.valueOf(flag(event, "isPayable"))))
                    && (r.query("isPaid") == null || r.query("isPaid").equals(String.valueOf(PaymentRoutes.payment(store, event, r.user()) != null)));
            if (wanted) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * By the day and time it next happens: a timetable's next weekday at timeOn, else startAt.
     */
    private static void sort(List<JsonObject> events) {
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byStart = start(a).compareTo(start(b));
                return byStart != 0 ? byStart : Long.compare(Long.parseLong(Store.str(a, "id")), Long.parseLong(Store.str(b, "id")));
            }
        });
    }

    private static String start(JsonObject event) {
        if (Store.str(event, "startAt") != null) {
            return Store.str(event, "startAt");
        }
        Calendar day = Calendar.getInstance();
        int weekday = event.has("weekday") ? event.get("weekday").getAsInt() : day.get(Calendar.DAY_OF_WEEK);
        day.add(Calendar.DATE, (weekday - day.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        String time = Store.str(event, "timeOn") != null ? Store.str(event, "timeOn") : "00:00:00";
        return String.format("%tF %s", day, time);
    }

    private JsonObject event(Request r, String id) {
        JsonObject event = store.get("events", id);
        if (event == null || !visible(event, r.user())) {
            throw FakeServer.notFound("Event");
        }
        return event;
    }

    /**
     * The host sees their own events; others see those that concern one of their children (a
     * teacher, the school events of their classes).
     */
    private boolean visible(JsonObject event, JsonObject user) {
        return Store.str(user, "id").equals(Store.str(event, "creatorId")) || !students(event, user).isEmpty();
    }

    /**
     * The viewer's children the event concerns: in its classes, or for an invitation the host's
     * child and the invited ones. A teacher's are the students of their classes.
     */
    private List<JsonObject> students(JsonObject event, JsonObject user) {
        boolean invitation = "invitation".equals(Store.str(event, "type"));
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject student : store.all("students")) {
            String id = Store.str(student, "id");
            List<String> sections = Store.ids(student, "_sectionIds");
            boolean concerned = invitation ? id.equals(Store.str(event, "studentId")) || invite(event, id) != null
                    : !Collections.disjoint(sections, Store.ids(event, "_sectionIds"));
            boolean own = SchoolRoutes.isParent(user) ? Store.ids(user, "_studentIds").contains(id)
                    : !invitation && !Collections.disjoint(sections, SchoolRoutes.sectionIds(store, user));
            if (concerned && own) {
                students.add(student);
            }
        }
        return students;
    }

    private JsonObject invite(JsonObject event, String studentId) {
        for (JsonObject invite : store.all("eventInvites")) {
            if (Store.str(event, "id").equals(Store.str(invite, "eventId")) && studentId.equals(Store.str(invite, "studentId"))) {
                return invite;
            }
        }
        return null;
    }

    private List<JsonObject> out(List<JsonObject> events, Request r) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject event : events) {
            sent.add(out(event, r));
        }
        return sent;
    }

    /**
     * The event as this viewer sees it.
     */
    private JsonObject out(JsonObject event, Request r) {
        Store.Includes includes = r.includes();
        JsonObject user = r.user();
        JsonObject sent = store.out("events", event, includes);
        List<JsonObject> students = students(event, user);
        sent.addProperty("isFavorite", Store.ids(event, "_favoriteUserIds").contains(r.userId()));
        PaymentRoutes.payState(store, event, sent, students, user, includes);
        if (includes.containsKey("students")) {
            sent.add("students", FakeServer.data(FakeServer.array(store.out("students", students, includes.get("students")))));
        }
        if (flag(event, "isFeedback") && includes.containsKey("feedback")) {
            List<JsonObject> answers = new ArrayList<>();
            for (JsonObject student : students) {
                JsonObject answer = feedbackOf(event, Store.str(student, "id"));
                if (answer == null) {
                    answer = new JsonObject();
                    answer.addProperty("studentId", Store.str(student, "id"));
                    answer.add("isAccepted", null);
                }
                answers.add(answer);
            }
            sent.add("feedback", FakeServer.data(FakeServer.array(store.out("eventFeedback", answers, includes.get("feedback")))));
        }
        JsonObject signed = signature(event, students);
        sent.addProperty("isPermissionSigned", signed != null);
        if (signed != null) {
            sent.addProperty("permissionSignDate", Store.str(signed, "date"));
            sent.addProperty("signedPermissionFormUrl", Store.str(signed, "signedFormUrl"));
            sent.add("permissionSignUser", store.out("users", store.get("users", Store.str(signed, "userId")), new Store.Includes()));
        }
        return sent;
    }

    private JsonObject feedbackOf(JsonObject event, String studentId) {
        for (JsonObject answer : store.all("eventFeedback")) {
            if (Store.str(event, "id").equals(Store.str(answer, "eventId")) && studentId.equals(Store.str(answer, "studentId"))) {
                return answer;
            }
        }
        return null;
    }

    /**
     * The form signed for one of these children, by any of their parents.
     */
    private JsonObject signature(JsonObject event, List<JsonObject> students) {
        for (JsonObject signed : store.all("eventPermissions")) {
            if (Store.str(event, "id").equals(Store.str(signed, "eventId"))) {
                for (JsonObject student : students) {
                    if (Store.ids(signed, "_studentIds").contains(Store.str(student, "id"))) {
                        return signed;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A parent's invitation for some children of one class; each invited child's parents see it
     * on their timeline and calendar.
     */
    private Object create(Request r) {
        if (!SchoolRoutes.isParent(r.user())) {
            throw FakeServer.forbidden();
        }
        JsonObject section = store.get("sections", r.required("sectionId"));
        if (section == null) {
            throw FakeServer.notFound("Section");
        }
        String studentId = r.required("studentId");
        if (!Store.ids(r.user(), "_studentIds").contains(studentId)) {
            throw FakeServer.forbidden();
        }
        List<String> invited = new ArrayList<>();
        for (String id : r.required("studentIds").split(",")) {
            JsonObject student = store.get("students", id.trim());
            if (student == null || !Store.ids(student, "_sectionIds").contains(Store.str(section, "id"))) {
                throw FakeServer.invalid("The invited children must be in the chosen class.");
            }
            invited.add(id.trim());
        }
        String startAt = r.required("startAt");
        String endAt = r.required("endAt");
        if (endAt.compareTo(startAt) <= 0) {
            throw FakeServer.invalid("The end must be after the start.");
        }
        JsonObject event = new JsonObject();
        event.addProperty("type", r.required("type"));
        event.addProperty("providerId", Store.str(section, "providerId"));
        event.addProperty("creatorId", r.userId());
        event.addProperty("sectionId", Store.str(section, "id"));
        event.add("_sectionIds", array(Collections.singletonList(Store.str(section, "id"))));
        event.addProperty("studentId", studentId);
        event.addProperty("name", r.required("name"));
        event.addProperty("description", r.field("description"));
        event.addProperty("location", r.field("location"));
        event.addProperty("startAt", startAt);
        event.addProperty("endAt", endAt);
        if (r.field("checklist") != null) {
            JsonArray checklist = new JsonArray();
            for (String item : r.field("checklist").split("\n")) {
                if (!item.trim().isEmpty()) {
                    checklist.add(item.trim());
                }
            }
            event.add("checklist", checklist);
        }
        event.addProperty("isPayable", false);
        event.addProperty("isPaid", false);
        event.addProperty("createdAt", Store.now());
        store.insert("events", event);
        for (String id : invited) {
            JsonObject invite = new JsonObject();
            invite.addProperty("eventId", Store.str(event, "id"));
            invite.addProperty("studentId", id);
            invite.add("isAccepted", null);
            store.insert("eventInvites", invite);
            JsonObject item = new JsonObject();
            item.addProperty("modelType", "event");
            item.addProperty("modelId", Store.str(event, "id"));
            item.addProperty("providerId", Store.str(section, "providerId"));
            item.addProperty("sectionId", Store.str(section, "id"));
            item.addProperty("studentId", id);
            item.addProperty("creatorId", r.userId());
            item.addProperty("createdAt", Store.now());
            store.insert("timeline", item);
        }
        return FakeServer.data(out(event, r));
    }

    /**
     * A parent answers an invitation for one of their invited children.
     */
    private Object answerInvite(Request r, boolean accept) {
        JsonObject event = event(r, r.param("id"));
        String studentId = r.query("studentId");
        JsonObject invite = studentId == null ? null : invite(event, studentId);
        if (invite == null || !Store.ids(r.user(), "_studentIds").contains(studentId)) {
            throw FakeServer.notFound("Invitation");
        }
        invite.addProperty("isAccepted", accept);
        invite.addProperty("answeredAt", Store.now());
        return FakeServer.ok(accept ? "Accepted" : "Declined");
    }

    /**
     * RSVP: data[studentId]=1 accepts, 0 declines, for the viewer's children the event concerns.
     */
    private Object feedback(Request r) {
        JsonObject event = event(r, r.param("id"));
        if (!flag(event, "isFeedback")) {
            throw FakeServer.invalid("This event asks for no answer.");
        }
        List<String> own = new ArrayList<>();
        for (JsonObject student : students(event, r.user())) {
            own.add(Store.str(student, "id"));
        }
        int answered = 0;
        for (Map.Entry<String, String> entry : r.query.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith("data[") || !key.endsWith("]")) {
                continue;
            }
            String studentId = key.substring(5, key.length() - 1);
            if (!own.contains(studentId)) {
                throw FakeServer.invalid("You can only answer for your own children.");
            }
            JsonObject answer = feedbackOf(event, studentId);
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("eventId", Store.str(event, "id"));
                answer.addProperty("studentId", studentId);
                store.insert("eventFeedback", answer);
            }
            answer.addProperty("isAccepted", "1".equals(entry.getValue()));
            answer.addProperty("parentId", r.userId());
            answer.addProperty("date", Store.now());
            answered++;
        }
        if (answered == 0) {
            throw FakeServer.invalid("The data field is required.");
        }
        return FakeServer.ok("Saved");
    }

    /**
     * The drawn signature signs the form for the viewer's children in the event: the signed form
     * is the form's text, who signed and when, and the signature.
     */
    private Object sign(Request r) {
        JsonObject event = event(r, r.param("id"));
        if (!flag(event, "isPermission")) {
            throw FakeServer.invalid("This event has no permission form.");
        }
        Request.Part sign = r.file("sign");
        if (sign == null || sign.bytes.length == 0) {
            throw FakeServer.invalid("The sign field is required.");
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(sign.bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw FakeServer.invalid("The sign must be an image.");
        }
        String date = Store.now();
        List<String> lines = new ArrayList<>();
        for (JsonElement line : event.has("_permissionForm") ? event.getAsJsonArray("_permissionForm") : new JsonArray()) {
            lines.add(line.getAsString());
        }
        lines.add("Signed by " + Store.str(r.user(), "name") + " on " + date);
        JsonObject signed = new JsonObject();
        signed.addProperty("eventId", Store.str(event, "id"));
        signed.addProperty("userId", r.userId());
        signed.addProperty("date", date);
        JsonArray studentIds = new JsonArray();
        for (JsonObject student : students(event, r.user())) {
            studentIds.add(Store.str(student, "id"));
        }
        signed.add("_studentIds", studentIds);
        store.insert("eventPermissions", signed);
        String name = "permission-" + Store.str(event, "id") + "-signed-" + Store.str(signed, "id");
        signed.addProperty("signUrl", store.saveFile(name + "-sign", sign.contentType, sign.bytes));
        signed.addProperty("signedFormUrl", store.saveFile(name + ".pdf", "application/pdf", pdf(lines, image)));
        return FakeServer.ok("Signed");
    }

    private static boolean flag(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsBoolean();
    }

    private static JsonArray array(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        return array;
    }

    /**
     * A one-page PDF (US letter) of text lines in Helvetica, with the image below them when given.
     */
    static byte[] pdf(List<String> lines, BufferedImage image) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 72 720 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        byte[] pixels = new byte[0];
        if (image != null) {
            double scale = Math.min(1, Math.min(468.0 / image.getWidth(), 300.0 / image.getHeight()));
            int width = (int) (image.getWidth() * scale);
            int height = (int) (image.getHeight() * scale);
            text.append(String.format(" q %d 0 0 %d 72 %d cm /Im1 Do Q", width, height, 690 - 16 * lines.size() - height));
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    // Transparent strokes and background are laid on white paper.
                    int alpha = argb >>> 24;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        rgb.write(((argb >> shift & 0xff) * alpha + 255 * (255 - alpha)) / 255);
                    }
                }
            }
            pixels = deflate(rgb.toByteArray());
        }
        List<byte[]> objects = new ArrayList<>();
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"));
        objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >>"
                + (image != null ? " /XObject << /Im1 6 0 R >>" : "") + " >> >>"));
        objects.add(stream("<< /Length " + text.length() + " >>", ascii(text.toString())));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        if (image != null) {
            objects.add(stream("<< /Type /XObject /Subtype /Image /Width " + image.getWidth() + " /Height " + image.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + pixels.length + " >>", pixels));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, ascii("%PDF-1.4\n"));
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, ascii((i + 1) + " 0 obj\n"));
            write(out, objects.get(i));
            write(out, ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, ascii(table.toString()));
        return out.toByteArray();
    }

    private static byte[] stream(String dictionary, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ascii(dictionary + "\nstream\n"));
        write(out, content);
        write(out, ascii("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] deflate(byte[] bytes) {
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
