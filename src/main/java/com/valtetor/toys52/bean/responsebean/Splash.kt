package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.common.utils.Constants
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The splash advert kept on the device: the advert and the path of its downloaded image.
 * It is serialised to Constants.SPLASH_PATH/Constants.SPLASH_FILE_NAME.
 */
class Splash(val mDataBean: AdverResponseBean?, var savePath: String?) : Serializable {

    fun saveLocal() {
        File(Constants.SPLASH_PATH).mkdirs()
        ObjectOutputStream(FileOutputStream(File(Constants.SPLASH_PATH, Constants.SPLASH_FILE_NAME))).use { it.writeObject(this) }
    }

    companion object {
        /**
         * Null when nothing was saved or the file can't be read.
         */
        @JvmStatic
        fun getSplashLocal(): Splash? {
            return try {
                FileInputStream(File(Constants.SPLASH_PATH, Constants.SPLASH_FILE_NAME)).use { fis -> ObjectInputStream(fis).use { it.readObject() as? Splash } }
            } catch (e: Exception) {
                null
            }
        }
    }
}
