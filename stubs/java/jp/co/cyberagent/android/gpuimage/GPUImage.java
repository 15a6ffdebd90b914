// Stand-in for GPUImage for Android 2.1 (jp.co.cyberagent.android.gpuimage), whose OpenGL ES
// renderer this host lacks: no renderer, so a picture "with the filter applied" is the picture as
// it is.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
