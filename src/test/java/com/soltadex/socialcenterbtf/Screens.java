/*
 * Debug helpers for Robolectric tests. savePng draws an activity's window into a PNG file. tree
 * returns the view hierarchy as indented text, with one line per view that is not GONE.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: draw an activity into a PNG, dump its view tree. */
final class Screens {
    private Screens() {}

    static File savePng(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        // The decor view must be laid out with non-zero width and height, because
        // Bitmap.createBitmap throws IllegalArgumentException otherwise.
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String tree(View v) {
        StringBuilder sb = new StringBuilder();
        tree(v, 0, sb);
        return sb.toString();
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        // A GONE view is left out together with all its children.
        if (v.getVisibility() == View.GONE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // For ids with no resource entry the lookup throws, and the line is written without
            // the #name part.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        // Each line reads like: TextView #txtName [16,40 200x32] "Bob", indented two spaces per
        // depth level.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), depth + 1, sb);
        }
    }
}
