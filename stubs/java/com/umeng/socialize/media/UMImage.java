// Stand-in for the Umeng share and sign-in SDK 6.x (com.umeng.socialize), which no registry here serves.
// An image to share, from a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
