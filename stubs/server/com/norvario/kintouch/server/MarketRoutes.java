// Stands in for the app's REST server: the market (regions, program groups, provider search, profiles, claims) and the distance-matrix and geocode web services.
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Program groups are stored with "_regionIds", providers with "_categoryIds" and an "address"
 * (address, latitude, longitude). Places the geocoder knows besides the providers' addresses are in
 * "places". Distances are great-circle distances, driven at DRIVING_SPEED_KMH. A claim is stored in
 * "claims" and marks the provider claimed.
 */
final class MarketRoutes implements FakeServer.Handler {

    private static final double DRIVING_SPEED_KMH = 40;
    private static final double EARTH_RADIUS_M = 6371000;

    private final Store store;

    private MarketRoutes(Store store) {
        this.store = store;
    }

    static void register(FakeServer server) {
        MarketRoutes routes = new MarketRoutes(server.store());
        server.route("GET /market/regions", true, routes);
        server.route("GET /market/regions/{id}", true, routes);
        server.route("GET /market/categories", true, routes);
        server.route("GET /providers", false, routes);
        server.route("GET /providers/search", true, routes);
        server.route("GET /providers/{id}", true, routes);
        server.route("POST /providers/{id}/claim", true, routes);
        server.route("GET /students/{id}/providers", false, routes);
        server.route("GET /distancematrix/json", true, routes);
        server.route("GET /geocode/json", true, routes);
    }

    @Override
    public Object handle(Request r) {
        switch (r.route) {
            case "GET /market/regions":
                return FakeServer.list(store.out("marketRegions", store.all("marketRegions"), r.includes()));
            case "GET /market/regions/{id}":
                // Sent bare: the app parses this body straight into MarketRegionModel.
                return store.out("marketRegions", found("marketRegions", r.param("id"), "Region"), r.includes());
            case "GET /market/categories":
                return FakeServer.list(store.out("programGroups", groups(r.query("regionId")), Store.includes("categories")));
            case "GET /providers":
                return FakeServer.list(store.out("providers", providers(SchoolRoutes.sectionIds(store, r.user())), r.includes()));
            case "GET /providers/search":
                return FakeServer.list(store.out("providers", search(r), r.includes()));
            case "GET /providers/{id}":
                return FakeServer.data(store.out("providers", found("providers", r.param("id"), "Provider"), r.includes()));
            case "POST /providers/{id}/claim":
                return claim(r);
            case "GET /students/{id}/providers":
                return FakeServer.list(store.out("providers", studentProviders(r), r.includes()));
            case "GET /distancematrix/json":
                return distanceMatrix(r);
            default:
                return geocode(r.query("address"));
        }
    }

    private JsonObject found(String collection, String id, String what) {
        JsonObject item = store.get(collection, id);
        if (item == null) {
            throw FakeServer.notFound(what);
        }
        return item;
    }

