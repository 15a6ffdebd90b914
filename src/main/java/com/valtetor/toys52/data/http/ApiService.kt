/*
 * Declares the app's HTTP API as a Retrofit interface, where each method is one endpoint and
 * returns an RxJava Observable that emits the parsed response. Most responses are wrapped in a
 * shared envelope: BaseBean for one object, BaseBeanList for a list, or BaseBeanNoData when only
 * the status matters. A few endpoints return a bare model instead. Authenticated calls pass the
 * token as the "access-token" query parameter, and most write calls send their fields as multipart
 * parts built by the caller. The companion object holds which server the app talks to: it can be
 * set to the release or dev base URL, and every assignment records a matching tag in preferences
 * through SPUtils under Constants.SERVER_URL.
 */
package com.valtetor.toys52.data.http

import android.content.Context

import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.bean.responsebean.AlbumDeleteReponseBean
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.BillResponseBean
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.BrandResponseBean
import com.valtetor.toys52.bean.responsebean.ChangePwdResponseBean
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.bean.responsebean.EditUserHeadPicResponseBean
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.bean.responsebean.LoginResponseBean
import com.valtetor.toys52.bean.responsebean.MediaReportModel
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.bean.responsebean.RecommendTopicModel
import com.valtetor.toys52.bean.responsebean.RegisterResponseBean
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.bean.responsebean.SplashCrossResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.TopicInfoResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.bean.responsebean.UpdateUserNickResponseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.bean.responsebean.UserSummaryResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.SPUtils

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations, so a method's path, HTTP
 * verb and parameter annotations decide the request entirely. Every Map parameter marked with
 * PartMap declares its value type with JvmSuppressWildcards. Without it, Kotlin exposes the value
 * type as a wildcard in the JVM signature, and Retrofit rejects wildcard parameter types when it
 * reads the method. Each map entry becomes one multipart part named by its key. Paths that start
 * with "/" are resolved from the host root, and the others are resolved relative to the base URL.
 * Both base URLs in the companion have only "/" as their path, so both styles reach the same
 * location.
 */
interface ApiService {

