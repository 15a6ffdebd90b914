package com.garbetix.vision.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garbetix.vision.R;

import java.io.File;

/** Image loading through Glide, and the on-disk copies used as share thumbnails. */
public class AsyncImage {
    public static void loadPhoto(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadPhoto(Context context, File file, ImageView view, int width, int height) {
        Glide.with(context).load(file).apply(new RequestOptions().override(width, height)).into(view);
    }

    public static void loadHead(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.bg_head_oval)).into(view);
    }

    /** Path of the local copy of url in the image cache folder, "" when there is none. */
    public static String getCachePath(Context context, String url) {
        File file = new File(new File(context.getCacheDir(), "images"), AppUtils.md5Password(url));
        return file.exists() ? file.getPath() : "";
    }

    /** Decodes the file scaled down to about width x height. */
    public static Bitmap loadImageSync(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
