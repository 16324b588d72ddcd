// Stand-in for the app's content server (the EndPoints.kt paths): answers from stubs/server/data.json and keeps device state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {

    /** One request as received: its path and its form (and query) fields. */
    public static final class Request {
        public final String path;
        /**
         * Query fields are put first and body fields after, so a body field with the same name
         * replaces the query's value.
         */
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        /**
         * Prints as path and map, e.g. "/ciapi/kartavyapi/get_post {post_id=5}".
         */
        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    /**
     * Prefix of most paths; deviceCall gets the path with this prefix cut off.
     */
    private static final String API = "/ciapi/kartavyapi/";
    /**
     * Each device's settings start with all of these set to "1", and only these keys are read from
     * a settings request.
     */
    private static final String[] SETTING_KEYS = {"main_noti_status", "fest_noti", "saint_noti", "tmpl_noti", "video_noti", "vrat_noti"};
    /**
     * The subset of post fields copied into each category's posts list; keys a post lacks are left
     * out.
     */
    private static final String[] CATEGORY_POST_KEYS = {"id", "title", "date", "post_url", "video_link_txt", "post_status", "post_type", "thumbnail_images"};
    /**
     * Takes the boundary with or without quotes, stopping at a quote or semicolon:
     * "multipart/form-data; boundary=\"xyz\"" gives xyz.
     */
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    /**
     * The semicolon or space required before name= keeps filename="..." from matching as the
     * part's name.
     */
    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");

    /**
     * Objects are copied before keys are added, so the parsed data stays as loaded across
     * requests.
     */
    private final JsonObject data;
    /**
     * Written from server threads outside the lock and read by callers through requests(), hence a
     * copy-on-write list.
     */
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * These three are plain hash collections, touched only inside answer, which handle calls while
     * holding this object's lock.
     */
    private final Set<String> devices = new HashSet<>();
    /**
     * regi_id to the noti_ids that device has marked read.
     */
    private final Map<String, Set<String>> readNotifications = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    /**
     * Null until start runs.
     */
    private HttpServer server;

    public ContentServer() {
        // Resolved against the process's working directory.
        this(Paths.get("stubs/server/data.json"));
    }

    public ContentServer(Path dataFile) {
        // The whole file is parsed once here; a read failure is rethrown unchecked.
        try (Reader reader = Files.newBufferedReader(dataFile, UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) {
        try {
            // Binds only to loopback; port 0 lets the system pick a free port.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        // The port actually bound, which differs from the argument when it was 0.
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 stops without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Live list of the requests received so far, oldest first. */
    public List<Request> requests() {
        return requests;
    }

    public static void main(String[] args) {
        ContentServer contentServer = new ContentServer();
        // First argument is the port, 8080 when none is given.
        contentServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + contentServer.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<>();
        // Query fields go in first, so form fields parsed from the body below overwrite ones with
        // the same name.
        parseQuery(exchange.getRequestURI().getRawQuery(), fields);
        // The body is read on every request, GET included; other content types, such as JSON,
        // leave it unparsed.
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, fields);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, fields);
        }
        // Recorded before answering, so requests that end in 404 or 500 are still listed.
        requests.add(new Request(path, Collections.unmodifiableMap(fields)));

        int code = 200;
        JsonObject reply;
        try {
            // The lock keeps the device maps consistent if exchanges run on more than one thread.
            synchronized (this) {
                reply = answer(path, fields);
            }
            // answer returns null only for a path none of its cases names.
            if (reply == null) {
                code = 404;
                reply = error("unknown path " + path);
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = error(String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is known before writing, so the response is sent with a fixed length.
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        // Paths must match exactly: a trailing slash or query-free variant not listed here gives
        // 404.
        switch (path) {
            case API + "get_post":
            case API + "get_recent_posts":
            case API + "get_recent_post":
            case API + "get_search_results":
            case API + "get_category_posts":
            case "/api/get_category_posts":
                return posts(f);
            case API + "get_banners":
            case API + "get_slider_posts":
                // A copy, because f is the same map the recorded Request shows; putIfAbsent leaves
                // a blank post_type as sent, which then filters nothing.
                Map<String, String> banners = new HashMap<>(f);
                banners.putIfAbsent("post_type", "banner");
                return posts(banners);
            case API + "get_category_list":
                return categories(f);
            case API + "get_live_embedded_code":
                JsonObject live = new JsonObject();
                // A missing "live_embedded_code" entry is added as JSON null.
                live.add("code", data.get("live_embedded_code"));
                return ok(live);
            case API + "get_ad_session_time":
                return ok(data.get("ad_session"));
            case API + "insert_regi_id":
            case API + "get_notification_list":
            case API + "noti_read_status":
            case API + "notification_read_all":
            case API + "notification_setting":
                String regiId = value(f, "regi_id");
                // A blank regi_id counts as missing; e.g. ".../notification_setting" becomes the
                // call "notification_setting".
                return regiId == null ? error("regi_id missing") : deviceCall(path.substring(API.length()), regiId, f);
            default:
                return null;
        }
    }

    /** The per-device calls: registration, notification read states and notification settings. */
    private JsonObject deviceCall(String call, String regiId, Map<String, String> f) {
        // Created on every call, so no call requires insert_regi_id first.
        Set<String> read = readNotifications.computeIfAbsent(regiId, k -> new HashSet<>());
        switch (call) {
            case "insert_regi_id":
                // A second registration of the same id finds it already in the set.
                return message(devices.add(regiId) ? "registered" : "already registered");
            case "get_notification_list":
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("notifications")) {
                    JsonObject notification = element.getAsJsonObject();
                    JsonObject post = findPost(str(notification, "post_id"));
                    // Notifications whose post_id names no post are left out of the list.
                    if (post == null) continue;
                    // The post's fields, with the notification's noti_id and post_type laid over
                    // them and is_read given as the string "1" or "0".
                    JsonObject item = copy(post);
                    item.add("noti_id", notification.get("noti_id"));
                    item.add("post_type", notification.get("post_type"));
                    item.addProperty("is_read", read.contains(str(notification, "noti_id")) ? "1" : "0");
                    list.add(item);
                }
                return ok(page(list, f));
            case "noti_read_status":
                int marked = 0;
                for (JsonElement element : data.getAsJsonArray("notifications")) {
                    JsonObject notification = element.getAsJsonObject();
                    JsonObject post = findPost(str(notification, "post_id"));
                    String postType = value(f, "post_type");
                    // Marks every notification for the given post_id; when post_type is given, it
                    // must equal the notification's own type or its post's type. With
                    // post_id=5&post_type=video, a notification {post_id 5, type festival} is
                    // marked only if post 5's type is video; without post_id nothing is marked and
                    // the reply says "0 marked read".
                    if (str(notification, "post_id").equals(value(f, "post_id")) && (postType == null
                            || postType.equals(str(notification, "post_type")) || (post != null && postType.equals(str(post, "post_type"))))) {
                        read.add(str(notification, "noti_id"));
                        marked++;
                    }
                }
                return message(marked + " marked read");
            case "notification_read_all":
                // Marks every listed notification, even those whose post is gone.
                for (JsonElement element : data.getAsJsonArray("notifications")) {
                    read.add(str(element.getAsJsonObject(), "noti_id"));
                }
                return message("all marked read");
            // Reached only by notification_setting.
            default:
                JsonObject setting = settings.computeIfAbsent(regiId, k -> {
                    JsonObject defaults = new JsonObject();
                    for (String key : SETTING_KEYS) defaults.addProperty(key, "1");
                    return defaults;
                });
                for (String key : SETTING_KEYS) {
                    // Only non-blank values overwrite, and they are stored as sent, not checked.
                    if (value(f, key) != null) setting.addProperty(key, value(f, key));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "ok");
                // Unlike the other calls, the settings go under "details", not "data".
                reply.add("details", copy(setting));
                return reply;
        }
    }

    /** Posts matching the filters; one post (or an error) when a post_id other than 0 is given. */
    private JsonObject posts(Map<String, String> f) {
        List<JsonObject> found = filter(f);
        String postId = value(f, "post_id");
        // "0" means no id; with an id the request's page and count are ignored, so the reply holds
        // up to the first 10 matches.
        if (postId != null && !postId.equals("0")) {
            return found.isEmpty() ? error("no post " + postId) : ok(page(found, Map.of()));
        }
        return ok(page(found, f));
    }

    private List<JsonObject> filter(Map<String, String> f) {
        // post_id "0" counts as no id filter.
        String postId = "0".equals(value(f, "post_id")) ? null : value(f, "post_id");
        // texonomy_slug wins when both it and slug are given.
        String slug = value(f, "texonomy_slug") != null ? value(f, "texonomy_slug") : value(f, "slug");
        String search = value(f, "search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            // An absent filter matches all; ids and types compare as exact strings, so a JSON
            // number 5 matches "5", while search is a case-insensitive substring of the title.
            if (matches(value(f, "post_type"), post, "post_type") && matches(postId, post, "id")
                    && matches(value(f, "banner_type"), post, "banner_type")
                    && (slug == null || hasCategory(post, slug))
                    && (search == null || str(post, "title").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))) {
                found.add(post);
            }
        }
        return found;
    }

    /** Categories (paged), each with its posts of the asked post_type in the category-post shape. */
    private JsonObject categories(Map<String, String> f) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            // Copied so that adding "posts" leaves the loaded category unchanged.
            JsonObject category = copy(element.getAsJsonObject());
            Map<String, String> query = new HashMap<>();
            query.put("texonomy_slug", str(category, "slug"));
            // Only post_type carries over; search and the other filters don't apply to the nested
            // posts.
            if (value(f, "post_type") != null) query.put("post_type", value(f, "post_type"));
            JsonArray posts = new JsonArray();
            for (JsonObject post : filter(query)) {
                JsonObject item = new JsonObject();
                for (String key : CATEGORY_POST_KEYS) {
                    if (post.has(key)) item.add(key, post.get(key));
                }
                posts.add(item);
            }
            category.add("posts", posts);
            list.add(category);
        }
        // Categories are paged; each category's posts list is not.
        return ok(page(list, f));
    }

    private JsonObject findPost(String id) {
        for (JsonElement element : data.getAsJsonArray("posts")) {
            // A post without an id compares as "", which no id from a request equals since value()
            // drops blank fields.
            if (str(element.getAsJsonObject(), "id").equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasCategory(JsonObject post, String slug) {
        // A post without a categories array matches no slug.
        if (!post.has("categories")) return false;
        for (JsonElement category : post.getAsJsonArray("categories")) {
            if (slug.equals(str(category.getAsJsonObject(), "slug"))) return true;
        }
        return false;
    }

    private static boolean matches(String wanted, JsonObject post, String key) {
        // A missing key reads as "", which a non-null wanted value never equals.
        return wanted == null || wanted.equals(str(post, key));
    }

    /** Page p (1-based) of count items: (p-1)*count .. p*count-1; empty past the end. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> f) {
        // Zero, negative or non-number page and count fall back to 1, and a missing count to 10:
        // with 25 items, page 3 gives items 20 to 24 and page 4 an empty array.
        int page = Math.max(1, number(value(f, "page"), 1));
        int count = Math.max(1, number(value(f, "count"), 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) out.add(items.get(i));
        return out;
    }

    private static int number(String text, int fallback) {
        try {
            // Surrounding spaces are trimmed before parsing, so " 2 " reads as 2.
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A field's value, or null when it is absent or blank. */
    private static String value(Map<String, String> f, String key) {
        String text = f.get(key);
        // The value returned is trimmed.
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing key or JSON null reads as "".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Shallow: nested values are shared, but adding top-level keys to the copy leaves the source
     * unchanged.
     */
    private static JsonObject copy(JsonObject source) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) copy.add(entry.getKey(), entry.getValue());
        return copy;
    }

    /**
     * Lists and single objects alike go under "data".
     */
    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject message(String text) {
        return reply("ok", text);
    }

    private static JsonObject error(String text) {
        return reply("error", text);
    }

    private static JsonObject reply(String status, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", text);
        return reply;
    }

    private static void parseQuery(String query, Map<String, String> fields) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // URLDecoder also turns '+' into a space; a pair without '=' gets an empty value,
            // which value() treats as absent.
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            // A repeated name keeps its last value.
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Text parts of a multipart/form-data body, by the boundary named in the Content-Type header. */
    private static void parseMultipart(String type, String body, Map<String, String> fields) {
        Matcher boundary = BOUNDARY.matcher(type);
        if (!boundary.find()) return;
        // The preamble and the closing "--" piece hold no blank line and are skipped below.
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            // The part's headers end at the first blank line.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = PART_NAME.matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            // Every named part, file uploads included, is stored as text, minus the line break
            // that precedes the next boundary.
            fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }
}
