package com.valtetor.toys52.bean.local

/**
 * An entry of the filter catalogue: its name and the filter type it builds.
 */
class FilterEffectBean(val title: String, val type: Int)
