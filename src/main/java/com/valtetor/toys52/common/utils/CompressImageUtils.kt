/*
 * Shrinks, blurs and rotates images through one lazily created shared instance.
 * compressImage(filePath) first lets readPictureDegree correct EXIF rotation, which may rewrite
 * the source file. It then downsamples images whose longer side exceeds compressLength and saves
 * the result through ImageUtils. compressImage(Bitmap) lowers JPEG quality step by step until the
 * data fits within compressKB, and blur runs a RenderScript blur on a version of the image scaled
 * by BITMAP_SCALE.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.valtetor.toys52.bean.local.CompressModel
import com.valtetor.toys52.common.utils.filterutils.ImageUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class CompressImageUtils private constructor() {

    protected var TAG = javaClass.simpleName

    companion object {
        val compressLength = 1280 //压缩长度 宽(高)
        val compressKB = 600 //压缩文件大小 KB
        private var BITMAP_SCALE = 0.4f //比例，压缩倍数

        @Volatile var mCompressImageUtils: CompressImageUtils? = null
        fun get(): CompressImageUtils {
            if (null == mCompressImageUtils) {
                synchronized(CompressImageUtils::class.java) {
                    if (null == mCompressImageUtils) {
                        mCompressImageUtils = CompressImageUtils()
                    }
                }
            }
            return mCompressImageUtils!!
        }
    }


    /**
     * 压缩文件大小
     *
     * @return byte[]
     */
    fun compressImageTotalPercent(file : InputStream?): ByteArray? {
        // The stream is neither reset nor closed here, so the caller keeps ownership of it. The
        // whole image is re-encoded as PNG at full size.
        if (file == null) {
            return null
        }
        val bitmap = BitmapFactory.decodeStream(file)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * 缩小高宽
     */
    fun compressImage(filePath: String): CompressModel {
        // Runs first because it may overwrite filePath with a rotated image, so the bounds decoded
        // below describe the upright picture.
        val degree = readPictureDegree(filePath)
        TLog.e(TAG, "filePath : $degree")
        val compressModel = CompressModel()
        val newOpts = BitmapFactory.Options()
        try {
            newOpts.inJustDecodeBounds = true

            BitmapFactory.decodeFile(filePath, newOpts)

            newOpts.inJustDecodeBounds = false
            val w = newOpts.outWidth
            val h = newOpts.outHeight
            TLog.d(TAG, "w : $w")
            TLog.d(TAG, "h : $h")

            if (w > compressLength || h > compressLength) {
                val maxL = Math.max(w, h)
                TLog.d(TAG, "maxL : $maxL")
                val scaleF = maxL.toFloat() / compressLength.toFloat()
                TLog.d(TAG, "will scaleF : $scaleF")
                // Flooring keeps the sample size a whole number. A 4000x3000 image gives 4000 /
                // 1280 = 3.125 and inSampleSize 3. A 1500x1000 image gives 1.17 and inSampleSize
                // 1, which decodes at full size.
                val scale = Math.floor(scaleF.toDouble()).toInt()
                TLog.d(TAG, "will scale : $scale")
                newOpts.inSampleSize = scale
                TLog.d(TAG, "newOpts.inSampleSize : " + newOpts.inSampleSize)
                val bitmap = BitmapFactory.decodeFile(filePath, newOpts)
                val ow = newOpts.outWidth
                val oh = newOpts.outHeight
                TLog.d(TAG, "ow : $ow")
                TLog.d(TAG, "oh : $oh")
                val baos = ByteArrayOutputStream()
                // The sampled bitmap is re-encoded as JPEG at quality 80 and decoded again as
                // RGB_565, at two bytes per pixel, before it is saved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                val options = BitmapFactory.Options()
                options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565
                val inputStream = ByteArrayInputStream(baos.toByteArray())
                val images = BitmapFactory.decodeStream(inputStream, null, options)
                compressModel.filePath = ImageUtils.saveToFile(Constants.APP_IMAGE, true, images)
                baos.close()
                images!!.recycle()
                inputStream.close()
                bitmap.recycle()
            } else {
                // Images no larger than 1280 on either side keep their original path and are not
                // re-encoded.
                compressModel.filePath = filePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return compressModel
    }

    /**
     * 压缩文件大小
     */
    fun compressImage(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        var options = 90
        image.compress(Bitmap.CompressFormat.JPEG, options, baos) //质量压缩方法，把压缩后的数据存放到baos中
        // The first pass of the loop repeats quality 90, and each later pass drops 10. The loop
        // stops once size / 1024 is at most 600, or after the pass at quality 0, so an image that
        // never fits ends as its quality-0 encoding.
        while (baos.toByteArray().size / 1024 > compressKB && options >= 0) {
            baos.reset() //重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos) //这里压缩options%，把压缩后的数据存放到baos中
            options -= 10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray()) //把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null) //把ByteArrayInputStream数据生成图片
    }


    /**
     * 模糊处理图片
     */

    fun blur(context: Context, radius: Float, image: Bitmap): Bitmap {


        // A 1000x500 image is blurred at 400x200, and the returned bitmap stays at that smaller
        // size.
        val width = Math.round(image.width * BITMAP_SCALE)
        val height = Math.round(image.height * BITMAP_SCALE)
        val inputBitmap = Bitmap.createScaledBitmap(image, width, height, false)
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        // Instantiate a new Renderscript
        val rs = RenderScript.create(context, RenderScript.ContextType.DEBUG)
        TLog.v(TAG, "create RenderScript 1")
        // Create an Intrinsic Blur Script using the Renderscript
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        TLog.v(TAG, "create ScriptIntrinsicBlur 2")

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        val bitmap = inputBitmap.config
        rs.setPriority(RenderScript.Priority.NORMAL)
        TLog.v(TAG, "Bitmap.Config : $bitmap")


        // allOut reuses this allocation's type, so input and output share size and element layout,
        // which forEach relies on.
        val allIn = Allocation.createFromBitmap(rs, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, 1)//输入

        TLog.v(TAG, "create Allocation tmpIn 3")

        val type = allIn.type

        val allOut = Allocation.createTyped(rs, type)//输出
        TLog.v(TAG, "create Allocation tmpOut 4")

        //设置渲染的模糊程度
        blurScript.setRadius(radius)
        TLog.v(TAG, "setRadius  5")

        // Set the input
        blurScript.setInput(allIn)
        TLog.v(TAG, "setInput tmpIn 6")
        // Perform the Renderscript
        blurScript.forEach(allOut)
        TLog.v(TAG, "forEach tmpOut 7")
        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outputBitmap)

        // These are destroyed only after copyTo, once outputBitmap already holds the blurred
        // pixels.
        allIn.destroy()
        allOut.destroy()
        blurScript.destroy()
        // type goes with allIn, which owns it (android.renderscript destroys an owned type with its allocation)
        rs.destroy()
        return outputBitmap

    }

    /**
     * 图片的旋转的角度
     *
     * @param angle  旋转的角度
     * @param bitmap 原始图片
     * @return Bitmap    返回旋转后的bitmap
     */
    fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        // createBitmap with this matrix sizes the output to the rotated bounds, so 90 or 270
        // degrees swap width and height; filter true smooths the result.
        matrix.postRotate(angle.toFloat())
        println("angle=$angle")
        // 创建新的图片
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true)
        return resizedBitmap
    }

    /**
     * 旋转后再压缩保存
     */
    fun compressHeadPhoto(filePath: String, bm: Bitmap) {
        val f = File(filePath)
        try {
            // use closes the stream even when compress throws. PNG ignores the quality value 70,
            // so the image is written losslessly and replaces the file's previous contents.
            FileOutputStream(f).use { out ->
                bm.compress(Bitmap.CompressFormat.PNG, 70, out)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun readPictureDegree(path: String): Int {
        val bitmap = BitmapFactory.decodeFile(path)
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            // Orientations other than the three plain rotations, such as mirrored ones, leave
            // degree at 0 and leave the file untouched.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> {
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (degree != 0) {
            val bm = rotaingImageView(degree, bitmap)
            // The file at path is overwritten in place with the rotated image as PNG, even if it
            // held a JPEG before.
            compressHeadPhoto(path, bm)
        }
        return degree
    }


}
