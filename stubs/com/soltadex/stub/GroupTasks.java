/*
 * Stand-in for the social network's group tasks (group/*, and event/invite as the invite screen
 * sends it): groups with members, admins, bans, invitations, join requests, announcements and
 * discussions (replies, likes, files), seeded from stubs/seed-group.json.
 */
package com.soltadex.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.soltadex.stub.SocialServer.res;
import static java.nio.charset.StandardCharsets.UTF_8;

class GroupTasks {
    private final SocialServer s;

    private GroupTasks(SocialServer s) {
        this.s = s;
    }

    static void register(SocialServer s) {
        GroupTasks g = new GroupTasks(s);
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-group.json")), UTF_8));
            for (String k : new String[]{"groups", "categories"}) s.db.put(k, seed.getJSONArray(k));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.tasks.put("group/groups", g::groups);
        s.tasks.put("group/groupDetail", r -> res(200, "group", g.detail(g.group(r, "uniqueID"), me(r))));
        s.tasks.put("group/addGroup", g::addGroup);
        s.tasks.put("group/members", g::members);
        s.tasks.put("group/banMembers", g::banMembers);
        s.tasks.put("group/doBanUnbanMember", r -> g.move(r, "1".equals(r.td.optString("action")) ? "banned" : "members",
                "1".equals(r.td.optString("action")) ? "members" : "banned"));
        s.tasks.put("group/removeMember", r -> g.move(r, "members", null));
        s.tasks.put("group/approveMember", r -> g.move(r, "waiting", "members"));
        s.tasks.put("group/setAdmin", r -> {
            JSONObject gr = g.admin(r);
            int id = member(r);
            if ("1".equals(r.td.optString("action"))) {
                if (!SocialServer.has(gr.getJSONArray("members"), id)) throw new SocialServer.Fail(400, "Not a member");
                add(gr.getJSONArray("admins"), id);
            } else if (id != gr.getInt("owner")) remove(gr.getJSONArray("admins"), id);
            return res(200, "message", "Saved");
        });
        s.tasks.put("group/doAcceptRejectInvitation", r -> {
            JSONObject gr = g.group(r, "uniqueID");
            if (!remove(gr.getJSONArray("invited"), me(r))) throw new SocialServer.Fail(400, "No invitation");
            if ("1".equals(r.td.optString("type"))) add(gr.getJSONArray("members"), me(r));
            return res(200, "message", "1".equals(r.td.optString("type")) ? "You joined the group" : "Invitation rejected");
        });
        s.tasks.put("group/join", r -> {
            JSONObject gr = g.group(r, "uniqueID");
            boolean wait = "1".equals(gr.optString("approvals"));
            remove(gr.getJSONArray("invited"), me(r));
            add(gr.getJSONArray(wait ? "waiting" : "members"), me(r));
            if (wait) s.table("notifications").put(new JSONObject().put("id", s.nextId("notifications")).put("to", gr.getInt("owner")).put("actor", me(r))
                    .put("type", "groups.member.join").put("message", r.me.getString("name") + " asked to join " + gr.getString("title"))
                    .put("date", now()).put("details", new JSONObject().put("groupID", gr.getString("id")))
                    .put("metadata", new JSONObject().put("group_name", gr.getString("title"))));
            return res(200, "message", wait ? "Your request was sent" : "You joined the group");
        });
        s.tasks.put("group/announcement", r -> {
            JSONArray rows = new JSONArray(), all = arr(g.group(r, "uniqueID"), "announcements");
            for (int i = all.length() - 1; i >= 0; i--) rows.put(g.post(all.getJSONObject(i)));
            return page(r, rows, "announcements");
        });
        s.tasks.put("group/announcementDetail", r -> {
            JSONObject gr = g.group(r, "groupID");
            return res(200, "announcement", g.post(byId(arr(gr, "announcements"), r.td.optInt("uniqueID"), "announcement"))
                    .put("group_title", gr.getString("title")));
        });
        s.tasks.put("group/addAnnouncement", r -> {
            JSONObject gr = g.admin(r);
            arr(gr, "announcements").put(g.text(r, new JSONObject().put("id", nextIn(gr, "announcements")).put("user", me(r))
                    .put("date", now()).put("filePermission", r.td.optString("file", "0"))));
            return res(200, "message", "Announcement created");
        });
        s.tasks.put("group/addDiscussion", r -> {
            JSONObject gr = g.group(r, "uniqueID"), d;
            if (!r.td.optString("discussionID").isEmpty()) d = g.discussion(r.td.optInt("discussionID"))[1];
            else arr(gr, "discussions").put(d = new JSONObject().put("id", g.nextDiscussion()).put("user", me(r)).put("date", now())
                    .put("isLocked", "0").put("replies", new JSONArray()).put("files", new JSONArray()));
            g.text(r, d).put("filePermission", r.td.optString("file", "0"));
            return res(200, "message", "Discussion saved", "discussionID", d.getString("id"));
        });
        s.tasks.put("group/discussionDetail", g::discussionDetail);
        s.tasks.put("group/saveDiscussionWall", r -> {
            JSONObject d = g.discussion(r.td.optInt("uniqueID"))[1];
            if ("1".equals(d.optString("isLocked"))) throw new SocialServer.Fail(400, "This discussion is locked");
            JSONObject reply = new JSONObject().put("id", g.nextReply()).put("user", me(r)).put("message", r.td.optString("message"))
                    .put("timestamp", System.currentTimeMillis() / 1000).put("likes", new JSONArray());
            if (r.file != null) reply.put("imageUrl", s.url() + "files/" + r.fileName);
            d.getJSONArray("replies").put(reply);
            return res(200, "message", "Reply posted");
        });
        s.tasks.put("group/editDiscussionWall", r -> {
            JSONObject reply = byId(g.discussion(r.td.optInt("uniqueID"))[1].getJSONArray("replies"), r.td.optInt("wallID"), "reply");
            if (reply.getInt("user") != me(r)) throw new SocialServer.Fail(403, "Not your reply");
            reply.put("message", r.td.optString("message"));
            return res(200, "message", "Reply saved");
        });
        s.tasks.put("group/deleteDiscussion", r -> {
            JSONObject[] gd = g.discussion(r.td.optInt("discussionID"));
            if ("reply".equals(r.td.optString("type"))) {
                JSONArray replies = gd[1].getJSONArray("replies");
                JSONObject reply = byId(replies, r.td.optInt("wallID"), "reply");
                if (reply.getInt("user") != me(r) && !g.isAdmin(gd[0], me(r))) throw new SocialServer.Fail(403, "Not allowed");
                replies.remove(index(replies, reply));
            } else {
                if (gd[1].getInt("user") != me(r) && !g.isAdmin(gd[0], me(r))) throw new SocialServer.Fail(403, "Not allowed");
                arr(gd[0], "discussions").remove(index(arr(gd[0], "discussions"), gd[1]));
            }
            return res(200, "message", "Removed");
        });
        s.tasks.put("group/lockDiscussion", r -> {
            JSONObject[] gd = g.discussion(r.td.optInt("discussionID"));
            if (!g.isAdmin(gd[0], me(r)) && gd[1].getInt("user") != me(r)) throw new SocialServer.Fail(403, "Not allowed");
            gd[1].put("isLocked", "1".equals(gd[1].optString("isLocked")) ? "0" : "1");
            return res(200);
        });
        s.tasks.put("group/addlike", r -> g.like(r, true));
        s.tasks.put("group/unlike", r -> g.like(r, false));
        s.tasks.put("group/files", g::files);
        s.tasks.put("group/uploadFile", r -> {
            if (r.file == null) throw new SocialServer.Fail(400, "No file");
            JSONObject d = g.discussion(r.td.optInt("uniqueID"))[1];
            int id = 1;
            for (JSONObject o : g.allDiscussions()) for (int i = 0; i < o.getJSONArray("files").length(); i++)
                id = Math.max(id, o.getJSONArray("files").getJSONObject(i).getInt("id") + 1);
            d.getJSONArray("files").put(new JSONObject().put("id", id).put("name", r.fileName).put("size", String.valueOf(r.file.length))
                    .put("hits", "0").put("user", me(r)).put("date", now()));
            return res(200, "message", "File uploaded");
        });
        s.tasks.put("event/invite", g::invite);
    }

