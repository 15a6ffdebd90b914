/*
 * Applies a Glide bitmap transformation that crops and then rounds corners, with the radius worked
 * out once in pixels for the device. equals, hashCode and the disk cache key all depend only on
 * the radius. Two instances on the same screen density therefore count as the same transformation,
 * and Glide reuses their cached results.
 */
package com.valtetor.toys52.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片：先居中裁剪到目标大小，再把四角切成 4dp 的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.valtetor.toys52.common.imageloader.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context) {
        // Density-scaled and rounded: density 2.75 gives 11 px, density 1.5 gives 6 px.
        radius = Math.round(context.getResources().getDisplayMetrics().density * 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final visible bounds; rounding first
        // would let the crop cut the curves off.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Must agree with equals: same radius, same hash.
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Fixed UTF-8 bytes keep the cache key the same on every device; changing ID or how radius
        // is mixed in makes existing cached results unreachable.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
