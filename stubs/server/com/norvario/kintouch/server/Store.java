// Stands in for the app's REST server: its in-memory data, seeded from server-seed.json.
package com.norvario.kintouch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Collections of JSON objects by id, in the app's field names. Keys starting with "_" (passwords,
 * links) are kept here and never sent. Related objects are sent only when the request's includes
 * name them, through the relations the route classes declare: a single one as an object, a list as
 * a {"data": [...]} envelope.
 */
public class Store {

    public enum Kind {
        /** The object whose id is in the owner's key field. */
        ONE,
        /** The objects whose ids are in the owner's key array. */
        IDS,
        /** The objects whose key field (or array) holds the owner's id. */
        BACK,
        /** The owner's own key array, sent only when included. */
        EMBED,
        /** ONE, from the collection named by the owner's modelType; includes "modelXxx.a" apply too. */
        POLY
    }

    /**
     * An includes list as a tree: "sections.provider,parents" gives {sections: {provider: {}}, parents: {}}.
     */
    public static class Includes extends LinkedHashMap<String, Includes> {
    }

    private static class Relation {
        Kind kind;
        String target;
        String key;
        Map<String, String> targets;
    }

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    final String baseUrl;
    private final Map<String, LinkedHashMap<String, JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, Relation> relations = new HashMap<>();
    private final Map<String, Request.Part> files = new HashMap<>();

    Store(String seed, String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject root = FakeServer.parse(seed);
        for (Map.Entry<String, JsonElement> collection : root.entrySet()) {
            if (collection.getKey().startsWith("_")) {
                continue;
            }
            for (JsonElement item : collection.getValue().getAsJsonArray()) {
                insert(collection.getKey(), item.getAsJsonObject());
            }
        }
    }

    // Reading and writing.

