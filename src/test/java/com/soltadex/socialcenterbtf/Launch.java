package com.soltadex.socialcenterbtf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the server stand-in, opens the launcher activity (or -Dactivity=...) under
 * Robolectric, prints its view tree and saves a screenshot (-Dshot=..., default target/launch.png).
 * With -Duser=NAME -Dpassword=PASS it logs in on the login screen and shows the screen that opens
 * (with -Dactivity too, it logs in first and opens that screen); -Dextras=K=V,K=V adds string extras.
 * Not a test: `mvn test` skips it; run it with `mvn -B -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // native graphics set up their JNI class references on the first decode from a file descriptor, and abort
        // ("Class not found: java/nio/...") when the image loader's threads do it at once; do it here first
        try (FileInputStream png = new FileInputStream("stubs/placeholder.png")) {
            BitmapFactory.decodeFileDescriptor(png.getFD());
        }
        NetGuard.install(); // URL connections to anything but 127.0.0.1/localhost fail
        StandIn.server();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        } else {
            intent = new Intent().setClassName(ctx, name);
        }
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        String user = System.getProperty("user", "");
        if (!user.isEmpty() && !name.isEmpty()) StandIn.loginAs(user, System.getProperty("password", ""));
        Activity a = show(intent);
        if (!user.isEmpty() && name.isEmpty()) {
            ((EditText) a.findViewById(R.id.edtUserName)).setText(user);
            ((EditText) a.findViewById(R.id.edtPassword)).setText(System.getProperty("password", ""));
            a.findViewById(R.id.btnLogin).performClick();
            final Activity login = a;
            StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            a = show(shadowOf(a).getNextStartedActivity());
        }
        Thread.sleep(500); // let background jobs of libraries show themselves
        if (!NetGuard.blocked.isEmpty()) System.out.println("== blocked connections: " + NetGuard.blocked);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle(); // lists and pictures load
        }
        File shot = new File(System.getProperty("shot", "target/launch.png"));
        Screens.savePng(a, shot);
        System.out.println("== " + name);
        System.out.print(Screens.tree(a.getWindow().getDecorView()));
        System.out.println("== screenshot " + shot.getAbsolutePath());
        return a;
    }
}
