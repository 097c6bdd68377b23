/*
 * Stand-in for the server's message tasks (part of SocialServer): conversations ("chats") between
 * users, seeded from stubs/seed-message.json with the notifications of the seeded message, event
 * invitation and group join request. Each message sent adds an inbox.create.message notification
 * for the other members. Opening a conversation marks its messages read for the reader (the chat's
 * "read" + user id: how many of its messages that user has read).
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.soltadex.stub.SocialServer.PAGE;
import static com.soltadex.stub.SocialServer.has;
import static com.soltadex.stub.SocialServer.res;
import static java.nio.charset.StandardCharsets.UTF_8;

final class MessageTasks {
    private MessageTasks() {
    }

    static void register(SocialServer s) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-message.json")), UTF_8));
        s.db.put("chats", seed.getJSONArray("chats"));
        JSONArray notes = seed.getJSONArray("notifications");
        for (int i = 0; i < notes.length(); i++) s.table("notifications").put(notes.getJSONObject(i).put("id", s.nextId("notifications")));
        s.tasks.put("message/inbox", r -> list(s, r, false));
        s.tasks.put("message/sent", r -> list(s, r, true));
        s.tasks.put("message/conversation", r -> conversation(s, r));
        s.tasks.put("message/send", r -> send(s, r));
        s.tasks.put("message/reply", r -> {
            JSONObject c = chat(s, r);
            return res(200, "message", add(s, r.me, c, text(r.td, "message")));
        });
        s.tasks.put("message/addPeopleToGroup", r -> {
            JSONObject c = chat(s, r);
            JSONArray ids = r.td.getJSONArray("userids");
            for (int i = 0; i < ids.length(); i++)
                if (s.friends(r.me.getInt("id"), ids.getInt(i)) && !has(c.getJSONArray("members"), ids.getInt(i))) c.getJSONArray("members").put(ids.getInt(i));
            return res(200);
        });
    }

    /** Inbox: my conversations, each with its last message; sent: my messages; newest first, paged by pageNO. */
    private static JSONObject list(SocialServer s, SocialServer.Req r, boolean sent) throws JSONException {
        int me = r.me.getInt("id");
        JSONArray chats = s.table("chats");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < chats.length(); i++) {
            JSONObject c = chats.getJSONObject(i), other = null;
            JSONArray ids = c.getJSONArray("members"), msgs = c.getJSONArray("messages");
            if (!has(ids, me)) continue;
            StringBuilder names = new StringBuilder();
            for (int k = 0; k < ids.length(); k++) {
                JSONObject u = s.find("users", ids.getInt(k));
                if (ids.getInt(k) == me) continue;
                if (other == null) other = u;
                names.append(names.length() > 0 ? ", " : "").append(u.getString("name"));
            }
            for (int j = msgs.length() - 1; j >= 0; j--) {
                JSONObject m = msgs.getJSONObject(j);
                if (sent && m.getInt("from") != me) continue;
                rows.add(new JSONObject().put("id", m.getInt("id")).put("chat_id", c.getString("id")).put("subject", c.getString("subject"))
                        .put("user_name", names.toString()).put("user_avatar", other.getString("avatar"))
                        .put("message", m.getString("body")).put("date", m.getString("date"))
                        .put("recipientCount", String.valueOf(ids.length() - 1)));
                if (!sent) break;
            }
        }
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        int from = (Math.max(r.td.optInt("pageNO", 1), 1) - 1) * PAGE;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, rows.size()); i++) page.put(rows.get(i));
        return page.length() == 0 ? res(204) : res(200, "pageLimit", PAGE, "total", rows.size(), "messages", page);
    }

    private static JSONObject conversation(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject c = chat(s, r);
        JSONArray members = new JSONArray(), messages = new JSONArray(), ids = c.getJSONArray("members"), msgs = c.getJSONArray("messages");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject u = s.find("users", ids.getInt(i));
            members.put(new JSONObject().put("user_id", u.getString("id")).put("user_name", u.getString("name")));
        }
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject m = msgs.getJSONObject(i), u = s.find("users", m.getInt("from"));
            messages.put(new JSONObject().put("id", m.getString("id")).put("user_id", u.getString("id")).put("user_name", u.getString("name"))
                    .put("user_avatar", u.getString("avatar")).put("message", m.getString("body")).put("date", m.getString("date")));
        }
        c.put("read" + r.me.getInt("id"), msgs.length());
        return res(200, "subject", c.getString("subject"), "members", members, "messages", messages);
    }

    /** to: comma-separated ids of the sender's friends; subject; message. */
    private static JSONObject send(SocialServer s, SocialServer.Req r) throws JSONException {
        int me = r.me.getInt("id");
        JSONArray members = new JSONArray().put(me);
        for (String id : r.td.optString("to").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!s.friends(me, Integer.parseInt(id.trim()))) throw new SocialServer.Fail(403, "You can only write to your friends");
            if (!has(members, Integer.parseInt(id.trim()))) members.put(Integer.parseInt(id.trim()));
        }
        if (members.length() < 2) throw new SocialServer.Fail(400, "Choose at least one friend");
        JSONObject c = new JSONObject().put("id", s.nextId("chats")).put("subject", text(r.td, "subject")).put("members", members)
                .put("messages", new JSONArray());
        String body = text(r.td, "message");
        s.table("chats").put(c);
        add(s, r.me, c, body);
        return res(200, "chat_id", c.getString("id"));
    }

    private static JSONObject chat(SocialServer s, SocialServer.Req r) throws JSONException {
        JSONObject c = s.find("chats", r.td.optInt("chat_id"));
        if (c == null || !has(c.getJSONArray("members"), r.me.getInt("id"))) throw new SocialServer.Fail(404, "No such conversation");
        return c;
    }

    private static String text(JSONObject td, String key) {
        String v = td.optString(key).trim();
        if (v.isEmpty()) throw new SocialServer.Fail(400, key + " is required");
        return v;
    }

    /** Adds a message from u and a notification for each other member. */
    private static String add(SocialServer s, JSONObject u, JSONObject c, String body) throws JSONException {
        JSONArray msgs = c.getJSONArray("messages"), ids = c.getJSONArray("members");
        int id = 1;
        for (int i = 0; i < s.table("chats").length(); i++) id += s.table("chats").getJSONObject(i).getJSONArray("messages").length();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        msgs.put(new JSONObject().put("id", id).put("from", u.getInt("id")).put("body", body).put("date", date));
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == u.getInt("id")) continue;
            JSONObject details = new JSONObject().put("chat_id", c.getString("id")).put("messageID", String.valueOf(id))
                    .put("recipientCount", String.valueOf(ids.length() - 1)).put("msgBody", c.getString("subject"));
            s.table("notifications").put(new JSONObject().put("id", s.nextId("notifications")).put("to", ids.getInt(i)).put("actor", u.getInt("id"))
                    .put("type", "inbox.create.message").put("message", u.getString("name") + " sent you a message").put("date", date)
                    .put("details", details).put("metadata", new JSONObject()));
        }
        return body;
    }
}