    public synchronized JsonObject get(String collection, String id) {
        return id == null ? null : table(collection).get(id);
    }

    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(table(collection).values());
    }

    /**
     * The first object whose field equals value, ignoring case.
     */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject item : table(collection).values()) {
            if (value != null && value.equalsIgnoreCase(str(item, field))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stores item, giving it the next id when it has none.
     */
    public synchronized JsonObject insert(String collection, JsonObject item) {
        if (str(item, "id") == null) {
            long max = 0;
            for (String id : table(collection).keySet()) {
                try {
                    max = Math.max(max, Long.parseLong(id));
                } catch (NumberFormatException ignored) {
                    // Non-numeric ids (tokens, platforms) take no part in numbering.
                }
            }
            item.addProperty("id", String.valueOf(max + 1));
        }
        table(collection).put(str(item, "id"), item);
        return item;
    }

    public synchronized JsonObject remove(String collection, String id) {
        return table(collection).remove(id);
    }

    private LinkedHashMap<String, JsonObject> table(String collection) {
        LinkedHashMap<String, JsonObject> table = collections.get(collection);
        if (table == null) {
            table = new LinkedHashMap<>();
            collections.put(collection, table);
        }
        return table;
    }

    // Relations and includes.

    public void relate(String collection, String name, Kind kind, String target, String key) {
        Relation relation = new Relation();
        relation.kind = kind;
        relation.target = target;
        relation.key = key;
        relations.put(collection + "." + name, relation);
    }

    /**
     * A POLY relation: key holds the id, modelType picks the collection from targets.
     */
    public void relate(String collection, String name, String key, Map<String, String> targets) {
        relate(collection, name, Kind.POLY, null, key);
        relations.get(collection + "." + name).targets = targets;
    }

    public static Includes includes(String list) {
        Includes root = new Includes();
        if (list != null) {
            for (String path : list.split(",")) {
                Includes node = root;
                for (String name : path.trim().split("\\.")) {
                    if (name.isEmpty()) {
                        break;
                    }
                    if (!node.containsKey(name)) {
                        node.put(name, new Includes());
                    }
                    node = node.get(name);
                }
            }
        }
        return root;
    }

    /**
     * The object as sent: its public fields plus the included relations.
     */
    public JsonObject out(String collection, JsonObject item, Includes includes) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            if (!field.getKey().startsWith("_")) {
                copy.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, Includes> include : includes.entrySet()) {
            String name = include.getKey();
            Relation relation = relations.get(collection + "." + name);
            if (relation == null) {
                continue;
            }
            Includes sub = include.getValue();
            List<JsonObject> found = new ArrayList<>();
            switch (relation.kind) {
                case ONE:
                case POLY:
                    String target = relation.target;
                    if (relation.kind == Kind.POLY) {
                        String type = str(item, "modelType");
                        target = relation.targets.get(type);
                        sub = merge(sub, includes.get(name + camel(type)));
                    }
                    JsonObject one = target == null ? null : get(target, str(item, relation.key));
                    if (one != null) {
                        copy.add(name, out(target, one, sub));
                    }
                    continue;
                case IDS:
                    for (String id : ids(item, relation.key)) {
                        if (get(relation.target, id) != null) {
                            found.add(get(relation.target, id));
                        }
                    }
                    break;
                case BACK:
                    for (JsonObject candidate : all(relation.target)) {
                        if (ids(candidate, relation.key).contains(str(item, "id"))) {
                            found.add(candidate);
                        }
                    }
                    break;
                case EMBED:
                    if (item.has(relation.key) && item.get(relation.key).isJsonArray()) {
                        for (JsonElement element : item.getAsJsonArray(relation.key)) {
                            found.add(element.getAsJsonObject());
                        }
                    }
                    break;
            }
            List<JsonObject> sent = new ArrayList<>();
            for (JsonObject related : found) {
                sent.add(out(relation.target, related, sub));
            }
            copy.add(name, FakeServer.data(FakeServer.array(sent)));
        }
        return copy;
    }

    public List<JsonObject> out(String collection, List<JsonObject> items, Includes includes) {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject item : items) {
            sent.add(out(collection, item, includes));
        }
        return sent;
    }

    private static Includes merge(Includes a, Includes b) {
        Includes merged = new Includes();
        merged.putAll(a);
        if (b != null) {
            merged.putAll(b);
        }
        return merged;
    }

    private static String camel(String type) {
        StringBuilder name = new StringBuilder();
        if (type != null) {
            for (String word : type.split("_")) {
                if (!word.isEmpty()) {
                    name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
            }
        }
        return name.toString();
    }

    // Files: uploaded avatars and media, served at url() + "/files/{name}".

    public synchronized String saveFile(String name, String contentType, byte[] bytes) {
        files.put(name, new Request.Part(name, contentType, bytes));
        return baseUrl + "/files/" + name;
    }

    public synchronized Request.Part file(String name) {
        return files.get(name);
    }

    /**
     * A PhotoModel for a stored image: url, thumbnails (the same file) and its size.
     */
    public JsonObject photo(String url, byte[] bytes) {
        JsonObject photo = new JsonObject();
        photo.addProperty("url", url);
        photo.addProperty("thumb", url);
        photo.addProperty("thumb50", url);
        photo.addProperty("thumb300", url);
        photo.addProperty("thumb1080", url);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                photo.addProperty("width", image.getWidth());
                photo.addProperty("height", image.getHeight());
            }
        } catch (IOException | RuntimeException ignored) {
            // Not an image the JDK reads: the size stays unknown (0).
        }
        return photo;
    }

    public JsonObject defaultAvatar() {
        return photo(baseUrl + "/files/default-avatar.png", file("default-avatar.png").bytes);
    }

    /**
     * A plain image of one colour, for the seeded avatars and photos.
     */
    static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Field helpers.

    public static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The ids in a field holding one id or an array of ids.
     */
    public static List<String> ids(JsonObject item, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement value = item.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (value != null && !value.isJsonNull()) {
            ids.add(value.getAsString());
        }
        return ids;
    }

    /**
     * Adds id to the array in key (made when absent), once.
     */
    public static void link(JsonObject item, String key, String id) {
        if (!item.has(key) || !item.get(key).isJsonArray()) {
            item.add(key, new JsonArray());
        }
        if (!ids(item, key).contains(id)) {
            item.getAsJsonArray(key).add(id);
        }
    }

    public static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }
}
