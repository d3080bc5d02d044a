/*
 * Stand-in for the Album library's result reader (com.yanzhenjie.album.Album): no served Album has
 * the parseResult(Intent) the app calls (Maven Central holds only 2.0.2 and 2.1.3, callback APIs).
 * It reads the picked images from the result of Android's own image picker (ACTION_GET_CONTENT /
 * ACTION_PICK with image/*): several through ClipData, one through getData(). A file:// Uri gives
 * its path; a content:// Uri is copied into a file in the app's cache dir and that path is given.
 */
package com.yanzhenjie.album;

import android.app.ActivityThread;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Album {

    private Album() {
    }

    public static List<String> parseResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // parseResult gets no Context; the framework's current application (android-all) serves.
        Context app = ActivityThread.currentApplication();
        ContentResolver resolver = app.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("album_", ".jpg", app.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