    /**
     * A region's groups with their categories, hidden ones too (the app drops them); every group
     * without a region.
     */
    private List<JsonObject> groups(String regionId) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : store.all("programGroups")) {
            if (regionId == null || Store.ids(group, "_regionIds").contains(regionId)) {
                groups.add(group);
            }
        }
        return groups;
    }

    private List<JsonObject> providers(Set<String> sectionIds) {
        Set<String> ids = new LinkedHashSet<>();
        for (String sectionId : sectionIds) {
            JsonObject section = store.get("sections", sectionId);
            if (section != null && Store.str(section, "providerId") != null) {
                ids.add(Store.str(section, "providerId"));
            }
        }
        List<JsonObject> providers = new ArrayList<>();
        for (String id : ids) {
            if (store.get("providers", id) != null) {
                providers.add(store.get("providers", id));
            }
        }
        return providers;
    }

    /**
     * The providers of a child's classes, for the child's parent or teacher.
     */
    private List<JsonObject> studentProviders(Request r) {
        JsonObject student = found("students", r.param("id"), "Student");
        List<String> sections = Store.ids(student, "_sectionIds");
        if (Collections.disjoint(sections, SchoolRoutes.sectionIds(store, r.user()))) {
            throw FakeServer.forbidden();
        }
        return providers(new LinkedHashSet<>(sections));
    }

    /**
     * Providers whose address lies in the box, offering the category or a category of the group
     * when given.
     */
    private List<JsonObject> search(Request r) {
        double minLatitude = coordinate(r, "minLatitude");
        double maxLatitude = coordinate(r, "maxLatitude");
        double minLongitude = coordinate(r, "minLongitude");
        double maxLongitude = coordinate(r, "maxLongitude");
        String categoryId = r.query("categoryId");
        String groupId = r.query("categoryGroupId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject provider : store.all("providers")) {
            JsonObject address = provider.getAsJsonObject("address");
            if (address == null) {
                continue;
            }
            double latitude = address.get("latitude").getAsDouble();
            double longitude = address.get("longitude").getAsDouble();
            if (latitude < minLatitude || latitude > maxLatitude || longitude < minLongitude || longitude > maxLongitude) {
                continue;
            }
            List<String> categoryIds = Store.ids(provider, "_categoryIds");
            if (categoryId != null && !categoryIds.contains(categoryId)) {
                continue;
            }
            if (groupId != null && !inGroup(categoryIds, groupId)) {
                continue;
            }
            found.add(provider);
        }
        return found;
    }

    private boolean inGroup(List<String> categoryIds, String groupId) {
        for (String id : categoryIds) {
            JsonObject category = store.get("categories", id);
            if (category != null && groupId.equals(Store.str(category, "groupId"))) {
                return true;
            }
        }
        return false;
    }

    private static double coordinate(Request r, String name) {
        try {
            return Double.parseDouble(r.query(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw FakeServer.invalid("The " + name + " field must be a number.");
        }
    }

    /**
     * Anyone may claim an unclaimed listing; the claim is kept and the listing is claimed from then on.
     */
    private Object claim(Request r) {
        JsonObject provider = found("providers", r.param("id"), "Provider");
        if (provider.has("isUnclaimed") && !provider.get("isUnclaimed").getAsBoolean()) {
            throw FakeServer.invalid("This provider has already been claimed.");
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("providerId", Store.str(provider, "id"));
        claim.addProperty("firstName", r.required("first_name"));
        claim.addProperty("lastName", r.required("last_name"));
        claim.addProperty("email", r.required("email"));
        claim.addProperty("phone", r.required("phone"));
        claim.addProperty("userId", r.userId());
        claim.addProperty("createdAt", Store.now());
        store.insert("claims", claim);
        provider.addProperty("isUnclaimed", false);
        return FakeServer.ok("Claimed");
    }

    // The web services, in their own answer form: status, rows of elements, results.

    private JsonObject distanceMatrix(Request r) {
        JsonObject answer = new JsonObject();
        JsonArray rows = new JsonArray();
        answer.add("rows", rows);
        if (r.query("origins") == null || r.query("destinations") == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        String[] destinations = r.query("destinations").split("\\|");
        List<JsonObject> places = new ArrayList<>();
        JsonArray destinationAddresses = new JsonArray();
        for (String destination : destinations) {
            JsonObject to = place(destination);
            places.add(to);
            destinationAddresses.add(to == null ? destination : Store.str(to, "formatted_address"));
        }
        JsonArray originAddresses = new JsonArray();
        for (String origin : r.query("origins").split("\\|")) {
            JsonObject from = place(origin);
            originAddresses.add(from == null ? origin : Store.str(from, "formatted_address"));
            JsonArray elements = new JsonArray();
            for (JsonObject to : places) {
                elements.add(from == null || to == null ? status("NOT_FOUND") : element(from, to));
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        answer.add("origin_addresses", originAddresses);
        answer.add("destination_addresses", destinationAddresses);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject element(JsonObject from, JsonObject to) {
        JsonObject a = from.getAsJsonObject("geometry").getAsJsonObject("location");
        JsonObject b = to.getAsJsonObject("geometry").getAsJsonObject("location");
        long meters = Math.round(distance(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(),
                b.get("lat").getAsDouble(), b.get("lng").getAsDouble()));
        // The real distance-matrix service measures travel along roads; this stub takes the
        // great-circle distance and times it at a flat DRIVING_SPEED_KMH, so 10 000 m gives 10000
        // / 11.11 m/s = 900 s, shown as "15 mins", whatever the roads.
        long seconds = Math.round(meters / (DRIVING_SPEED_KMH * 1000 / 3600));
        JsonObject element = status("OK");
        JsonObject distance = new JsonObject();
        distance.addProperty("text", meters < 1000 ? meters + " m"
                : String.format(Locale.US, "%.1f km", meters / 1000.0));
        distance.addProperty("value", meters);
        element.add("distance", distance);
        JsonObject duration = new JsonObject();
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text = plural(minutes % 60, "min");
        if (minutes >= 60) {
            text = plural(minutes / 60, "hour") + (minutes % 60 == 0 ? "" : " " + text);
        }
        duration.addProperty("text", text);
        duration.addProperty("value", seconds);
        element.add("duration", duration);
        return element;
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }

    private static JsonObject status(String status) {
        JsonObject element = new JsonObject();
        element.addProperty("status", status);
        return element;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    private static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double h = Math.pow(Math.sin(dLatitude / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    /**
     * No API key is checked, unlike the real geocoding service, which answers REQUEST_DENIED
     * without one; only the address parameter is read, and other lookups such as latlng are not
     * served.
     */
    private JsonObject geocode(String address) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        answer.add("results", results);
        if (address == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        JsonObject place = known(address);
        if (place != null) {
            results.add(place);
        }
        answer.addProperty("status", place == null ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    /**
     * A "lat, lng" point as a geocode result, else the known address.
     */
    private JsonObject place(String text) {
        // Only a "lat, lng" pair or an address stored in "places" or on a provider resolves here,
        // so any other origin or destination gives a NOT_FOUND element, where the real service
        // would geocode free text.
        String[] parts = text.split(",");
        try {
            if (parts.length == 2) {
                return result(text.trim(), Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            }
        } catch (NumberFormatException e) {
            // Not a point: an address.
        }
        return known(text);
    }

    /**
     * The geocode result for a provider's or a place's address, ignoring case; null when unknown.
     */
    private JsonObject known(String address) {
        List<JsonObject> known = new ArrayList<>(store.all("places"));
        for (JsonObject provider : store.all("providers")) {
            if (provider.has("address") && provider.get("address").isJsonObject()) {
                known.add(provider.getAsJsonObject("address"));
            }
        }
        for (JsonObject candidate : known) {
            // Matching is whole-string, ignoring case and outer spaces, so a partial or
            // differently spelled address gives ZERO_RESULTS; the real geocoder matches loosely
            // and can return several candidates.
            if (address.trim().equalsIgnoreCase(Store.str(candidate, "address"))) {
                return result(Store.str(candidate, "address"), candidate.get("latitude").getAsDouble(),
                        candidate.get("longitude").getAsDouble());
            }
        }
        return null;
    }

    /**
     * A result carries only formatted_address and geometry.location; real geocode results also
     * carry fields such as address_components, place_id and types.
     */
    private static JsonObject result(String address, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", latitude);
        location.addProperty("lng", longitude);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", address);
        result.add("geometry", geometry);
        return result;
    }
}
