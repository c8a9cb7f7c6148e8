// Stands in for the app's REST server: saved cards, event payments and the card gateway's token request.
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Saved cards (convergeCards, with the owner in "_userId") hold a token the gateway stand-in issued
 * (gatewayTokens). An event's pay types (eventPayTypes), pay-at-school choices (eventDeclinedPays),
 * payments (eventPayments, with eventPayTypeOrders) and the students a payment covered
 * (eventPaymentStudents) point back at it by eventId. Billing answers unpaid: a charge is recorded
 * with status "unpaid" unless a test has approved charges, as for invoices
 * (ApplicationRoutes.APPROVE_CHARGES in "billing"). EventRoutes sends events; payState() adds what
 * depends on the viewer's payments.
 */
final class PaymentRoutes implements FakeServer.Handler {

    private final Store store;

    private PaymentRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        PaymentRoutes routes = new PaymentRoutes(server.store());
        Store store = server.store();
        store.relate("events", "payTypes", Store.Kind.BACK, "eventPayTypes", "eventId");
        store.relate("eventDeclinedPays", "user", Store.Kind.ONE, "users", "_userId");
        store.relate("eventPaymentStudents", "student", Store.Kind.ONE, "students", "studentId");
        store.relate("eventPayments", "event", Store.Kind.ONE, "events", "eventId");
        store.relate("eventPayments", "creator", Store.Kind.ONE, "users", "creatorId");
        store.relate("eventPayments", "payTypeOrders", Store.Kind.BACK, "eventPayTypeOrders", "paymentId");
        store.relate("eventPayTypeOrders", "payType", Store.Kind.ONE, "eventPayTypes", "payTypeId");
        store.relate("eventPayTypeOrders", "student", Store.Kind.ONE, "students", "studentId");
        server.route("GET /converge_cards", false, routes);
        server.route("POST /converge_cards", false, routes);
        server.route("DELETE /converge_cards/{id}", false, routes);
        server.route("POST /processxml.do", true, routes);
        server.route("POST /events/{id}/pay", false, routes);
        server.route("POST /events/{id}/decline_pay", false, routes);
        server.route("GET /event_payments", false, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /converge_cards":
                return FakeServer.list(store.out("convergeCards", own("convergeCards", "_userId", r), r.includes()));
            case "POST /converge_cards":
                return addCard(r);
            case "DELETE /converge_cards/{id}":
                store.remove("convergeCards", Store.str(card(r, r.param("id")), "id"));
                return FakeServer.ok("Deleted");
            case "POST /processxml.do":
                return new Request.Part(null, "text/xml; charset=UTF-8", gateway(r.field("xmldata")).getBytes(StandardCharsets.UTF_8));
            case "POST /events/{id}/pay":
                return pay(r);
            case "POST /events/{id}/decline_pay":
                return declinePay(r);
            default:
                List<JsonObject> payments = own("eventPayments", "creatorId", r);
                Collections.reverse(payments);
                return FakeServer.list(store.out("eventPayments", payments, r.includes()));
        }
    }

    // Cards.

    private Object addCard(Request r) {
        JsonObject token = store.get("gatewayTokens", r.required("token"));
        if (token == null) {
            throw FakeServer.invalid("The card token is not valid.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("description", r.field("description"));
        card.addProperty("expDate", r.required("expDate"));
        card.addProperty("type", r.field("type"));
        card.addProperty("number", r.required("number"));
        card.addProperty("_token", Store.str(token, "id"));
        card.addProperty("_info", r.field("info"));
        card.addProperty("_userId", r.userId());
        store.insert("convergeCards", card);
        return FakeServer.data(store.out("convergeCards", card, r.includes()));
    }

    private JsonObject card(Request r, String id) {
        JsonObject card = store.get("convergeCards", id);
        if (card == null || !r.userId().equals(Store.str(card, "_userId"))) {
            throw FakeServer.notFound("Card");
        }
        return card;
    }

    private List<JsonObject> own(String collection, String key, Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.all(collection)) {
            if (r.userId().equals(Store.str(item, key))) {
                items.add(item);
            }
        }
        return items;
    }

    // The gateway: a ccgettoken txn in the form field xmldata, answered as the gateway answers.

    private String gateway(String xml) {
        // No merchant credentials (ssl_merchant_id, ssl_user_id, ssl_pin) are read or checked,
        // unlike the real gateway, which refuses a request without valid ones.
        Document txn;
        try {
            txn = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return error("6042", "Invalid Request Format", "XML request is not well-formed or request is incomplete.");
        }
        // Only ccgettoken is served; the real gateway also processes other transaction types, such
        // as ccsale, which here all get the 4009 error.
        if (!"ccgettoken".equals(text(txn, "ssl_transaction_type"))) {
            return error("4009", "Required Field Not Supplied", "The transaction type is not supported.");
        }
        String number = text(txn, "ssl_card_number");
        String expiry = text(txn, "ssl_exp_date");
        String cvv = text(txn, "ssl_cvv2cvc2");
        String description = cardDescription(number);
        // No card is contacted or verified with an issuer: a number passes when it has 12 to 19
        // digits, passes the Luhn check and starts with a known brand prefix, so any such made-up
        // number gets a token.
        if (!number.matches("\\d{12,19}") || !luhn(number) || description == null) {
            return error("5000", "Credit Card Number Invalid", "The Credit Card Number supplied in the authorization request appears to be invalid.");
        }
        if (!expiry.matches("\\d{4}") || !notPast(expiry)) {
            return error("5001", "Exp Date Invalid", "The Credit Card Expiration Date supplied in the authorization request appears to be invalid.");
        }
        if (!cvv.matches(description.equals("AMEX") ? "\\d{4}" : "\\d{3}")) {
            return error("5021", "Invalid CVV2 Value", "The value for the CVV2 (Card Verification Value) field should be 3 or 4 digits in length.");
        }
        String masked = number.substring(0, 2) + number.substring(2, number.length() - 4).replaceAll("\\d", "*") + number.substring(number.length() - 4);
        JsonObject token = new JsonObject();
        // The token is twelve digits from System.nanoTime() followed by the card's last four; it
        // is stored in gatewayTokens, so addCard later accepts only ids issued by this method.
        token.addProperty("id", String.format(Locale.US, "%012d", System.nanoTime() % 1000000000000L) + number.substring(number.length() - 4));
        token.addProperty("number", masked);
        token.addProperty("expDate", expiry);
        store.insert("gatewayTokens", token);
        StringBuilder answer = new StringBuilder("<txn>");
        String[][] fields = {{"ssl_result", "0"}, {"ssl_result_message", "APPROVAL"}, {"ssl_token", Store.str(token, "id")},
                {"ssl_token_response", "SUCCESS"}, {"ssl_card_number", masked}, {"ssl_exp_date", expiry},
                {"ssl_card_short_description", description}, {"ssl_card_type", "CREDITCARD"},
                {"ssl_first_name", text(txn, "ssl_first_name")}, {"ssl_last_name", text(txn, "ssl_last_name")}};
        for (String[] field : fields) {
            answer.append('<').append(field[0]).append('>').append(escape(field[1])).append("</").append(field[0]).append('>');
        }
        return answer.append("</txn>").toString();
    }

    private static String error(String code, String name, String message) {
        return "<txn><errorCode>" + code + "</errorCode><errorName>" + name + "</errorName><errorMessage>" + message + "</errorMessage></txn>";
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The card brand from the number's first digits, null when no brand has them.
     */
    private static String cardDescription(String number) {
        if (number.matches("4\\d*")) {
            return "VISA";
        } else if (number.matches("(5[1-5]|2[2-7])\\d*")) {
            return "MC";
        } else if (number.matches("3[47]\\d*")) {
            return "AMEX";
        } else if (number.matches("(6011|65|64[4-9])\\d*")) {
            return "DISC";
        } else if (number.matches("35\\d*")) {
            return "JCB";
        } else if (number.matches("(30[0-5]|36|38)\\d*")) {
            return "DINERS";
        }
        return null;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * MMYY: a month 1 to 12 that has not ended.
     */
    private static boolean notPast(String expiry) {
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2));
        Calendar now = Calendar.getInstance();
        return month >= 1 && month <= 12
                && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    // Events.

    /**
     * Adds what depends on the viewer's payments to an event as EventRoutes sends it, for the
     * viewer's children the event concerns: isPaid (the viewer has paid), their pay-at-school
     * choices (declinedPays, with the user who chose), the students paid for (paymentStudents, with
     * each student) and the viewer's paid payment.
     */
    static void payState(Store store, JsonObject event, JsonObject sent, List<JsonObject> students, JsonObject user, Store.Includes includes) {
        Set<String> studentIds = new LinkedHashSet<>();
        for (JsonObject student : students) {
            studentIds.add(Store.str(student, "id"));
        }
        JsonObject payment = payment(store, event, user);
        sent.addProperty("isPaid", payment != null);
        String[][] lists = {{"declinedPays", "eventDeclinedPays", "user"}, {"paymentStudents", "eventPaymentStudents", "student"}};
        for (String[] list : lists) {
            if (includes.containsKey(list[0])) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : of(store, list[1], event)) {
                    if (studentIds.contains(Store.str(row, "studentId"))) {
                        rows.add(store.out(list[1], row, Store.includes(list[2])));
                    }
                }
                sent.add(list[0], FakeServer.data(FakeServer.array(rows)));
            }
        }
        if (includes.containsKey("payment") && payment != null) {
            sent.add("payment", store.out("eventPayments", payment, includes.get("payment")));
        }
    }

    /**
     * The user's latest paid payment for the event, or null.
     */
    static JsonObject payment(Store store, JsonObject event, JsonObject user) {
        JsonObject paid = null;
        for (JsonObject payment : of(store, "eventPayments", event)) {
            if (Store.str(user, "id").equals(Store.str(payment, "creatorId")) && "paid".equals(Store.str(payment, "status"))) {
                paid = payment;
            }
        }
        return paid;
    }

    private static boolean flag(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsBoolean();
    }

    private static List<JsonObject> of(Store store, String collection, JsonObject event) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all(collection)) {
            if (Store.str(event, "id").equals(Store.str(row, "eventId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject payableEvent(Request r) {
        JsonObject event = store.get("events", r.param("id"));
        if (event == null) {
            throw FakeServer.notFound("Event");
        }
        if (!flag(event, "isPayable")) {
            throw FakeServer.invalid("This event takes no payments.");
        }
        return event;
    }

    /**
     * A child of the caller's in one of the event's classes, else 403.
     */
    private String child(Request r, JsonObject event, String studentId) {
        JsonObject student = store.get("students", studentId);
        if (student == null || !Store.ids(r.user(), "_studentIds").contains(studentId)
                || Collections.disjoint(Store.ids(student, "_sectionIds"), Store.ids(event, "_sectionIds"))) {
            throw FakeServer.forbidden();
        }
        return studentId;
    }

    /**
     * One price: the price for each of studentIds. Several items: amount[i] of pay type
     * payTypeId[i] for studentId[i]. A donation: amount[i] (at least the minimum) for studentId[i].
     * The event's fee (a percentage) is added. The charge is paid only when a test has approved
     * charges; it is recorded either way.
     */
    private Object pay(Request r) {
        JsonObject event = payableEvent(r);
        JsonObject card = card(r, r.required("convergeCardId"));
        String type = Store.str(event, "payableType");
        List<String[]> lines = new ArrayList<>();
        if (r.field("studentIds") != null) {
            for (String studentId : r.field("studentIds").split(",")) {
                lines.add(new String[]{child(r, event, studentId.trim()), null, "1"});
            }
        }
        for (int i = 0; r.query.containsKey("studentId[" + i + "]"); i++) {
            lines.add(new String[]{child(r, event, r.query.get("studentId[" + i + "]")), r.query.get("payTypeId[" + i + "]"), r.query.get("amount[" + i + "]")});
        }
        if (lines.isEmpty()) {
            throw FakeServer.invalid("There is nobody to pay for.");
        }
        float order = 0;
        try {
            for (String[] line : lines) {
                float amount = Float.parseFloat(line[2]);
                if ("multi_item".equals(type)) {
                    JsonObject payType = store.get("eventPayTypes", line[1]);
                    if (payType == null || !Store.str(event, "id").equals(Store.str(payType, "eventId")) || amount <= 0) {
                        throw FakeServer.invalid("The order is not valid.");
                    }
                    order += amount * Float.parseFloat(Store.str(payType, "price"));
                } else if ("donation".equals(type)) {
                    if (amount < Float.parseFloat(Store.str(event, "minDonation"))) {
                        throw FakeServer.invalid("The donation is below the minimum.");
                    }
                    order += amount;
                } else {
                    order += Float.parseFloat(Store.str(event, "price"));
                }
            }
        } catch (NumberFormatException e) {
            throw FakeServer.invalid("The amount is not valid.");
        }
        float fee = Math.round(order * Float.parseFloat(Store.str(event, "fee"))) / 100f;
        JsonObject billing = store.get("billing", ApplicationRoutes.APPROVE_CHARGES);
        boolean paid = billing != null && billing.get("approved").getAsBoolean();
        JsonObject payment = new JsonObject();
        payment.addProperty("eventId", Store.str(event, "id"));
        payment.addProperty("amount", String.format(Locale.US, "%.2f", order + fee));
        payment.addProperty("status", paid ? "paid" : "unpaid");
        payment.addProperty("creatorId", r.userId());
        payment.addProperty("createdAt", Store.now());
        payment.addProperty("convergeCardId", Store.str(card, "id"));
        store.insert("eventPayments", payment);
        Set<String> students = new LinkedHashSet<>();
        for (String[] line : lines) {
            students.add(line[0]);
            if (line[1] != null) {
                JsonObject payTypeOrder = new JsonObject();
                payTypeOrder.addProperty("paymentId", Store.str(payment, "id"));
                payTypeOrder.addProperty("studentId", line[0]);
                payTypeOrder.addProperty("payTypeId", line[1]);
                payTypeOrder.addProperty("amount", Integer.parseInt(line[2]));
                store.insert("eventPayTypeOrders", payTypeOrder);
            }
        }
        for (String studentId : students) {
            Store.link(payment, "_studentIds", studentId);
            if (paid) {
                JsonObject paidStudent = new JsonObject();
                paidStudent.addProperty("eventId", Store.str(event, "id"));
                paidStudent.addProperty("paymentId", Store.str(payment, "id"));
                paidStudent.addProperty("studentId", studentId);
                store.insert("eventPaymentStudents", paidStudent);
            }
        }
        JsonObject result = FakeServer.ok(paid ? "Paid" : "The payment was not approved.");
        result.getAsJsonObject("data").addProperty("isPaid", paid);
        return result;
    }

    /**
     * "Pay at school" for studentIds (comma-separated; empty when nobody is left to pay for).
     */
    private Object declinePay(Request r) {
        JsonObject event = payableEvent(r);
        String ids = r.field("studentIds");
        for (String studentId : ids == null ? new ArrayList<String>() : Arrays.asList(ids.split(","))) {
            JsonObject decline = new JsonObject();
            decline.addProperty("eventId", Store.str(event, "id"));
            decline.addProperty("studentId", child(r, event, studentId.trim()));
            decline.addProperty("createdAt", Store.now());
            decline.addProperty("_userId", r.userId());
            store.insert("eventDeclinedPays", decline);
        }
        return FakeServer.ok("Pay at school");
    }
}
