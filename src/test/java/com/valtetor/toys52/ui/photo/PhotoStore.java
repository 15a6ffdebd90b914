/*
 * Serves MediaStore image queries from two static lists that PhotoJobs.putPhotos fills before
 * registering this provider under the authority media. Rows come back newest first, with an id one
 * above each photo's index. The nested Inserts shadow appends a picture saved through insertImage
 * to the same lists, so later queries list it with the others.
 */
package com.valtetor.toys52.ui.photo;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore images (authority "media"): the photos a test put on the device, and their albums. */
public class PhotoStore extends ContentProvider {
    /**
     * Parallel lists: the photo at index i belongs to the album at index i of buckets. Being
     * static, they are shared by the provider, the shadow and the tests.
     */
    public static final List<File> photos = new ArrayList<>();
    public static final List<String> buckets = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The uri, selection, arguments and sort are ignored; each row holds just the requested
        // columns, and any column not handled below is null.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks backwards so the newest photo comes first: with 3 photos the rows are indexes 2,
        // 1, 0 with ids 3, 2, 1.
        for (int i = photos.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[c] = photos.get(i).getPath(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = buckets.get(i); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * The device's MediaStore.Images.Media.insertImage (Robolectric's legacy graphics have no
     * ImageDecoder to read the file with): the picture is listed with the others.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Inserts {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            photos.add(new File(path));
            buckets.add("Pictures");
            // After the add, size equals the new index plus one, which is the _ID query gives that
            // row: with one photo already listed, the URI ends in 2.
            return "content://media/external/images/media/" + photos.size();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every photo served here is a PNG.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver are not recorded; only insertImage adds pictures.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
