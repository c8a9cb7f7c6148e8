// Stands in for the app's REST server: market applications, their interview slots and invoices.
package com.norvario.kintouch.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An application is stored with its applicant's userId, providerId, programId and "_invoiceId";
 * its child is firstName/lastName. Its timeline (applicationEvents), offered slots
 * (applicationSlots) and forms (applicationForms) point back at it by applicationId; an invoice
 * (applicationInvoices) keeps its lines in "_details". Billing answers unpaid: a charge is recorded
 * in invoicePayments with isPaid false unless a test has set APPROVE_CHARGES in the "billing"
 * collection.
 */
final class ApplicationRoutes implements FakeServer.Handler {

    /**
     * store.get("billing", APPROVE_CHARGES) holding "approved": true makes charges succeed; only tests
     * insert it.
     */
    static final String APPROVE_CHARGES = "approveCharges";

    private final Store store;

    private ApplicationRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        ApplicationRoutes routes = new ApplicationRoutes(server.store());
        Store store = server.store();
        store.relate("applications", "user", Store.Kind.ONE, "users", "userId");
        store.relate("applications", "provider", Store.Kind.ONE, "providers", "providerId");
        store.relate("applications", "program", Store.Kind.ONE, "programs", "programId");
        store.relate("applications", "events", Store.Kind.BACK, "applicationEvents", "applicationId");
        store.relate("applications", "slots", Store.Kind.BACK, "applicationSlots", "applicationId");
        store.relate("applications", "forms", Store.Kind.BACK, "applicationForms", "applicationId");
        store.relate("applications", "invoice", Store.Kind.ONE, "applicationInvoices", "_invoiceId");
        store.relate("applicationEvents", "user", Store.Kind.ONE, "users", "userId");
        store.relate("applicationInvoices", "details", Store.Kind.EMBED, null, "_details");
        server.route("POST /applications", true, routes);
        server.route("GET /applications", false, routes);
        server.route("GET /applications/{id}", false, routes);
        server.route("POST /applications/{id}/decline", false, routes);
        server.route("POST /applications/{id}/slot", false, routes);
        server.route("POST /applications/{id}/reschedule", false, routes);
        server.route("POST /applications/invoices/{id}", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "POST /applications":
                return FakeServer.data(store.out("applications", apply(r), r.includes()));
            case "GET /applications":
                return FakeServer.list(store.out("applications", applications(r.userId()), r.includes()));
            case "GET /applications/{id}":
                return FakeServer.data(store.out("applications", own(r), r.includes()));
            case "POST /applications/{id}/decline":
                return decline(r);
            case "POST /applications/{id}/slot":
                return pickSlot(r);
            case "POST /applications/{id}/reschedule":
                JsonObject application = own(r);
                String comment = r.required("comment");
                setStatus(application, "interview_reschedule_request", null);
                addEvent(application, r.user(), "schedule_request_rejected", "Other time requested", comment);
                return FakeServer.ok("Reschedule requested");
            default:
                return payInvoice(r);
        }
    }

    /**
     * A visitor also gives their name, e-mail and password and becomes a parent with market access;
     * the app then signs them in.
     */
    private JsonObject apply(Request r) {
        JsonObject provider = store.get("providers", r.required("providerId"));
        if (provider == null) {
            throw FakeServer.notFound("Provider");
        }
        JsonObject program = null;
        if (r.field("programId") != null) {
            program = store.get("programs", r.field("programId"));
            if (program == null || !r.field("providerId").equals(Store.str(program, "providerId"))) {
                throw FakeServer.notFound("Program");
            }
            if (r.field("programPlanId") != null && !hasPlan(program, r.field("programPlanId"))) {
                throw FakeServer.invalid("The selected plan is invalid.");
            }
        }
        JsonObject application = new JsonObject();
        application.addProperty("firstName", r.required("childFirstName"));
        application.addProperty("lastName", r.required("childLastName"));
        application.addProperty("birthday", r.required("birthday"));
        application.addProperty("sex", r.field("sex"));
        application.addProperty("relationship", r.required("relationship"));
        application.addProperty("startDate", r.required("startDate"));
        JsonObject user = r.user() != null ? r.user() : newUser(r);
        application.addProperty("userId", Store.str(user, "id"));
        application.addProperty("providerId", Store.str(provider, "id"));
        application.addProperty("programId", program == null ? null : Store.str(program, "id"));
        application.addProperty("programPlanId", program == null ? null : r.field("programPlanId"));
        application.addProperty("_interest", r.field("interest"));
        application.addProperty("createdAt", Store.now());
        setStatus(application, "submitted", "Submitted");
        store.insert("applications", application);
        addEvent(application, user, "submitted", "Application submitted", r.field("commentary"));
        return application;
    }

    private JsonObject newUser(Request r) {
        String email = r.required("email");
        if (store.find("users", "email", email) != null) {
            throw FakeServer.invalid("The email has already been taken.");
        }
        if (!r.required("password").equals(r.field("password_confirmation"))) {
            throw FakeServer.invalid("The password confirmation does not match.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("type", "parent");
        user.addProperty("accessStatus", "market_only");
        user.addProperty("firstName", r.required("firstName"));
        user.addProperty("lastName", r.required("lastName"));
        user.addProperty("name", r.required("firstName") + " " + r.required("lastName"));
        user.addProperty("email", email);
        user.addProperty("phone", r.field("phone"));
        user.add("avatar", store.defaultAvatar());
        user.addProperty("_password", r.required("password"));
        return store.insert("users", user);
    }

    private static boolean hasPlan(JsonObject program, String planId) {
        if (program.has("plans")) {
            for (JsonElement plan : program.getAsJsonObject("plans").getAsJsonArray("data")) {
                if (planId.equals(Store.str(plan.getAsJsonObject(), "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user's applications, newest first.
     */
    private List<JsonObject> applications(String userId) {
        List<JsonObject> applications = new ArrayList<>();
        for (JsonObject application : store.all("applications")) {
            if (userId.equals(Store.str(application, "userId"))) {
                applications.add(application);
            }
        }
        Collections.sort(applications, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "createdAt").compareTo(Store.str(a, "createdAt"));
                return byDate != 0 ? byDate : Long.compare(Long.parseLong(Store.str(b, "id")), Long.parseLong(Store.str(a, "id")));
            }
        });
        return applications;
    }

    /**
     * The application in the path, if it is the caller's.
     */
    private JsonObject own(Request r) {
        JsonObject application = store.get("applications", r.param("id"));
        if (application == null || !r.userId().equals(Store.str(application, "userId"))) {
            throw FakeServer.notFound("Application");
        }
        return application;
    }

    private Object decline(Request r) {
        JsonObject application = own(r);
        if (closed(application)) {
            throw FakeServer.invalid("This application is already closed.");
        }
        setStatus(application, "declined", "Closed");
        addEvent(application, r.user(), "withdrawn", "Application withdrawn", null);
        return FakeServer.ok("Application declined");
    }

    private Object pickSlot(Request r) {
        JsonObject application = own(r);
        String slotId = r.required("slotId");
        JsonObject picked = null;
        for (JsonObject slot : slots(application)) {
            slot.addProperty("isPicked", slotId.equals(Store.str(slot, "id")));
            if (slotId.equals(Store.str(slot, "id"))) {
                picked = slot;
            }
        }
        if (picked == null) {
            throw FakeServer.notFound("Slot");
        }
        setStatus(application, "interview_scheduled", null);
        addEvent(application, r.user(), "schedule_request_confirmed", "Interview scheduled", null);
        return FakeServer.ok("Interview scheduled");
    }

    private List<JsonObject> slots(JsonObject application) {
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject slot : store.all("applicationSlots")) {
            if (Store.str(application, "id").equals(Store.str(slot, "applicationId"))) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /**
     * Charges the caller's saved card for their application's invoice. The charge is recorded;
     * it is paid only when a test has approved charges.
     */
    private Object payInvoice(Request r) {
        JsonObject invoice = store.get("applicationInvoices", r.param("id"));
        JsonObject application = invoice == null ? null : store.get("applications", Store.str(invoice, "applicationId"));
        if (application == null || !r.userId().equals(Store.str(application, "userId"))) {
            throw FakeServer.notFound("Invoice");
        }
        JsonObject card = store.get("convergeCards", r.required("convergeCardId"));
        if (card == null || !r.userId().equals(Store.str(card, "_userId"))) {
            throw FakeServer.notFound("Card");
        }
        if ("paid".equals(Store.str(invoice, "status"))) {
            throw FakeServer.invalid("This invoice is already paid.");
        }
        JsonObject billing = store.get("billing", APPROVE_CHARGES);
        boolean paid = billing != null && billing.get("approved").getAsBoolean();
        JsonObject payment = new JsonObject();
        payment.addProperty("invoiceId", Store.str(invoice, "id"));
        payment.addProperty("convergeCardId", Store.str(card, "id"));
        payment.addProperty("userId", r.userId());
        payment.addProperty("amount", invoice.get("total").getAsFloat());
        payment.addProperty("isPaid", paid);
        payment.addProperty("createdAt", Store.now());
        store.insert("invoicePayments", payment);
        if (paid) {
            invoice.addProperty("status", "paid");
            application.addProperty("paidAt", Store.now());
            addEvent(application, r.user(), "invoice_paid", "Invoice paid", null);
        }
        JsonObject result = FakeServer.ok(paid ? "Paid" : "The payment was not approved.");
        result.getAsJsonObject("data").addProperty("isPaid", paid);
        return result;
    }

    private static boolean closed(JsonObject application) {
        return "Closed".equals(Store.str(application, "adminStatus")) || "completed".equals(Store.str(application, "adminStatus"));
    }

    /**
     * A null adminStatus keeps the current one.
     */
    private static void setStatus(JsonObject application, String status, String adminStatus) {
        application.addProperty("status", status);
        if (adminStatus != null) {
            application.addProperty("adminStatus", adminStatus);
        }
        application.addProperty("statusUpdatedAt", Store.now());
    }

    private void addEvent(JsonObject application, JsonObject user, String type, String name, String commentary) {
        JsonObject event = new JsonObject();
        event.addProperty("applicationId", Store.str(application, "id"));
        event.addProperty("type", type);
        event.addProperty("name", name);
        event.addProperty("commentary", commentary);
        event.addProperty("userId", Store.str(user, "id"));
        event.addProperty("createdAt", Store.now());
        store.insert("applicationEvents", event);
    }
}
