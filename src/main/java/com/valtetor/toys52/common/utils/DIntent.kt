/*
 * Builds the intents that move the user between the app's screens, and packs the results that edit
 * and picker screens hand back to their callers. Methods fall into three groups. The show methods
 * launch a screen with startActivity. The ForResult methods launch with startActivityForResult and
 * a request code, so the caller's onActivityResult gets the reply. The setResult methods attach an
 * intent to a result code and then close the current activity through AppActivityManager. The
 * object keeps no state of its own; it only reads the login token and current user id from
 * DataCenter, and every extra is keyed by a Constants name that the receiving screen must read
 * back under the same key.
 */
package com.valtetor.toys52.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AddCommentBean
import com.valtetor.toys52.bean.local.CameraCropBean
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.bean.local.enumtype.UserCoinExpType
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.view.activity.AlbumDescEditActivity
import com.valtetor.toys52.ui.album.view.activity.AlbumDetailActivity
import com.valtetor.toys52.ui.album.view.activity.AlbumEditActivity
import com.valtetor.toys52.ui.album.view.activity.AlbumTitleEditActivity
import com.valtetor.toys52.ui.album.view.activity.SelectAlbumListActivity
import com.valtetor.toys52.ui.album.view.activity.UserAlbumActivity
import com.valtetor.toys52.ui.article.view.activity.ArticleAddCommentActivity
import com.valtetor.toys52.ui.article.view.activity.ArticleImgDetailActivity
import com.valtetor.toys52.ui.article.view.activity.DetailCommentActivity
import com.valtetor.toys52.ui.article.view.activity.LikeListActivity
import com.valtetor.toys52.ui.common.view.activity.CommonWebActivity
import com.valtetor.toys52.ui.gallery.ImageGalleryActivity
import com.valtetor.toys52.ui.guide.view.activity.ChooseInterestsActivity
import com.valtetor.toys52.ui.login.view.LoginActivity
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.valtetor.toys52.ui.photo.view.activity.FilterPhoto2Activity
import com.valtetor.toys52.ui.photo.view.activity.SelectPhotoActivity
import com.valtetor.toys52.ui.prototypeContest.view.activity.MyContentActivity
import com.valtetor.toys52.ui.tabFind.view.activity.TabDetailRecomdTalentActivity
import com.valtetor.toys52.ui.tabFind.view.activity.TabDetailRecomdThemeActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupApplyJoinActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupCreateActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupDetailActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupDetailRemoveMemberActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupEditActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupMemberActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupTitleEditActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.UserGroupActivity
import com.valtetor.toys52.ui.tabMine.bill.view.activity.BillDetailActivity
import com.valtetor.toys52.ui.tabMine.bill.view.activity.BillListActivity
import com.valtetor.toys52.ui.tabMine.comment.view.activity.MineCommentListActivity
import com.valtetor.toys52.ui.tabMine.fans.view.activity.DetailFansActivity
import com.valtetor.toys52.ui.tabMine.fans.view.activity.FansListActivity
import com.valtetor.toys52.ui.tabMine.follow.view.activity.MineFollowListActivity
import com.valtetor.toys52.ui.tabMine.like.view.activity.MineLikeActivity
import com.valtetor.toys52.ui.tabMine.message.view.activity.GroupNoticeActivity
import com.valtetor.toys52.ui.tabMine.moneyExp.view.activity.UserCoinExpActivity
import com.valtetor.toys52.ui.tabMine.scan.MineQrCodeActivity
import com.valtetor.toys52.ui.tabMine.scan.MineScanQrCodeActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.AboutToysActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.EditHeadPicActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.EditNicknameActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.EditUserInfoActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.EditUserIntroductionActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.SettingActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.TestActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.UserFeedbackActivity
import com.valtetor.toys52.ui.tabMine.setting.view.activity.UserVerifiedActivity
import com.valtetor.toys52.ui.topic.view.activity.TopicDetailActivity
import com.valtetor.toys52.ui.user.view.activity.UserInfoActivity

import java.util.ArrayList

/**
 * 参数传递类
 */
object DIntent {


