// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves:
// told of a tap on the photo, with the spot as fractions (0..1) of its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
