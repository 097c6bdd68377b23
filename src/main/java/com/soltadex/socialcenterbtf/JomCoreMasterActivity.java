package com.soltadex.socialcenterbtf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.smart.framework.SmartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the Jom screens without a side menu: profile link, plain text and the photo helpers
 * (camera file, picked file, rotation and scaling).
 */
public abstract class JomCoreMasterActivity extends SmartActivity {

    private String imagePath;

    public void gotoProfile(String userId) {
        Intent intent = new Intent(this, JomProfileActivity.class);
        intent.putExtra("IN_USERID", userId);
        startActivity(intent);
    }

    public String getPlainText(String text) {
        return text == null ? "" : Html.fromHtml(text).toString().trim();
    }

    /** Needed only up to Android 9; asks for it with request code 601 when missing. */
    public boolean CheckPermissionForWriteStorage() {
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 601);
        return false;
    }

    /** The file a camera writes to (the same one on every call); getImagePath() gives its path. */
    public Uri setImageUri() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getFilesDir(), "capture.jpg");
        imagePath = file.getAbsolutePath();
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    public String getImagePath() {
        return imagePath;
    }

    /** A file path for a picked Uri: file Uris as they are, others copied into the cache. */
    public String getAbsolutePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "picked";
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** A copy turned upright when the photo's EXIF says it is rotated, else the same path. */
    public String getRightAngleImage(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            File file = new File(getCacheDir(), "upright_" + new File(path).getName());
            writeJpeg(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /** Shrinks the photo in place to at most 1280 px a side. */
    public String scaleImage(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
                sample *= 2;
            }
            if (sample > 1) {
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                writeJpeg(BitmapFactory.decodeFile(path, options), new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private void writeJpeg(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
