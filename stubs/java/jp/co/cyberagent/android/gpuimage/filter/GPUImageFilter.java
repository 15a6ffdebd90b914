// Stand-in for GPUImage for Android 2.1 (jp.co.cyberagent.android.gpuimage), whose OpenGL ES
// renderer this host lacks: a filter the stand-in views take and do not render.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
