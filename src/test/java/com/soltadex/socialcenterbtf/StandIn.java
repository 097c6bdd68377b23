/*
 * Gives the tests a shared way to reach the local SocialServer and to wait on the app's async
 * work. server() starts the server once per JVM and repoints the app's DOMAIN_NAME on every call.
 * loginAs posts the login and applicationConfig requests to it, then writes the shared
 * preferences, JomConfigurations values and SmartCaching tables that other tests read, such as the
 * cached menus row. idleUntil is how tests wait for replies: it runs pending main-looper work
 * until a condition holds. Because the server lives in a static field, its db is shared by every
 * test in the run.
 */
package com.soltadex.socialcenterbtf;

import android.os.Looper;

import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexScreenHolder;
import com.smart.framework.SmartApplication;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in (one per JVM), idling the main looper, and logging in as the login screen does. */
public final class StandIn {
    /**
     * Created lazily by server() and never stopped, so data that one test adds stays visible to
     * later ones.
     */
    private static SocialServer server;

    private StandIn() {
    }

    /** The stand-in, started on first use on 127.0.0.1 and a free port; points the app at it. */
    public static synchronized SocialServer server() {
        if (server == null) server = SocialServer.start(0);
        // Assigned on every call, not just the first, so whichever application instance
        // REF_SMART_APPLICATION holds at the time is pointed at the server.
        SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME = server.url();
        return server;
    }

    /** Idles the main looper until cond is true (an exception counts as false); fails after 30 s. */
    public static void idleUntil(Callable<Boolean> cond) {
        Exception last = null;
        // The deadline is set once before the first round. Each round idles the main looper first,
        // so queued main-thread work runs before cond is checked.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(cond.call())) return;
                // A false result clears the saved exception, so the timeout error has a cause only
                // when the last round threw. Rounds that throw skip the sleep and retry at once.
                last = null;
                Thread.sleep(20);
            } catch (Exception e) {
                last = e;
            }
        }
        // Reached only when 30 000 ms pass without cond returning true.
        throw new AssertionError("condition not met within 30 s", last);
    }

    /** Logs in through the stand-in with the app's cookie store, then writes the prefs and caches the configuration as login does. */
    public static JSONObject loginAs(String user, String pass) {
        try {
            server();
            // A CookieManager becomes the JVM default only if none is installed, so an existing
            // store keeps its cookies. The session cookie from the login reply is then sent with
            // the applicationConfig request and later HttpURLConnection requests.
            if (!(CookieHandler.getDefault() instanceof CookieManager)) {
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
            }
            JSONObject request = new JSONObject().put("task", "login")
                    .put("taskData", new JSONObject().put("username", user).put("password", pass).put("type", "android"));
            JSONObject response = post(request);
            // Success is read from the JSON body's code, not the HTTP status. This AssertionError
            // is an Error, so the catch below does not wrap it.
            if (response.getInt("code") != 200) throw new AssertionError(response.optString("message"));
            SmartApplication app = SmartApplication.REF_SMART_APPLICATION;
            app.writeSharedPreferences("loggedInUserData", response.getJSONObject("userData").toString());
            app.writeSharedPreferences("loginReqObject", request.toString());
            app.writeSharedPreferences("username", user);
            app.writeSharedPreferences("isLoggedOut", false);

            // A second request, carrying the login cookie through the default cookie handler,
            // fetches the configuration whose parts are copied below.
            JSONObject conf = post(new JSONObject().put("task", "applicationConfig").put("taskData",
                    new JSONObject().put("device", "android").put("application", "2").put("type", "mdpi"))).getJSONObject("configuration");
            JSONObject global = conf.getJSONObject("globalconfig");
            JomConfigurations.setServerTimeZone(global.getString("offsetLocation"));
            JomConfigurations.setDefaultAvatar(global.getString("defaultAvatar"));
            JomConfigurations.setDefaultAvatarFemale(global.getString("defaultAvatarFemale"));
            // default_landing_screen is optional. When present, its itemview is mapped through
            // SoltadexScreenHolder.originalScreens and the whole entry is kept as
            // lastActivityIntent.
            if (global.has("default_landing_screen")) {
                JSONObject landing = global.getJSONObject("default_landing_screen");
                app.writeSharedPreferences("defaultLandingScreen", SoltadexScreenHolder.originalScreens.get(landing.getString("itemview")));
                app.writeSharedPreferences("lastActivityIntent", landing.toString());
            }
            // getString and getInt throw if a key is missing, so a configuration lacking any of
            // these fields makes loginAs throw IllegalStateException.
            JSONObject js = conf.getJSONObject("extentionconfig").getJSONObject("jomsocial");
            JomConfigurations.setCreateEvent(js.getString("createEvent"));
            JomConfigurations.setCreateGroup(js.getString("createGroup"));
            JomConfigurations.setIsVideoUpload(js.getString("isVideoUpload"));
            JomConfigurations.setVideoUploadSize(js.getInt("videoUploadSize"));
            JomConfigurations.setIsPhotoUpload(js.getString("isPhotoUpload"));
            JomConfigurations.setPhotoUploadSize(js.getInt("PhotoUploadSize"));
            JomConfigurations.setIsEnableTerms(js.getString("isEnableTerms"));
            ArrayList<String> reportTypes = new ArrayList<>();
            JSONArray types = conf.getJSONArray("reportType");
            // Only each report type's value field is kept, converted to text.
            for (int i = 0; i < types.length(); i++) reportTypes.add(types.getJSONObject(i).get("value").toString());
            JomConfigurations.setReportTypes(reportTypes);
            SmartCaching caching = new SmartCaching(app);
            caching.cacheResponse(conf.getJSONArray("MoodDetails"), "moods");
            // The listed field names include menuitem, which SideMenuTest later reads from the
            // cached row as a string and parses as a JSON array.
            caching.cacheResponse(conf.getJSONArray("menus"), "menus",
                    new String[]{"menu", "sliders", "menuitem", "options", "privacy", "screens"});
            return response;
        } catch (Exception e) {
            // Checked exceptions from JSON, HTTP or caching become unchecked, so tests can call
            // loginAs without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts one JSON envelope to the server root and parses the whole reply body as a JSON object.
     * HttpURLConnection's getInputStream throws on error status codes, and loginAs turns that into
     * IllegalStateException.
     */
    private static JSONObject post(JSONObject envelope) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(envelope.toString().getBytes("UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream, which ends the loop. All chunks are collected before
        // decoding, so multi-byte UTF-8 characters split across reads stay intact.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return new JSONObject(out.toString("UTF-8"));
    }
}
