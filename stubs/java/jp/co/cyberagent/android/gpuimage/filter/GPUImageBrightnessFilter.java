// Stand-in for GPUImage for Android 2.1 (jp.co.cyberagent.android.gpuimage), whose OpenGL ES
// renderer this host lacks: the brightness filter; not rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    public GPUImageBrightnessFilter(float brightness) {
    }
}
