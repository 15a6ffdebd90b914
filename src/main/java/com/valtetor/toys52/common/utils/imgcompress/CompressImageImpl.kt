/*
 * Compresses each TImage in turn on an IO thread. Each image is decoded at a power-of-two sample
 * size, scaled so its longest side is at most maxPixel and turned upright by its EXIF orientation.
 * It is then encoded as JPEG at lowering quality until it fits maxSize and written to a temp file.
 * Instances come only from of, and compress changes the passed images in place. One failing image
 * fails the whole batch, although images handled before it already carry their new paths.
 */
package com.valtetor.toys52.common.utils.imgcompress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.valtetor.toys52.bean.local.lubancompress.TImage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Writes a smaller JPEG copy of each image into the app's cache (the originals are left alone)
 * and sets it as the image's compressPath. Works off the main thread; the listener is called on it.
 */
class CompressImageImpl private constructor(
    private val context: Context,
    private val config: CompressConfig,
    private val images: ArrayList<TImage>,
    private val listener: CompressImage.CompressListener
) : CompressImage {

    override fun compress() {
        if (images.isEmpty()) {
            // An empty list is reported as a failure at once, on the calling thread.
            listener.onCompressFailed(images, "no images to compress")
            return
        }
        Observable.fromCallable {
            val dir = File(context.cacheDir, "compress")
            dir.mkdirs()
            for (image in images) {
                image.compressPath = compressFile(image.originalPath, dir)
                image.isCompressed = true
            }
            images
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onCompressSuccess(it) }, { listener.onCompressFailed(images, it.message) })
    }

    private fun compressFile(path: String?, dir: File): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // With inJustDecodeBounds only the size is read. A file that is not a decodable image
        // leaves no positive width or height, so it is treated as an error here.
        if (path == null || options.outWidth <= 0 || options.outHeight <= 0) {
            throw IOException("not an image: $path")
        }
        var sample = 1
        // Doubles the sample while one more halving still leaves at least maxPixel, so the decode
        // never drops below the target. For example, a 4000 px side with maxPixel 1000 gives 2000
        // and then 1000, which both pass, and 500, which fails, so the sample is 4 and the decode
        // is about 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= config.maxPixel) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        var bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("can't decode $path")

        val matrix = Matrix()
        val longest = Math.max(bitmap.width, bitmap.height)
        // Whatever size is left over is removed by scaling; for example, a longest side of 1500 px
        // with maxPixel 1000 gives a scale of about 0.667.
        if (longest > config.maxPixel) {
            val scale = config.maxPixel.toFloat() / longest
            matrix.postScale(scale, scale)
        }
        // Orientation values other than these three rotations, such as mirrored ones, leave the
        // bitmap unrotated.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        if (!matrix.isIdentity) {
            val turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap can return the source itself when nothing changes, so the old bitmap is
            // recycled only when a new one was made.
            if (turned != bitmap) bitmap.recycle()
            bitmap = turned
        }

        // lower the quality until the file fits, down to 10
        val out = ByteArrayOutputStream()
        var quality = 90
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Quality stops at 10, so the loop runs at most eight times, and the result can still be
        // larger than maxSize.
        while (out.size() > config.maxSize && quality > 10) {
            quality -= 10
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        bitmap.recycle()
        // createTempFile gives every output a unique name in the cache folder, so later runs do
        // not overwrite earlier results.
        val file = File.createTempFile("IMG_", ".jpg", dir)
        file.writeBytes(out.toByteArray())
        return file.absolutePath
    }

    companion object {
        fun of(context: Context, config: CompressConfig, images: ArrayList<TImage>,
               listener: CompressImage.CompressListener): CompressImage =
            CompressImageImpl(context, config, images, listener)
    }
}
