/*
 * Stand-in for the server's event tasks (part of SocialServer): events seeded from
 * stubs/seed-event.json (ids from 201, apart from the group ids: the invite screen sends one
 * uniqueID for both), each with its admins and its guests' answers (guests: user id -> "0"
 * invited, "1" going, "2" not going, "3" maybe, "4" asked to join), the categories and the add form.
 */
package com.soltadex.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import static com.soltadex.stub.SocialServer.PAGE;
import static com.soltadex.stub.SocialServer.has;
import static com.soltadex.stub.SocialServer.res;
import static java.nio.charset.StandardCharsets.UTF_8;

final class EventTasks {
    private EventTasks() {
    }

    static void register(SocialServer s) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-event.json")), UTF_8));
        for (String k : new String[]{"eventCategories", "events", "eventForm"}) s.db.put(k, seed.get(k));
        s.tasks.put("event/events", r -> events(s, r));
        s.tasks.put("event/detail", r -> res(200, "event", detail(s, event(s, r), r.me.getInt("id"))));
        s.tasks.put("event/addEvent", r -> addEvent(s, r));
        s.tasks.put("event/members", r -> members(s, r));
        s.tasks.put("event/response", r -> {
            JSONObject e = event(s, r);
            String st = r.td.optString("status");
            if (!st.matches("[123]")) throw new SocialServer.Fail(400, "Unknown answer");
            e.getJSONObject("guests").put(r.me.getString("id"), st);
            return res(200);
        });
        s.tasks.put("event/removeMember", r -> {
            admin(s, r).getJSONObject("guests").remove(member(r));
            return res(200);
        });
        s.tasks.put("event/approveMember", r -> {
            JSONObject g = admin(s, r).getJSONObject("guests");
            if (!"4".equals(g.optString(member(r)))) throw new SocialServer.Fail(400, "No request to approve");
            g.put(member(r), "1");
            return res(200);
        });
        s.tasks.put("event/setAdmin", r -> {
            JSONObject e = admin(s, r);
            JSONArray admins = e.getJSONArray("admins"), kept = new JSONArray();
            int m = Integer.parseInt(member(r));
            for (int i = 0; i < admins.length(); i++) if (admins.getInt(i) != m) kept.put(admins.getInt(i));
            if (r.td.optString("admin").equals("1")) kept.put(m);
            e.put("admins", kept);
            return res(200);
        });
        s.tasks.put("event/sendmail", r -> {
            JSONObject e = admin(s, r), g = e.getJSONObject("guests");
            String type = r.td.optString("type", "1"), title = r.td.optString("title").trim(), text = r.td.optString("message").trim();
            if (title.isEmpty() || text.isEmpty()) throw new SocialServer.Fail(400, "Title and message are required");
            for (Iterator<String> it = g.keys(); it.hasNext(); ) {
                String id = it.next();
                if (g.getString(id).equals(type))
                    s.table("mails").put(new JSONObject().put("to", s.find("users", Integer.parseInt(id)).getString("email")).put("subject", title).put("text", text));
            }
            return res(200, "message", "Email sent");
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JSONObject event(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject e = s.find("events", r.td.optInt("uniqueID"));
        if (e == null) throw new SocialServer.Fail(404, "No such event");
        return e;
    }

    static JSONObject admin(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject e = event(s, r);
        if (!has(e.getJSONArray("admins"), r.me.getInt("id"))) throw new SocialServer.Fail(403, "Only the event's admins may do this");
        return e;
    }

    static String member(SocialServer.Req r) {
        return r.td.optString("memberId", r.td.optString("memberID"));
    }

    /** type all (upcoming; categoryID; an unlisted one only to its creator and guests) | my (userID's or mine: created or going) | past | pending (my invitations) | group (groupID); newest first, paged. */
    private static JSONObject events(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject td = r.td;
        String type = td.optString("type"), cat = td.optString("categoryID", "0"), now = now();
        String user = td.optString("userID", "0").equals("0") ? r.me.getString("id") : td.getString("userID");
        JSONArray all = s.table("events"), found = new JSONArray(), page = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject e = all.getJSONObject(i), g = e.getJSONObject("guests");
            boolean past = e.getString("enddate").compareTo(now) < 0, ok;
            switch (type) {
                case "all":
                    ok = !past && (cat.equals("0") || cat.isEmpty() || cat.equals(e.getString("category")))
                            && (!"1".equals(e.optString("unlisted")) || e.getString("creator").equals(r.me.getString("id")) || !status(e, r.me.getInt("id")).isEmpty());
                    break;
                case "my":
                    ok = e.getString("creator").equals(user) || "1".equals(g.optString(user));
                    break;
                case "past":
                    ok = past;
                    break;
                case "pending":
                    ok = "0".equals(status(e, r.me.getInt("id")));
                    break;
                case "group":
                    ok = e.getString("groupID").equals(td.optString("groupID"));
                    break;
                default:
                    ok = false;
            }
            if (ok) found.put(e);
        }
        int from = (Math.max(td.optInt("pageNO", 1), 1) - 1) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, found.length()); i++) page.put(row(s, found.getJSONObject(i)));
        JSONArray cats = s.table("eventCategories");
        return page.length() == 0 ? res(204, "categories", cats)
                : res(200, "pageLimit", PAGE, "total", found.length(), "events", page, "categories", cats);
    }

    static JSONObject row(SocialServer s, JSONObject e) throws JSONException {
        JSONObject u = s.find("users", e.getInt("creator"));
        return new JSONObject().put("id", e.getString("id")).put("title", e.getString("title")).put("cover", e.optString("cover", s.url() + "img/event" + e.get("id") + ".png"))
                .put("is_24format", "1").put("startdate", e.getString("startdate")).put("enddate", e.getString("enddate"))
                .put("location", e.getString("location")).put("user_id", u.getString("id")).put("user_name", u.getString("name"))
                .put("user_avatar", u.getString("avatar"));
    }

    private static JSONObject detail(SocialServer s, JSONObject e, int me) throws JSONException {
        JSONObject d = row(s, e), g = e.getJSONObject("guests");
        int[] count = new int[5];
        for (Iterator<String> it = g.keys(); it.hasNext(); ) count[Integer.parseInt(g.getString(it.next()))]++;
        String cat = "";
        for (int i = 0; i < s.table("eventCategories").length(); i++)
            if (s.table("eventCategories").getJSONObject(i).getString("id").equals(e.getString("category"))) cat = s.table("eventCategories").getJSONObject(i).getString("name");
        return d.put("summary", e.getString("summary")).put("description", e.getString("description")).put("category", cat)
                .put("attendee", String.valueOf(count[1])).put("maybe", String.valueOf(count[3])).put("notgoing", String.valueOf(count[2]))
                .put("myStatus", status(e, me)).put("isAdmin", has(e.getJSONArray("admins"), me) ? "1" : "0");
    }

    /** The user's answer; "0" too when invited through event/invite (GroupTasks), which fills "invited". */
    static String status(JSONObject e, int user) throws JSONException {
        JSONArray invited = e.optJSONArray("invited");
        return e.getJSONObject("guests").optString(String.valueOf(user), invited != null && has(invited, user) ? "0" : "");
    }

    /** fields "1": the form; "0": a new event from the form's values, me its admin and first guest. */
    private static JSONObject addEvent(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject td = r.td;
        if (td.optString("fields").equals("1")) return res(200, "fields", s.table("eventForm"));
        for (String k : new String[]{"title", "location", "startdate", "enddate"})
            if (td.optString(k).trim().isEmpty()) throw new SocialServer.Fail(400, k + " is required");
        String start = full(td.getString("startdate"), " 00:00:00"), end = full(td.getString("enddate"), " 23:59:59");
        if (end.compareTo(start) < 0) throw new SocialServer.Fail(400, "The event must end after it starts");
        if (!td.optString("repeat").isEmpty() && td.optString("repeatend").isEmpty()) throw new SocialServer.Fail(400, "repeatend is required");
        int me = r.me.getInt("id");
        JSONObject e = new JSONObject().put("id", s.nextId("events")).put("title", td.getString("title").trim())
                .put("summary", td.optString("summary")).put("description", td.optString("description")).put("category", td.optString("catid", "1"))
                .put("startdate", start).put("enddate", end).put("location", td.getString("location").trim()).put("creator", me)
                .put("groupID", td.optString("groupID", "0")).put("admins", new JSONArray().put(me))
                .put("guests", new JSONObject().put(String.valueOf(me), "1"));
        for (String k : new String[]{"repeat", "repeatend", "audience", "ticket", "permission", "unlisted"}) e.put(k, td.optString(k));
        s.table("events").put(e);
        return res(200, "message", "Event " + e.getString("title") + " was created", "eventID", e.getString("id"));
    }

    /** "yyyy-MM-dd HH:mm" gets seconds; a date alone (all day) gets the time given. */
    private static String full(String date, String day) {
        date = date.trim();
        return date.length() == 10 ? date + day : date.length() == 16 ? date + ":00" : date;
    }

    /** type guest (going) | maybe | notgoing; the admins may remove non-admins, and make going guests admins. */
    private static JSONObject members(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject e = event(s, r), g = e.getJSONObject("guests");
        int me = r.me.getInt("id");
        String type = r.td.optString("type");
        String want = type.equals("maybe") ? "3" : type.equals("notgoing") ? "2" : "1";
        boolean iAdmin = has(e.getJSONArray("admins"), me);
        JSONArray rows = new JSONArray(), page = new JSONArray();
        JSONArray blocked = r.me.optJSONArray("blocked"), ignored = r.me.optJSONArray("ignored");
        for (Iterator<String> it = g.keys(); it.hasNext(); ) {
            String id = it.next();
            if (!g.getString(id).equals(want)) continue;
            JSONObject u = s.find("users", Integer.parseInt(id));
            int uid = u.getInt("id");
            boolean admin = has(e.getJSONArray("admins"), uid);
            rows.put(new JSONObject().put("user_id", id).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar"))
                    .put("friendsCount", u.getJSONArray("friends").length()).put("user_online", "0").put("profile_access", "1")
                    .put("canRemove", iAdmin && !admin && !want.equals("1") ? "1" : "0")
                    .put("canAdmin", iAdmin && !admin && want.equals("1") ? "1" : "0")
                    .put("is_blocked", blocked != null && has(blocked, uid) ? "1" : "0")
                    .put("is_ignored", ignored != null && has(ignored, uid) ? "1" : "0"));
        }
        int from = (Math.max(r.td.optInt("pageNO", 1), 1) - 1) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, rows.length()); i++) page.put(rows.get(i));
        return page.length() == 0 ? res(204) : res(200, "pageLimit", PAGE, "total", rows.length(), "members", page);
    }
}
