/*
 * Keeps the session state as a process-wide singleton: the user profile, user id, token, agreement
 * flag and message count. The profile lives in memory and is mirrored into a database cache row,
 * which the getter reloads from when memory is empty. The token and agreement flag live in shared
 * preferences, and the token also has an in-memory copy. userId is derived from the profile, so
 * setting or clearing userInfo also moves it. The class also builds the clickable agreement and
 * policy text.
 */
package com.valtetor.toys52.data

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.google.gson.Gson
import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.SPUtils
import com.valtetor.toys52.common.utils.SpannableStringUtils
import com.valtetor.toys52.data.cache.ModelCache
import com.valtetor.toys52.data.db.DBHelper

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * 数据提供处理类
 */
class DataCenter private constructor() {

    companion object {

        @Volatile private var dataCenter: DataCenter? = null

        /**
         * Without this JvmName, the property's JVM getter would clash with getInstance() below.
         * The userInfoValue, userIdValue and tokenValue names avoid the same kind of clash.
         */
        @get:JvmName("instance")
        val instance: DataCenter
            get() = getInstance()

        fun getInstance(): DataCenter {
            if (dataCenter == null) {
                synchronized(DataCenter::class.java) {
                    if (dataCenter == null) {
                        dataCenter = DataCenter()
                    }
                }
            }
            return dataCenter!!
        }

        private val gson = Gson()
    }

    /**
     * 用户信息
     */
    var userInfo: UserInfoResponseBean? = null
        @JvmName("userInfoValue") get() {
            // While the field is null, each read queries the USER_INFO rows and parses the first
            // row's JSON. With no cached row, every read hits the database again and returns null.
            if (field == null) {
                val list = dbHelper?.queryCacheByTag(Constants.CACHE_TAG.USER_INFO)

                var size = 0
                if (list != null) {
                    size = list.size
                }
                if (size > 0) {
                    val cache = list?.get(0)
                    if (cache != null) {
                        field = gson.fromJson(cache?.json, UserInfoResponseBean::class.java)
                    }
                }
            }
            return field
        }
        /**
         * userId is assigned before the field, so a null value also clears userId. The userId
         * getter then falls back to this getter.
         */
        @JvmName("userInfoValue") set(value) = synchronized(this@DataCenter) {
            userId = value?.user_id
            field = value
            if (value != null) {
                val user_id = value.user_id
                // The save goes through schedulersTransformer instead of running inline on the
                // caller. A null value drops the cached row, so the getter can't read a logged-out user back.
                Observable.create(ObservableOnSubscribe<Any> { subscriber ->
                    subscriber.onNext("")
                    synchronized(this@DataCenter) {
                        // If userInfo was replaced or cleared after this save was scheduled, the
                        // stale value is not written. This check runs under the same lock as the
                        // setter.
                        if (userInfo === value) {
                            dbHelper?.saveUserInfoCache(ModelCache(user_id.toString(), Gson().toJson(value)))
                        }
                    }
                }).compose(RxHttpReponseCompat.schedulersTransformer()).subscribe()
            } else dbHelper?.deleteCacheByTag(Constants.CACHE_TAG.USER_INFO)
        }
    /**
     * 用户 id
     */
    var userId: Int? = null
        /**
         * Only the userInfo setter assigns this field. While it is null, the id comes from the
         * profile, which may itself be loaded from the cache.
         */
        @JvmName("userIdValue") get() {
            if (field == null) {
                field = userInfo?.user_id
            }
            return field
        }
        private set

    /**
     * token, read from the preferences once and then kept
     */
    private var tokenCache: String? = null

    /**
     * The token as a property: getToken() and setToken().
     */
    var token: String
        @JvmName("tokenValue") get() = getToken()
        @JvmName("tokenValue") set(value) = setToken(value)

    fun getUserId(): Int? = userId

    fun getUserInfo(): UserInfoResponseBean? = userInfo

    fun setUserInfo(value: UserInfoResponseBean?) {
        userInfo = value
    }


