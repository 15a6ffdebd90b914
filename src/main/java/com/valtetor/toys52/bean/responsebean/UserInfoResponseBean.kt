/*
 * Holds a user's profile, counters and flags as mutable fields, with nested certification and
 * level data. The derived values are getters recomputed from the fields on each read. getShareBean
 * builds a ShareBean from the nickname, image, url and album count.
 */
package com.valtetor.toys52.bean.responsebean

import android.app.Activity

import com.valtetor.toys52.R

class UserInfoResponseBean {
    var user_id: Int = 0
    var url: String? = null
    var user_nick: String? = null
    var user_image: String? = null
    var qrcode: String? = null
    var user_summary: String? = null
    var user_role_brand: Boolean = false
    var user_role_daren: Boolean = false
    var quanzi: Int = 0
    var album: Int = 0
    var collection: Int = 0
    var like: Int = 0
    var post: Int = 0
    var following: Int = 0
    var followers: Int = 0
    var followed_by_me: Boolean = false
    var following_me: Boolean = false
    var create_quanzi: Int = 0
    var certified: CertifiedBean? = null
    var homepage_bg: String? = null
    var level: LevelBean? = null
    var ticket: Int = 0
    var gold: Int = 0

    /**
     * True whenever certified is set, even if its isCertified flag is false.
     */
    val isVerified: Boolean
        get() = certified != null

    // The part of qrcode after the "&url=" marker, or null when there is no marker
    val realQrCodeUrl: String?
        get() = if (qrcode != null && (qrcode == null || qrcode!!.indexOf("&url=") == -1)) {
            null
        } else {
            // A null qrcode also yields null. For "a&url=xyz" the marker sits at index 1, so
            // substring starts at 1 + 5 = 6 and returns "xyz".
            qrcode?.substring(("&url=".length + (qrcode?.indexOf("&url=") ?: 0))?.toInt() ?: 0)
        }

    /**
     * Needs a live Activity for its string resources. The title formats the nickname, the remark
     * formats the album count, and missing strings become empty ones.
     */
    fun getShareBean(activity: Activity): ShareBean {
        val shareBean1 = ShareBean()
        shareBean1.imgHref = user_image ?: ""
        shareBean1.targetHref = url ?: ""
        shareBean1.username = user_nick ?: ""
        val shareTitle = activity.resources.getString(R.string.share_content_title, shareBean1.username)
        shareBean1.title = shareTitle
        val shareRemark = activity.resources
                .getString(R.string.share_some_img, this.album)
        shareBean1.remark = shareRemark
        shareBean1.type = 0
        return shareBean1
    }

    class CertifiedBean {
        var isCertified: Boolean = false
        var certifiy_info: CertifiyInfoBean? = null

        class CertifiyInfoBean {
            var type: String? = null
            var info: String? = null
        }
    }

    class LevelBean {
        var lv: Int = 0
        var lv_exp: Int = 0
        var current_exp: Int = 0
        var exp_percent: Int = 0
        var need_exp: Int = 0
        var lv_max_exp: Int = 0
        var up_need_exp: Int = 0
    }
}
