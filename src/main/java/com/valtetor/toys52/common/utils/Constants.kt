/*
 * Collects the app's shared keys, codes, web addresses and storage paths in one Kotlin object,
 * plus two helpers that build image file paths. The properties of Constants are set once, in
 * declaration order, the first time Constants is touched. Each nested object is a separate class
 * and is set up the first time it is used. Path values are fixed at that first access from the
 * application's files directory and FileUtils.getStoragePath(). Many numeric values repeat across
 * and within the nested groups, so a value alone does not show which constant produced it.
 */
package com.valtetor.toys52.common.utils

import android.text.TextUtils
import android.text.format.DateFormat
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.filterutils.FileUtils
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * All properties are plain initialized vals and vars, so order matters: a property that reads
 * another declared below it would see null during initialization.
 */
object Constants {

    val SLASH = "/"
    val TOYS_IMAGES = "ToysImages"
    val TOYS_CACHE = "ToysCache"
    val EXTRA_DOWNLOAD = "extra_download"
    val DOWNLOAD_SPLASH = "DOWNLOAD_SPLASH"
    val SERVER_URL = "SERVER_URL"
    @JvmField
    var SPLASH_FILE_NAME = "splash.srr"
    /**
     * Computed once during object initialization, giving "<filesDir>/figurestore/splash".
     * ToysApplication.application must already be set, otherwise the !! throws, Constants fails to
     * initialize, and every later access to it fails too.
     */
    val SPLASH_PATH = StringBuilder().append(ToysApplication.application!!.filesDir.absolutePath).append("/figurestore/splash").toString()

    val GUIDE_JUMP = "GUIDE_JUMP"

    //商店链接
    val TOYS_SHOP_URL = "https://shop.figurestore.example/"
    //大赛介绍
    val CONTEST_DESCRIPTION = "http://www.figurestore.example/gsc2017/gsc/events?access-token=1"
    val ENTRIES = "http://www.figurestore.example/gsc2017/gsc/show?access-token=1"
    //媒体报道
    val MEDIA_REPORT = "http://www.figurestore.example/gsc2017/gsc/coverage-media?access-token=1"
    //分享链接
    val CONTEST_SHARE_HREF = "http://www.figurestore.example/gsc2017/gsc/fourth"
    val CONTEST_IMAGE_ADDRESS = "http://img3.figurestore.example/95d26ce701fe25b2c01d15e5cd7b7883"

    //微博链接
    val TOYS_WEIBO = "http://weibo.com/figurestore"
    //注册协议
    val REGISTER_PROTOCOL = "http://www.figurestore.example/protocol.html"

    //存储目录
    val BASE_DIR = FileUtils.getStoragePath()
    /**
     * Calls getStoragePath() again rather than reusing BASE_DIR, so APP_CACHE_DIR ends up as the
     * storage path plus "/toys/cache".
     */
    val APP_DIR = FileUtils.getStoragePath() + "/toys"
    val APP_CACHE_DIR = APP_DIR + "/cache"
    /**
     * SLASH holds "/", so this is BASE_DIR + "/ToysImages".
     */
    val APP_IMAGE = BASE_DIR + SLASH + TOYS_IMAGES
    /**
     * Sits beside APP_IMAGE directly under BASE_DIR, not under APP_DIR.
     */
    val APP_CACHE = BASE_DIR + SLASH + TOYS_CACHE
    val PULL_SCROLL_VIEW_BOTTOM_DISTANCE = 100
    val TYPE_BRAND = 1
    val TYPE_DAREN = 2
    var PULL_SCROLL_VIEW_REFRESH_TIME_OUT = 2000


    val PRE_LIMIT_TOTAL = 140
    val FROM_GUIDE = "FROM_GUIDE"
    val SPLASH_DOWN_SUCCESS = "SPLASH_DOWN_SUCCESS"
    val SPLASH_COUNT_DOWN_TIME = "SPLASH_COUNT_DOWN_TIME"
    /**
     * A format pattern with one %s slot, so String.format(PRE_LIMIT, 12) gives "12/140". The total
     * is joined in once at initialization.
     */
    var PRE_LIMIT = "%s/" + PRE_LIMIT_TOTAL
    var IMAGE_SIZE_DESC = "最多只能选中9张图片"
    var IMAGE_FEDBACK_SIZE_DESC = "最多只能选中4张图片"
    val UNFOLLOW_USER = "TA？"
    val UNFOLLOW_THEME = "这个主题？"
    val UNFOLLOW_COLLECTION = "这个专辑？"

    val LIKE_COUNT = "LIKE_COUNT"