    /**
     * 跳转浏览器或者其他 app
     */
    fun showUriViewActivity(context: Context?, uri: Uri) {
        // An implicit ACTION_VIEW intent lets the system choose the handler for the uri, such as a
        // browser for an http uri; if context is null the safe call skips the launch entirely.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context?.startActivity(intent)
    }


    /**
     *  跳转到主页

     */
    fun showMainActivity(context: Context?, loginedUser: Boolean) {
        // The LOGINED_USER flag is passed through as given, so the main screen learns whether it
        // was reached by a logged-in user.
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra(Constants.IntentName.LOGINED_USER, loginedUser)
        context?.startActivity(intent)
    }

    /**
     * 跳转登录界面
     */
    fun showLoginActivity(context: Context?) {
        // Because of the safe call, the Intent argument is only built when context is non-null;
        // with a null context nothing is created or launched, which holds for every one-line
        // launcher here.
        context?.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * 根据登录状态跳转登录界面或主页
     */
    fun showLoginMainActivityByToken(context: Context?) {

        //通过token是否为空来判断是否已经登录
        val intent = if (TextUtils.isEmpty(DataCenter.instance.getToken())) {
            // TextUtils.isEmpty is true for both a null and a zero-length token, so either case is
            // treated as logged out and opens the login screen with no extras.
            Intent(context, LoginActivity::class.java)
        } else {
            // A non-empty token counts as logged in, so the main screen is opened with
            // LOGINED_USER fixed to true, matching what showMainActivity(context, true) would
            // send.
            val i = Intent(context, MainActivity::class.java)
            i.putExtra(Constants.IntentName.LOGINED_USER, true)
            i
        }
        // Only one of the two intents is started; both branches share this single launch.
        context?.startActivity(intent)
    }

    /**
     * 选择兴趣
     */
    fun showChooseInterestsActivity(context: Context?) {
        context?.startActivity(Intent(context, ChooseInterestsActivity::class.java))
    }

    /**
     * 通用网页界面
     */
    fun showWebActivity(context: Context, url: String, title: String?) {
        // The context here is non-null, unlike most launchers, so a null caller context cannot
        // reach this method; the title may be null and is passed through unchanged.
        val intent = Intent(context, CommonWebActivity::class.java)
        intent.putExtra(Constants.COMMON_WEB_URL, url)
        intent.putExtra(Constants.COMMON_WEB_TITLE, title)
        context.startActivity(intent)
    }

    /**
     * 用户协议

     */
    fun showUserAgreementActivity(context: Context) {
        // Delegates to showWebActivity with a fixed page address and a title read from string
        // resources, so the page heading follows the device language.
        showWebActivity(
            context,
            "http://www.app.example/protocol.html",
            context.resources.getString(R.string.user_agreement_title)
        )

    }

    /**
     * 隐私协议

     */
    fun showPrivacyPolicyActivity(context: Context) {
        showWebActivity(
            context,
            "http://www.app.example/privacy.html",
            context.resources.getString(R.string.privacy_policy_title)
        )
    }

    /**
     * 跳转到选择照片界面
     */
    fun showSelectPhotoActivity(
        activity: Activity?,
        releaseBean: ReleaseBean?,
        preCome: Boolean? = false
    ) {
        // This variant starts without a request code, so the caller gets no result back; use
        // showSelectPhotoActivityForResult when the chosen photos must return.
        val intent = Intent(activity, SelectPhotoActivity::class.java)
        intent.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean)
        // preCome defaults to false here, while the ForResult variant substitutes true when it
        // receives null; the two defaults differ, so callers relying on the default get opposite
        // flags.
        intent.putExtra(Constants.PRE_COME, preCome)
        activity?.startActivity(intent)
    }

