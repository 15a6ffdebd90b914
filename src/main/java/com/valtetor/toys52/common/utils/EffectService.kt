/*
 * Holds one shared, fixed list of filter entries, each a title paired with a GPUImageFilterTools
 * type. The list order is the order offered. The first entry uses NORMAL, for which
 * createFilterForType returns the plain filter.
 */
package com.valtetor.toys52.common.utils

import com.valtetor.toys52.bean.local.FilterEffectBean

/**
 * The catalogue of the photo editor's filters, the unfiltered picture first.
 */
class EffectService private constructor() {

    /**
     * Each type must be one createFilterForType handles, or that entry falls back to the plain
     * filter.
     */
    val localFilters: List<FilterEffectBean> = listOf(
        FilterEffectBean("原图", GPUImageFilterTools.NORMAL),
        FilterEffectBean("黑白", GPUImageFilterTools.GRAYSCALE),
        FilterEffectBean("怀旧", GPUImageFilterTools.SEPIA),
        FilterEffectBean("鲜艳", GPUImageFilterTools.SATURATION),
        FilterEffectBean("对比", GPUImageFilterTools.CONTRAST),
        FilterEffectBean("明亮", GPUImageFilterTools.BRIGHTNESS),
        FilterEffectBean("暖色", GPUImageFilterTools.WARM),
        FilterEffectBean("冷色", GPUImageFilterTools.COOL),
        FilterEffectBean("暗角", GPUImageFilterTools.VIGNETTE),
        FilterEffectBean("锐化", GPUImageFilterTools.SHARPEN),
        FilterEffectBean("素描", GPUImageFilterTools.SKETCH),
        FilterEffectBean("卡通", GPUImageFilterTools.TOON)
    )

    companion object {
        private val inst = EffectService()

        fun getInst(): EffectService = inst
    }
}
