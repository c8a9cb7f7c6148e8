// Stands in for the app's REST server: one parsed request (path, query, form or multipart body, token).
package com.norvario.kintouch.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Retrofit 1 sends @Query in the URL, @FormUrlEncoded @Field as a form body and @Multipart @Part as
 * multipart/form-data: TypedString parts become fields, TypedFile parts (with a filename) files.
 */
public class Request {

    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        public Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    public final String method;
    public final String path;
    /**
     * The matched route, "METHOD /pattern".
     */
    public String route;
    final String token;
    JsonObject user;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Part> files = new HashMap<>();

    Request(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        decode(exchange.getRequestURI().getRawQuery(), query);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), fields);
        } else if (type != null && type.startsWith("multipart/")) {
            readParts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /**
     * The signed-in user (null on open routes called without a token).
     */
    public JsonObject user() {
        return user;
    }

    public String userId() {
        return user == null ? null : Store.str(user, "id");
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * A form field or a multipart text part.
     */
    public String field(String name) {
        String value = fields.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * A field that must be present, else the refusal the app shows.
     */
    public String required(String name) {
        String value = field(name);
        if (value == null || value.trim().isEmpty()) {
            throw FakeServer.invalid("The " + name + " field is required.");
        }
        return value.trim();
    }

    public Part file(String name) {
        return files.get(name);
    }

    /**
     * The includes list, from the query (or a form field, as POST /applications sends it).
     */
    public Store.Includes includes() {
        return Store.includes(query("includes") != null ? query("includes") : field("includes"));
    }

    private void readParts(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote("--" + boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = find(NAME, headers);
            String fileName = find(FILE_NAME, headers);
            if (fileName != null) {
                String contentType = find(CONTENT_TYPE, headers);
                files.put(name, new Part(fileName, contentType == null ? "application/octet-stream" : contentType.trim(), bytes));
            } else if (name != null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void decode(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int split = pair.indexOf('=');
            String name = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