    var PRE_COME = "preCome"
    @JvmField
    val SOURCE_CODE_MEMORY = 0
    @JvmField
    var SOURCE_CODE_DB = 1
    @JvmField
    var SOURCE_CODE_DISK = 2
    @JvmField
    var SOURCE_CODE_NETWORK = 3
    /**
     * IMAGE_SIZE_DESC and IMAGE_FEDBACK_SIZE_DESC spell out 9 and 4 as literal text, so changing
     * IMAGE_SIZE or IMAGE_FEEDBACK_SIZE also needs a matching edit to those messages.
     */
    val IMAGE_SIZE = 9
    val DELAY_DEFAULT_TIME = 500L
    val REQUEST_LIMIT = 20
    val IMAGE_FEEDBACK_SIZE = 4
    val TABLAYOUT_TOP = 6
    val TABLAYOUT_BOTTOM = 8
    /**
     * 启动社区
     */
    val START_COMMUNITY = 3
    /**
     * 传递intent的key
     */
    val BILL_IMAGE_URL = "BILL_IMAGE_URL"
    val BILL_TITLE = "BILL_TITLE"
    val BILL_REMIND = "BILL_REMIND"

    /**
     * 保存用户是否同意隐私协议
     */
    var SP_KEY_IS_USER_AGREE = "SP_KEY_IS_USER_AGREE"
    /**
     * Shares 101 with ResultCode.COMMUNITY_DESC_RESULT_CODE and ResultCode.RESULT_NICK.
     */
    val COMMUNITY_DESC_RESULT_CODE = 101
    //移交群主id
    val REMOVE_USER_ID = "REMOVE_USER_ID"
    val COMMUNITY_TITLE_EDIT = "COMMUNITY_TITLE_REQUEST_CODE"
    val COMMUNITY_DESC_EDIT = "COMMUNITY_DESC_EDIT"
    val COMMUNITY_LOGO = "COMMUNITY_LOGO"
    val COMMUNITY_TITELS = "COMMUNITY_TITELS"
    //标记来源是否是用户反馈
    val FROM_USER_FEEDBACK = "FROM_USER_FEEDBACK"
    //选择照片
    val START_SELECT_PHOTO = 102
    /**FileProvider的authority */
    val TOYS_PROVIDER = "com.valtetor.toys52.fileprovider"

    //webview
    val COMMON_WEB_TITLE = "COMMON_WEB_TITLE"
    val COMMON_WEB_URL = "COMMON_WEB_URL"

    //保存当前图片的路径
    var SAVED_IMAGE_DIR_PATH = APP_IMAGE
    val TOYS_HEAD_AVATAR_FILE_NAME = "toys_avatar"

    /**
     * No separator is added. A dirPath of "/pics/" at 12345 ms gives "/pics/12345.png", but
     * "/pics" gives "/pics12345.png", so callers pass a trailing slash to land inside the
     * directory. Two calls in the same millisecond return the same path.
     */
    fun getCurMillsImgPath(dirPath: String): String {
        return dirPath + System.currentTimeMillis() + ".png"
    }

    /**
     * 意图参数
     */
    object IntentName {


        val NO_SELECT_ALBUM = "NO_SELECT_ALBUM"
        /**
         * A var, so the extra key can be changed at runtime; the sender and the receiver only
         * match while both read the same text.
         */
        var DATA_ENTITY = "DATA_ENTITY"
        /**
         * 品牌对应的id
         */
        val BRAND_ID = "BRAND_ID"
        /**
         * 群组对应的id
         */
        val GROUP_ID = "group_id"
        /**
         * 主题对应的id
         */
        val THEME_ID = "theme_id"
        /**
         * 专辑对应的id
         */
        val COLLECTION_ID = "collection_id"
        /**
         * 话题id
         */
        val TOPIC_ID = "topic_id"
        /**
         * 昵称
         */
        val NICK_NAME = "nick_name"
        /**
         * 简介
         */
        val USER_INTRODUCTION = "user_introduction"

        /**
         *详情id
         */
        val DETAIL_ID = "detail_id"

