package com.valtetor.toys52.common.utils.filterutils

import com.valtetor.toys52.common.utils.TLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TimeUtils private constructor() {
    init {
        // The constructor is private and always throws, so this class is never instantiated.
        // Callers use only the companion members.
        throw AssertionError()
    }

    companion object {
        protected var TAG = "TimeUtils"

        //年-月-日 时:分:秒
        val DEFAULT_DATE_FORMAT2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        //年-月-日 时:分
        val DEFAULT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm")

        //年-月-日
        val DATE_FORMAT_DATE = SimpleDateFormat("yyyy-MM-dd")

        /**
         * 将毫秒时间按指定格式格式化
         *
         * @param timeInMillis
         * @param dateFormat
         * @return
         */
        @JvmOverloads
        fun getTime(timeInMillis: Long, dateFormat: SimpleDateFormat = DEFAULT_DATE_FORMAT): String {
            return dateFormat.format(Date(timeInMillis))
        }

        fun dtFormat(date: Date, dateFormat: String): String {
            return getFormat(dateFormat).format(date)
        }

        private fun getFormat(pattern: String): DateFormat {
            return SimpleDateFormat(pattern)
        }

        fun getCurrentTimeInLong(): Long {
            return System.currentTimeMillis()
        }

        fun getCurrentTimeInString(): String {
            return getTime(getCurrentTimeInLong())
        }

        fun getCurrentTimeInString(dateFormat: SimpleDateFormat): String {
            return getTime(getCurrentTimeInLong(), dateFormat)
        }

        /**
         * 解析日期
         *
         * @param time
         *
         * @return
         * @throws ParseException
         */
        fun parseDate(time: String): Date {
            return DEFAULT_DATE_FORMAT.parse(time)
        }

        /**
         * @param time Date类型时间
         *
         * @return 友好显示格式
         */
        fun friendlyTime(time: Date): String {
            // 与当前时间相差的秒数
            val diffSeconds = ((System.currentTimeMillis() - time.time) / 1000).toInt()
            // Whole seconds are truncated, so any gap under one second counts as "just now". A
            // future time gives a negative value and falls through to the absolute date below.
            if (diffSeconds == 0) {
                return "刚刚"
            } else if (diffSeconds > 0 && diffSeconds < 60) {
                return diffSeconds.toString() + "秒前"
            } else if (diffSeconds >= 60 && diffSeconds < 3600) {
                return Math.max(diffSeconds / 60, 1).toString() + "分钟前"
            } else if (diffSeconds >= 3600 && diffSeconds < 86400) {
                // For example, 7200 seconds gives "2小时前" and 86399 seconds gives "23小时前".
                return (diffSeconds / 3600).toString() + "小时前"
            } else if (diffSeconds >= 86400 && diffSeconds < 86400 * 30) {
                return (diffSeconds / 86400).toString() + "天前"
            } else if (diffSeconds >= 86400 * 30 && diffSeconds < 86400 * 30 * 12) {
                // A month counts as 30 days and the cutoff is 12 such months (360 days). For
                // example, 45 days gives "1个月前".
                return (diffSeconds / (86400 * 30)).toString() + "个月前"
            }
            // This covers gaps of 360 days or more and future times.
            return DEFAULT_DATE_FORMAT.format(time)
        }

        /**
         * @param integer 秒为单位的时间
         *
         * @return 友好显示格式
         */
        fun friendlyTime(integer: Int?): String {
            // The argument is in seconds, so it is scaled to milliseconds. A null argument gives
            // an empty string.
            return friendlyTime(Date((integer ?: return "").toLong() * 1000))
        }

        /**
         * @param timeInMillis
         *
         * @return true 需要刷新  false 不需要刷新
         */
        fun isFlush(timeInMillis: Long): Boolean {
            var dValue = (System.currentTimeMillis() - timeInMillis) / 1000
            TLog.e("TabDetailRecomdTalentFragment", "isFlush dValue : $dValue")
            val hour = (dValue / 3600).toInt()
            TLog.e("TabDetailRecomdTalentFragment", "isFlush hour : $hour")
            // Hours are truncated, so this is true only from two whole hours. 7199 seconds gives
            // hour 1 and returns false, while 7200 seconds returns true.
            if (hour > 1) {
                return true
            } else {
                return false
            }
        }

        /**
         * @param timeInMillis
         *
         * @return 距离该时间超过15分钟返回 true，否则返回 false
         */
        fun canSwitchLoading(timeInMillis: Long): Boolean {
            var dValue = (System.currentTimeMillis() - timeInMillis) / 1000
            TLog.e(TAG, "canSwitchLoading dValue : $dValue")
            val mins = (dValue / 60).toInt()
            TLog.e(TAG, "canSwitchLoading mins : $mins")
            // Minutes are truncated, so this needs 16 whole minutes. 959 seconds gives 15 and
            // returns false, while 960 seconds returns true.
            if (mins > 15) {
                return true
            } else {
                return false
            }
        }
    }

}
