/*
 * Converts between Files and Uris for photo picking and cropping. getUriByFile hands a file to
 * other apps through the FileProvider registered under AUTHORITY. getFileByUri turns a Uri from a
 * gallery or camera back into a readable File. It tries, in order, a direct file path, the media
 * DATA column, and finally a copy of the stream into the cache folder.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtils {
    /**
     * Must equal the authority of the app's FileProvider, or getUriForFile throws
     * IllegalArgumentException; the file must also lie under one of that provider's configured
     * paths.
     */
    public static final String AUTHORITY = "com.dalbevex.member.fileprovider";

    /**
     * A Uri other apps (camera, cropper) may use for the file: a FileProvider content Uri from
     * Android 7 on, a file Uri before.
     */
    public static Uri getUriByFile(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The file behind a file or content Uri; a content Uri without a file path is copied into the
     * cache folder. Null if it can't be read.
     */
    public static File getFileByUri(Uri uri, Activity activity) {
        if (uri == null) return null;
        // A Uri with no scheme is treated as a bare file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed here, because try-with-resources skips closing a null resource;
        // either way the code goes on to the stream copy.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return new File(path);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: fall back to copying the stream
        }
        // The timestamped name keeps earlier copies from being overwritten; this method never
        // deletes them.
        File out = new File(activity.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null, and that case ends in null just like a read
            // failure.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            // Any I/O or permission failure ends in null, so callers must check the result.
            return null;
        }
    }
}