    //获取验证码
    @POST("v3/auth/verify-code")
    @Multipart
    fun sendVertifyCode(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<SendVertifyCodeResponseBean>>

    //用户注册
    @POST("v3/auth/signup")
    @Multipart
    fun userRegister(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<RegisterResponseBean>>

    //验证手机验证码
    @POST("/v3/auth/certify")
    @Multipart
    fun verifiedUserInfo(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<SendVertifyCodeResponseBean>>

    //用户登陆
    @POST("v3/auth/login")
    @Multipart
    fun login(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<LoginResponseBean>>

    //分享用户登录
    @POST("v3/auth/login-other")
    @Multipart
    fun loginByOther(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<LoginResponseBean>>

    //用户(主动)修改密码
    @POST("v3/auth/change-password")
    @Multipart
    fun changePwd(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<ChangePwdResponseBean>>

    //可设置兴趣的所有主题列表
    @GET("v3/auth/get-topics")
    fun requestAllInterestTopics(): Observable<BaseBeanList<InterestAllTopicsResponseBean>>

    //保存我感兴趣的主题
    @POST("v3/auth/follow-topics")
    @Multipart
    fun saveInterestTopics(@Query("access-token") accessToken: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanList<String>>


    /**
     *
     * 发现页面接口
     *
     * **/
    //发现页搜索关键字
    @GET("v3/index/hot-tags")
    fun getHotSearchKeywords(): Observable<BaseBeanList<String>>

    //发现页头部Header数据
    @GET("v3/index/index")
    fun getFindHeaderData(): Observable<BaseBean<FindHeaderResponseBean>>

    //专题列表数据获取
    @GET("v3/index/topic")
    fun requestThemeList(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("sort") sort: Int): Observable<BaseBeanList<TopicResponseBean>>

    //搜索页专题列表数据获取
    @GET("v3/topic/search")
    fun getSearchThemes(@Query("search") search: String, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("access-token") accessToken: String): Observable<BaseBeanList<TopicResponseBean>>

    //品牌
    @GET("v3/index/brand")
    fun requestBrandList(@Query("access-token") accessToken: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BrandResponseBean>

    //达人列表数据获取
    @GET("v3/index/daren")
    fun requestDarenList(@Query("access-token") accessToken: String, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("role") role: Int, @Query("artist") artist: Int): Observable<BaseBeanList<DarenResponseBean>>

    //达人搜索
    @GET("v3/daren/search")
    fun getSearchDarens(@Query("search") search: String, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("access-token") accessToken: String): Observable<BaseBeanList<DarenSearchResponseBean>>

    //获取文章详情数据
    @GET("v3/{operation}/view")
    fun requestArticleDetail(@Path("operation") operation: String, @Query("access-token") access_token: String, @Query("id") id: Int): Observable<BaseBean<ArticleDetailHeadResponseBean>>

    /**
     *
     *  发送点赞
     *
     * **/
    @POST("v3/like/add?")
    @Multipart
    fun like(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<LikeResponseBean>>

    /**
     *
     * 我的评论和收到的评论列表
     *
     * **/
    @GET("v3/comment/inbox")
    fun requestReceiveCommentList(@Query("access-token") access_token: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<DetailCommentResponseBean>>

    /**
     *
     * 我发出的评论列表
     *
     * **/
    @GET("v3/comment/outbox")
    fun requestSendCommentList(@Query("access-token") access_token: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<DetailCommentResponseBean>>

    /**
     *
     * 我收到的点赞列表
     *
     * **/
    @GET("v3/like/by-owner")
    fun requestReceiveLike(@Query("access-token") access_token: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseBeanList<MsgLikeResponseBean>>

    /**
     * 我点赞的列表
     *
     * **/
    @GET("v3/like/by-liker")
    fun getSendLike(@Query("access-token") access_token: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseBeanList<MsgLikeResponseBean>>

    /**
     *
     *  获取未读消息数量
     *
     * **/
    @GET("v3/notice/get-noticenew")
    fun getUnreadMsgCount(@Query("access-token") access_token: String): Observable<BaseBean<MessageCountResponseBean>>

    /**
     *
     *  获取我的关注
     *
     * **/
    @GET("v3/relationship/following")
    fun requestFollowsOthers(@Query("access-token") access_token: String, @Query("page") page: Int, @Query("page_size") pageSize: Int, @Query("uid") uid: Int): Observable<BaseBeanList<FollowsUserResponseBean>>

    /**
     *
     *  获取我的粉丝
     *
     * **/
    @GET("v3/relationship/followers")
    fun requestMyFans(@Query("access-token") access_token: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("uid") uid: Int): Observable<BaseBeanList<FansResponseBean>>

    /**
     * The operation path segment picks which resource kind is deleted, so one method serves
     * several content types. The trailing "?" leaves an empty query string that Retrofit extends
     * with the access-token parameter. Because the path starts with "/", it resolves from the host
     * root rather than from the base URL's path. The response carries only the status envelope, so
     * callers learn whether the call succeeded but get no data back.
     */
    @POST("/v3/{operation}/delete?")
    @Multipart
    fun deleteArticle(@Path("operation") operation: String, @Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /**
     * The comment's fields travel as multipart parts supplied by the caller, and the token travels
     * as a query parameter. The interface does not fix which keys are required, so a missing or
     * misnamed part only shows up in the server's status envelope, not as an error on the client
     * side.
     */
    @POST("v3/comment/add?")
    @Multipart
    fun commentAdd(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /*
    * 关注/取消关注他人
    * */
    @POST("v3/relationship/{operation}?")
    @Multipart
    fun followSomebody(@Path("operation") operation: String,
                       @Query("access-token") access_token: String,
                       @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<FollowResponseBean>>

    /**
     *
     *  发现推荐列表
     *
     * **/
    @GET("v3/index/list")
    fun getRecommendTimeLine(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("access-token") access_token: String): Observable<BaseBeanList<TimeLineResponseBean>>

    /**
     *
     *  用户信息
     *
     * **/
    @GET("v3/settings/userinfo")
    fun requestUserInfo(@Query("access-token") access_token: String, @Query("uid") uid: Int): Observable<BaseBean<UserInfoResponseBean>>

    //我的用户信息
    @GET("v3/auth/userinfo")
    fun requestMineInfo(@Query("access-token") access_token: String): Observable<BaseBean<UserInfoResponseBean>>

    /**
     *
     *  搜索文章列表列表
     *
     * **/
    @GET("v3/{operation}/index")
    fun getSearchPicOrArticles(@Path("operation") operation: String, @Query("access-token") access_token: String, @Query("uid") uid: Int, @Query("category") category: Int, @Query("topic") topic: Int, @Query("series") series: Int, @Query("collection") collection: Int, @Query("search") search: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<TimeLineResponseBean>>

    /**
     *
     *  搜索合辑列表列表
     *
     * **/
    @GET("v3/collection/index")
    fun getSearchAlbums(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("uid") uid: Int, @Query("search") search: String, @Query("access-token") access_token: String): Observable<BaseBeanList<AlbumResponseBean>>

    /**
     *
     *  获取合辑详情
     *
     * **/
    @GET("/v3/collection/collection-info")
    fun getAlbumInfo(@Query("access-token") accessToken: String, @Query("id") id: Int): Observable<BaseBeanList<AlbumResponseBean>>

    /**
     *
     *  创建或更新item合辑
     *
     * **/
    @POST("v3/collection/publish")
    @Multipart
    fun updateAlbum(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /**
     * Unlike several neighbouring POST paths, this one has no trailing "?". Retrofit still appends
     * the access-token query parameter, so both forms produce the same kind of URL. The keys in
     * the part map decide which comment is targeted, and the result is only the status envelope.
     */
    @POST("v3/comment/delete")
    @Multipart
    fun deleteComment(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    //post
    /**
     *
     * 上传用户头像
     *
     * **/
    @POST("v3/settings/update-head")
    @Multipart
    fun updateUserImage(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<EditUserHeadPicResponseBean>>

    /**
     *
     * 编辑用户昵称
     *
     * **/
    @POST("v3/settings/update-nick")
    @Multipart
    fun updateUserNick(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<UpdateUserNickResponseBean>>

    /**
     *
     *  个人中介介绍
     *
     * **/
    @POST("v3/settings/update-summary")
    @Multipart
    fun editUserIntroduction(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<UserSummaryResponseBean>>

    /**
     *
     *  创建合集
     *
     * **/
    @POST("v3/album/add?")
    @Multipart
    fun addAlbum(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /**
     *
     * 删除某一个合集
     *
     * **/
    @POST("v3/collection/delete")
    @Multipart
    fun deleteAlbum(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBean<AlbumDeleteReponseBean>>

    /**
     *
     * 创建相册
     *
     * **/
    @POST("v3/collection/publish")
    @Multipart
    fun createAlbum(@Query("access-token") access_token: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /**
     *
     * 上传相册
     *
     * **/
    @POST("v3/album/upload?")
    @Multipart
    fun uploadAlbum(@Query("access-token") access_token: String, @Part("file\"; filename=\"image.jpg\"") file: RequestBody, @Part("upload_sort") upload_sort: Int): Observable<BaseBean<UploadAlbumResponseBean>>

    /**
     *
     * 品牌内容列表
     *
     * **/
    @GET("/v3/cross/brand-cross")
    fun requestBrandContentList(@Query("access-token") access_token: String, @Query("id") id: Int, @Query("type_id") type_id: Int, @Query("sort_by") sort_by: Int, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("obj_type") obj_type: Int, @Query("brand_id") brand_id: Int): Observable<BaseBeanList<TimeLineResponseBean>>

    /**
     *
     * 品牌信息
     *
     * **/
    @GET("/v3/brand/index")
    fun requestBrandInfo(@Query("access-token") access_token: String, @Query("brand_id") brand_id: Int): Observable<BaseBean<BrandInfoResponseBean>>

    /**
     *
     * 跨界
     *
     * **/
    @GET("v3/cross/index")
    fun requestVarMenu(@Query("access-token") access_token: String, @Query("id") id: Int,@Query("page") page: Int,@Query("count") count: Int): Observable<BaseBeanList<TimeLineResponseBean>>

    //好物列表
    @GET("v3/cross/hao-wu")
    fun requestGoodsList(@Query("access-token") access_token: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<TimeLineResponseBean>>

    /**
     *
     * 我的相册
     *
     * **/
    @GET("v3/timeline/mine")
    fun requestTimeLine(@Query("access-token") access_token: String, @Query("count") count: Int, @Query("offset") offset: String?): Observable<BaseBeanList<TimeLineResponseBean>>

    /**
     *
     * 账单列表
     *
     * **/
    @GET("v3/ticket/list")
    fun requestBillList(@Query("access-token") access_token: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<BillResponseBean>>

    /**
     *
     * 结算中心
     *
     * **/
    @GET("/v3/settings/credit-log")
    fun getCreditList(@Query("uid") uid:Int,@Query("access-token") access_token: String, @Query("mType") mType: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBean<CreditResponseBean>>

    /**
     *
     * replyList comment Notice
     *
     * 消息列表
     *
     * **/
    @GET("v3/comment/detail")
    fun requestDetailComment(@Query("object_id") object_id: Int, @Query("object_type") object_type: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseBeanList<DetailCommentResponseBean>>

    /**
     *
     * fans list
     *
     * 详情页获取粉丝
     *
     * **/
    @GET("/v3/topic/followers")
    fun requestTopicCollectionFans(@Query("access-token") accessToken: String, @Query("page") page: Int, @Query("page_size") pageSize: Int, @Query("mType") type: Int,@Query("id")id:Int): Observable<BaseBeanList<DetailFansResponseBean>>

    /**
     *
     * 详情赞列表
     *
     * **/
    @GET("v3/like/users")
    fun requestDetailZansList(@Query("obj_type") objType: String, @Query("obj_id") objId: String): Observable<BaseBean<DetailZanResponseBean>>

    /**
     *
     * 合辑更多文章
     *
     * **/
    @GET("v3/cross/content")
    fun getAlbumArticleTimeLine(@Query("access-token") accessToken: String, @Query("cross_form") crossForm: String): Observable<BaseBeanList<TimeLineResponseBean>>

    //发现主题分享图回的sharefrom分享图，感兴趣的图文
    @GET("v3/{operation}/recommend")
    fun requestDetailRecommend(@Path("operation") operation: String, @Query("access-token") accessToken: String, @Query("id") id: Int, @Query("number") number: Int): Observable<BaseBeanList<ArticleTimeLineResponseBean>>

    //获取话题详情信息
    @GET("v3/topic/detail")
    fun getTopicDetail(@Query("access-token") accessToken: String, @Query("id") id: Int): Observable<BaseBean<TopicInfoResponseBean>>

    //举报
    @POST("/v3/report/add?")
    @Multipart
    fun report(@Query("access-token") accessToken: String, @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    //我的关注专题
    @GET("/v3/relationship/following-topic")
    fun getFollowedTopics(@Query("access-token") accessToken: String, @Query("uid") uid: Int, @Query("page") page: String, @Query("page_size") pageSize: String): Observable<BaseBeanList<TopicResponseBean>>

    //我的关注合辑
    @GET("/v3/relationship/following-collection")
    fun getFollowedAlbums(@Query("access-token") accessToken: String, @Query("uid") uid: Int, @Query("page") page: String, @Query("page_size") pageSize: String): Observable<BaseBeanList<AlbumResponseBean>>

    /**
     *
     *  栖息地
     *
     * **/
    @GET("v3/index/ad-position")
    fun requestAd(@Query("position") position: Int): Observable<BaseBeanList<AdverResponseBean>>

    //获取开机跨界推荐
    @GET("/v3/cross/list")
    fun requestCrossList(@Query("offset") offset: Int,
                         @Query("limit") limit: Int): Observable<BaseBeanList<SplashCrossResponseBean>>

    //根据图片验证码刷新验证码
    @GET("v3/gettings/captcha")
    fun getImgVerifyCode(@Query("refresh") refresh: String, @Query("mobile") mobile: String): Observable<ImgVertifyCodeModel>

    /**
     *
     *  社群模块
     *
     * **/

    //社群列表
    @GET("v3/quanzi/list")
    fun communityList(@Query("access-token") accessToken: String,
                      @Query("offset") offset: Int,
                      @Query("limit") limit: Int,
                      @Query("uid") uid: Int,
                      @Query("sort") sort: Int,
                      @Query("keyword") keyword: String,
                      @Query("recommend") recommend: Int):
            Observable<BaseBean<GroupResponseBean>>

    //社群申请或退出申请
    @POST("v3/quanzi/apply")
    @Multipart
    fun applyOrQuitGroup(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    //用户反馈
    @POST("v3/feed-back/create")
    @Multipart
    fun sendUserFeedback(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    //获取退出群或申请入群消息列表
    @GET("v3/quanzi/message")
    fun getNoticeMsg(@Query("access-token") access_token: String,
                     @Query("offset") offset: Int,
                     @Query("limit") limit: Int):
            Observable<BaseBeanList<GroupNoticeResponseBean>>

    //获取话题列表
    @GET("v3/topic/index")
    fun requestTopicList(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("except") except: String, @Query("access-token") accessToken: String): Observable<RecommendTopicModel>

    //群公告消息同意
    @POST("v3/quanzi/agree")
    @Multipart
    fun agreeJoinOrRemoveGroup(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    //创建社群
    @POST("v3/quanzi/save")
    @Multipart
    fun createOrModifyCommunity(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /***
     *
     * 多媒体信息举报列表
     *
     * **/
    //多媒体信息举报列表
    @GET("v3/gsc/medium")
    fun requestMediaReportList(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<MediaReportModel>

    /***
     *
     * 社群详情
     *
     * **/

    //社群详情
    @GET("v3/quanzi/detail")
    fun requestGroupDetail(@Query("id") id: Int,
                           @Query("access-token") access_token: String): Observable<BaseBean<CommunityDetailResponseBean>>

    //社群成员
    @GET("v3/quanzi/member")
    fun requestMemberList(@Query("id") id: Int,
                          @Query("offset") offset: Int,
                          @Query("limit") limit: Int,
                          @Query("access-token") access_token: String):
            Observable<BaseBean<CommunityMemberBean>>

    //删除社群
    @POST("v3/quanzi/remove-detail")
    @Multipart
    fun removeCommunityDetail(@Query("access-token") access_token: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseBeanNoData>

    /***
     *
     * 点赞列表
     *
     * **/

    //点赞用户列表
    @GET("v3/like/users")
    fun requestLikeList(@Query("access-token") access_token: String,
                        @Query("obj_type") obj_type: String,
                        @Query("obj_id") obj_id: String,
                        @Query("offset") offset: Int, @Query("limit") limit: Int):
            Observable<BaseBean<LikeListResponseBean>>

    //获取启动页广告
    @GET("/v3/load/splash-screen")
    fun getAdverSplash(): Observable<BaseBean<AdverResponseBean>>

    /**
     * The companion is named "companion", so Java code reaches it as ApiService.companion instead
     * of the default Companion. Kotlin callers use ApiService.getBaseUrl() and the other members
     * directly. Its state lives in memory for the process lifetime. currentBaseUrl starts as
     * releaseBaseUrl each time the class is initialized, and this code never reads back the
     * preference tag that the setter writes.
     */
    companion object companion {

        /**
         * The base URL requests go to now: currentBaseUrl.
         */
        fun getBaseUrl(): String = currentBaseUrl

        /***
         *
         *
         *
         * 开发线上切换开关
         *
         *
         * **/

        fun isDebugServerEnabled(): Boolean {
            // Both flags must be true for this to return true. As shown, debugFlag is a val fixed
            // at false, so the result is false whatever serverSwitchEnabled holds. For example,
            // with serverSwitchEnabled true, the expression is false && true, which gives false.
            return debugFlag && serverSwitchEnabled
        }

        // Reports whether requests currently go to the release server, by comparing the active URL
        // with the release constant.
        fun isReleaseServer(): Boolean {
            // Kotlin's == compares string contents, so this is true only for an exact character
            // match. The dev URL gives false, and so does the release URL written without its
            // trailing slash or with different letter case.
            return releaseBaseUrl == currentBaseUrl
        }

        /**
         * 是否为debug模式
         */
        val debugFlag: Boolean = false
        /**
         * 是否允许切换服务器
         */
        var serverSwitchEnabled: Boolean = true
            get() {
                // The getter only returns the stored field. The value defaults to true, can be
                // changed by any caller, is not persisted here, and goes back to true on the next
                // class initialization. It only affects isDebugServerEnabled, which also needs
                // debugFlag to be true.
                return field
            }

        /***
         *
         *
         * 开发线上地址
         *
         *
         * **/
        val releaseBaseUrl: String = "https://api.figurine.example/"
        // Both base URLs end with "/", which Retrofit requires of a base URL so that relative
        // endpoint paths such as "v3/auth/login" are appended to it instead of replacing its last
        // segment. Any new URL assigned to currentBaseUrl needs the same ending.
        val devBaseUrl: String = "https://api.dev.figurine.example/"

        /***
         *
         *
         * 标识
         *
         *
         * **/
        val releaseTag: String = "RELEASE"
        // These are the only two values the currentBaseUrl setter writes to preferences. The debug
        // tag is used for every URL that is not exactly releaseBaseUrl, not only for devBaseUrl.
        val debugTag: String = "SP_DEBUG_TAG"


        /***
         *
         *
         * 当前访问的地址
         *
         *
         * **/
        var currentBaseUrl: String = releaseBaseUrl
            set(value) {
                // The field is updated before the preferences write. If that write throws, the
                // in-memory URL has still changed, and getBaseUrl and isReleaseServer already
                // report the new value.
                field = value
                // The same exact-content comparison used by isReleaseServer picks the tag. For
                // example, assigning releaseBaseUrl stores releaseTag, while assigning devBaseUrl,
                // or any other string, stores debugTag.
                if (releaseBaseUrl == value) {
                    // The preference stores a tag, not the URL itself, so only "release or not"
                    // can be recovered from it. The write runs on every assignment, including one
                    // that sets the URL it already holds, and uses the application instance as the
                    // Context.
                    SPUtils.getInstance().putString(ToysApplication.instance as Context, Constants.SERVER_URL, releaseTag)
                } else {
                    // Every non-release URL maps to the same debugTag. A custom address set here
                    // therefore cannot be told apart from devBaseUrl by reading the stored value.
                    SPUtils.getInstance().putString(ToysApplication.instance as Context, Constants.SERVER_URL, debugTag)
                }
            }
            get() {
                // The getter returns the field unchanged. getBaseUrl and isReleaseServer both read
                // through it, so they always see the most recent assignment within the running
                // process.
                return field
            }

    }
}