    /**
     * 跳转到选择照片界面并等待结果
     */
    fun showSelectPhotoActivityForResult(
        activity: Activity?,
        releaseBean: ReleaseBean?,
        fromUserFeedback: Boolean?,
        preCome: Boolean?
    ) {
        val intent = Intent(activity, SelectPhotoActivity::class.java)
        // A null preCome becomes true and a null fromUserFeedback becomes false, so the receiving
        // screen always sees a concrete boolean for both keys.
        intent.putExtra(Constants.PRE_COME, preCome ?: true)
        intent.putExtra(Constants.FROM_USER_FEEDBACK, fromUserFeedback ?: false)
        intent.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean)
        // The reply comes back to this activity's onActivityResult tagged with
        // REQUEST_START_SELECT_PHOTO.
        activity?.startActivityForResult(intent, Constants.RequestCode.REQUEST_START_SELECT_PHOTO)
    }

    /**
     * 跳转到图片过滤界面

     */
    fun showFilterPhotoActivity(context: Context?) {
        context?.startActivity(Intent(context, FilterPhoto2Activity::class.java))
    }

    /**
     * 跳转评论界面

     */
    fun showArticleAddCommentActivity(
        context: Context?,
        addCommentBean: AddCommentBean
    ) {
        val intent = Intent(context, ArticleAddCommentActivity::class.java)
        // Fields of AddCommentBean are spread into four separate extras rather than sent as one
        // object; comment_id travels as PARENT_ID and user_nick as COMMENTED_USER_NICK_NAME.
        intent.putExtra(Constants.IntentName.DETAIL_TYPE, addCommentBean.detailType)
        intent.putExtra(Constants.IntentName.DETAIL_ID, addCommentBean.detailId)
        intent.putExtra(Constants.IntentName.PARENT_ID, addCommentBean.comment_id)
        intent.putExtra(
            Constants.IntentName.COMMENTED_USER_NICK_NAME,
            addCommentBean.user_nick
        )
        context?.startActivity(intent)
    }

    /**
     * 跳转作者主页界面

     */
    fun showUserInfoActivity(context: Context?, userId: Int?) {
        val intent = Intent(context, UserInfoActivity::class.java)
        // userId is a nullable Int, so a null id is stored as a null entry under USER_ID; Bundle's
        // int getters return their default for a null entry.
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 话题详情界面
     */
    fun showTopicDetailActivity(context: Context?, themeId: Int?) {
        val intent = Intent(context, TopicDetailActivity::class.java)
        intent.putExtra(Constants.IntentName.THEME_ID, themeId)
        context?.startActivity(intent)
    }

    /**
     * 跳转 album 详情界面
     */
    fun showAlbumDetailActivity(context: Context?, albumBean: AlbumResponseBean?) {
        val intent = Intent(context, AlbumDetailActivity::class.java)
        // With a null album bean neither the bean nor the IS_USER flag is added, and the detail
        // screen still opens with no album extras.
        if (albumBean != null) {
            intent.putExtra(Constants.STATUS.COLLECTION, albumBean)
            // Reads the logged-in user's id from DataCenter to decide whether the album belongs to
            // someone else.
            val currentUserId = DataCenter.instance.getUserId()
            // IS_USER is true when no user is logged in or the owner differs. For example, with
            // current id 7, an album with user_id 7 gives false, user_id 9 gives true, and a null
            // current id gives true.
            intent.putExtra(
                Constants.IntentName.IS_USER,
                currentUserId == null || albumBean.user_id != currentUserId
            )
        }
        // The launch happens whether or not the bean was present.
        context?.startActivity(intent)
    }

    /**
     * 自建专辑编辑界面
     */
    fun showAlbumEditActivity(context: Context?, albumBean: AlbumResponseBean?) {
        val intent = Intent(context, AlbumEditActivity::class.java)
        // ALBUM_DETAIL is only put when the bean is non-null, so the edit screen must handle the
        // extra being absent.
        albumBean?.let {
            intent.putExtra(Constants.IntentName.ALBUM_DETAIL, it)
        }
        context?.startActivity(intent)
    }

    /**
     * 社区详情
     */
    fun showGroupDetailActivity(context: Context?, groupId: Int?, userId: Int?) {
        val intent = Intent(context, GroupDetailActivity::class.java)
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 帖子详情
     */
    fun showArticleDetailActivity(
        context: Context?,
        detailType: Int?,
        detailId: Int?,
        groupId: Int? = null
    ) {
        val intent = Intent(context, ArticleImgDetailActivity::class.java)
        intent.putExtra(Constants.IntentName.DETAIL_ID, detailId)
        intent.putExtra(Constants.IntentName.DETAIL_TYPE, detailType)
        // groupId defaults to null, so callers outside a group context can omit it and a null
        // entry is stored under GROUP_ID.
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        context?.startActivity(intent)
    }

    /**
     * 图片浏览界面，position 小于 0 时不跳转
     */
    fun showImageGalleryActivity(
        context: Context?,
        imgUrls: ArrayList<String>,
        position: Int
    ) {
        // A negative position skips the launch entirely; -1 opens nothing, while 0 opens the first
        // image. Only the lower bound is checked, not the list size.
        if (position >= 0) {
            val intent = Intent(context, ImageGalleryActivity::class.java)
            // The url list goes in as a string ArrayList extra, so the gallery must read it with
            // the matching getStringArrayListExtra.
            intent.putStringArrayListExtra(Constants.IntentName.IMG_URL, imgUrls)
            intent.putExtra(Constants.IntentName.POSITION, position)
            context?.startActivity(intent)
        }
    }

    /**
     * 跳转详情评论界面
     */
    fun showDetailCommentActivity(context: Context?, detailType: Int?, detailId: Int?) {
        val intent = Intent(context, DetailCommentActivity::class.java)
        intent.putExtra(Constants.IntentName.DETAIL_TYPE, detailType)
        intent.putExtra(Constants.IntentName.DETAIL_ID, detailId)
        context?.startActivity(intent)
    }


    /**
     * 推荐主题界面
     */
    fun showRecommendThemeActivity(context: Context?) {
        context?.startActivity(Intent(context, TabDetailRecomdThemeActivity::class.java))
    }

    /**
     * 推荐达人界面
     */
    fun showRecommendTalentActivity(context: Context?) {
        context?.startActivity(Intent(context, TabDetailRecomdTalentActivity::class.java))
    }

    /**
     * 申请加入社区界面
     */
    fun showJoinGroupActivity(context: Context?, groupId: Int) {
        val intent = Intent(context, GroupApplyJoinActivity::class.java)
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        context?.startActivity(intent)
    }

    /**
     * 社区成员列表
     */
    fun showGroupMemberActivity(context: Context?, groupId: Int) {
        val intent = Intent(context, GroupMemberActivity::class.java)
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        context?.startActivity(intent)
    }


    /**
     * 新建社区界面
     */
    fun showGroupCreateActivity(context: Context?, groupId: Int) {
        val intent = Intent(context, GroupCreateActivity::class.java)
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        context?.startActivity(intent)
    }

    /**
     * 社区帖子移除社区界面
     */
    fun showCommunityDetailRemoveActivity(
        context: Context?,
        groupId: Int,
        detailType: Int,
        detailId: Int
    ) {
        val intent = Intent(context, GroupDetailRemoveMemberActivity::class.java)
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        intent.putExtra(Constants.IntentName.DETAIL_TYPE, detailType)
        intent.putExtra(Constants.IntentName.DETAIL_ID, detailId)
        context?.startActivity(intent)

    }

    /**
     * 选择社区界面

     */
    fun setResultGroupSelectActivity(activity: Activity) {
        // The "no group chosen" reply is a GROUP_ID of 0 with no logo or title, while the same
        // START_COMMUNITY result code is used as for a real choice.
        val intent = Intent()
        intent.putExtra(Constants.IntentName.GROUP_ID, 0)
        // setResult must come before the finish below; the result is delivered when the activity
        // finishes, so setting it afterwards would not reach the caller.
        activity.setResult(Constants.START_COMMUNITY, intent)
        // Finishing goes through AppActivityManager rather than activity.finish(), as in every
        // setResult method here.
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 选择社区界面
     */
    fun setResultGroupSelectActivityOnItemRoot(
        activity: Activity,
        groupId: Int?,
        communityLogo: String?,
        communityTitles: String?
    ) {
        val intent = Intent()
        // A chosen group returns its id, logo and titles together under START_COMMUNITY; the
        // caller tells this apart from the empty choice above by the GROUP_ID value.
        intent.putExtra(Constants.IntentName.GROUP_ID, groupId)
        intent.putExtra(Constants.COMMUNITY_LOGO, communityLogo)
        intent.putExtra(Constants.COMMUNITY_TITELS, communityTitles)
        activity.setResult(Constants.START_COMMUNITY, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 社区标题编辑完成结果

     */
    fun setResultGroupTitleActivity(activity: Activity, titleStr: String) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.COMMUNITY_TITLE, titleStr)
        // The edited title is returned under COMMUNITY_TITLE with COMMUNITY_DESC_RESULT_CODE as
        // the result code, so the caller must check for that code to pick up the title.
        activity.setResult(Constants.ResultCode.COMMUNITY_DESC_RESULT_CODE, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 社区标题编辑界面
     */
    fun showGroupTitleEditActivityForResult(activity: Activity, titleStr: String) {
        val intent = Intent(activity, GroupTitleEditActivity::class.java)
        intent.putExtra(Constants.COMMUNITY_TITLE_EDIT, titleStr)
        // The current title is handed in so the edit screen can prefill it; the reply arrives
        // tagged with REQUEST_COMMUNITY_TITLE.
        activity.startActivityForResult(intent, Constants.RequestCode.REQUEST_COMMUNITY_TITLE)
    }

    /**
     * 社区描述编辑界面

     */
    fun showGroupEditActivityForResult(activity: Activity, descStr: String) {
        val intent = Intent(activity, GroupEditActivity::class.java)
        intent.putExtra(Constants.COMMUNITY_DESC_EDIT, descStr)
        // The request code passed here is COMMUNITY_DESC_RESULT_CODE, so onActivityResult sees
        // that value as requestCode for the description reply.
        activity.startActivityForResult(intent, Constants.ResultCode.COMMUNITY_DESC_RESULT_CODE)
    }


    /**
     * 账单详情界面
     */
    fun showBillDetailActivity(
        context: Context?,
        title: String?,
        remind: String?,
        imageUrl: String?
    ) {
        val intent = Intent(context, BillDetailActivity::class.java)
        intent.putExtra(Constants.BILL_TITLE, title)
        intent.putExtra(Constants.BILL_REMIND, remind)
        intent.putExtra(Constants.BILL_IMAGE_URL, imageUrl)
        context?.startActivity(intent)
    }

    /**
     * 二维码界面

     */
    fun showMineQRCodeActivity(context: Context?) {
        context?.startActivity(Intent(context, MineQrCodeActivity::class.java))
    }

    /**
     * 跳转扫描二维码

     */
    fun showQrScanActivity(context: Context?) {
        context?.startActivity(Intent(context, MineScanQrCodeActivity::class.java))
    }

    /**
     * 关注我的
     */
    fun showFansListActivity(context: Context?, userId: Int?) {
        val intent = Intent(context, FansListActivity::class.java)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 关注

     */
    fun showFollowListActivity(context: Context?, userId: Int?) {

        val intent = Intent(context, MineFollowListActivity::class.java)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 点赞列表
     */
    fun showLikeListActivity(
        context: Context?,
        detailType: Int?,
        detailId: Int?,
        likeCount: String?
    ) {
        val intent = Intent(context, LikeListActivity::class.java)
        intent.putExtra(Constants.IntentName.DETAIL_TYPE, detailType)
        intent.putExtra(Constants.IntentName.DETAIL_ID, detailId)
        intent.putExtra(Constants.LIKE_COUNT, likeCount)
        context?.startActivity(intent)
    }

    /**
     * 我的点赞
     */
    fun showMineLikeActivity(context: Context?) {
        context?.startActivity(Intent(context, MineLikeActivity::class.java))
    }

    /**
     * 跳转评论

     */
    fun showCommentListActivity(context: Context?) {
        context?.startActivity(Intent(context, MineCommentListActivity::class.java))
    }

    /**
     * 账单

     */
    fun showBillListActivity(context: Context?) {
        context?.startActivity(Intent(context, BillListActivity::class.java))
    }

    /**
     * 社区通知界面
     */
    fun showGroupNoticeActivity(context: Context?) {
        context?.startActivity(Intent(context, GroupNoticeActivity::class.java))
    }

    /**
     * 设置界面
     */
    fun showSettingActivity(context: Context?) {
        context?.startActivity(Intent(context, SettingActivity::class.java))
    }

    /**
     * 跳转积分界面
     */
    fun showUserCoinExpActivity(
        context: Context?,
        coinExpType: UserCoinExpType,
        userId: Int?
    ) {
        val intent = Intent(context, UserCoinExpActivity::class.java)
        // Only the enum's type value is sent, not the enum itself, so the receiving screen reads
        // it back as that primitive value.
        intent.putExtra(Constants.IntentName.USER_COIN_EXP_TYPE, coinExpType.type)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 跳转裁剪图片
     */
    fun showCameraCropActivity(
        activity: Activity?,
        cameraCropBean: CameraCropBean,
        requestCode: Int
    ) {
        // An implicit intent with the crop action is resolved by whatever activity on the device
        // handles it, not by a screen in this app.
        val intent = Intent(CameraCropBean.CROP_ACTION)
        // Grants the handling app read access to the source uri, which it otherwise could not open
        // when the uri belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // setData alone clears the type and setType alone clears the data, so both are set
        // together here.
        intent.setDataAndType(cameraCropBean.uri, CameraCropBean.CROP_DATA_AND_TYPE)
        // The crop options use plain string keys taken from the bean, such as aspect ratio and
        // output size, which the handling crop activity reads.
        intent.putExtra("crop", cameraCropBean.crop)
        intent.putExtra("aspectX", cameraCropBean.aspectX)
        intent.putExtra("aspectY", cameraCropBean.aspectY)
        intent.putExtra("outputX", cameraCropBean.outputX)
        intent.putExtra("outputY", cameraCropBean.outputY)
        // return-data true asks the crop app to return the result in the reply intent as well as
        // writing it to the output uri below.
        intent.putExtra("return-data", true)
        // The cropped image is written to fileUri, which is separate from the source uri set
        // above.
        intent.putExtra("output", cameraCropBean.fileUri)
        intent.putExtra("outputFormat", cameraCropBean.outputFormat)
        // The caller supplies its own request code, so several crop flows can share this method
        // and be told apart in onActivityResult.
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * 跳到编辑头像界面
     */
    fun showEditHeadPicActivityForResult(activity: Activity?) {
        val intent = Intent(activity, EditHeadPicActivity::class.java)
        // The head picture editor replies under REQUEST_PIC; setResultEditHeadPicActivity sends
        // RESULT_PIC with the new image url.
        activity?.startActivityForResult(intent, Constants.RequestCode.REQUEST_PIC)
    }


    /**
     * 编辑头像界面
     */
    fun setResultEditHeadPicActivity(activity: Activity?, imgUrl: String?) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.IMG_URL, imgUrl)
        // With a null activity no result is set, but the finish call below still runs with that
        // null.
        activity?.setResult(Constants.ResultCode.RESULT_PIC, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 从系统相册选择图片
     */
    fun showMediaStoreSelectImgActivity(activity: Activity?) {
        // ACTION_PICK starts with a null uri because setDataAndType below supplies both the uri
        // and the type together.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        activity?.startActivityForResult(intent, Constants.RequestCode.REQUEST_SELECT_PIC)
    }

    /**
     * 编辑昵称界面
     */
    fun showEditNicknameActivityForResult(activity: Activity?, nickName: String?) {
        val intent = Intent(activity, EditNicknameActivity::class.java)
        intent.putExtra(Constants.IntentName.NICK_NAME, nickName)
        // The nickname editor reuses the REQUEST_PIC request code, so the caller tells its reply
        // apart from the head picture reply by the result code, RESULT_NICK versus RESULT_PIC.
        activity?.startActivityForResult(intent, Constants.RequestCode.REQUEST_PIC)
    }

    /**
     * 编辑昵称界面

     */
    fun setResultEditNickNameActivity(activity: Activity?, nickName: String?) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.USER_NICK, nickName)
        // The nickname is returned under USER_NICK, not under the NICK_NAME key used to pass it
        // in.
        activity?.setResult(Constants.ResultCode.RESULT_NICK, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 认证界面
     */
    fun showUserVerifiedActivity(context: Context?) {
        context?.startActivity(Intent(context, UserVerifiedActivity::class.java))
    }

    /**
     * 编辑简介界面

     */
    fun showEditUserIntroductionActivityForResult(activity: Activity?, aboutStr: String) {
        val intent = Intent(activity, EditUserIntroductionActivity::class.java)
        intent.putExtra(Constants.IntentName.ABOUT, aboutStr)
        activity?.startActivityForResult(intent, Constants.RequestCode.REQUEST_INTRODUCTION)
    }

    /**
     * 编辑用户信息界面

     */
    fun setResultEditUserInfoActivity(activity: Activity?, headUrl: String?) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.HEAD_URL, headUrl)
        // Returns the new head url with RESULT_HEAD_PIC, which is also the request code
        // showEditUserInfoActivity uses, so the caller sees the same value as both codes.
        activity?.setResult(Constants.ResultCode.RESULT_HEAD_PIC, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 跳转编辑用户信息界面
     */
    fun showEditUserInfoActivity(activity: Activity?) {
        val intent = Intent(activity, EditUserInfoActivity::class.java)
        // The user-info screen is started for a result under RESULT_HEAD_PIC, pairing with
        // setResultEditUserInfoActivity.
        activity?.startActivityForResult(intent, Constants.ResultCode.RESULT_HEAD_PIC)
    }

    /**
     * 编辑简介界面
     */
    fun setResultEditUserIntroductionActivity(activity: Activity?, userIntroduction: String) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.USER_INTRODUCTION, userIntroduction)
        // The text comes back under USER_INTRODUCTION with RESULT_INTRODUCTION, while the editor
        // was opened with the ABOUT key and REQUEST_INTRODUCTION.
        activity?.setResult(Constants.ResultCode.RESULT_INTRODUCTION, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 关于界面
     */
    fun showAboutToysActivity(context: Context?) {
        context?.startActivity(Intent(context, AboutToysActivity::class.java))
    }

    /**
     * 用户反馈界面
     */
    fun showUserFeedbackActivity(activity: Activity?) {
        // Starts the feedback screen first and then closes the current activity, so pressing back
        // from feedback does not return to it.
        activity?.startActivity(Intent(activity, UserFeedbackActivity::class.java))
        // The activity is finished even though no result is set, which only removes it from the
        // back stack.
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 好友界面

     */
    fun showDetailFansActivity(context: Context?, topicId: Int) {
        val intent = Intent(context, DetailFansActivity::class.java)
        intent.putExtra(Constants.IntentName.TOPIC_ID, topicId)
        context?.startActivity(intent)
    }

    /**
     * 单个创作
     */
    fun showMyContentActivity(context: Context?, userId: Int?) {
        val intent = Intent(context, MyContentActivity::class.java)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 用户社区列表
     */
    fun showUserGroupActivity(context: Context?, userId: Int?) {
        val intent = Intent(context, UserGroupActivity::class.java)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }


    /**
     * 跳转专辑
     */
    fun showUserAlbumActivity(context: Context?, userId: Int?) {
        val intent = Intent(context, UserAlbumActivity::class.java)
        intent.putExtra(Constants.IntentName.USER_ID, userId)
        context?.startActivity(intent)
    }

    /**
     * 专辑标题编辑界面
     */
    fun showAlbumTitleEditActivityForResult(
        activity: Activity?,
        albumId: Int?,
        albumTitle: String?,
        albumDesc: String?,
        titleLocal: String?,
        requestCode: Int
    ) {
        val intent = Intent(activity, AlbumTitleEditActivity::class.java)
        intent.putExtra(Constants.IntentName.ALBUM_ID, albumId)
        intent.putExtra(Constants.IntentName.ALBUM_TITLE, albumTitle)
        intent.putExtra(Constants.IntentName.ALBUM_DESC, albumDesc)
        intent.putExtra(Constants.IntentName.TITLE_LOCAL, titleLocal)
        // Title and description are both sent, along with the local draft text, and the
        // caller-chosen request code tags the reply; the description editor below follows the same
        // pattern.
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * 专辑描述编辑界面
     */
    fun showAlbumDescEditActivityForResult(
        activity: Activity?,
        albumId: Int?,
        albumTitle: String?,
        albumDesc: String?,
        descLocal: String?,
        requestCode: Int
    ) {
        val intent = Intent(activity, AlbumDescEditActivity::class.java)
        intent.putExtra(Constants.IntentName.ALBUM_ID, albumId)
        intent.putExtra(Constants.IntentName.ALBUM_TITLE, albumTitle)
        intent.putExtra(Constants.IntentName.ALBUM_DESC, albumDesc)
        intent.putExtra(Constants.IntentName.DESC_LOCAL, descLocal)
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * 专辑标题编辑完成
     */
    fun setResultAlbumTitleEditActivity(activity: Activity?, albumTitle: String) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.ALBUM_TITLE, albumTitle)
        // The title editor replies with EDIT_TITLE and the description editor with EDIT_DESC, so
        // one caller can handle both from their result codes.
        activity?.setResult(Constants.ResultCode.EDIT_TITLE, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 专辑描述编辑完成

     */
    fun setResultAlbumDescEditActivity(activity: Activity?, albumDesc: String?) {
        val intent = Intent()
        intent.putExtra(Constants.IntentName.ALBUM_DESC, albumDesc)
        // albumDesc may be null here, unlike the title, so a cleared description can be returned.
        activity?.setResult(Constants.ResultCode.EDIT_DESC, intent)
        AppActivityManager.getAppManager().finishActivity(activity)
    }

    /**
     * 跳转专辑收藏
     */
    fun showAlbumListActivityForResult(
        activity: Activity?,
        collectionObjId: Int?,
        collectionObjType: Int?
    ) {
        val intent = Intent(activity, SelectAlbumListActivity::class.java)
        intent.putExtra(Constants.IntentName.COLLECTION_OBJ_ID, collectionObjId)
        intent.putExtra(Constants.IntentName.COLLECTION_OBJ_TYPE, collectionObjType)
        // The target object's id and type are passed through so the picker can hand them back
        // unchanged in its result.
        activity?.startActivityForResult(intent, Constants.RequestCode.START_COLLECTION)
    }


    fun showTestActivity(context: Context?) {
        // Launches the test screen with no extras.
        context?.startActivity(Intent(context, TestActivity::class.java))
    }


    /**
     * 专辑选择结果，selected 为 true 时返回已选择的结果码
     */
    fun setResultAlbumListActivity(
        activity: Activity?,
        selected: Boolean? = false,
        albumBean: AlbumResponseBean? = null,
        collectionObjId: Int? = null,
        collectionObjType: Int? = null
    ) {
        val intent = Intent()
        // The "nothing selected" label is read from resources on every call, even when an album
        // was chosen; it is null when the activity is null.
        intent.putExtra(
            Constants.IntentName.NO_SELECT_ALBUM,
            activity?.resources?.getString(R.string.n_select_collection)
        )
        // The bean and the collection id and type are always attached; for a selection with the
        // defaults left unset, all three are stored as null entries.
        intent.putExtra(Constants.IntentName.DATA_ENTITY, albumBean)
        intent.putExtra(Constants.IntentName.COLLECTION_OBJ_ID, collectionObjId)
        intent.putExtra(Constants.IntentName.COLLECTION_OBJ_TYPE, collectionObjType)
        // Only an explicit true counts as a selection; false or null both return
        // ALBUM_LIST_NOSELECTED, so the caller switches on the result code rather than on the
        // presence of a bean.
        if (selected == true) {
            activity?.setResult(Constants.ResultCode.ALBUM_LIST_SELECTED, intent)
        } else {
            activity?.setResult(Constants.ResultCode.ALBUM_LIST_NOSELECTED, intent)
        }
        // Closes the picker after the result is set, so onActivityResult in the caller receives
        // this intent tagged with START_COLLECTION.
        AppActivityManager.getAppManager().finishActivity(activity)
    }

}
