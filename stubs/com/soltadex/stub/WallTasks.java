/*
 * Stand-in wall tasks: reports, privacy/text/mood/location changes, delete and hide of
 * activities, likes, comments, link crawling, new posts and shares, on the in-memory activities.
 */
package com.soltadex.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.soltadex.stub.SocialServer.res;

final class WallTasks {
    private WallTasks() {
    }

    static void register(SocialServer s) {
        s.tasks.put("wall/allReport", r -> {
            add(s.db, "reports", new JSONObject().put("by", r.me.getInt("id")).put("type", r.td.optString("type"))
                    .put("id", r.td.optString("activity_id", r.td.optString("video_id"))).put("message", r.td.optString("message")));
            return res(200, "message", "Reported");
        });
        s.tasks.put("wall/updatePrivacyActivity", r -> ok(own(s, r, r.td.optInt("activityId", r.td.optInt("uniqueID"))).put("privacy", privacy(r.td.getString("newPrivacy")))));
        s.tasks.put("wall/editPost", r -> ok(own(s, r, r.td.optInt("actID")).getJSONObject("body").put("content", r.td.getString("message"))));
        s.tasks.put("wall/deleteActivity", r -> {
            JSONObject a = own(s, r, r.td.optInt("id"));
            JSONArray all = s.table("activities");
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i) == a) all.remove(i);
            return res(200);
        });
        s.tasks.put("wall/hideStatus", r -> ok(add(act(s, r.td.optInt("uniqueID")), "hiddenFor", r.me.getInt("id"))));
        s.tasks.put("wall/removeMood", r -> ok(own(s, r, r.td.optInt("activityId")).getJSONObject("body").remove("mood")));
        s.tasks.put("wall/deleteLocation", r -> ok(own(s, r, r.td.optInt("activityId")).getJSONObject("body").remove("address")));
        s.tasks.put("wall/editLocation", r -> ok(own(s, r, r.td.optInt("activityId")).getJSONObject("body").put("address", new JSONObject()
                .put("location", r.td.optString("location")).put("latitude", r.td.optString("latitude")).put("longitude", r.td.optString("longitude")))));
        s.tasks.put("wall/addlike", r -> like(s, r, true));
        s.tasks.put("wall/unlike", r -> like(s, r, false));
        s.tasks.put("wall/getLikes", r -> {
            JSONObject o = null;
            if (r.td.has("commentID")) {
                for (JSONObject c : comments(s)) if (c.getInt("id") == r.td.optInt("commentID")) o = c;
            } else o = act(s, r.td.optInt("wallID"));
            JSONArray likes = o == null || o.optJSONArray("likes") == null ? new JSONArray() : o.getJSONArray("likes"), users = new JSONArray();
            for (int i = 0; i < likes.length(); i++) {
                JSONObject u = s.find("users", likes.getInt(i));
                users.put(new JSONObject().put("user_id", u.getString("id")).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar")));
            }
            return users.length() == 0 ? res(204) : res(200, "users", users);
        });
        s.tasks.put("wall/getActivity", r -> {
            JSONObject a = act(s, r.td.optInt("activityID")), u = s.find("users", a.getInt("actor")), body = a.getJSONObject("body");
            int me = r.me.getInt("id");
            boolean own = a.getInt("actor") == me;
            if (!s.visible(a, me)) throw new SocialServer.Fail(403, "This post is private");
            JSONObject mood = body.optJSONObject("mood"), at = body.optJSONObject("address"), permissions = new JSONObject().put("showButton", "1");
            String[] names = {"editPost", "addLocation", "allowPrivacy", "streamReport", "deletePost", "deleteLocation", "deleteMood", "hideStream", "ignoreStream"};
            boolean[] access = {false, false, own, !own, own, own && at != null, own && mood != null, !own, !own};
            for (int i = 0; i < names.length; i++) permissions.put(names[i], access[i] ? "1" : "0");
            return res(200, "data", new JSONObject().put("id", a.getString("id")).put("user_name", u.getString("name"))
                    .put("user_id", u.getString("id")).put("date", a.getString("created")).put("content", body.optString("content"))
                    .put("likeCount", String.valueOf(a.getJSONArray("likes").length())).put("commentCount", String.valueOf(a.getJSONArray("comments").length()))
                    .put("user_detail", new JSONObject().put("user_id", u.getString("id")).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar")))
                    .put("liked", SocialServer.has(a.getJSONArray("likes"), me) ? "1" : "0").put("likeAllowed", "1").put("commentAllowed", "1")
                    .put("permissions", permissions)
                    .put("mood", mood == null ? "" : new JSONObject().put("moodImage", mood.getString("image")).put("mood_description", mood.getString("description")))
                    .put("location_data", new JSONObject().put("location", at == null ? "" : at.getString("location"))));
        });
        s.tasks.put("wall/getComments", r -> {
            JSONArray all = act(s, r.td.optInt("wallID")).getJSONArray("comments"), page = new JSONArray();
            int me = r.me.getInt("id"), from = (Math.max(r.td.optInt("pageNO", 1), 1) - 1) * SocialServer.PAGE;
            for (int i = from; i < all.length() && i < from + SocialServer.PAGE; i++) {
                JSONObject c = all.getJSONObject(i), u = s.find("users", c.getInt("actor"));
                JSONArray likes = c.optJSONArray("likes") == null ? new JSONArray() : c.getJSONArray("likes");
                page.put(new JSONObject().put("id", c.getString("id")).put("comment", c.getString("comment")).put("date", c.getString("created"))
                        .put("user_id", u.getString("id")).put("user_name", u.getString("name")).put("user_avatar", u.getString("avatar"))
                        .put("imageUrl", c.optString("image")).put("user_profile", "1").put("likeAllowed", "1")
                        .put("deleteAllowed", c.getInt("actor") == me ? "1" : "0").put("liked", SocialServer.has(likes, me) ? "1" : "0")
                        .put("likeCount", String.valueOf(likes.length())));
            }
            return page.length() == 0 ? res(204) : res(200, "comments", page, "pageLimit", SocialServer.PAGE, "total", all.length());
        });
        s.tasks.put("wall/streamAddComment", r -> {
            int id = 0;
            for (JSONObject c : comments(s)) id = Math.max(id, c.getInt("id"));
            add(act(s, r.td.optInt("id")), "comments", image(s, r, new JSONObject().put("id", id + 1).put("actor", r.me.getInt("id"))
                    .put("comment", text(r, "comment")).put("created", now())));
            return res(200, "message", "Comment added");
        });
        s.tasks.put("wall/editComment", r -> {
            JSONObject c = comment(s, r, r.td.optInt("id"), null).put("comment", text(r, "comment"));
            if ("-1".equals(r.td.optString("image_change"))) c.remove("image");
            return ok(image(s, r, c));
        });
        s.tasks.put("wall/streamRemoveComment", r -> {
            JSONArray[] in = new JSONArray[1];
            JSONObject c = comment(s, r, r.td.optInt("id"), in);
            for (int i = 0; i < in[0].length(); i++) if (in[0].getJSONObject(i) == c) in[0].remove(i);
            return res(200);
        });
        s.tasks.put("wall/crawl_url", r -> {
            String url = r.td.optString("url").trim(), id = url.replaceAll(".*(?:v=|youtu\\.be/|embed/)([\\w-]{6,}).*", "$1");
            if (id.equals(url)) return res(400, "message", "Not a video link");
            return res(200, "data", new JSONObject().put("categories", categories(s)).put("video", new JSONObject().put("id", id).put("url", url)
                    .put("thumb", s.url() + "img/video_" + id + ".png").put("caption", "Video " + id).put("description", url)));
        });
        s.tasks.put("wall/generateActivity", r -> {
            JSONObject at = r.td.optJSONObject("attachment") == null ? new JSONObject() : r.td.getJSONObject("attachment");
            JSONObject body = new JSONObject().put("content", r.td.optString("message"));
            String app = "profile";
            JSONArray moods = s.db.getJSONObject("configuration").getJSONArray("MoodDetails");
            for (int i = 0; i < moods.length(); i++) {
                JSONObject m = moods.getJSONObject(i);
                if (m.getString("mood_id").equals(at.optString("mood")))
                    body.put("mood", new JSONObject().put("description", m.getString("mood_description")).put("image", m.getString("mood_image")));
            }
            JSONArray loc = at.optJSONArray("location");
            if (loc != null && loc.length() == 3)
                body.put("address", new JSONObject().put("location", loc.getString(0)).put("latitude", loc.getString(1)).put("longitude", loc.getString(2)));
            if ("video".equals(at.optString("type"))) {
                app = "videos.linking";
                JSONArray f = at.optJSONArray("fetch");
                JSONObject v = f == null ? new JSONObject().put("video_id", "").put("url", s.url() + "upload/" + r.fileName)
                        .put("thumb", s.url() + "img/video.png").put("caption", String.valueOf(r.fileName)).put("description", "")
                        : new JSONObject().put("video_id", f.getString(0)).put("url", f.getString(1)).put("thumb", f.getString(2)).put("caption", f.getString(3)).put("description", f.getString(4));
                body.put("attachments", new JSONArray().put(new JSONObject().put("title", v.getString("caption")).put("video", v.put("shareLink", v.getString("url")))));
            } else if ("event".equals(at.optString("type"))) {
                app = "events";
                JSONObject e = s.find("events", at.optInt("eventID"));
                if (e == null) throw new SocialServer.Fail(404, "No such event");
                body.put("event", new JSONObject().put("id", e.getString("id")).put("title", e.getString("title")).put("description", e.optString("summary"))
                        .put("startdate", e.getString("startdate")).put("location", e.getString("location")).put("cover", e.optString("cover", s.url() + "img/event" + e.get("id") + ".png")));
            } else if (r.file != null) {
                app = "photos";
                body.put("photo", new JSONObject().put("id", "1").put("album_id", "1").put("url", s.url() + "upload/" + r.fileName));
            }
            if (body.optString("content").trim().isEmpty() && body.length() == 1) return res(400, "message", "Write something first");
            s.table("activities").put(new JSONObject().put("id", s.nextId("activities")).put("actor", r.me.getInt("id")).put("app", app)
                    .put("privacy", privacy(at.optString("privacy", "10")))
                    .put("created", now()).put("body", body).put("likes", new JSONArray()).put("comments", new JSONArray()));
            return res(200, "message", "Posted");
        });
        s.tasks.put("ij_js_activity/shareActivity", r -> {
            JSONObject src = act(s, r.td.optInt("share_actid")), u = s.find("users", src.getInt("actor"));
            JSONObject att = new JSONObject().put("title", u.getString("name")).put("message", src.getJSONObject("body").optString("content"))
                    .put("location", src.getJSONObject("body").optJSONObject("address") == null ? "" : src.getJSONObject("body").getJSONObject("address").optString("location"));
            s.table("activities").put(new JSONObject().put("id", s.nextId("activities")).put("actor", r.me.getInt("id")).put("app", "profile.status.share")
                    .put("privacy", privacy(r.td.optString("privacy", "10"))).put("created", now())
                    .put("body", new JSONObject().put("content", r.td.optString("message")).put("attachments", new JSONArray().put(att)))
                    .put("likes", new JSONArray()).put("comments", new JSONArray()));
            return res(200, "message", "Shared");
        });
    }

    /** Not hidden from me by hideStatus, nor by an author I ignore (friend/ignoreUnignoreUser). */
    static boolean shown(SocialServer s, JSONObject a, int me) throws JSONException {
        JSONArray ignored = s.find("users", me).optJSONArray("ignored");
        return (a.optJSONArray("hiddenFor") == null || !SocialServer.has(a.optJSONArray("hiddenFor"), me))
                && (ignored == null || !SocialServer.has(ignored, a.getInt("actor")));
    }

    /** The app's "0" (public) is the server's "10". */
    private static String privacy(String p) {
        return p.isEmpty() || p.equals("0") ? "10" : p;
    }

    private static JSONObject ok(Object ignored) {
        return res(200);
    }

    private static JSONObject act(SocialServer s, int id) throws JSONException {
        JSONObject a = s.find("activities", id);
        if (a == null) throw new SocialServer.Fail(404, "No such activity");
        return a;
    }

    private static JSONObject own(SocialServer s, SocialServer.Req r, int id) throws JSONException {
        JSONObject a = act(s, id);
        if (a.getInt("actor") != r.me.getInt("id")) throw new SocialServer.Fail(400, "Permission denied");
        return a;
    }

    /** The comment with this id; its list goes to in[0] if in is given; only its author may change it. */
    private static JSONObject comment(SocialServer s, SocialServer.Req r, int id, JSONArray[] in) throws JSONException {
        for (int i = 0; i < s.table("activities").length(); i++) {
            JSONArray cs = s.table("activities").getJSONObject(i).getJSONArray("comments");
            for (int j = 0; j < cs.length(); j++)
                if (cs.getJSONObject(j).getInt("id") == id) {
                    if (cs.getJSONObject(j).getInt("actor") != r.me.getInt("id")) throw new SocialServer.Fail(400, "Permission denied");
                    if (in != null) in[0] = cs;
                    return cs.getJSONObject(j);
                }
        }
        for (JSONObject c : comments(s))
            if (in == null && c.getInt("id") == id) {
                if (c.getInt("actor") != r.me.getInt("id")) throw new SocialServer.Fail(400, "Permission denied");
                return c;
            }
        throw new SocialServer.Fail(404, "No such comment");
    }

    private static java.util.List<JSONObject> comments(SocialServer s) throws JSONException {
        java.util.List<JSONObject> all = new java.util.ArrayList<>();
        for (int i = 0; i < s.table("activities").length(); i++) {
            JSONArray cs = s.table("activities").getJSONObject(i).getJSONArray("comments");
            for (int j = 0; j < cs.length(); j++) all.add(cs.getJSONObject(j));
        }
        JSONArray vs = s.db.optJSONArray("videoComments");
        for (int j = 0; vs != null && j < vs.length(); j++) all.add(vs.getJSONObject(j));
        return all;
    }

    /** Appends v to o's array key (made if missing); returns o. */
    private static JSONObject add(JSONObject o, String key, Object v) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        o.getJSONArray(key).put(v);
        return o;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date());
    }

    private static JSONObject image(SocialServer s, SocialServer.Req r, JSONObject c) throws JSONException {
        return r.file == null ? c : c.put("image", s.url() + "upload/" + r.fileName);
    }

    private static String text(SocialServer.Req r, String key) {
        String t = r.td.optString(key).trim();
        if (t.isEmpty()) throw new SocialServer.Fail(400, "Write something first");
        return t;
    }

    /** Likes of an activity, or of a comment when type is "comment". */
    private static JSONObject like(SocialServer s, SocialServer.Req r, boolean add) throws JSONException {
        int id = r.td.optInt("uniqueID"), me = r.me.getInt("id");
        JSONObject o = null;
        if ("comment".equals(r.td.optString("type"))) {
            for (JSONObject c : comments(s)) if (c.getInt("id") == id) o = c;
            if (o == null) throw new SocialServer.Fail(404, "No such comment");
        } else o = act(s, id);
        JSONArray likes = o.optJSONArray("likes") == null ? new JSONArray() : o.getJSONArray("likes"), next = new JSONArray();
        for (int i = 0; i < likes.length(); i++) if (likes.getInt(i) != me) next.put(likes.getInt(i));
        if (add) next.put(me);
        o.put("likes", next);
        return res(200);
    }

    private static JSONArray categories(SocialServer s) throws JSONException {
        JSONArray c = s.db.optJSONArray("videoCategories");
        return c != null ? c : new JSONArray().put(new JSONObject().put("id", "1").put("name", "General"));
    }
}
