/*
 * Stand-in for the social network's server, which can't be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. The app POSTs its JSON envelope to "/" ({extName,
 * extView, extTask, taskData}, or {task, taskData} for the account tasks; as multipart/form-data the
 * envelope is the part "data" next to a file part). Every answer is HTTP 200 with a JSON body whose
 * "code" the app reads. Data live in memory, seeded from stubs/seed.json; the cookie SID set at
 * login tells who is asking. A GET of any path gets stubs/placeholder.png (48x48, one opaque colour),
 * so image URLs resolve and show.
 */
package com.soltadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SocialServer {
    interface Task {
        JSONObject run(Req r) throws JSONException;
    }

    /** One request: its taskData, the logged-in user (null if none), an uploaded file, a session to set. */
    static class Req {
        JSONObject td, me;
        String fileName, newSid;
        byte[] file;
    }

    /** Thrown by a task to answer {code, message}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int PAGE = 5;
    static final List<String> ACTIONABLE = Arrays.asList("groups.invite", "events.invite", "groups.member.join", "event.join.request");
    static final Pattern SID = Pattern.compile("SID=\"?([^;\"]+)"), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** All data (users, activities, notifications, mails, configuration, ...), changed in place. */
    public final JSONObject db;
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Task> tasks = new HashMap<>();
    final byte[] png = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
    final HttpServer http;

    private SocialServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), UTF_8).replace("{site}", url()));
        tasks.put("login", this::login);
        tasks.put("fblogin", this::fblogin);
        tasks.put("applicationConfig", r -> res(200, "configuration", db.getJSONObject("configuration")));
        tasks.put("getTermsCondition", r -> res(200, "termsNcondition", db.getJSONObject("configuration").getString("terms")));
        tasks.put("resetPassword", this::resetPassword);
        tasks.put("forgotUsername", r -> {
            JSONObject u = byEmail(r);
            return mail(u, "Your username", u.getString("username"));
        });
        tasks.put("resendActivation", this::resendActivation);
        tasks.put("registration", r -> res(200, "message", "Your account has been created", "userid", addUser(r.td).getString("id")));
        tasks.put("ij_js_activity/getActivities", this::getActivities);
        tasks.put("user/notifications", this::notifications);
        GroupTasks.register(this);
        WallTasks.register(this);
        VideoTasks.register(this);
        MessageTasks.register(this);
        AlbumTasks.register(this);
        EventTasks.register(this);
        FriendTasks.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SocialServer start(int port) {
        try {
            return new SocialServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The text last mailed to this address (reset token, username, activation code), or null. */
    public synchronized String mailTo(String email) throws JSONException {
        JSONArray mails = db.getJSONArray("mails");
        for (int i = mails.length() - 1; i >= 0; i--)
            if (mails.getJSONObject(i).getString("to").equalsIgnoreCase(email)) return mails.getJSONObject(i).getString("text");
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = readAll(ex.getRequestBody()), out = png;
        String type = "image/png";
        if ("POST".equals(ex.getRequestMethod())) {
            Req r = new Req();
            JSONObject res;
            try {
                JSONObject env = parse(ex, in, r);
                Matcher m = SID.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
                Integer uid = m.find() ? sessions.get(m.group(1)) : null;
                r.me = uid == null ? null : find("users", uid);
                r.td = env.has("taskData") ? env.getJSONObject("taskData") : new JSONObject();
                String key = env.has("task") ? env.getString("task") : env.optString("extView") + "/" + env.optString("extTask");
                Task t = tasks.get(key);
                if (t == null) throw new Fail(404, "Unknown task " + key);
                if (!env.has("task") && r.me == null) throw new Fail(401, "Please log in");
                res = counts(t.run(r), r.me != null ? r.me.getInt("id") : sessions.getOrDefault(r.newSid, 0));
            } catch (Fail f) {
                res = res(f.code, "message", f.getMessage());
            } catch (Exception e) {
                res = res(400, "message", String.valueOf(e.getMessage()));
            }
            if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.newSid + "; Path=/");
            out = res.toString().getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject parse(HttpExchange ex, byte[] in, Req r) throws JSONException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), env = "{}";
        if (!ct.startsWith("multipart/")) return new JSONObject(new String(in, UTF_8));
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(in, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), body = part.substring(h + 4, part.length() - 2);
            Matcher f = FILENAME.matcher(head);
            if (f.find()) {
                r.fileName = f.group(1);
                r.file = body.getBytes(ISO_8859_1);
            } else if (head.contains("name=\"data\"")) {
                env = new String(body.getBytes(ISO_8859_1), UTF_8);
            }
        }
        return new JSONObject(env);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** {code, key1, value1, ...} */
    static JSONObject res(int code, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return new JSONObject(m);
    }

    static String token() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    JSONArray table(String name) throws JSONException {
        return db.getJSONArray(name);
    }

    JSONObject find(String table, int id) throws JSONException {
        JSONArray a = table(table);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
        return null;
    }

    JSONObject findBy(String table, String key, String value) throws JSONException {
        JSONArray a = table(table);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(key).equalsIgnoreCase(value.trim())) return a.getJSONObject(i);
        return null;
    }

    int nextId(String table) throws JSONException {
        int max = 0;
        for (int i = 0; i < table(table).length(); i++) max = Math.max(max, table(table).getJSONObject(i).getInt("id"));
        return max + 1;
    }

    static boolean has(JSONArray a, int v) {
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) == v) return true;
        return false;
    }

    boolean friends(int a, int b) throws JSONException {
        return has(find("users", a).getJSONArray("friends"), b);
    }

    // ---- account tasks ({task, taskData})

    private JSONObject login(Req r) throws JSONException {
        return session(r, checkPassword(r.td));
    }

    private JSONObject checkPassword(JSONObject td) throws JSONException {
        JSONObject u = findBy("users", "username", td.optString("username"));
        if (u == null || !u.getString("password").equals(td.optString("password").trim()))
            throw new Fail(401, "Invalid username or password");
        return u;
    }

    private JSONObject session(Req r, JSONObject u) throws JSONException {
        if (!u.getBoolean("active")) throw new Fail(401, "Your account is not activated yet");
        r.newSid = UUID.randomUUID().toString();
        sessions.put(r.newSid, u.getInt("id"));
        return res(200, "userData", new JSONObject().put("user_id", u.getString("id")).put("name", u.getString("name"))
                .put("username", u.getString("username")).put("email", u.getString("email")).put("user_avatar", u.getString("avatar")));
    }

    /** regopt "0": log in the account linked to fbid (else 703); "1": link an account by username/password; "2": register. */
    private JSONObject fblogin(Req r) throws JSONException {
        JSONObject u = findBy("users", "fbid", r.td.getString("fbid"));
        switch (r.td.optString("regopt")) {
            case "1":
                u = checkPassword(r.td).put("fbid", r.td.getString("fbid"));
                break;
            case "2":
                if (u == null) u = addUser(r.td);
                break;
            default:
                if (u == null) return res(703, "message", "No account is linked to this Facebook user");
        }
        return session(r, u);
    }

    /** A new active account from name, username, email, password (and fbid, bigpic from Facebook). */
    private JSONObject addUser(JSONObject td) throws JSONException {
        for (String k : new String[]{"name", "username", "email", "password"})
            if (td.optString(k).trim().isEmpty()) throw new Fail(400, k + " is required");
        if (findBy("users", "username", td.getString("username")) != null) throw new Fail(409, "The username is taken");
        if (findBy("users", "email", td.getString("email")) != null) throw new Fail(409, "The email is already registered");
        String avatar = db.getJSONObject("configuration").getJSONObject("globalconfig").getString("defaultAvatar");
        JSONObject u = new JSONObject().put("id", nextId("users")).put("username", td.getString("username").trim())
                .put("password", td.getString("password").trim()).put("name", td.getString("name").trim())
                .put("email", td.getString("email").trim()).put("avatar", td.optString("bigpic", avatar)).put("active", true)
                .put("friends", new JSONArray()).put("requests", new JSONArray()).putOpt("fbid", td.optString("fbid", null));
        table("users").put(u);
        return u;
    }

    private JSONObject byEmail(Req r) throws JSONException {
        JSONObject u = findBy("users", "email", r.td.optString("email"));
        if (u == null) throw new Fail(404, "This email is not registered");
        return u;
    }

    private JSONObject mail(JSONObject u, String subject, String text) throws JSONException {
        table("mails").put(new JSONObject().put("to", u.getString("email")).put("subject", subject).put("text", text));
        return res(200, "message", subject + " was sent to " + u.getString("email"));
    }

    private JSONObject resendActivation(Req r) throws JSONException {
        JSONObject u = byEmail(r);
        if (u.getBoolean("active")) throw new Fail(400, "This account is already active");
        if (!u.has("activation")) u.put("activation", token());
        return mail(u, "Your activation code", u.getString("activation"));
    }

    /** step 1: email -> mailed token; step 2: username + token -> crypt, userid; step 3: crypt + userid + password. */
    private JSONObject resetPassword(Req r) throws JSONException {
        JSONObject td = r.td, u;
        switch (td.getString("step")) {
            case "1":
                u = byEmail(r).put("resetToken", token());
                return mail(u, "Your password reset token", u.getString("resetToken"));
            case "2":
                u = findBy("users", "username", td.optString("username"));
                if (u == null || !td.optString("token").trim().equals(u.optString("resetToken", null)))
                    throw new Fail(400, "Invalid username or token");
                u.put("resetCrypt", token());
                return res(200, "crypt", u.getString("resetCrypt"), "userid", u.getString("id"));
            case "3":
                u = find("users", td.optInt("userid"));
                if (u == null || !td.optString("crypt").equals(u.optString("resetCrypt", null)) || td.optString("password").isEmpty())
                    throw new Fail(400, "This reset is no longer valid");
                u.put("password", td.getString("password"));
                u.remove("resetToken");
                u.remove("resetCrypt");
                return res(200, "message", "Your password has been changed");
        }
        throw new Fail(400, "Unknown step");
    }

    // ---- jomsocial tasks (extView/extTask)

    /** Home stream, newest first: rows older than ij_last_id, PAGE at a time; maxList = index of the last row loaded. */
    private JSONObject getActivities(Req r) throws JSONException {
        int me = r.me.getInt("id"), last = r.td.optInt("ij_last_id"), shown = 0;
        String filter = r.td.optString("ij_filter_name", "all"), value = r.td.optString("ij_filter_value").toLowerCase(Locale.ROOT);
        JSONArray all = table("activities"), data = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && data.length() < PAGE; i--) {
            JSONObject a = all.getJSONObject(i);
            if (!visible(a, me) || !matches(a, filter, value, me)) continue;
            shown++;
            if (last == 0 || a.getInt("id") < last) data.put(row(a, me));
        }
        return data.length() == 0 ? res(204) : res(200, "data", data, "maxList", String.valueOf(shown - 1));
    }

    boolean visible(JSONObject a, int me) throws JSONException {
        int actor = a.getInt("actor");
        String p = a.getString("privacy");
        return WallTasks.shown(this, a, me) && (actor == me || p.equals("10") || p.equals("20") || p.equals("30") && friends(actor, me));
    }

    /** ij_filter_name all | apps (value profile, photos, videos, groups, events) | privacy (friends) | keyword | hashtag. */
    boolean matches(JSONObject a, String filter, String value, int me) throws JSONException {
        String text = a.getJSONObject("body").optString("content").toLowerCase(Locale.ROOT);
        switch (filter) {
            case "apps":
                return a.getString("app").startsWith(value.replaceAll("s$", ""));
            case "privacy":
                return a.getInt("actor") != me && friends(a.getInt("actor"), me);
            case "keyword":
                return text.contains(value);
            case "hashtag":
                return text.contains("#" + value.replace("#", ""));
        }
        return true;
    }

    private JSONObject row(JSONObject a, int me) throws JSONException {
        JSONObject u = find("users", a.getInt("actor")), body = a.getJSONObject("body"), actions = new JSONObject();
        String id = a.getString("id");
        boolean own = a.getInt("actor") == me;
        JSONArray likes = a.getJSONArray("likes");
        String[] names = {"can_report", "can_change_privacy", "can_hide", "can_hide_all_from_user", "can_change_featured", "can_edit",
                "can_delete", "can_delete_mood", "can_edit_location", "can_delete_location", "can_delete_tag"};
        String[] labels = {"Report", "Privacy", "Hide", "Hide all from " + u.getString("name"), "Feature", "Edit", "Delete",
                "Remove mood", "Edit location", "Delete location", "Remove tag"};
        boolean[] access = {!own, own, !own, !own, false, own, own, own && body.has("mood"), own, own && body.has("address"), false};
        for (int i = 0; i < names.length; i++)
            actions.put(names[i], new JSONObject().put("access", access[i] ? "1" : "0").put("label", labels[i]));
        JSONObject footer = new JSONObject()
                .put("like", new JSONObject().put("show_likes", "1").put("total", String.valueOf(likes.length()))
                        .put("can_like_unlike", "1").put("is_liked", has(likes, me) ? "1" : "0"))
                .put("comment", new JSONObject().put("show_comments", "1").put("can_comment", "1")
                        .put("total", String.valueOf(a.getJSONArray("comments").length())))
                .put("share", new JSONObject().put("can_share", "1").put("share_actid", id));
        JSONObject actor = new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                .put("avatar", u.getString("avatar")).put("thumb_avatar", u.getString("avatar"));
        return new JSONObject().put("id", id).put("app", a.getString("app"))
                .put("header", new JSONObject().put("status", "1").put("createdTime", a.getString("created")).put("actor", actor)
                        .put("meta", new JSONObject().put("content", a.optString("title", u.getString("name")))))
                .put("body", body)
                .put("footer", new JSONObject().put("status", "1").put("data", footer))
                .put("stream_options", new JSONObject().put("status", "1").put("actions", actions))
                .put("privacy", new JSONObject().put("value", a.getString("privacy")))
                .put("properties", new JSONObject());
    }

    /**
     * Every answer to a logged-in user carries their counts for the app's badges: friend requests
     * waiting for them, unread messages, and invitations or join requests waiting for their answer.
     */
    private JSONObject counts(JSONObject res, int me) throws JSONException {
        if (me == 0) return res;
        int unread = 0, waiting = 0;
        JSONArray chats = table("chats"), all = table("notifications");
        for (int i = 0; i < chats.length(); i++) {
            JSONObject c = chats.getJSONObject(i);
            JSONArray msgs = c.getJSONArray("messages");
            if (has(c.getJSONArray("members"), me))
                for (int j = c.optInt("read" + me); j < msgs.length(); j++) if (msgs.getJSONObject(j).getInt("from") != me) unread++;
        }
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getInt("to") == me && ACTIONABLE.contains(all.getJSONObject(i).getString("type")) && pending(all.getJSONObject(i))) waiting++;
        return res.put("friendNotification", String.valueOf(find("users", me).getJSONArray("requests").length()))
                .put("messageNotification", String.valueOf(unread)).put("globalNotification", String.valueOf(waiting));
    }

    /** An invitation or join request is listed while it waits for an answer. */
    private boolean pending(JSONObject n) throws JSONException {
        boolean group = n.getString("type").startsWith("group");
        String table = group ? "groups" : "events";
        JSONObject x = db.has(table) ? find(table, n.getJSONObject("details").optInt(group ? "groupID" : "eventID")) : null;
        if (x == null) return false;
        switch (n.getString("type")) {
            case "groups.invite":
                return has(x.getJSONArray("invited"), n.getInt("to"));
            case "groups.member.join":
                return has(x.getJSONArray("waiting"), n.getInt("actor"));
            case "events.invite":
                return "0".equals(EventTasks.status(x, n.getInt("to")));
        }
        return "4".equals(x.getJSONObject("guests").optString(n.getString("actor")));
    }

    /** type1: the user's actionable notifications still pending (all); type2: the others older than last_id, PAGE at a time; newest first. */
    private JSONObject notifications(Req r) throws JSONException {
        int me = r.me.getInt("id"), last = r.td.optInt("last_id");
        JSONArray all = table("notifications"), type1 = new JSONArray(), type2 = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i), u = find("users", n.getInt("actor"));
            if (n.getInt("to") != me) continue;
            boolean actionable = ACTIONABLE.contains(n.getString("type"));
            if (actionable ? !pending(n) : last > 0 && n.getInt("id") >= last || type2.length() == PAGE) continue;
            (actionable ? type1 : type2).put(new JSONObject().put("id", n.getString("id")).put("type", n.getString("type"))
                    .put("message", n.getString("message")).put("date", n.getString("date"))
                    .put("details", new JSONObject(n.getJSONObject("details").toString()).put("actorID", u.getString("id")))
                    .put("metadata", new JSONObject(n.getJSONObject("metadata").toString())
                            .put("actor_name", u.getString("name")).put("actor_avatar", u.getString("avatar"))));
        }
        return type1.length() + type2.length() == 0 ? res(204) : res(200, "data", new JSONObject().put("type1", type1).put("type2", type2));
    }
}