    static JSONArray arr(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static int me(SocialServer.Req r) throws JSONException {
        return r.me.getInt("id");
    }

    static int member(SocialServer.Req r) {
        return r.td.has("memberID") ? r.td.optInt("memberID") : r.td.optInt("memberId");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    static void add(JSONArray a, int v) {
        if (!SocialServer.has(a, v)) a.put(v);
    }

    static boolean remove(JSONArray a, int v) {
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) == v) return a.remove(i) != null;
        return false;
    }

    static int index(JSONArray a, Object o) {
        for (int i = 0; i < a.length(); i++) if (a.opt(i) == o) return i;
        return -1;
    }

    static JSONObject byId(JSONArray a, int id, String what) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
        throw new SocialServer.Fail(404, "No such " + what);
    }

    static int nextIn(JSONObject gr, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < gr.getJSONArray(key).length(); i++) max = Math.max(max, gr.getJSONArray(key).getJSONObject(i).getInt("id"));
        return max + 1;
    }

    /** Rows of page pageNO (from 1), PAGE a page; 204 when there are none. */
    static JSONObject page(SocialServer.Req r, JSONArray rows, String key, Object... more) throws JSONException {
        int from = (Math.max(1, r.td.optInt("pageNO", 1)) - 1) * SocialServer.PAGE;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.length() && out.length() < SocialServer.PAGE; i++) out.put(rows.get(i));
        if (out.length() == 0) return res(204, "message", "No data");
        JSONObject res = res(200, key, out, "pageLimit", SocialServer.PAGE, "total", rows.length());
        for (int i = 0; i < more.length; i += 2) res.put((String) more[i], more[i + 1]);
        return res;
    }

    JSONObject group(SocialServer.Req r, String key) throws JSONException {
        JSONObject g = s.find("groups", r.td.optInt(key));
        if (g == null) throw new SocialServer.Fail(404, "No such group");
        return g;
    }

    boolean isAdmin(JSONObject g, int u) throws JSONException {
        return SocialServer.has(g.getJSONArray("admins"), u) && SocialServer.has(g.getJSONArray("members"), u);
    }

    JSONObject admin(SocialServer.Req r) throws JSONException {
        JSONObject g = group(r, "uniqueID");
        if (!isAdmin(g, me(r))) throw new SocialServer.Fail(403, "Only the group's admins can do this");
        return g;
    }

    /** Moves memberID from list "from" of the group to list "to" (null: drop it); admins only. */
    JSONObject move(SocialServer.Req r, String from, String to) throws JSONException {
        JSONObject g = admin(r);
        int id = member(r);
        if (id == g.getInt("owner")) throw new SocialServer.Fail(400, "The owner stays in the group");
        if (!remove(g.getJSONArray(from), id) && !("members".equals(from) && remove(g.getJSONArray("waiting"), id)))
            throw new SocialServer.Fail(400, "Nothing to change");
        if ("banned".equals(to) || to == null) remove(g.getJSONArray("admins"), id);
        if (to != null) add(g.getJSONArray(to), id);
        return res(200, "message", "Saved");
    }

    JSONObject user(int id) throws JSONException {
        return s.find("users", id);
    }

    String categoryName(String id) throws JSONException {
        JSONObject c = s.findBy("categories", "id", id);
        return c == null ? "" : c.getString("name");
    }

    JSONObject row(JSONObject g) throws JSONException {
        JSONObject o = user(g.getInt("owner"));
        return new JSONObject().put("id", g.getString("id")).put("title", g.getString("title")).put("avatar", s.url() + "img/group" + g.getInt("id") + ".png")
                .put("cover", g.optString("cover", s.url() + "img/cover" + g.getInt("id") + ".png")).put("user_name", o.getString("name")).put("user_id", o.getString("id"))
                .put("user_profile", "1").put("members", String.valueOf(g.getJSONArray("members").length())).put("category_name", categoryName(g.optString("categoryid")));
    }

    JSONObject groups(SocialServer.Req r) throws JSONException {
        int me = me(r);
        String type = r.td.optString("type", "all"), sort = r.td.optString("sort", "latest"), cat = r.td.optString("categoryID", "0");
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.table("groups");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            boolean mine = SocialServer.has(g.getJSONArray("members"), me), invited = SocialServer.has(g.getJSONArray("invited"), me);
            if (type.equals("my") && !mine || type.equals("pending") && !invited) continue;
            if (!cat.isEmpty() && !cat.equals("0") && !cat.equals(g.optString("categoryid"))) continue;
            if (!g.getString("title").toLowerCase(Locale.ROOT).contains(r.td.optString("query").toLowerCase(Locale.ROOT))) continue;
            list.add(g);
        }
        list.sort((a, b) -> {
            try {
                if (sort.equals("alphabetical")) return a.getString("title").compareToIgnoreCase(b.getString("title"));
                if (sort.equals("mostmembers")) return b.getJSONArray("members").length() - a.getJSONArray("members").length();
                return b.optString("created").compareTo(a.optString("created"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject g : list) rows.put(row(g));
        JSONArray cats = new JSONArray().put(new JSONObject().put("id", "0").put("name", "All categories"));
        for (int i = 0; i < s.table("categories").length(); i++) cats.put(s.table("categories").get(i));
        return page(r, rows, "groups", "categories", cats);
    }

    JSONObject detail(JSONObject g, int me) throws JSONException {
        boolean member = SocialServer.has(g.getJSONArray("members"), me), admin = isAdmin(g, me);
        JSONArray ds = new JSONArray(), all = arr(g, "discussions");
        for (int i = all.length() - 1; i >= 0; i--) ds.put(post(all.getJSONObject(i)));
        return row(g).put("summary", g.optString("summary")).put("description", g.optString("description")).put("date", g.optString("created"))
                .put("isJoin", member ? "1" : "0").put("isAdmin", admin ? "1" : "0").put("isOwner", g.getInt("owner") == me ? "1" : "0")
                .put("isInvited", SocialServer.has(g.getJSONArray("invited"), me) ? "1" : "0")
                .put("isWaiting", SocialServer.has(g.getJSONArray("waiting"), me) ? "1" : "0")
                .put("waiting", String.valueOf(g.getJSONArray("waiting").length())).put("discussions", ds)
                .put("shareLink", s.url() + "groups/" + g.getInt("id"));
    }

    /** An announcement or discussion as the lists read it. */
    JSONObject post(JSONObject p) throws JSONException {
        JSONObject u = user(p.getInt("user"));
        return new JSONObject().put("id", p.getString("id")).put("title", p.getString("title")).put("message", p.getString("message"))
                .put("date", p.getString("date")).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar"))
                .put("user_id", u.getString("id"));
    }

    JSONObject text(SocialServer.Req r, JSONObject p) throws JSONException {
        if (r.td.optString("title").trim().isEmpty() || r.td.optString("message").trim().isEmpty())
            throw new SocialServer.Fail(400, "Title and message are required");
        return p.put("title", r.td.getString("title").trim()).put("message", r.td.getString("message").trim());
    }

    // ---- the form (fields "1") and its save (fields "0"), new or edit (uniqueID)

    JSONObject addGroup(SocialServer.Req r) throws JSONException {
        boolean edit = r.td.has("uniqueID");
        JSONObject g = edit ? admin(r) : null;
        if ("1".equals(r.td.optString("fields"))) {
            JSONArray cats = new JSONArray(), interests = new JSONArray();
            for (int i = 0; i < s.table("categories").length(); i++)
                cats.put(new JSONObject().put("value", s.table("categories").getJSONObject(i).getString("id")).put("name", s.table("categories").getJSONObject(i).getString("name")));
            for (String k : new String[]{"Walking", "Reading", "Games", "Music"}) interests.put(new JSONObject().put("value", k));
            JSONArray f = new JSONArray()
                    .put(field("text", "title", "Title", "1", g == null ? "" : g.getString("title"), null))
                    .put(field("text", "summary", "Summary", "0", g == null ? "" : g.getString("summary"), null))
                    .put(field("textarea", "description", "Description", "1", g == null ? "" : g.getString("description"), null))
                    .put(field("select", "categoryid", "Category", "1", g == null ? "1" : g.optString("categoryid"), cats))
                    .put(field("map", "location", "Location", "0", g == null ? "" : g.optString("location"), null))
                    .put(field("datetime", "founded", "Founded", "0", g == null ? "" : g.optString("founded"), null))
                    .put(field("multipleselect", "interests", "Interests", "0", g == null ? "" : g.optString("interests"), interests))
                    .put(field("checkbox", "approvals", "Private group (members need approval)", "0", g == null ? "0" : g.optString("approvals", "0"), null));
            if (!edit) f.put(field("checkbox", "formterms", "I accept the terms", "1", "0", null));
            return res(200, "fields", f);
        }
        for (String k : new String[]{"title", "description", "categoryid"})
            if (r.td.optString(k).trim().isEmpty()) throw new SocialServer.Fail(400, k + " is required");
        if (g == null) {
            int me = me(r);
            g = new JSONObject().put("id", s.nextId("groups")).put("owner", me).put("created", now()).put("members", new JSONArray().put(me))
                    .put("admins", new JSONArray().put(me)).put("banned", new JSONArray()).put("invited", new JSONArray())
                    .put("waiting", new JSONArray()).put("announcements", new JSONArray()).put("discussions", new JSONArray());
            s.table("groups").put(g);
        }
        for (String k : new String[]{"title", "summary", "description", "categoryid", "location", "founded", "interests", "approvals"})
            g.put(k, r.td.optString(k, g.optString(k, k.equals("approvals") ? "0" : "")).trim());
        return res(200, "message", edit ? "The group has been updated" : "The group has been created", "groupID", g.getString("id"));
    }

    static JSONObject field(String type, String name, String caption, String required, String value, JSONArray options) throws JSONException {
        return new JSONObject().put("type", type).put("name", name).put("caption", caption).put("required", required).put("value", value)
                .put("options", options == null ? new JSONArray() : options).put("privacy", new JSONObject())
                .put("data", new JSONObject().put("is_numeric", "0"));
    }

    // ---- members

    JSONObject memberRow(JSONObject g, int id, int me, String extra) throws JSONException {
        JSONObject u = user(id), m = user(me);
        int mutual = 0;
        for (int i = 0; i < u.getJSONArray("friends").length(); i++) if (SocialServer.has(m.getJSONArray("friends"), u.getJSONArray("friends").getInt(i))) mutual++;
        boolean admin = isAdmin(g, id);
        return new JSONObject().put("user_id", id == me ? "0" : u.getString("id")).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar"))
                .put("friendsCount", mutual).put("isAdmin", admin ? "1" : "0").put("isOwner", g.getInt("owner") == id ? "1" : "0")
                .put("canAdmin", admin ? "0" : "1").put("user_online", "0").put("profile_access", "1")
                .put("is_blocked", SocialServer.has(arr(m, "blocked"), id) ? "1" : "0")
                .put("is_ignored", SocialServer.has(arr(m, "ignored"), id) ? "1" : "0")
                .put("isinvited", extra).put("adminAccess", new JSONObject());
    }

    /** waiting "1": the join requests (admins only); else the people to invite whose name holds query: the members and my friends (isinvited "1" when already in or invited). */
    JSONObject members(SocialServer.Req r) throws JSONException {
        int me = me(r);
        JSONArray rows = new JSONArray();
        JSONObject g = s.find("groups", r.td.optInt("uniqueID"));
        if ("1".equals(r.td.optString("waiting"))) {
            g = admin(r);
            for (int i = 0; i < g.getJSONArray("waiting").length(); i++) rows.put(memberRow(g, g.getJSONArray("waiting").getInt(i), me, "0"));
            return page(r, rows, "members");
        }
        JSONArray people = new JSONArray(), friends = r.me.getJSONArray("friends");
        if (g != null) for (int i = 0; i < g.getJSONArray("members").length(); i++) add(people, g.getJSONArray("members").getInt(i));
        for (int i = 0; i < friends.length(); i++) add(people, friends.getInt(i));
        JSONArray invited = invitedList(r);
        String q = r.td.optString("query").trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < people.length(); i++) {
            int id = people.getInt(i);
            if (id == me || !user(id).getString("name").toLowerCase(Locale.ROOT).contains(q)) continue;
            boolean in = SocialServer.has(invited, id) || g != null && invited == g.getJSONArray("invited") && SocialServer.has(g.getJSONArray("members"), id);
            rows.put(memberRow(g == null ? new JSONObject().put("owner", 0).put("admins", new JSONArray()).put("members", new JSONArray()) : g, id, me, in ? "1" : "0"));
        }
        return page(r, rows, "members");
    }

    /** The viewer's row, then the members, then the banned (banned "1"). */
    JSONObject banMembers(SocialServer.Req r) throws JSONException {
        JSONObject g = group(r, "uniqueID");
        int me = me(r);
        JSONArray rows = new JSONArray();
        if (SocialServer.has(g.getJSONArray("members"), me)) rows.put(memberRow(g, me, me, "1"));
        for (int i = 0; i < g.getJSONArray("members").length(); i++)
            if (g.getJSONArray("members").getInt(i) != me) rows.put(memberRow(g, g.getJSONArray("members").getInt(i), me, "1"));
        for (int i = 0; i < g.getJSONArray("banned").length(); i++) rows.put(memberRow(g, g.getJSONArray("banned").getInt(i), me, "0").put("banned", "1"));
        return page(r, rows, "members");
    }

    /** The invited list event/invite fills for uniqueID: the group's when I am its member, else the event's (if the events data has it). */
    JSONArray invitedList(SocialServer.Req r) throws JSONException {
        JSONObject g = s.find("groups", r.td.optInt("uniqueID"));
        if (g != null && SocialServer.has(g.getJSONArray("members"), me(r))) return g.getJSONArray("invited");
        JSONObject e = s.db.has("events") ? s.find("events", r.td.optInt("uniqueID")) : null;
        if (e == null) throw new SocialServer.Fail(404, "Nothing to invite to");
        if (!e.has("invited")) e.put("invited", new JSONArray());
        return e.getJSONArray("invited");
    }

    JSONObject invite(SocialServer.Req r) throws JSONException {
        JSONArray invited = invitedList(r);
        JSONObject g = s.find("groups", r.td.optInt("uniqueID"));
        boolean group = g != null && invited == g.getJSONArray("invited");
        int n = 0;
        for (String id : r.td.optString("userID").split(",")) {
            if (id.trim().isEmpty() || user(Integer.parseInt(id.trim())) == null) continue;
            int u = Integer.parseInt(id.trim());
            if (group && SocialServer.has(g.getJSONArray("members"), u)) continue;
            add(invited, u);
            n++;
            if (group) s.table("notifications").put(new JSONObject().put("id", s.nextId("notifications")).put("to", u).put("actor", me(r))
                    .put("type", "groups.invite").put("message", r.me.getString("name") + " invited you to join " + g.getString("title"))
                    .put("date", now()).put("details", new JSONObject().put("groupID", g.getString("id")))
                    .put("metadata", new JSONObject().put("group_name", g.getString("title"))));
            else s.table("notifications").put(new JSONObject().put("id", s.nextId("notifications")).put("to", u).put("actor", me(r))
                    .put("type", "events.invite").put("message", r.me.getString("name") + " invited you to an event")
                    .put("date", now()).put("details", new JSONObject().put("eventID", r.td.optString("uniqueID"))).put("metadata", new JSONObject().put("event_title", s.find("events", r.td.optInt("uniqueID")).optString("title"))));
        }
        for (String mail : r.td.optString("email").split(","))
            if (!mail.trim().isEmpty()) {
                s.table("mails").put(new JSONObject().put("to", mail.trim()).put("subject", "An invitation from " + r.me.getString("name"))
                        .put("text", r.td.optString("message")));
                n++;
            }
        if (n == 0) throw new SocialServer.Fail(400, "Nobody to invite");
        return res(200, "message", "Invitations sent");
    }

    // ---- discussions

    List<JSONObject> allDiscussions() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.table("groups").length(); i++) {
            JSONArray ds = arr(s.table("groups").getJSONObject(i), "discussions");
            for (int j = 0; j < ds.length(); j++) out.add(ds.getJSONObject(j));
        }
        return out;
    }

    /** {group, discussion} */
    JSONObject[] discussion(int id) throws JSONException {
        for (int i = 0; i < s.table("groups").length(); i++) {
            JSONObject g = s.table("groups").getJSONObject(i);
            JSONArray ds = arr(g, "discussions");
            for (int j = 0; j < ds.length(); j++) if (ds.getJSONObject(j).getInt("id") == id) return new JSONObject[]{g, ds.getJSONObject(j)};
        }
        throw new SocialServer.Fail(404, "No such discussion");
    }

    int nextDiscussion() throws JSONException {
        int max = 0;
        for (JSONObject d : allDiscussions()) max = Math.max(max, d.getInt("id"));
        return max + 1;
    }

    int nextReply() throws JSONException {
        int max = 0;
        for (JSONObject d : allDiscussions()) {
            JSONArray rs = d.getJSONArray("replies");
            for (int i = 0; i < rs.length(); i++) max = Math.max(max, rs.getJSONObject(i).getInt("id"));
        }
        return max + 1;
    }

    JSONObject discussionDetail(SocialServer.Req r) throws JSONException {
        JSONObject[] gd = discussion(r.td.optInt("uniqueID"));
        JSONObject g = gd[0], d = gd[1];
        int me = me(r);
        boolean member = SocialServer.has(g.getJSONArray("members"), me), admin = isAdmin(g, me), own = d.getInt("user") == me;
        JSONObject head = post(d).put("isMember", member ? "1" : "0").put("files", String.valueOf(d.getJSONArray("files").length()))
                .put("filePermission", member && (admin || "1".equals(d.optString("filePermission"))) ? "1" : "0").put("isLocked", d.getString("isLocked"))
                .put("canEdit", own || admin ? "1" : "0").put("canDelete", own || admin ? "1" : "0").put("canLock", own || admin ? "1" : "0")
                .put("group_id", g.getString("id")).put("shareLink", s.url() + "groups/" + g.getInt("id") + "/discussions/" + d.getInt("id"));
        JSONArray rows = new JSONArray(), replies = d.getJSONArray("replies");
        for (int i = replies.length() - 1; i >= 0; i--) {
            JSONObject reply = replies.getJSONObject(i), u = user(reply.getInt("user"));
            rows.put(new JSONObject().put("id", reply.getString("id")).put("user_id", u.getInt("id") == me ? "0" : u.getString("id"))
                    .put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar")).put("message", reply.getString("message"))
                    .put("timestamp", reply.getString("timestamp")).putOpt("imageUrl", reply.optString("imageUrl", null))
                    .put("deleteAllowed", u.getInt("id") == me || admin ? "1" : "0").put("liked", SocialServer.has(reply.getJSONArray("likes"), me) ? "1" : "0")
                    .put("likeCount", String.valueOf(reply.getJSONArray("likes").length())).put("user_profile", "1"));
        }
        JSONObject res = page(r, rows, "replys");
        if (res.getInt("code") == 204) res = res(200, "pageLimit", SocialServer.PAGE, "total", 0);
        return res.put("discussions", head);
    }

    /** Likes the reply uniqueID (type "comment"). */
    JSONObject like(SocialServer.Req r, boolean like) throws JSONException {
        int id = r.td.optInt("uniqueID");
        for (JSONObject d : allDiscussions()) {
            JSONArray rs = d.getJSONArray("replies");
            for (int i = 0; i < rs.length(); i++)
                if (rs.getJSONObject(i).getInt("id") == id) {
                    JSONArray likes = rs.getJSONObject(i).getJSONArray("likes");
                    if (like) add(likes, me(r));
                    else remove(likes, me(r));
                    return res(200, "likeCount", likes.length());
                }
        }
        throw new SocialServer.Fail(404, "No such reply");
    }

    /** type "discussion": the files of discussion uniqueID; type "delete": removes file uniqueID. */
    JSONObject files(SocialServer.Req r) throws JSONException {
        int me = me(r);
        if ("delete".equals(r.td.optString("type"))) {
            for (JSONObject d : allDiscussions()) {
                JSONArray fs = d.getJSONArray("files");
                for (int i = 0; i < fs.length(); i++)
                    if (fs.getJSONObject(i).getInt("id") == r.td.optInt("uniqueID")) {
                        if (fs.getJSONObject(i).getInt("user") != me && !isAdmin(discussion(d.getInt("id"))[0], me))
                            throw new SocialServer.Fail(403, "Not allowed");
                        fs.remove(i);
                        return res(200, "message", "File removed");
                    }
            }
            throw new SocialServer.Fail(404, "No such file");
        }
        JSONObject[] gd = discussion(r.td.optInt("uniqueID"));
        JSONArray rows = new JSONArray(), fs = gd[1].getJSONArray("files");
        for (int i = 0; i < fs.length(); i++) {
            JSONObject f = fs.getJSONObject(i);
            rows.put(new JSONObject().put("id", f.getString("id")).put("name", f.getString("name")).put("size", f.getString("size"))
                    .put("hits", f.getString("hits")).put("user_name", user(f.getInt("user")).getString("name")).put("date", f.getString("date"))
                    .put("deleteAllowed", f.getInt("user") == me || isAdmin(gd[0], me) ? "1" : "0").put("url", s.url() + "files/" + f.getString("name")));
        }
        return page(r, rows, "files");
    }
}