        /**
         * 详情类型
         */
        val DETAIL_TYPE = "detail_type"
        /**
         * 选择的类型
         */
        val SELECT_TYPE = "selectType"
        /**
         * 专辑标题对应的KEY
         */
        val ALBUM_TITLE = "album_title"
        /**
         * 专辑描述对应的KEY
         */
        val ALBUM_DESC = "album_desc"
        /**
         * 专辑id对应的KEY
         */
        val ALBUM_ID = "album_id"
        /**
         * 发布内容对应的KEY
         */
        val RELEASE_WHAT = "release_what"
        /**
         * 专辑详情对应的KEY
         */
        val ALBUM_DETAIL = "albumDetail"
        /**
         * 父级id对应的KEY
         */
        val PARENT_ID = "parent_id"
        /**
         * 标题对应的KEY
         */
        val TITLE_LOCAL = "title_local"
        /**
         * 简介对应的KEY
         */
        val DESC_LOCAL = "desc_local"
        /**
         * 社区标题
         */
        val COMMUNITY_TITLE = "community_title"
        /**
         * 社区描述
         */
        val COMMUNITY_DESC = "community_desc"
        /**
         * 关于
         */
        val ABOUT = "about"
        /**
         * 登陆用户
         */
        val LOGINED_USER = "logined_user"
        /**
         * 用户昵称
         */
        val USER_NICK = "user_nick"
        /**
         * 任务类型对应参数
         */
        val USER_COIN_EXP_TYPE = "user_coin_exp_type"
        /**
         * 被评论人昵称对应参数
         */
        val COMMENTED_USER_NICK_NAME = "commented_user_nick_name"
        /**
         * 大赛类型
         */
        val CONTEST_TYPE = "ContestType"
        val USER_ID = "userId"
        val IMG_URL = "imgUrl"
        val IMAGE_URL = "image_url"
        val HEAD_URL = "headUrl"
        val POSITION = "position"
        /**
         * 判断是否是自己
         */
        val IS_USER = "isuser"
        /**
         * 点赞关注传递ID
         */
        val COLLECTION_OBJ_ID = "COLLECTION_OBJ_ID"

        /**
         * 点赞关注传递类
         */
        val COLLECTION_OBJ_TYPE = "COLLECTION_OBJ_TYPE"

    }

    /**
     * 缓存标示
     */
    object CACHE_TAG {
        /**
         * The only cache tag that is a var and a Java static field; the other tags are fixed vals.
         */
        @JvmField
        var USER_INFO = "USER_INFO"
        val FOLLOW_LIST_TIMELINE = "FOLLOW_LIST_TIMELINE"
        val TAB_FIND_HEAD = "TAB_FIND_HEAD"
        val TAB_FIND_TIMELINE = "TAB_FIND_TIMELINE"
        val TAB_GROUP = "TAB_GROUP"
        val RECOMMEND_GOOD_TIMELINE = "RECOMMEND_GOOD_TIMELINE"
        val SEARCH_HISTORY_KEYWORD = "SEARCH_HISTORY_KEYWORD"
    }

    /**
     * 常用请求码
     */
    object RequestCode {
        /**
         * Request codes overlap. REQUEST_PIC and REQUEST_COMMUNITY_TITLE are both 100,
         * REQUEST_INTRODUCTION, REQUEST_SETTING and REQUEST_START_SELECT_PHOTO are all 102, and
         * REQUEST_CAMERA, TITLE_LOCAL and START_COLLECTION are all 3. One onActivityResult cannot
         * tell these apart by request code alone.
         */
        val REQUEST_CAMERA = 3
        val REQUEST_CAMERA_CROP = 2
        val REQUEST_SELECT_PIC = 5
        /**
         * 编辑个人信息
         */
        val REQUEST_PIC = 100
        val REQUEST_COMMUNITY_TITLE = 100
        val REQUEST_INTRODUCTION = 102
        val REQUEST_SETTING = 102
        val EDIT_TITLE = 1
        val EDIT_DESC = 2

        val TITLE_LOCAL = 3
        val DESC_LOCAL = 4
        /**
         * 请求相片预览
         */
        val REQUEST_START_SELECT_PHOTO = 102

        /**
         *专辑列表 START
         */
        val START_COLLECTION = 3
    }

    /**
     * 常用返回码
     */
    object ResultCode {
        /**
         * Every result code is 1 or higher, so none collides with Activity.RESULT_OK (-1) or
         * RESULT_CANCELED (0). RESULT_NICK and COMMUNITY_DESC_RESULT_CODE share 101, and
         * ALBUM_LIST_NOSELECTED/SELECTED share 1 and 2 with EDIT_TITLE/EDIT_DESC.
         */
        val RESULT_PIC = 100
        val RESULT_NICK = 101
        val COMMUNITY_DESC_RESULT_CODE = 101
        val RESULT_INTRODUCTION = 102
        /**
         * 编辑个人信息更新头像
         */
        val RESULT_HEAD_PIC = 103
        /**
         *专辑列表 START
         */
        val ALBUM_LIST_NOSELECTED = 1
        val ALBUM_LIST_SELECTED = 2

        val EDIT_TITLE = 1
        val EDIT_DESC = 2
    }

    /**
     * 请求参数
     */
    object RequestParams {
        /**
         * EXCEPT_ID and CONTEST_USER_ID below hold the same number as separate vals, so editing
         * one leaves the other unchanged.
         */
        val TOPIC_ID = 195
        //排除的id
        val EXCEPT_ID = 100119912
        //大赛用户的id
        val CONTEST_USER_ID = 100119912
    }

