/*
 * Stand-in (part of SocialServer) for the server's friend, member, search, profile and preference
 * tasks. Per user it keeps friends, incoming requests, blocked and ignored ids, profile field values
 * and preferences; profile fields, admins and default preferences come from stubs/seed-friend.json.
 */
package com.soltadex.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static com.soltadex.stub.SocialServer.PAGE;
import static com.soltadex.stub.SocialServer.has;
import static com.soltadex.stub.SocialServer.res;
import static java.nio.charset.StandardCharsets.UTF_8;

final class FriendTasks {
    static final String[] PRIVACY = {"0", "Public", "20", "Site Members", "30", "Friends", "40", "Only Me"};
    final SocialServer s;
    final JSONObject seed;

    private FriendTasks(SocialServer s) throws Exception {
        this.s = s;
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-friend.json")), UTF_8).replace("{site}", s.url()));
        for (int i = 0; i < seed.getJSONArray("users").length(); i++) s.table("users").put(seed.getJSONArray("users").get(i));
    }

    static void register(SocialServer s) {
        try {
            new FriendTasks(s).tasks();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void tasks() {
        s.tasks.put("friend/members", r -> page(r, users(r, null, r.td.optString("query"))));
        s.tasks.put("friend/friends", r -> page(r, users(r, arr(user(r.td.optInt("userID"), r), "friends"), r.td.optString("name"))));
        s.tasks.put("friend/search", r -> page(r, users(r, arr(r.me, "friends"), r.td.optString("query"))));
        s.tasks.put("friend/requests", r -> {
            JSONArray ids = arr(r.me, "requests");
            if ("sent".equals(r.td.optString("type"))) {
                ids = new JSONArray();
                for (int i = 0; i < s.table("users").length(); i++)
                    if (has(arr(s.table("users").getJSONObject(i), "requests"), id(r.me))) ids.put(s.table("users").getJSONObject(i).getInt("id"));
            }
            return page(r, users(r, ids, ""));
        });
        s.tasks.put("friend/addfriend", r -> {
            JSONObject u = target(r);
            if (s.friends(id(r.me), id(u)) || has(arr(u, "requests"), id(r.me))) throw new SocialServer.Fail(400, "A request is already there");
            arr(u, "requests").put(id(r.me));
            s.table("notifications").put(new JSONObject().put("id", s.nextId("notifications")).put("to", id(u)).put("actor", id(r.me))
                    .put("type", "friends.request.connection").put("message", r.me.getString("name") + " wants to be your friend: " + r.td.optString("message"))
                    .put("date", "2024-06-01 12:00").put("details", new JSONObject()).put("metadata", new JSONObject()));
            return done("Your friend request has been sent");
        });
        s.tasks.put("friend/deleteSentFriendReq", r -> done(remove(arr(target(r), "requests"), id(r.me)), "Your friend request has been cancelled"));
        s.tasks.put("friend/rejectRequest", r -> done(remove(arr(r.me, "requests"), id(target(r))), "The request has been rejected"));
        s.tasks.put("friend/approveRequest", r -> {
            JSONObject u = target(r);
            done(remove(arr(r.me, "requests"), id(u)), "");
            arr(r.me, "friends").put(id(u));
            arr(u, "friends").put(id(r.me));
            return done(r.me.getString("name") + " and " + u.getString("name") + " are now friends");
        });
        s.tasks.put("friend/removeFriend", r -> {
            JSONObject u = target(r);
            return done(remove(arr(r.me, "friends"), id(u)) & remove(arr(u, "friends"), id(r.me)), "The friend has been removed");
        });
        s.tasks.put("friend/blockUnblockUser", r -> mark(r, "block", "blocked", "ignored"));
        s.tasks.put("friend/ignoreUnignoreUser", r -> mark(r, "ignore", "ignored", "blocked"));
        s.tasks.put("friend/doFeaturedUnfeaturedUser", r -> {
            admin(r);
            target(r).put("featured", "0".equals(r.td.optString("action")));
            return done("Done");
        });
        s.tasks.put("friend/doBanUnbanUser", r -> {
            admin(r);
            target(r).put("banned", "0".equals(r.td.optString("action")));
            return done("Done");
        });
        s.tasks.put("friend/invite", r -> {
            String[] emails = r.td.optString("emails").split("[,;\\s]+");
            int sent = 0;
            for (String e : emails)
                if (e.contains("@")) {
                    s.table("mails").put(new JSONObject().put("to", e).put("subject", r.me.getString("name") + " invites you")
                            .put("text", r.td.optString("message")));
                    sent++;
                }
            if (sent == 0) throw new SocialServer.Fail(400, "Please enter an e-mail address");
            return done("Your invitation was sent to " + sent + " people");
        });
        s.tasks.put("user/profile", r -> res(200, "user", row(user(r.td.optInt("userID"), r), r.me)));
        s.tasks.put("user/userDetail", this::userDetail);
        s.tasks.put("user/advanceSearch", this::advanceSearch);
        s.tasks.put("user/preferences", this::preferences);
    }

    static int id(JSONObject u) throws JSONException {
        return u.getInt("id");
    }

    static JSONArray arr(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static boolean remove(JSONArray a, int v) {
        for (int i = 0; i < a.length(); i++)
            if (a.optInt(i) == v) {
                a.remove(i);
                return true;
            }
        return false;
    }

    static JSONObject done(String message) {
        return res(200, "message", message);
    }

    static JSONObject done(boolean changed, String message) {
        if (!changed) throw new SocialServer.Fail(400, "Nothing to change");
        return done(message);
    }

    /** The user of id, or the one asking for 0. */
    JSONObject user(int id, SocialServer.Req r) throws JSONException {
        JSONObject u = id == 0 ? r.me : s.find("users", id);
        if (u == null) throw new SocialServer.Fail(404, "No such member");
        return u;
    }

    /** The member a task acts on: userID or memberId. */
    JSONObject target(SocialServer.Req r) throws JSONException {
        JSONObject u = user(r.td.has("userID") ? r.td.optInt("userID") : r.td.optInt("memberId"), r);
        if (u == r.me) throw new SocialServer.Fail(400, "Not on yourself");
        return u;
    }

    void admin(SocialServer.Req r) throws JSONException {
        if (!has(seed.getJSONArray("admins"), id(r.me))) throw new SocialServer.Fail(403, "Only an administrator may do this");
    }

    /** {userID, action "0" on | "1" off} or {memberId, type verb | un+verb}; on also clears the other list. */
    JSONObject mark(SocialServer.Req r, String verb, String list, String other) throws JSONException {
        int u = id(target(r));
        boolean on = r.td.has("action") ? "0".equals(r.td.optString("action")) : verb.equals(r.td.optString("type"));
        remove(arr(r.me, list), u);
        if (on) {
            arr(r.me, list).put(u);
            remove(arr(r.me, other), u);
        }
        return done("Done");
    }

    /** Active, unbanned members (only ids if given, else all but the asker) whose name or username holds query. */
    List<JSONObject> users(SocialServer.Req r, JSONArray ids, String query) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        String q = query.trim().toLowerCase(Locale.ROOT);
        JSONArray all = s.table("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            if (ids == null && u == r.me || !u.getBoolean("active") || u.optBoolean("banned") || ids != null && !has(ids, id(u))) continue;
            if ((u.getString("name") + " " + u.getString("username")).toLowerCase(Locale.ROOT).contains(q)) out.add(u);
        }
        return out;
    }

    JSONObject page(SocialServer.Req r, List<JSONObject> users) throws JSONException {
        int from = (Math.max(1, r.td.optInt("pageNO", 1)) - 1) * PAGE;
        if (users.size() <= from) return res(204, "message", "No members found");
        JSONArray rows = new JSONArray();
        for (JSONObject u : users.subList(from, Math.min(users.size(), from + PAGE))) rows.put(row(u, r.me));
        return res(200, "member", rows, "pageLimit", PAGE, "total", users.size());
    }

    /** A member as me sees it. friendship_status 1 friend, 2 request sent, 3 awaiting my approval, 4 none. */
    JSONObject row(JSONObject u, JSONObject me) throws JSONException {
        int id = id(u), m = id(me);
        boolean admin = has(seed.getJSONArray("admins"), m);
        String status = id == m ? "0" : s.friends(m, id) ? "1" : has(arr(u, "requests"), m) ? "2" : has(arr(me, "requests"), id) ? "3" : "4";
        JSONObject address = location(u);
        return new JSONObject().put("user_id", String.valueOf(id)).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar"))
                .put("friendsCount", String.valueOf(arr(u, "friends").length())).put("user_online", s.sessions.containsValue(id) ? "1" : "0")
                .put("friendship_status", status)
                .put("adminAccess", new JSONObject().put("canBeFeatured", admin ? "1" : "0").put("canBeBanned", admin && id != m ? "1" : "0"))
                .put("is_featured", u.optBoolean("featured") ? "1" : "0").put("is_blocked", has(arr(me, "blocked"), id) ? "1" : "0")
                .put("is_ignored", has(arr(me, "ignored"), id) ? "1" : "0").put("profile_access", "1").put("user_profile", "1")
                .put("cover", u.optString("cover")).put("address", address.optString("name")).put("latitude", address.optString("latitude")).put("longitude", address.optString("longitude"));
    }

    /** The user's profile values: field id -> [value, privacy]. */
    JSONObject profile(JSONObject u) throws JSONException {
        if (!u.has("profile")) {
            JSONObject p = seed.getJSONObject("profiles").optJSONObject(u.getString("id"));
            u.put("profile", p == null ? new JSONObject() : new JSONObject(p.toString()));
        }
        return u.getJSONObject("profile");
    }

    String value(JSONObject u, String field) throws JSONException {
        JSONArray v = profile(u).optJSONArray(field);
        return v == null ? "" : v.getString(0);
    }

    JSONObject location(JSONObject u) throws JSONException {
        try {
            return new JSONObject(value(u, "5"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** form "1": the user's fields by group; form "0": saves my fields from formData [{id, value[, privacy]}]. */
    private JSONObject userDetail(SocialServer.Req r) throws JSONException {
        JSONArray fields = seed.getJSONArray("profileFields");
        if ("0".equals(r.td.optString("form"))) {
            JSONArray data = r.td.getJSONArray("formData");
            for (int i = 0; i < data.length(); i++) {
                JSONObject f = data.getJSONObject(i);
                JSONArray old = profile(r.me).optJSONArray(f.getString("id"));
                profile(r.me).put(f.getString("id"), new JSONArray().put(f.getString("value")).put(f.optString("privacy", old == null ? "10" : old.getString(1))));
            }
            return done("Your profile has been saved");
        }
        JSONObject u = user(r.td.optInt("userID"), r), groups = new JSONObject();
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            JSONArray v = profile(u).optJSONArray(f.getString("id"));
            if (!groups.has(f.getString("group"))) groups.put(f.getString("group"), new JSONArray());
            groups.getJSONArray(f.getString("group")).put(new JSONObject().put("id", f.getString("id")).put("type", f.getString("type"))
                    .put("caption", f.getString("name")).put("value", v == null ? "" : v.getString(0))
                    .put("options", f.optJSONArray("options") == null ? new JSONArray() : f.getJSONArray("options"))
                    .put("privacy", new JSONObject().put("value", v == null ? "10" : v.getString(1))));
        }
        JSONArray out = new JSONArray();
        for (Iterator<String> it = groups.keys(); it.hasNext(); ) {
            String g = it.next();
            out.put(new JSONObject().put("group_name", g).put("field", groups.getJSONArray(g)));
        }
        return res(200, "fields", new JSONObject().put("group", out));
    }

    /** form "1": the searchable fields (a group row first); form "0": members matching formData with operator and|or, avatarOnly. */
    private JSONObject advanceSearch(SocialServer.Req r) throws JSONException {
        JSONArray fields = seed.getJSONArray("profileFields");
        if ("1".equals(r.td.optString("form"))) {
            JSONArray out = new JSONArray().put(new JSONObject().put("id", "0").put("name", "Profile").put("type", "group").put("fieldcode", "").put("condition", ""));
            for (int i = 0; i < fields.length(); i++) {
                JSONObject f = fields.getJSONObject(i);
                String t = f.getString("type");
                boolean date = t.contains("date"), select = t.equals("gender");
                JSONArray c = new JSONArray();
                if (date) c.put(cond("Between", "between", "date", "1"));
                c.put(cond(select || date ? "Equal" : "Contains", select || date ? "equal" : "contain", date ? "date" : "text", "0"));
                if (!select) c.put(cond("Not equal", "notequal", date ? "date" : "text", "0"));
                out.put(new JSONObject(f.toString()).put("condition", c));
            }
            return res(200, "fields", out);
        }
        boolean and = !"or".equals(r.td.optString("operator", "and")), avatar = "1".equals(r.td.optString("avatarOnly"));
        String none = s.db.getJSONObject("configuration").getJSONObject("globalconfig").getString("defaultAvatar");
        JSONArray crit = r.td.optJSONArray("formData");
        if (crit == null || crit.length() == 0) throw new SocialServer.Fail(400, "Please add a criterion");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : users(r, null, "")) {
            if (avatar && u.getString("avatar").equals(none)) continue;
            boolean all = true, any = false;
            for (int i = 0; i < crit.length(); i++) {
                boolean m = matches(crit.getJSONObject(i), value(u, crit.getJSONObject(i).optString("fieldid")));
                all &= m;
                any |= m;
            }
            if (and ? all : any) found.add(u);
        }
        return page(r, found);
    }

    static JSONObject cond(String name, String value, String type, String range) throws JSONException {
        return new JSONObject().put("name", name).put("value", value).put("valuetype", type).put("range", range);
    }

    /** value: a string or an array (range bounds, or any of several). */
    static boolean matches(JSONObject c, String have) throws JSONException {
        JSONArray a = c.optJSONArray("value");
        List<String> want = a == null ? Arrays.asList(c.optString("value").split(",")) : new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) want.add(a.getString(i));
        String h = have.toLowerCase(Locale.ROOT);
        switch (c.optString("condition")) {
            case "between":
                return want.size() == 2 && !h.isEmpty() && h.compareTo(want.get(0)) >= 0 && h.compareTo(want.get(1)) <= 0;
            case "notequal":
                return !want.contains(have);
        }
        for (String w : want) {
            w = w.trim().toLowerCase(Locale.ROOT);
            if (c.optString("condition").equals("equal") ? h.equals(w) : !w.isEmpty() && h.contains(w)) return true;
        }
        return false;
    }

    /** form "1": my settings and the members I blocked or ignored; form "0": saves formData [{name, value}]. */
    private JSONObject preferences(SocialServer.Req r) throws JSONException {
        if (!r.me.has("prefs")) {
            JSONObject p = new JSONObject();
            JSONArray d = seed.getJSONArray("preferences");
            for (int i = 0; i < d.length(); i++) p.put(d.getJSONObject(i).getString("name"), d.getJSONObject(i).getString("value"));
            r.me.put("prefs", p);
        }
        JSONObject prefs = r.me.getJSONObject("prefs");
        if ("0".equals(r.td.optString("form"))) {
            JSONArray data = r.td.getJSONArray("formData");
            for (int i = 0; i < data.length(); i++)
                if (prefs.has(data.getJSONObject(i).getString("name")))
                    prefs.put(data.getJSONObject(i).getString("name"), data.getJSONObject(i).getString("value"));
            return done("Your preferences have been saved");
        }
        JSONArray fields = new JSONArray(seed.getJSONArray("preferences").toString()), options = new JSONArray(), members = new JSONArray();
        for (int i = 0; i < PRIVACY.length; i += 2) options.put(new JSONObject().put("value", PRIVACY[i]).put("name", PRIVACY[i + 1]));
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i).put("value", prefs.getString(fields.getJSONObject(i).getString("name")));
            if (f.getString("type").equals("select")) f.put("options", options);
        }
        JSONArray ids = new JSONArray(arr(r.me, "blocked").toString());
        for (int i = 0; i < arr(r.me, "ignored").length(); i++) ids.put(arr(r.me, "ignored").getInt(i));
        for (JSONObject u : users(r, ids, "")) members.put(row(u, r.me));
        return res(200, "fields", new JSONArray().put(new JSONObject().put("group_name", "Privacy").put("field", fields))
                .put(new JSONObject().put("group_name", "Blocked and ignored members").put("member", members)));
    }
}
