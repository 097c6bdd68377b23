/*
 * Stand-in for the server's video tasks (media/...): videos, their categories, comments, likes and
 * tags, kept in SocialServer's db and seeded from stubs/seed-video.json. Privacy codes: "0" public,
 * "20" site members, "30" friends, "40" only me; uploads stay "pending" (not converted here).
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static java.nio.charset.StandardCharsets.UTF_8;

final class VideoTasks {
    private final SocialServer s;

    private VideoTasks(SocialServer s) {
        this.s = s;
    }

    static void register(SocialServer s) {
        VideoTasks v = new VideoTasks(s);
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-video.json")), UTF_8).replace("{site}", s.url()));
            for (Iterator<String> k = seed.keys(); k.hasNext(); ) {
                String key = k.next();
                s.db.put(key, seed.get(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.tasks.put("media/allVideos", r -> v.list(r, x -> v.ready(x, r) && v.in(x, "event", r.td.optString("eventID"))
                && v.in(x, "category", r.td.optString("categoryID")) && v.matches(x, r.td.optString("query"))));
        s.tasks.put("media/searchVideo", r -> v.list(r, x -> v.ready(x, r) && v.matches(x, r.td.optString("query"))));
        s.tasks.put("media/myVideos", r -> {
            String user = r.td.optString("userID", "0").equals("0") ? r.me.getString("id") : r.td.getString("userID");
            String status = r.td.optString("status");
            return v.list(r, x -> x.getString("owner").equals(user) && v.in(x, "category", r.td.optString("categoryID"))
                    && (status.isEmpty() ? v.ready(x, r) || v.mine(x, r) : v.mine(x, r) && x.getString("status").equals(status)));
        });
        s.tasks.put("media/videoCategories", r -> SocialServer.res(200, "categories", s.table("videoCategories")));
        s.tasks.put("media/getVideoDetail", r -> {
            JSONObject x = v.video(r, "videoID");
            x.put("hits", x.getInt("hits") + 1);
            return SocialServer.res(200, "data", v.row(x, r));
        });
        s.tasks.put("media/linkVideo", r -> {
            if (!r.td.optString("url").matches("https?://\\S+")) throw new SocialServer.Fail(400, "Please enter a valid video link");
            return SocialServer.res(200, "message", "The video was added", "videoID", add(s, r.me, r.td, r.td.getString("url"), "ready").getString("id"));
        });
        s.tasks.put("media/uploadVideo", r -> {
            if (r.file == null) throw new SocialServer.Fail(400, "Please select a video file");
            return SocialServer.res(200, "message", "The video will be shown once it is converted",
                    "videoID", add(s, r.me, r.td, s.url() + "media/" + r.fileName, "pending").getString("id"));
        });
        s.tasks.put("media/editVideo", r -> {
            JSONObject x = v.own(v.video(r, "videoID"), r);
            if (r.td.optString("title").trim().isEmpty()) throw new SocialServer.Fail(400, "Please enter a title");
            x.put("title", r.td.getString("title").trim()).put("description", r.td.optString("description"))
                    .put("category", r.td.optString("categoryID", x.getString("category"))).put("privacy", r.td.optString("privacy", x.getString("privacy")));
            return SocialServer.res(200, "message", "The video was saved");
        });
        s.tasks.put("media/removeVideo", r -> {
            JSONObject x = v.own(v.video(r, "videoID"), r);
            v.remove("videos", y -> y == x);
            v.remove("videoComments", c -> c.getInt("video") == x.getInt("id"));
            return SocialServer.res(200, "message", "The video was removed");
        });
        s.tasks.put("media/setProfileVideo", r -> {
            r.me.put("profileVideo", v.own(v.video(r, "uniqueID"), r).getInt("id"));
            return SocialServer.res(200, "message", "Profile video set");
        });
        s.tasks.put("media/addlike", r -> v.like(r, true));
        s.tasks.put("media/unlike", r -> v.like(r, false));
        s.tasks.put("media/comments", r -> {
            int video = v.video(r, "uniqueID").getInt("id");
            List<JSONObject> all = v.select("videoComments", c -> c.getInt("video") == video);
            JSONArray page = new JSONArray();
            for (JSONObject c : v.page(all, r)) page.put(v.comment(c, r));
            return page.length() == 0 ? SocialServer.res(204) : SocialServer.res(200, "comments", page, "pageLimit", SocialServer.PAGE, "total", all.size());
        });
        s.tasks.put("media/addComment", r -> {
            JSONObject x = v.video(r, "uniqueID");
            if (r.td.optString("message").trim().isEmpty() && r.file == null) throw new SocialServer.Fail(400, "Please write a comment");
            int id = s.nextId("videoComments");
            for (int i = 0; i < s.table("activities").length(); i++) id = Math.max(id, v.nextIn(s.table("activities").getJSONObject(i).getJSONArray("comments")));
            s.table("videoComments").put(new JSONObject().put("id", id).put("video", x.getInt("id")).put("actor", r.me.getInt("id"))
                    .put("comment", r.td.optString("message").trim()).put("created", now())
                    .put("image", r.file == null ? "" : s.url() + "upload/" + r.fileName).put("likes", new JSONArray()));
            return SocialServer.res(200, "message", "Comment added");
        });
        s.tasks.put("media/removeComment", r -> {
            JSONObject c = s.find("videoComments", r.td.optInt("uniqueID"));
            if (c == null || !v.mayRemove(c, r)) throw new SocialServer.Fail(403, "You can't remove this comment");
            v.remove("videoComments", y -> y == c);
            return SocialServer.res(200, "message", "Comment removed");
        });
        s.tasks.put("media/videoTags", r -> {
            JSONObject x = v.video(r, "videoID");
            JSONArray people = new JSONArray(), tags = x.getJSONArray("tags"), friends = r.me.getJSONArray("friends");
            for (JSONObject u : v.select("users", u -> SocialServer.has(tags, u.getInt("id")) || SocialServer.has(friends, u.getInt("id"))))
                people.put(new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                        .put("tagged", SocialServer.has(tags, u.getInt("id")) ? "1" : "0"));
            return people.length() == 0 ? SocialServer.res(204) : SocialServer.res(200, "friends", people);
        });
        s.tasks.put("media/tagVideo", r -> {
            JSONObject x = v.own(v.video(r, "videoID"), r);
            int user = r.td.getInt("userID");
            JSONArray tags = v.without(x.getJSONArray("tags"), user);
            if (r.td.optString("tag").equals("1")) tags.put(user);
            x.put("tags", tags);
            return SocialServer.res(200, "tags", tags.length());
        });
    }

    /** A new video of me from td's title, description, categoryID, privacy and eventID; shared with the wall's video posts. */
    static JSONObject add(SocialServer s, JSONObject me, JSONObject td, String url, String status) throws JSONException {
        String title = td.optString("title").trim();
        JSONObject x = new JSONObject().put("id", s.nextId("videos")).put("owner", me.getInt("id")).put("url", url)
                .put("title", title.isEmpty() ? url.replaceAll(".*/", "") : title).put("description", td.optString("description"))
                .put("thumb", s.url() + "img/video.png").put("category", td.optString("categoryID", "1"))
                .put("privacy", td.optString("privacy", "0")).put("status", status).put("created", now()).put("hits", 0)
                .put("location", "").put("event", td.optString("eventID", "0")).put("likes", new JSONArray()).put("tags", new JSONArray());
        s.table("videos").put(x);
        return x;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    boolean mine(JSONObject x, SocialServer.Req r) throws JSONException {
        return x.getInt("owner") == r.me.getInt("id");
    }

    /** Converted and visible to me by its privacy. */
    boolean ready(JSONObject x, SocialServer.Req r) throws JSONException {
        String p = x.getString("privacy");
        return x.getString("status").equals("ready")
                && (mine(x, r) || !p.equals("40") && (!p.equals("30") || s.friends(x.getInt("owner"), r.me.getInt("id"))));
    }

    /** An empty or "0" filter matches all. */
    boolean in(JSONObject x, String key, String value) {
        return value.isEmpty() || value.equals("0") || x.optString(key).equals(value);
    }

    boolean matches(JSONObject x, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return (x.optString("title") + " " + x.optString("description")).toLowerCase(Locale.ROOT).contains(q);
    }

    JSONObject video(SocialServer.Req r, String key) throws JSONException {
        JSONObject x = s.find("videos", r.td.optInt(key));
        if (x == null || !ready(x, r) && !mine(x, r)) throw new SocialServer.Fail(404, "This video is not available");
        return x;
    }

    JSONObject own(JSONObject x, SocialServer.Req r) throws JSONException {
        if (!mine(x, r)) throw new SocialServer.Fail(403, "Only the owner can do this");
        return x;
    }

    interface Test {
        boolean test(JSONObject o) throws JSONException;
    }

    List<JSONObject> select(String table, Test t) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.table(table).length(); i++) if (t.test(s.table(table).getJSONObject(i))) out.add(s.table(table).getJSONObject(i));
        return out;
    }

    void remove(String table, Test t) throws JSONException {
        JSONArray a = s.table(table);
        for (int i = a.length() - 1; i >= 0; i--) if (t.test(a.getJSONObject(i))) a.remove(i);
    }

    List<JSONObject> page(List<JSONObject> all, SocialServer.Req r) {
        int from = Math.max(0, (r.td.optInt("pageNO", 1) - 1) * SocialServer.PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + SocialServer.PAGE));
    }

    /** A page of the videos passing t, sorted by td.sort (latest, popular, alphabetical); 204 when none. */
    JSONObject list(SocialServer.Req r, Test t) throws JSONException {
        List<JSONObject> all = select("videos", t);
        String sort = r.td.optString("sort", "latest");
        all.sort((a, b) -> sort.equals("popular") ? b.optInt("hits") - a.optInt("hits")
                : sort.equals("alphabetical") ? a.optString("title").compareToIgnoreCase(b.optString("title")) : b.optInt("id") - a.optInt("id"));
        JSONArray page = new JSONArray();
        for (JSONObject x : page(all, r)) page.put(row(x, r));
        return page.length() == 0 ? SocialServer.res(204) : SocialServer.res(200, "videos", page, "pageLimit", SocialServer.PAGE,
                "total", all.size(), "categories", s.table("videoCategories"));
    }

    JSONObject row(JSONObject x, SocialServer.Req r) throws JSONException {
        JSONObject u = s.find("users", x.getInt("owner")), cat = s.findBy("videoCategories", "id", x.getString("category"));
        int id = x.getInt("id");
        return new JSONObject().put("id", String.valueOf(id)).put("caption", x.getString("title"))
                .put("description", x.getString("description")).put("url", x.getString("url")).put("thumb", x.getString("thumb"))
                .put("viewCount", String.valueOf(x.getInt("hits"))).put("date", x.getString("created"))
                .put("user_id", u.getString("id")).put("user_name", u.getString("name")).put("privacy", x.getString("privacy"))
                .put("permissions", x.getString("privacy")).put("status", x.getString("status"))
                .put("category_id", x.getString("category")).put("categoryName", cat == null ? "" : cat.getString("name"))
                .put("location", x.getString("location")).put("likes", String.valueOf(x.getJSONArray("likes").length()))
                .put("liked", SocialServer.has(x.getJSONArray("likes"), r.me.getInt("id")) ? "1" : "0")
                .put("commentCount", String.valueOf(select("videoComments", c -> c.getInt("video") == id).size()))
                .put("tags", String.valueOf(x.getJSONArray("tags").length())).put("deleteAllowed", mine(x, r) ? "1" : "0")
                .put("shareLink", s.url() + "videos/" + id);
    }

    boolean mayRemove(JSONObject c, SocialServer.Req r) throws JSONException {
        JSONObject x = s.find("videos", c.getInt("video"));
        return c.getInt("actor") == r.me.getInt("id") || x != null && mine(x, r);
    }

    JSONObject comment(JSONObject c, SocialServer.Req r) throws JSONException {
        JSONObject u = s.find("users", c.getInt("actor"));
        JSONArray likes = c.getJSONArray("likes");
        return new JSONObject().put("id", c.getString("id")).put("comment", c.getString("comment")).put("date", c.getString("created"))
                .put("imageUrl", c.optString("image")).put("user_id", u.getString("id")).put("user_name", u.getString("name"))
                .put("user_avatar", u.getString("avatar")).put("profile_access", "1").put("likeAllowed", "1")
                .put("deleteAllowed", mayRemove(c, r) ? "1" : "0").put("liked", SocialServer.has(likes, r.me.getInt("id")) ? "1" : "0")
                .put("likeCount", String.valueOf(likes.length()));
    }

    int nextIn(JSONArray comments) throws JSONException {
        int id = 1;
        for (int i = 0; i < comments.length(); i++) id = Math.max(id, comments.getJSONObject(i).getInt("id") + 1);
        return id;
    }

    JSONArray without(JSONArray a, int value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) != value) out.put(a.opt(i));
        return out;
    }

    JSONObject like(SocialServer.Req r, boolean like) throws JSONException {
        JSONObject x = video(r, "uniqueID");
        int me = r.me.getInt("id");
        JSONArray likes = without(x.getJSONArray("likes"), me);
        if (like) likes.put(me);
        x.put("likes", likes);
        return SocialServer.res(200, "message", like ? "Liked" : "Unliked");
    }
}