    fun getToken(): String {
        // Preferences are read only while the cache is null. Once any non-null string is cached,
        // even an empty one, later reads skip preferences.
        if (tokenCache == null) {
            tokenCache = SPUtils.getInstance().getString(ToysApplication.instance, Constants.SpKeys.TOKEN_KEY, "")
        }
        return tokenCache ?: ""
    }

    fun setToken(value: String?) {
        // After setToken(null) the cache is null again, so the next getToken rereads the
        // preference.
        tokenCache = value
        SPUtils.getInstance().putString(ToysApplication.instance, Constants.SpKeys.TOKEN_KEY, value)
    }

    /**
     * 是否登录
     */
    fun isLoggedIn(): Boolean {
        // Login is judged by the token alone. A stored profile with an empty token counts as
        // logged out.
        return !TextUtils.isEmpty(getToken())
    }

    /**
     * 是否同意用户协议
     */
    var isUserAgree: Boolean
        get() {
            return SPUtils.getInstance().getBoolean(ToysApplication.instance, Constants.SP_KEY_IS_USER_AGREE, false)
        }
        set(value) {
            SPUtils.getInstance().putBoolean(ToysApplication.instance, Constants.SP_KEY_IS_USER_AGREE, value)
        }
    /**
     * 数据库
     */
    private var dbHelper: DBHelper? = DBHelper.getInstance()

    fun clearUser() {
        // Assigning null to userInfo clears userId and deletes the cached profile row.
        setToken(null)
        userInfo = null
    }


    // region 注册协议文本
    fun getRegisterAgreementText(context: Context): SpannableStringBuilder {
        val userNamePreName = context.resources.getString(R.string.user_agreement)
        val policyPreName = context.resources.getString(R.string.user_policy)
        val text = "注册即代表你已阅读并接受"
        // needSplit is false, so no trailing text follows the policy link.
        val builder = getTxtStringBuilder(
            context, text,
            userNamePreName, policyPreName, false, R.color.dm_terms_txt_color
        )
        return builder
    }

    // endregion

    // region 协议文本
    fun getAgreementPromptText(context: Context): SpannableStringBuilder {
        val customSchemeText = context.resources.getString(R.string.user_agree_txt_1)
        val userNamePreName = context.resources.getString(R.string.user_agreement)
        val policyPreName = context.resources.getString(R.string.user_policy)

        return getTxtStringBuilder(
            context, customSchemeText,
            userNamePreName, policyPreName, true, R.color.deep_pink
        )
    }

    /**
     * Builds customSchemeText, then the bold agreement link, then "、", then the bold policy link,
     * plus user_agree_txt_2 when needSplit is true. The links only respond to taps if their
     * TextView has a movement method such as LinkMovementMethod.
     */
    private fun getTxtStringBuilder(
        context: Context, customSchemeText: String,
        userNamePreName: String, policyPreName: String,
        needSplit: Boolean, agreeTxtColor: Int
    ): SpannableStringBuilder {


        val agreementText = SpannableStringBuilder()
        agreementText.append(customSchemeText)
        agreementText.append(SpannableStringUtils.getBuilder(userNamePreName)
            .setBold()
            .setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    DIntent.showUserAgreementActivity(context)
                }

                // Not calling super drops ClickableSpan's default link color and underline.
                // agreeTxtColor is a color resource id resolved here, and if the application
                // instance is null the paint keeps its current color.
                override fun updateDrawState(ds: TextPaint) {
                    ToysApplication.instance?.resources?.let { ds.color = it.getColor(agreeTxtColor) }
                }
            })
            .create()
        )
        agreementText.append("、")

        agreementText.append(SpannableStringUtils.getBuilder(policyPreName)
            .setBold()
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    DIntent.showPrivacyPolicyActivity(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ToysApplication.instance?.resources?.let { ds.color = it.getColor(agreeTxtColor) }

                }
            })
            .create())

        if (needSplit) {
            agreementText.append(context.resources.getString(R.string.user_agree_txt_2))
        }

        return agreementText
    }
    // endregion

    /**
     * 消息数
     */
    var messageCount: MessageCountResponseBean? = null
}