    /**
     * 头像路径
     */
    fun createAvatarPath(nickName: String?): String {
        // The directory is rebuilt on every call from getStoragePath() and created, parents
        // included, only when missing. No file is created here; only its path is returned.
        val dir = "${FileUtils.getStoragePath()}/avatar/"
        val file = File(dir)

        if (!file.exists()) {
            file.mkdirs()
        }
        // TextUtils.isEmpty is true for both null and "", so either falls back to the time-based
        // name. A nickname "bob" gives ".../avatar/bob.png", and the same nickname always maps to
        // the same path.
        val fileName = if (!TextUtils.isEmpty(nickName)) {
            File(dir, "$nickName.png")
        } else {
            // In this pattern HH is the 24-hour field, so 01:05:09 and 13:05:09
            // on one day give different names.
            File(dir, "${DateFormat.format("yyyy_MMdd_HHmmss", Calendar.getInstance(Locale.CHINA))}.png")
        }
        return fileName.absolutePath
    }


    object SpKeys {
        /***存储token的键 */
        val TOKEN_KEY = "TOKEN_KEY"

        /***存储消息的数量*/
        val MSG_COUNT = "MSG_COUNT"
    }

    object RefreshState {

        /**
         * These hex literals exceed Int range, so Kotlin types them as Long. toInt() keeps the low
         * 32 bits, giving three consecutive negative Ints distinct from each other.
         */
        val DEFAULT = 0xffff6667.toInt()

        val REFRESHING = 0xffff6668.toInt()

        val LOADING = 0xffff6669.toInt()
    }

    /**
     * Consecutive positions from 0, so each value can double as a list index.
     */
    object MainTabPos {
        val DYNAMIC = 0
        val FIND = 1
        val GROUP = 2
        val MINE = 3
        val PUBLISH = 4
    }

    /**
     * Runs 0 to 3 in the same order as the menu items it names; TabDetailRecomdTalentPos below
     * follows the same 0 to 3 pattern.
     */
    object SearchPopPos {
        val CONTENT = 0
        val USER = 1
        val TOPIC = 2
        val ALBUM = 3
    }


    object SearchContent {
        val SEARCH_CATEGORY_CONTENT = "内容"
        val SEARCH_CATEGORY_ALBUM = "专辑"
        val SEARCH_CATEGORY_USER = "用户"
        val SEARCH_CATEGORY_THEME = "主题"
    }

    object TabDetailRecomdTalentPos {
        val ALL = 0
        val CREATERS = 1
        val COLLECTOR = 2
        val ORGANIZATION = 3
    }

    /**
     * 文章详情 多条目的type
     */
    object MultiItemType {
        /**
         * 顶部区域
         */
        val ARTICLE_DETAIL_HEAD_TOP = 0
        /**
         * 头部中间图片
         */
        val ARTICLE_DETAIL_HEAD_IMGS = 1
        /**
         * 内容WebView
         */
        val ARTICLE_DETAIL_HEAD_WEB = 2
        /**
         * 赞标签
         */
        val ARTICLE_DETAIL_ZAN = 3
        /**
         * 评论标签
         */
        val ARTICLE_DETAIL_COMMENT_LABEL = 4
        /**
         * 评论列表
         */
        val ARTICLE_DETAIL_COMMENT = 5
        /**
         * 推荐标签
         */
        val ARTICLE_DETAIL_RECOMMEND_LABEL = 6
        /**
         * 推荐列表
         */
        val ARTICLE_DETAIL_TIMELINE = 7
    }

    /**
     * Mixes String values with three mutable Ints (NEWS, ASSESS, RECOMMENT_NUM), which any caller
     * can reassign for the rest of the process.
     */
    object STATUS {
        val FOLLOW = "follow"
        val UNFOLLOW = "unfollow"
        val IMAGE = "album"
        val ARCTICLE = "post"
        var NEWS = 1
        val THEME = "主题"
        val BRAND = "品牌"
        val COMMUNITY = "圈子"
        val COLLECTION = "collection"
        val COLLECTION_T = "专辑"
        //评论
        var ASSESS = 4
        //推荐
        var RECOMMENT_NUM = 3

        val TOPIC = "topic"

        val CONTENT = "content"

        val FOLLOW_USER = "TA"

        /**
         * Reads COLLECTION_T, declared above, so it holds "专辑". Moving COLLECTION_T below this
         * line would leave it null when STATUS initializes.
         */
        val FOLLOW_COLLECTION = COLLECTION_T

        /**
         * Holds the same text as THEME, so comparing against either gives the same result.
         */
        val FOLLOW_TOPIC = "主题"
    }
}
