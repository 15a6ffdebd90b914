// Stand-in for GPUImage for Android 2.1 (jp.co.cyberagent.android.gpuimage), whose OpenGL ES
// renderer this host lacks: the red, green and blue levels filter; not rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageRGBFilter extends GPUImageFilter {

    public GPUImageRGBFilter(float red, float green, float blue) {
    }
}
