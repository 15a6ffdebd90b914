package com.valtetor.toys52.common.utils.imgcompress

/**
 * How far CompressImageImpl shrinks a photo: its longest side in pixels and its file size in bytes.
 */
class CompressConfig(val maxPixel: Int, val maxSize: Int)
