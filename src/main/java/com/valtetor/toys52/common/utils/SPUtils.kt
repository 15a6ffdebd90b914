/*
 * Reads and writes values in one private SharedPreferences file named by SP_NAME, reached through
 * the singleton from getInstance. Every method fetches the preferences again from the given
 * Context, so a null Context makes reads return the default and writes do nothing. Errors are
 * caught: the string and int methods print them and return the default, while the long and boolean
 * methods drop them silently. String, int and clear writes use commit, which writes synchronously,
 * while long and boolean writes use apply.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences工具类
 */
class SPUtils {

    private fun getSp(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun clear(context: Context) {
        try {
            val sp = getSp(context)
            if (null != sp) {
                val edit = sp.edit()
                edit.clear()
                edit.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getString(context: Context?, key: String, def: String?): String {
        var str: String? = def
        try {
            val sp = getSp(context)
            if (null != sp) {
                str = sp.getString(key, def)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When no value is stored and the default is null, the result is an empty string, never
        // null.
        return str ?: ""
    }

    fun putString(context: Context?, key: String, value: String?) {
        try {
            val sp = getSp(context)
            if (null != sp) {
                val edit = sp.edit()
                edit.putString(key, value)
                edit.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getInt(context: Context, key: String, def: Int): Int {
        var num = def
        try {
            val sp = getSp(context)
            if (null != sp) {
                num = sp.getInt(key, def)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return num
    }

    fun putInt(context: Context, key: String, value: Int) {
        try {
            val sp = getSp(context)
            if (null != sp) {
                val edit = sp.edit()
                edit.putInt(key, value)
                edit.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getLong(context: Context?, key: String, def: Long): Long {
        return try {
            val sp = getSp(context)
            // When no preferences object is available, def is returned.
            sp?.getLong(key, def) ?: def
        } catch (throwable: Throwable) {
            def
        }
    }

    fun putLong(context: Context?, key: String, value: Long) {
        try {
            val sp = getSp(context)
            val editor = sp?.edit()
            if (sp != null && editor != null) {
                editor.putLong(key, value)
                editor.apply()
            }
        } catch (throwable: Throwable) {
        }

    }

    fun getBoolean(context: Context?, key: String, value: Boolean): Boolean {
        return try {
            val sp = getSp(context)
            sp?.getBoolean(key, value) ?: value
        } catch (throwable: Throwable) {
            value
        }
    }


    fun putBoolean(context: Context?, key: String, value: Boolean) {
        try {
            val sp = getSp(context)
            val editor = sp?.edit()
            if (sp != null && editor != null) {
                editor.putBoolean(key, value)
                editor.apply()
            }
        } catch (throwable: Throwable) {
        }

    }


    companion object {
        /**
         * Changing this name points every method at a different file, and values saved under the
         * old name stay in the old file.
         */
        private var SP_NAME = "toys_sp"
        /**
         * Created when the companion loads. syncInit builds a new one only if this is null.
         */
        private var instance: SPUtils? = SPUtils()

        /**
         * Synchronized on the companion, so two callers arriving together create at most one
         * instance.
         */
        @Synchronized
        private fun syncInit() {
            if (instance == null) {
                instance = SPUtils()
            }
        }

        fun getInstance(): SPUtils {
            if (instance == null) {
                syncInit()
            }
            return instance!!
        }
    }
}
