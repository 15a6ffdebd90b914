/*
 * Renders a string as a QR code bitmap. ZXing encodes the content into a BitMatrix whose requested
 * size is the dp width and height converted to pixels. The matrix is copied into a row-major ARGB
 * array, and the array becomes an ARGB_8888 bitmap. Any exception is printed, and null is
 * returned.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

object QRcodeUtils {

    fun createCode(context: Context, content: String, width: Float, height: Float): Bitmap? {
        var mBitmap: Bitmap? = null
        try {
            val writer = MultiFormatWriter()
            // The bitmap is sized from the matrix's own width and height, not the requested
            // values.
            val matrix = writer.encode(content, BarcodeFormat.QR_CODE, DensityUtil.dip2px(context,width), DensityUtil.dip2px(context,height))
            //参数1为要生成二维码的内容，参数2为生成的类型，第三个参数为生成的宽度，最后一个为生成的高度
            val weight = matrix.width //二维矩阵的宽度
            val height = matrix.height
            // Row-major layout: for width 200, module (3, 2) lands at index 2*200+3 = 403.
            val pixels = IntArray(weight * height) //用于接收一维数组的数据
            for (y in 0 until height) { //遍历二维矩阵，为一维数组赋值
                for (x in 0 until weight) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black (0xFF000000) and unset ones opaque white
                        // (0xFFFFFFFF).
                        pixels[y * weight + x] = -0x1000000
                    } else {
                        pixels[y * weight + x] = -0x1
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888)
            mBitmap?.setPixels(pixels, 0, weight, 0, 0, weight, height)
        } catch (e: Exception) {
            // A failure leaves mBitmap null, so callers must handle a null result.
            e.printStackTrace()
        }
        return mBitmap
    }

}
