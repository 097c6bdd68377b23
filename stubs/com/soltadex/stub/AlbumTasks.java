/*
 * Stand-in for the server's album and photo tasks (part of SocialServer): albums of users, groups
 * and events and their photos, seeded from stubs/seed-album.json. Uploaded files are kept by name
 * only; a photo's url and thumb point at the stand-in, which answers any GET with a PNG.
 */
package com.soltadex.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.soltadex.stub.SocialServer.PAGE;
import static com.soltadex.stub.SocialServer.res;
import static java.nio.charset.StandardCharsets.UTF_8;

final class AlbumTasks {
    private AlbumTasks() {
    }

    static void register(SocialServer s) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-album.json")), UTF_8));
        s.db.put("albums", seed.getJSONArray("albums")).put("photos", seed.getJSONArray("photos"));
        s.tasks.put("media/allAlbums", r -> albums(s, r, false));
        s.tasks.put("media/myAlbums", r -> albums(s, r, true));
        s.tasks.put("media/photos", r -> photos(s, r));
        s.tasks.put("media/createAlbum", r -> createAlbum(s, r));
        s.tasks.put("media/uploadPhoto", r -> uploadPhoto(s, r));
        s.tasks.put("media/setCover", r -> setCover(s, r));
    }

    /** all: type (group, event) or groupID/eventID filter, else every album; mine: userID's own (0 = me); sort latest|alphabetical|hits. */
    private static JSONObject albums(SocialServer s, SocialServer.Req r, boolean mine) throws JSONException {
        int uid = r.td.optInt("userID", 0) == 0 ? r.me.getInt("id") : r.td.optInt("userID");
        String type = r.td.optString("type"), group = r.td.optString("groupID"), event = r.td.optString("eventID");
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.table("albums");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            boolean ok = mine ? a.getInt("user") == uid && !a.has("groupid") && !a.has("eventid")
                    : !group.isEmpty() ? a.optString("groupid").equals(group)
                    : !event.isEmpty() ? a.optString("eventid").equals(event)
                    : type.isEmpty() || a.has(type + "id");
            if (ok) list.add(a);
        }
        Comparator<JSONObject> c = Comparator.comparing(a -> -a.optInt("id"));
        if (r.td.optString("sort").equals("alphabetical")) c = Comparator.comparing(a -> a.optString("name").toLowerCase(Locale.ROOT));
        if (r.td.optString("sort").equals("hits")) c = Comparator.comparing(a -> -a.optInt("views"));
        list.sort(c);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : list) rows.add(row(s, a));
        return page(rows, r.td.optInt("pageNO", 1), PAGE, "albums");
    }

    /** One page of an album's photos, oldest first, limit a page; opening page 1 counts a view. */
    private static JSONObject photos(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject a = album(s, r.td.optInt("albumID"));
        int pageNo = r.td.optInt("pageNO", 1);
        if (pageNo == 1) a.put("views", a.getInt("views") + 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : photosOf(s, a)) rows.add(photo(s, p));
        return page(rows, pageNo, r.td.optInt("limit", PAGE), "photos").put("album", row(s, a));
    }

    private static JSONObject createAlbum(SocialServer s, SocialServer.Req r) throws JSONException {
        String name = r.td.optString("name").trim();
        if (name.isEmpty()) throw new SocialServer.Fail(400, "Please enter the album name");
        JSONObject a = new JSONObject().put("id", s.nextId("albums")).put("user", r.me.getInt("id")).put("name", name)
                .put("description", r.td.optString("description").trim()).put("location", r.td.optString("location").trim())
                .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).put("views", 0).put("comments", 0)
                .putOpt("groupid", r.td.optString("groupID", null)).putOpt("eventid", r.td.optString("eventID", null));
        s.table("albums").put(a);
        return res(200, "message", "Album created", "albumID", a.getString("id"));
    }

    /** The file into albumID (the owner's, or a group's or event's album), shown in the stream. */
    private static JSONObject uploadPhoto(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject a = album(s, r.td.optInt("albumID")), me = r.me;
        if (r.file == null) throw new SocialServer.Fail(400, "Please choose a photo");
        if (a.getInt("user") != me.getInt("id") && !a.has("groupid") && !a.has("eventid"))
            throw new SocialServer.Fail(403, "You can't add photos to this album");
        JSONObject p = new JSONObject().put("id", s.nextId("photos")).put("album", a.getInt("id")).put("user", me.getInt("id"))
                .put("caption", r.td.optString("caption", r.fileName));
        s.table("photos").put(p);
        JSONObject row = photo(s, p);
        s.table("activities").put(new JSONObject().put("id", s.nextId("activities")).put("actor", me.getInt("id")).put("app", "photos")
                .put("privacy", "10").put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()))
                .put("body", new JSONObject().put("content", "added a photo to " + a.getString("name")).put("photo", row))
                .put("likes", new JSONArray()).put("comments", new JSONArray()));
        return res(200, "message", "Photo uploaded", "photo", row);
    }

    /** The photo becomes the cover of its album's group or event, else of the album owner's profile (owner only). */
    private static JSONObject setCover(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject p = null, a, target;
        for (int i = 0; i < s.table("photos").length(); i++)
            if (s.table("photos").getJSONObject(i).getInt("id") == r.td.optInt("photoID")) p = s.table("photos").getJSONObject(i);
        if (p == null) throw new SocialServer.Fail(404, "No such photo");
        a = album(s, p.getInt("album"));
        if (a.has("groupid")) target = s.find("groups", a.getInt("groupid"));
        else if (a.has("eventid")) target = s.find("events", a.getInt("eventid"));
        else if (a.getInt("user") == r.me.getInt("id")) target = r.me;
        else throw new SocialServer.Fail(403, "You can't use this photo as your cover");
        String url = photo(s, p).getString("url");
        target.put("cover", url);
        return res(200, "message", "Cover changed", "cover", url);
    }

    private static JSONObject album(SocialServer s, int id) throws JSONException {
        JSONObject a = s.find("albums", id);
        if (a == null) throw new SocialServer.Fail(404, "No such album");
        return a;
    }

    private static List<JSONObject> photosOf(SocialServer s, JSONObject a) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.table("photos");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("album") == a.getInt("id")) list.add(all.getJSONObject(i));
        return list;
    }

    private static JSONObject photo(SocialServer s, JSONObject p) throws JSONException {
        String base = s.url() + "photos/" + p.getInt("id");
        return new JSONObject().put("id", p.getString("id")).put("album_id", p.getString("album")).put("user_id", p.getString("user"))
                .put("caption", p.getString("caption")).put("url", base + ".png").put("thumb", base + "_thumb.png");
    }

    private static JSONObject row(SocialServer s, JSONObject a) throws JSONException {
        List<JSONObject> photos = photosOf(s, a);
        return new JSONObject().put("id", a.getString("id")).put("name", a.getString("name")).put("description", a.getString("description"))
                .put("location", a.getString("location")).put("date", a.getString("date")).put("user_id", a.getString("user"))
                .put("user_name", s.find("users", a.getInt("user")).getString("name")).put("count", String.valueOf(photos.size()))
                .put("viewCount", a.getString("views")).put("commentCount", a.getString("comments"))
                .put("groupid", a.optString("groupid", "0")).put("eventid", a.optString("eventid", "0"))
                .put("thumb", photos.isEmpty() ? s.url() + "img/album.png" : photo(s, photos.get(photos.size() - 1)).getString("thumb"));
    }

    private static JSONObject page(List<JSONObject> rows, int pageNo, int limit, String key) {
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * limit; i < Math.min(rows.size(), pageNo * limit); i++) out.put(rows.get(i));
        return out.length() == 0 ? res(204) : res(200, key, out, "pageLimit", limit, "total", rows.size());
    }
}
