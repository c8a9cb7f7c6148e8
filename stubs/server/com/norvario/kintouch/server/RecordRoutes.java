// Stands in for the app's REST server: attendance, homework, daily reports and report cards.
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class's teacher writes these records; each one a student gets also becomes an item of that
 * student's timeline ("attendance", "assignment", "report", "report_card"). An attendance report is
 * one class on one day: "_entries" keeps each student's status, and every student of the class is
 * listed, "none" until checked in. Daily-report questions come from "reportCategories", report-card
 * questions from "reportCardTemplates", both per provider.
 */
final class RecordRoutes implements FakeServer.Handler {

    private final Store store;

    private RecordRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        RecordRoutes routes = new RecordRoutes(server.store());
        server.route("GET /attendance", false, routes);
        server.route("POST /attendance", false, routes);
        server.route("GET /attendance/{id}", false, routes);
        server.route("POST /attendance/{id}", false, routes);
        server.route("GET /assignment/categories", false, routes);
        server.route("POST /assignment", false, routes);
        server.route("GET /reports/{sectionId}/template", false, routes);
        server.route("POST /reports/{sectionId}", false, routes);
        server.route("GET /reports/{id}", false, routes);
        server.route("GET /report_cards", false, routes);
        server.route("POST /report_cards", false, routes);
        server.route("GET /report_cards/{id}/brief", false, routes);
        server.route("GET /report_card_templates/{id}", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /attendance":
                return FakeServer.list(attendanceReports(r));
            case "POST /attendance":
                return checkIn(r);
            case "GET /attendance/{id}":
                return FakeServer.data(attendanceOut(attendanceReport(r), r));
            case "POST /attendance/{id}":
                return updateAttendance(r);
            case "GET /assignment/categories":
                return FakeServer.list(store.all("assignmentCategories"));
            case "POST /assignment":
                return assign(r);
            case "GET /reports/{sectionId}/template":
                return FakeServer.list(providerItems("reportCategories", providerId(r.param("sectionId"))));
            case "POST /reports/{sectionId}":
                return sendReport(r);
            case "GET /reports/{id}":
                return FakeServer.data(store.out("reports", visible("reports", r.param("id"), r.user()), r.includes()));
            case "GET /report_cards":
                return FakeServer.list(reportCards(r));
            case "POST /report_cards":
                return sendReportCard(r);
            case "GET /report_cards/{id}/brief":
                return FakeServer.data(reportCardOut(visible("reportCards", r.param("id"), r.user()), r.includes()));
            default:
                return FakeServer.data(store.out("reportCardTemplates", template(r.param("id"), r.user()), r.includes()));
        }
    }

    // Attendance.

    private List<JsonObject> attendanceReports(Request r) {
        teacherSection(r.query("sectionId"), r.user());
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject report : store.all("attendanceReports")) {
            String day = Store.str(report, "date").substring(0, 10);
            if (r.query("sectionId").equals(Store.str(report, "sectionId"))
                    && (r.query("dateFrom") == null || day.compareTo(r.query("dateFrom")) >= 0)
                    && (r.query("dateTo") == null || day.compareTo(r.query("dateTo")) < 0)) {
                reports.add(attendanceOut(report, r));
            }
        }
        return reports;
    }

    /**
     * The class's first check-in of the day makes its report: the chosen students are present.
     */
    private Object checkIn(Request r) {
        JsonObject section = teacherSection(r.required("sectionId"), r.user());
        String date = r.required("date");
        for (JsonObject report : store.all("attendanceReports")) {
            if (Store.str(section, "id").equals(Store.str(report, "sectionId"))
                    && Store.str(report, "date").startsWith(date.substring(0, 10))) {
                throw FakeServer.invalid("Attendance for this day has already been started.");
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("sectionId", Store.str(section, "id"));
        report.addProperty("date", date);
        report.addProperty("creatorId", r.userId());
        report.add("_entries", new JsonObject());
        store.insert("attendanceReports", report);
        mark(report, r, "present");
        return FakeServer.ok("Checked in");
    }

    private Object updateAttendance(Request r) {
        JsonObject report = attendanceReport(r);
        String status = r.required("status");
        if (!status.equals("present") && !status.equals("checked-out")) {
            throw FakeServer.invalid("The status is invalid.");
        }
        mark(report, r, status);
        return FakeServer.ok("present".equals(status) ? "Checked in" : "Checked out");
    }

    /**
     * Gives each listed student the status, the time in the request, and a timeline item.
     */
    private void mark(JsonObject report, Request r, String status) {
        String date = r.required("date");
        for (String studentId : r.required("studentIds").split(",")) {
            JsonObject student = classStudent(Store.str(report, "sectionId"), studentId.trim());
            JsonObject entry = report.getAsJsonObject("_entries").getAsJsonObject(Store.str(student, "id"));
            if (entry == null) {
                entry = new JsonObject();
                report.getAsJsonObject("_entries").add(Store.str(student, "id"), entry);
            }
            entry.addProperty("currentStatus", status);
            entry.addProperty("present".equals(status) ? "checkInDate" : "checkOutDate", date);
            JsonObject item = new JsonObject();
            item.addProperty("status", status);
            store.insert("attendance", item);
            addToTimeline("attendance", item, Store.str(report, "sectionId"), Store.str(student, "id"), r.userId());
        }
    }

    private JsonObject attendanceOut(JsonObject report, Request r) {
        JsonObject out = store.out("attendanceReports", report, r.includes());
        if (r.includes().containsKey("list")) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject student : store.all("students")) {
                if (Store.ids(student, "_sectionIds").contains(Store.str(report, "sectionId"))) {
                    JsonObject stored = report.getAsJsonObject("_entries").getAsJsonObject(Store.str(student, "id"));
                    JsonObject entry = stored == null ? new JsonObject() : stored.deepCopy();
                    if (stored == null) {
                        entry.addProperty("currentStatus", "none");
                    }
                    entry.add("student", store.out("students", student, Store.includes(null)));
                    entries.add(entry);
                }
            }
            out.add("list", FakeServer.data(FakeServer.array(entries)));
        }
        return out;
    }

    private JsonObject attendanceReport(Request r) {
        JsonObject report = store.get("attendanceReports", r.param("id"));
        if (report == null) {
            throw FakeServer.notFound("Attendance report");
        }
        teacherSection(Store.str(report, "sectionId"), r.user());
        return report;
    }

    // Homework.

    /**
     * Multipart: one task for the students in studentIds, with at most one photo and one file.
     */
    private Object assign(Request r) {
        JsonObject section = teacherSection(r.required("sectionId"), r.user());
        if (store.get("assignmentCategories", r.required("categoryId")) == null) {
            throw FakeServer.invalid("The category is invalid.");
        }
        List<JsonObject> students = new ArrayList<>();
        for (String studentId : r.required("studentIds").split(",")) {
            students.add(classStudent(Store.str(section, "id"), studentId.trim()));
        }
        JsonObject assignment = new JsonObject();
        assignment.addProperty("categoryId", r.field("categoryId"));
        assignment.addProperty("text", r.required("text"));
        assignment.addProperty("dueDate", r.required("dueDate"));
        store.insert("assignments", assignment);
        List<JsonObject> photos = new ArrayList<>();
        List<JsonObject> files = new ArrayList<>();
        Request.Part photo = r.file("photos[]");
        if (photo != null) {
            String url = store.saveFile("assignment-" + Store.str(assignment, "id") + "-" + photo.fileName, photo.contentType, photo.bytes);
            photos.add(store.photo(url, photo.bytes));
        }
        Request.Part file = r.file("files[]");
        if (file != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", store.saveFile("assignment-" + Store.str(assignment, "id") + "-" + file.fileName, file.contentType, file.bytes));
            files.add(media);
        }
        assignment.add("photos", FakeServer.data(FakeServer.array(photos)));
        assignment.add("files", FakeServer.data(FakeServer.array(files)));
        for (JsonObject student : students) {
            addToTimeline("assignment", assignment, Store.str(section, "id"), Store.str(student, "id"), r.userId());
        }
        return FakeServer.ok("Sent");
    }

    // Daily reports.

    /**
     * Form field data: a JSON list of {questionId, studentId, commentary, createdAt, answerIds};
     * each student gets one report of their entries.
     */
    private Object sendReport(Request r) {
        JsonObject section = teacherSection(r.param("sectionId"), r.user());
        Map<String, JsonArray> entries = new LinkedHashMap<>();
        for (JsonElement element : FakeServer.GSON.fromJson(r.required("data"), JsonArray.class)) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject student = classStudent(Store.str(section, "id"), Store.str(answer, "studentId"));
            JsonObject entry = reportEntry(Store.str(section, "providerId"), answer);
            store.insert("reportEntries", entry);
            if (!entries.containsKey(Store.str(student, "id"))) {
                entries.put(Store.str(student, "id"), new JsonArray());
            }
            entries.get(Store.str(student, "id")).add(entry);
        }
        if (entries.isEmpty()) {
            throw FakeServer.invalid("Answer at least one question.");
        }
        for (Map.Entry<String, JsonArray> studentEntries : entries.entrySet()) {
            JsonObject report = new JsonObject();
            JsonObject list = new JsonObject();
            list.add("data", studentEntries.getValue());
            report.add("entries", list);
            report.addProperty("_sectionId", Store.str(section, "id"));
            report.addProperty("_studentId", studentEntries.getKey());
            store.insert("reports", report);
            addToTimeline("report", report, Store.str(section, "id"), studentEntries.getKey(), r.userId());
        }
        return FakeServer.ok("Sent");
    }

    /**
     * The entry as ReportEntryModel reads it: the template's question with its category, and the
     * chosen answers.
     */
    private JsonObject reportEntry(String providerId, JsonObject answer) {
        for (JsonObject category : providerItems("reportCategories", providerId)) {
            for (JsonElement question : category.getAsJsonObject("questions").getAsJsonArray("data")) {
                if (Store.str(question.getAsJsonObject(), "id").equals(Store.str(answer, "questionId"))) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("commentary", Store.str(answer, "commentary"));
                    entry.addProperty("createdAt", Store.str(answer, "createdAt") != null ? Store.str(answer, "createdAt") : Store.now());
                    JsonObject asked = question.getAsJsonObject().deepCopy();
                    List<JsonObject> chosen = chosen(asked.remove("answers").getAsJsonObject(), Store.ids(answer, "answerIds"));
                    if (chosen.isEmpty()) {
                        throw FakeServer.invalid("Choose an answer.");
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("id", Store.str(category, "id"));
                    group.addProperty("name", Store.str(category, "name"));
                    asked.add("category", group);
                    entry.add("question", asked);
                    for (JsonObject choice : chosen) {
                        choice.addProperty("selected", true);
                    }
                    entry.add("answers", FakeServer.data(FakeServer.array(chosen)));
                    return entry;
                }
            }
        }
        throw FakeServer.invalid("The question is invalid.");
    }

    // Report cards.

    private List<JsonObject> reportCards(Request r) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : store.all("reportCards")) {
            if (canSee(card, r.user()) && (r.query("sectionId") == null || r.query("sectionId").equals(Store.str(card, "sectionId")))
                    && (r.query("studentId") == null || r.query("studentId").equals(Store.str(card, "studentId")))) {
                cards.add(reportCardOut(card, r.includes()));
            }
        }
        return cards;
    }

    /**
     * Form: the template, the student and the chosen answer variants (comma-separated ids).
     */
    private Object sendReportCard(Request r) {
        JsonObject section = teacherSection(r.required("sectionId"), r.user());
        JsonObject student = classStudent(Store.str(section, "id"), r.required("studentId"));
        JsonObject template = template(r.required("reportCardTemplateId"), r.user());
        JsonObject card = new JsonObject();
        card.addProperty("sectionId", Store.str(section, "id"));
        card.addProperty("studentId", Store.str(student, "id"));
        card.addProperty("teacherId", r.userId());
        card.addProperty("reportCardTemplateId", Store.str(template, "id"));
        card.addProperty("createdAt", Store.now());
        card.add("_answerVariantIds", FakeServer.GSON.toJsonTree(Arrays.asList(r.required("answerVariantIds").split(","))));
        if (questions(card).isEmpty()) {
            throw FakeServer.invalid("Answer at least one question.");
        }
        store.insert("reportCards", card);
        addToTimeline("report_card", card, Store.str(section, "id"), Store.str(student, "id"), r.userId());
        return FakeServer.ok("Sent");
    }

    /**
     * The card with its section, student and answered questions (QuestionModel: name, category,
     * answerType, the chosen answers).
     */
    private JsonObject reportCardOut(JsonObject card, Store.Includes includes) {
        Store.Includes sent = Store.includes("section,student");
        sent.putAll(includes);
        JsonObject out = store.out("reportCards", card, sent);
        out.add("questions", FakeServer.data(FakeServer.array(questions(card))));
        return out;
    }

    private List<JsonObject> questions(JsonObject card) {
        List<JsonObject> questions = new ArrayList<>();
        JsonObject template = store.get("reportCardTemplates", Store.str(card, "reportCardTemplateId"));
        if (template != null) {
            for (JsonElement element : template.getAsJsonObject("questions").getAsJsonArray("data")) {
                JsonObject question = element.getAsJsonObject().deepCopy();
                List<JsonObject> answers = chosen(question.remove("answerVariants").getAsJsonObject(), Store.ids(card, "_answerVariantIds"));
                if (!answers.isEmpty()) {
                    question.add("answers", FakeServer.data(FakeServer.array(answers)));
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    /**
     * "current" is the template of the teacher's (or the parent's children's) provider.
     */
    private JsonObject template(String id, JsonObject user) {
        if (!"current".equals(id)) {
            JsonObject template = store.get("reportCardTemplates", id);
            if (template == null) {
                throw FakeServer.notFound("Report card template");
            }
            return template;
        }
        for (String sectionId : SchoolRoutes.sectionIds(store, user)) {
            List<JsonObject> templates = providerItems("reportCardTemplates", providerId(sectionId));
            if (!templates.isEmpty()) {
                return templates.get(0);
            }
        }
        throw FakeServer.notFound("Report card template");
    }

    // Helpers.

    /**
     * A report or report card, for the student's parents and the class's teachers.
     */
    private JsonObject visible(String collection, String id, JsonObject user) {
        JsonObject item = store.get(collection, id);
        if (item == null) {
            throw FakeServer.notFound("Report");
        }
        if (!canSee(item, user)) {
            throw FakeServer.forbidden();
        }
        return item;
    }

    private boolean canSee(JsonObject item, JsonObject user) {
        String studentId = item.has("_studentId") ? Store.str(item, "_studentId") : Store.str(item, "studentId");
        String sectionId = item.has("_sectionId") ? Store.str(item, "_sectionId") : Store.str(item, "sectionId");
        if (studentId == null) {
            return true;
        }
        return SchoolRoutes.isParent(user) ? Store.ids(user, "_studentIds").contains(studentId)
                : Store.ids(user, "_sectionIds").contains(sectionId);
    }

    /**
     * The section, when the user is its teacher.
     */
    private JsonObject teacherSection(String sectionId, JsonObject user) {
        JsonObject section = store.get("sections", sectionId);
        if (section == null) {
            throw FakeServer.notFound("Section");
        }
        if (SchoolRoutes.isParent(user) || !Store.ids(user, "_sectionIds").contains(sectionId)) {
            throw FakeServer.forbidden();
        }
        return section;
    }

    private JsonObject classStudent(String sectionId, String studentId) {
        JsonObject student = store.get("students", studentId);
        if (student == null || !Store.ids(student, "_sectionIds").contains(sectionId)) {
            throw FakeServer.invalid("The student is not in this class.");
        }
        return student;
    }

    private String providerId(String sectionId) {
        JsonObject section = store.get("sections", sectionId);
        if (section == null) {
            throw FakeServer.notFound("Section");
        }
        return Store.str(section, "providerId");
    }

    private List<JsonObject> providerItems(String collection, String providerId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.all(collection)) {
            if (providerId.equals(Store.str(item, "providerId"))) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Copies of the listed answers whose id is among ids.
     */
    private static List<JsonObject> chosen(JsonObject answers, List<String> ids) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement answer : answers.getAsJsonArray("data")) {
            if (ids.contains(Store.str(answer.getAsJsonObject(), "id"))) {
                chosen.add(answer.getAsJsonObject().deepCopy());
            }
        }
        return chosen;
    }

    private void addToTimeline(String modelType, JsonObject model, String sectionId, String studentId, String creatorId) {
        JsonObject item = new JsonObject();
        item.addProperty("modelType", modelType);
        item.addProperty("modelId", Store.str(model, "id"));
        item.addProperty("providerId", providerId(sectionId));
        item.addProperty("sectionId", sectionId);
        item.addProperty("studentId", studentId);
        item.addProperty("creatorId", creatorId);
        item.addProperty("createdAt", Store.now());
        store.insert("timeline", item);
    }
}
