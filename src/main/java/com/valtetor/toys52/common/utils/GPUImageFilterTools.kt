/*
 * Maps integer filter types to newly built GPUImage filters with fixed settings. FilterAdjuster
 * tells whether a given filter has a strength that can be changed. Each createFilterForType call
 * builds a new filter, so no two callers share one.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter

/**
 * Builds the GPUImage filter of each filter type of the photo editor (see EffectService).
 */
object GPUImageFilterTools {
    /**
     * The values must stay distinct: the first matching when branch wins, so a repeated value
     * would hide the later filter.
     */
    const val NORMAL = 0
    const val GRAYSCALE = 1
    const val SEPIA = 2
    const val SATURATION = 3
    const val CONTRAST = 4
    const val BRIGHTNESS = 5
    const val WARM = 6
    const val COOL = 7
    const val VIGNETTE = 8
    const val SHARPEN = 9
    const val SKETCH = 10
    const val TOON = 11

    /**
     * An unknown type gives the plain filter, which leaves the picture as it is.
     */
    fun createFilterForType(context: Context, type: Int): GPUImageFilter = when (type) {
        GRAYSCALE -> GPUImageGrayscaleFilter()
        SEPIA -> GPUImageSepiaToneFilter()
        // Saturation above 1.0 makes colours stronger than the original.
        SATURATION -> GPUImageSaturationFilter(1.6f)
        // Contrast above 1.0 spreads tones further apart.
        CONTRAST -> GPUImageContrastFilter(1.4f)
        // Adds a fixed 0.15 to every channel, lifting the whole picture.
        BRIGHTNESS -> GPUImageBrightnessFilter(0.15f)
        // Red, green and blue multipliers: a pixel (200, 150, 100) becomes about (220, 150, 85).
        WARM -> GPUImageRGBFilter(1.1f, 1.0f, 0.85f)
        // The reverse shift: (200, 150, 100) becomes about (176, 150, 112).
        COOL -> GPUImageRGBFilter(0.88f, 1.0f, 1.12f)
        VIGNETTE -> GPUImageVignetteFilter()
        SHARPEN -> GPUImageSharpenFilter(1.0f)
        SKETCH -> GPUImageSketchFilter()
        TOON -> GPUImageToonFilter()
        else -> GPUImageFilter()
    }

    /**
     * Whether a filter has a strength that can be turned up or down.
     */
    class FilterAdjuster(private val filter: GPUImageFilter) {
        /**
         * Grayscale, sketch, toon and the plain filter give false. The check is by class, so a
         * subclass of a listed filter also counts as adjustable.
         */
        fun canAdjust(): Boolean = filter is GPUImageSepiaToneFilter || filter is GPUImageSaturationFilter ||
                filter is GPUImageContrastFilter || filter is GPUImageBrightnessFilter ||
                filter is GPUImageRGBFilter || filter is GPUImageSharpenFilter || filter is GPUImageVignetteFilter
    }
}
