/*
 * Runs a bottom-sheet style share menu over the caller, built from whatever the intent carries
 * under "data": a Video, Party, GoodPlaceDetailBean, TopicBean or a plain URL string. onCreate
 * turns that payload into shareUrl, shareContent, shareSummary, imageUrl and shareType, and
 * initShareItems fills the grid from the installed apps. When an item is tapped, share() adjusts
 * title and description per platform and hands a UMVideo or UMWeb to the Umeng ShareAction.
 * Collect and Report items appear only when the screen is opened from the video detail page, and
 * the collected flag is reported back through finish().
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.Links;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.ShareType;
import com.garbetix.vision.model.TopicBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogAct extends BaseActivity {

    /**
     * Values for shareType: TYPE_VIDEO makes share() send a UMVideo, and any other value sends a
     * UMWeb that falls back to defaultShareUrl.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PARTY = 2;// 派对

    @Bind(R.id.grid_view)
    GridView gridView;
    @Bind(R.id.tv_share_dialog_cancel)
    TextView cancelView;
    /**
     * Favorite state of the shown video, taken from the intent and then updated by
     * collect/cancelCollect; finish() returns it to the caller as "isCollected".
     */
    boolean collected;
    ShareAdapter adapter;

    private final String TAG = ShareDialogAct.class.getSimpleName();

    private Video video;
    private Links links;

    /**
     * List order is grid order, and the Collect entry is swapped in place by index after a
     * favorite request succeeds.
     */
    List<ShareItem> shareItems = new ArrayList<>();

    /**
     * Set once in onCreate and read in share() to choose between video media and web media.
     */
    private int shareType;
    /**
     * Default title text for every platform; the Weixin and QQ branches of share() may replace it
     * for a Video.
     */
    private String shareContent = "";
    private String shareSummary;
    /**
     * Keeps the default URL unless the payload supplies a share link; the plain-string path can
     * set it to null, which share() replaces with defaultShareUrl for non-video types.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";
    //分享 title 设置
    private String shareTitle = "";
    //分享 description 设置
    private String shareDescription;

    //分享封面
    private String imageUrl;
    private String defaultShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";

    /**
     * Each callMe overload puts its payload under the same "data" key, and onCreate tells them
     * apart by runtime type.
     */
    public static void callMe(Activity activity, Video data) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    public static void callMe(Activity activity, Video data, String sourceName) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        intent.putExtra("name", sourceName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    private boolean fromVideoDetail;
    public final static int REQUEST_CODE_VIDEO_DETAIL = 521;

    /**
     * The only entry point that adds the Collect and Report items and expects a result, which
     * finish() always supplies with RESULT_OK.
     */
    public static void callMeFromVideoRightTop(Activity activity, Video data, String sourceName) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        intent.putExtra("isFromVideoDetail", true);
        intent.putExtra("name", sourceName);
        activity.startActivityForResult(intent, REQUEST_CODE_VIDEO_DETAIL);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    public static void callMe(Activity activity, Party data) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    public static void callMe(Activity activity, GoodPlaceDetailBean data) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * A String extra is not a Parcelable, so onCreate reads null for the parcelable and takes the
     * plain-URL branch, using this string as shareUrl.
     */
    public static void callMe(Activity activity, String data) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * With no extra at all, onCreate also takes the plain-URL branch and shareUrl becomes null
     * until share() falls back to the default link.
     */
    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * The Links passed under "id" overrides the topic's own share link in onCreate.
     */
    public static void callMe(Activity activity, TopicBean topic, Links link) {
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", topic);
        intent.putExtra("id", link);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * Every exit path, including cancel, share callbacks and system share, goes through here, so
     * the caller always gets the current collected value.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        i.putExtra("isCollected", collected);
        setResult(RESULT_OK, i);
        super.finish();
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent bars let the dialog layout reach the screen edges on API 19 and later.
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_share_dialog);
        // Dims the calling activity behind this one at half opacity, so it looks like a dialog.
        getWindow().getAttributes().dimAmount = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ButterKnife.bind(this);
        // Must be read before initShareItems, which decides from it whether to add Collect and
        // Report.
        fromVideoDetail = getIntent().getBooleanExtra("isFromVideoDetail", false);
        // Items are built before the adapter is attached; the adapter reads shareItems directly
        // and has no copy of its own.
        initShareItems();
        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);

        //处理分享内容
        links = getIntent().getParcelableExtra("id");
        // Null here selects the else branch below: either the extra was a String or it was absent.
        Parcelable data = getIntent().getParcelableExtra("data");
        if (data != null) {
            if (data instanceof Video) {
                video = (Video) data;
                // activityType 1 makes share() log the extra per-platform events.
                activityType = video.getActivityType();

                if (video.getLinks() != null && video.getLinks().getShare() != null) {
                    shareUrl = video.getLinks().getShare();
                }

                // The text is picked from whichever of name and summary are non-empty, e.g. name
                // "A" with empty summary gives "A | " plus the share_summary resource.
                if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                    shareContent = "旅视|" + video.getName() + " , " + video.getSummary();
                } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())) {
                    shareContent = video.getName() + " | " + getResources().getString(R.string.share_summary);
                } else if (TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                    shareContent = video.getSummary() + " | " + getResources().getString(R.string.share_summary);
                } else {
                    shareContent = "旅视，让我们像旅行一样生活 | " + getResources().getString(R.string.share_summary);
                }
                // For videos, summary and content are the same text; share() separates them only
                // for Weixin and QQ.
                shareSummary = shareContent;
                imageUrl = video.getImageHref();

                shareType = TYPE_VIDEO;
            } else if (data instanceof Party) {
                Party party = (Party) data;
                // The dedicated share link wins over the self link, and if both are null the
                // default URL stays.
                if (party.getLinks() != null) {
                    if (party.getLinks().getShare() != null) {
                        shareUrl = party.getLinks().getShare();
                    } else if (party.getLinks().getSelf() != null) {
                        shareUrl = party.getLinks().getSelf();
                    }
                }
                // Unlike the Video branch, these checks test only for null, so an empty title
                // still wins over the subject.
                if (party.getTitle() != null) {
                    shareContent = party.getTitle();
                } else if (party.getSubject() != null) {
                    shareContent = party.getSubject();
                } else if (party.getSummary() != null) {
                    shareContent = party.getSummary();
                } else {
                    shareContent = getResources().getString(R.string.share_content);
                }

                // The summary skips the title and starts from the subject, so it differs from the
                // content when a title is present.
                if (party.getSubject() != null) {
                    shareSummary = party.getSubject();
                } else if (party.getSummary() != null) {
                    shareSummary = party.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }

                shareType = TYPE_PARTY;
            } else if (data instanceof GoodPlaceDetailBean) {
                // Marks the place-detail flow for the extra analytics events; the local name
                // shadows the video field, so that field stays null for this payload.
                activityType = 1;
                GoodPlaceDetailBean video = (GoodPlaceDetailBean) data;

                if (video.getLinks() != null && video.getLinks().getShare() != null) {
                    shareUrl = video.getLinks().getShare();
                }

                if (video.getName() != null) {
                    shareContent = getString(R.string.share_video_param, video.getName());
                } else if (video.getSummary() != null) {
                    shareContent = getString(R.string.share_video_param, video.getSummary());
                } else {
                    shareContent = getResources().getString(R.string.share_content);
                }

                if (video.getSummary() != null) {
                    shareSummary = video.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }
                imageUrl = video.getImageHref();
                shareType = TYPE_VIDEO;
            } else if (data instanceof TopicBean) {
                TopicBean video = (TopicBean) data;

                if (video.getLinks() != null && video.getLinks().getShare() != null) {
                    shareUrl = video.getLinks().getShare();
                }
                // Applied after the topic's own link, so a supplied Links always overrides it,
                // even when its share value is null.
                if (links != null) {
                    shareUrl = links.getShare();
                }
                if (video.getName() != null && video.getSummary() != null) {
                    shareContent = "#" + video.getName() + "#(来自@旅视)" + video.getSummary();
                } else if (video.getSummary() != null) {
                    shareContent = getString(R.string.share_video_param, video.getSummary());
                } else {
                    shareContent = getResources().getString(R.string.share_content);
                }
                if (video.getSummary() != null) {
                    shareSummary = video.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }
                if (video.getImageHref() != null) {
                    imageUrl = video.getImageHref();
                }
                shareType = TYPE_VIDEO;
            }
        } else {
            // The plain-string and no-data cases share as web links under TYPE_PARTY.
            shareUrl = getIntent().getStringExtra("data");
            shareContent = getResources().getString(R.string.share_content);
            shareSummary = getResources().getString(R.string.share_summary);

            shareType = TYPE_PARTY;
        }

        // The API instance is used only to forward activity results from the share platforms.
        initShareApi();

        // On devices with a soft navigation bar it is hidden in immersive mode, so the grid is not
        // covered.
        if (AppUtils.isAfterAPI19() && AppUtils.checkDeviceHasNavigationBar(this)) {
            //隐藏导航栏，进入沉浸模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Prefixes the TCAgent share event names in share(); an empty string keeps the events
        // unprefixed.
        sourceName = getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : "";
    }


    private int activityType;

    @OnClick(R.id.tv_share_dialog_cancel)
    void onCancelClicked() {
        finish();
    }

    /**
     * Platform items depend only on package presence: Weixin and its moments item need
     * "com.tencent.mm", QQ and QZone need "com.tencent.mobileqq", and Weibo is always listed.
     */
    private void initShareItems() {
        List<String> pkgList = AppUtils.getInstalledPackageNames(this);
        boolean weixinInstalled = false;
        boolean qqInstalled = false;
        if (pkgList.contains("com.tencent.mm")) {
            weixinInstalled = true;
        }
        if (weixinInstalled) {
            ShareItem weixin = new ShareItem(R.drawable.btn_share_weixin, ShareType.Weixin, "微信");
            shareItems.add(weixin);
            ShareItem wxpy = new ShareItem(R.drawable.btn_share_wxpy, ShareType.WXPY, "朋友圈");
            shareItems.add(wxpy);
        }
        ShareItem weibo = new ShareItem(R.drawable.btn_share_weibo, ShareType.Weibo, "微博");
        shareItems.add(weibo);
        if (pkgList.contains("com.tencent.mobileqq")) {
            qqInstalled = true;
        }
        if (qqInstalled) {
            ShareItem qq = new ShareItem(R.drawable.btn_share_qq, ShareType.QQ, "QQ");
            shareItems.add(qq);
            ShareItem qZone = new ShareItem(R.drawable.btn_share_qzone, ShareType.QZone, "QQ空间");
            shareItems.add(qZone);
        }


        if (fromVideoDetail) {
            // Safe only because callMeFromVideoRightTop, the sole setter of isFromVideoDetail,
            // puts a Video under "data".
            Video video = getIntent().getParcelableExtra("data");
            collected = video.isCollected();
            if (collected) {
                ShareItem collect = new ShareItem(R.drawable.shoucang_on, ShareType.Collect, "已收藏");
                shareItems.add(collect);
            } else {
                ShareItem collect = new ShareItem(R.drawable.shoucang_off, ShareType.Collect, "收藏");
                shareItems.add(collect);
            }
            ShareItem jubao = new ShareItem(R.drawable.activity_video_detail_jubao_selector, ShareType.Report, "举报");
            shareItems.add(jubao);
        }
    }


    private UMShareAPI shareApi = null;

    private void initShareApi() {
        shareApi = UMShareAPI.get(this);
    }

    /**
     * Forwards results so the share SDK can finish shares that return through activity results and
     * fire the listener set in share().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //友盟分享相关
    public void share(ShareItem type, int position) {
        // The title and description are reset from the onCreate values on each call, so platform
        // tweaks from an earlier tap do not carry over.
        ShareAction shareAction = new ShareAction(this);
        MainActivity.mobClick(this, "share_video", type.shareType + "", type.shareType + "");
        shareTitle = shareContent;
        //分享描述
        shareDescription = shareSummary;
        // Platform cases fall through to the media building below, while Collect, Report and
        // default return early without calling ShareAction.share().
        switch (type.shareType) {
            case Weixin:
                TCAgent.onEvent(this, sourceName + "分享-微信");
                //分享标题,微信需要特别对待
                if (video != null) {
                    // For a Video, this gives name as title and summary as description instead of
                    // the combined content string built in onCreate.
                    if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getName();
                        shareDescription = video.getSummary();
                    } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getName();
                        shareDescription = getResources().getString(R.string.share_summary);
                    } else if (TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getSummary();
                        shareDescription = getResources().getString(R.string.share_summary);
                    } else {
                        shareTitle = "旅视，让我们像旅行一样生活";
                        shareDescription = getResources().getString(R.string.share_summary);
                    }
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                // activityType is 1 for GoodPlaceDetailBean payloads, or for a Video whose own
                // activity type is 1.
                if (activityType == 1) {
                    TCAgent.onEvent(this, "必去-详情-分享-微信");
                }
                break;
            case WXPY:
                TCAgent.onEvent(this, sourceName + "分享-朋友圈");
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                if (activityType == 1) {
                    TCAgent.onEvent(this, "必去-详情-分享-朋友圈");
                }
                break;
            case Weibo:
                TCAgent.onEvent(this, sourceName + "分享-微博");
                //分享标题,微博需要特别对待
                shareTitle = "#旅视视频#" + shareContent;
                // The description equals the hashtag title; for web shares the URL is appended to
                // it again below.
                shareDescription = shareTitle;
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                if (activityType == 1) {
                    TCAgent.onEvent(this, "必去-详情-分享-微博");
                }
                break;
            case QQ:
                TCAgent.onEvent(this, sourceName + "分享-QQ");
                if (video != null) {
                    if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getName();
                        shareDescription = video.getSummary();
                    } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getName();
                        shareDescription = getResources().getString(R.string.share_summary);
                    } else if (TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        shareTitle = video.getSummary();
                        shareDescription = getResources().getString(R.string.share_summary);
                    } else {
                        shareTitle = "旅视，让我们像旅行一样生活";
                        shareDescription = getResources().getString(R.string.share_summary);
                    }
                }
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                if (activityType == 1) {
                    TCAgent.onEvent(this, "必去-详情-分享-QQ");
                }
                break;
            case QZone:
                TCAgent.onEvent(this, sourceName + "分享-QQ空间");
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                if (activityType == 1) {
                    TCAgent.onEvent(this, "必去-详情-分享-QQ空间");
                }
                break;
            case Collect:
                // Only one request is sent per tap, since collected changes only in the async
                // response after both checks have run.
                if (!collected && AppUtils.fastClickCheck()) {
                    collect(video.getTravelVideoId(), position);
                }
                if (collected && AppUtils.fastClickCheck()) {
                    cancelCollect(video.getTravelVideoId(), position);
                }
                return;
            case Report:
                if (video != null && AppUtils.fastClickCheck()) {
                    ReportDialogActivity.callMe(ShareDialogAct.this, video);
                }
                return;
            default:
                // Reached for any ShareType not handled above; sends plain text via the system
                // chooser.
                shareBySystem();
                return;
        }

        // The cover is taken from the image cache only; nothing is downloaded here, so an uncached
        // cover falls back to the icon.
        UMImage image = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            String fileName = AsyncImage.getCachePath(getApplicationContext(), imageUrl);
            if (!TextUtils.isEmpty(fileName)) {
                // Decoded at 100x100 to keep the thumbnail small.
                Bitmap bitmapImage = AsyncImage.loadImageSync(fileName, 100, 100);
                if (bitmapImage != null) {
                    image = new UMImage(this, bitmapImage);
                }
            }
        }
        // If there is no image URL, no cache file or the decode fails, the app launcher icon
        // becomes the thumbnail.
        if (image == null) {//没有加载出bitmap时使用默认图标
            Bitmap defBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            image = new UMImage(this, defBitmap);
        }

        // Video shares pass shareUrl as is, without the empty-URL fallback used for web shares.
        if (shareType == TYPE_VIDEO) {
            shareAction.withText(shareDescription);
            UMVideo umVideo = new UMVideo(shareUrl);
            umVideo.setThumb(image);
            umVideo.setTitle(shareTitle);
            umVideo.setDescription(shareDescription);
            shareAction.withMedia(umVideo);
        } else {
            //没有链接时使用默认链接
            if (TextUtils.isEmpty(shareUrl)) {
                // Covers the plain-string and no-data entry points, where shareUrl may be null.
                shareUrl = defaultShareUrl;
            }

            //微博的展示方式需特殊处理
            if (type.shareType.equals(ShareType.Weibo)) {
                // The post text on this platform carries the link inline, e.g. "#...#title"
                // followed directly by the URL with no separator.
                shareAction.withText(shareDescription + shareUrl);
            } else {
                shareAction.withText(shareDescription);
            }
            UMWeb umWeb = new UMWeb(shareUrl);
            umWeb.setThumb(image);
            umWeb.setTitle(shareTitle);
            umWeb.setDescription(shareDescription);
            shareAction.withMedia(umWeb);
        }

        // Success, error and cancel all close the dialog; only success reports the platform name
        // to analytics.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // The platform name is sent both as a MobclickAgent event map and through
                // MainActivity.mobClick.
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("share", "" + share_media.name());
                MobclickAgent.onEvent(ShareDialogAct.this, "share_video_result", map);
                MainActivity.mobClick(ShareDialogAct.this, "share_video_result", share_media.name(), share_media.name());

                ShareDialogAct.this.finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // An error message containing "ok" shows the hint about app installation or
                // version, and any other message shows the generic failure toast.
                if (throwable.getMessage() != null && throwable.getMessage().contains("ok")) {
                    ShowMessage.showToast(ShareDialogAct.this, "分享失败,请检查应用是否安装或版本是否支持");
                } else {
                    ShowMessage.showToast(ShareDialogAct.this, "分享失败");
                }

                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ShowMessage.showToast(ShareDialogAct.this, "分享取消");

                finish();
            }
        });
        shareAction.share();
    }

    /**
     * Binds one grid cell to its item and index, so a click knows which entry to replace after a
     * favorite request.
     */
    class ItemClicker implements View.OnClickListener {

        private int position;

        private ShareItem item;

        public ItemClicker(int position, ShareItem item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            share(item, position);
        }
    }

    /**
     * One grid entry: icon resource, action type and label; the two-argument constructor leaves
     * the label null.
     */
    static class ShareItem {
        int resId;
        ShareType shareType;
        String shareName;

        public ShareItem(int resId, ShareType shareType) {
            this.resId = resId;
            this.shareType = shareType;
        }

        public ShareItem(int resId, ShareType shareType, String shareName) {
            this.resId = resId;
            this.shareType = shareType;
            this.shareName = shareName;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setShareType(ShareType shareType) {
            this.shareType = shareType;
        }

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }
    }

    /**
     * Reads the activity's shareItems directly, so notifyDataSetChanged after a list edit is
     * enough to refresh the grid.
     */
    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public ShareItem getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items have no stable identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is always built fresh because convertView is re-inflated each time; the
            // else branch never runs.
            ShareHolder holder = null;
            //每次都重新创建条目视图，不复用 convertView
            if (true) {
                convertView = LayoutInflater.from(ShareDialogAct.this).inflate(R.layout.item_share_dialog, null);
                holder = new ShareHolder();
                holder.imageView = convertView.findViewById(R.id.item_share_dialog_img);
                holder.nameView = convertView.findViewById(R.id.item_share_dialog_name);
                convertView.setTag(holder);
            } else {
                holder = (ShareHolder) convertView.getTag();
            }
            ShareItem item = getItem(position);
            holder.imageView.setImageResource(item.resId);
            holder.nameView.setText(item.shareName);
            // The click listener is on the icon only, so tapping the label does nothing.
            holder.imageView.setOnClickListener(new ItemClicker(position, item));
            return convertView;
        }

        class ShareHolder {
            ImageView imageView;
            TextView nameView;
        }
    }

    //收藏事件
    void collect(String id, final int position) {

        // Without a logged-in user, the login screen opens and no request is sent; the spinner is
        // not shown.
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(ShareDialogAct.this);
        } else {
            // showDialog is guarded by loadingShowing, so repeated calls add only one spinner.
            showDialog();
            TCAgent.onEvent(this, "视频详情页-收藏");
            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favoritesSaveUrl, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ShowMessage.showToast(ShareDialogAct.this, "收藏失败");
                            dismissDialog();
                        }
                    }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.v("collect response", response);
                    if (BasicRequest.PARSE_ERROR.equals(response)) {
                        ShowMessage.showToast(ShareDialogAct.this, "收藏失败");
                    } else {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server's "isCollected" flag decides the new icon, rather than
                            // assuming the request flipped the state.
                            collected = json.getBoolean("isCollected");

                            ShareItem collectItem = new ShareItem(R.drawable.shoucang_off, ShareType.Collect, "收藏");
                            if (collected) {
                                collectItem = new ShareItem(R.drawable.shoucang_on, ShareType.Collect, "已收藏");
                            } else {
                                collectItem = new ShareItem(R.drawable.shoucang_off, ShareType.Collect, "收藏");
                            }
                            // Replacing at the same index keeps the grid order and the position
                            // values held by ItemClickers valid.
                            shareItems.remove(position);
                            shareItems.add(position, collectItem);
                            adapter.notifyDataSetChanged();
                            ShowMessage.showToast(ShareDialogAct.this, json.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after a parse-error toast, a successful update and a JSONException
                    // alike, so the spinner never stays up after a response.
                    dismissDialog();
                }
            });
            request.addParam("travelVideoId", id);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            addToRequestQueue(request, TAG + "collect");
            LogUtil.d(TAG, "collect");
        }
    }

    /**
     * Mirrors collect(), but sends DELETE to favoritesUrl with the same parameters and headers.
     */
    void cancelCollect(String id, final int position) {

        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(ShareDialogAct.this);
        } else {
            showDialog();
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ShowMessage.showToast(ShareDialogAct.this, "取消收藏失败");
                    dismissDialog();
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.v("cancelCollect response", response);

                    // The response body is only logged; reaching this listener counts as the
                    // favorite being removed.
                    collected = false;

                    ShareItem collectItem = new ShareItem(R.drawable.shoucang_off, ShareType.Collect, "收藏");
                    if (collected) {
                        collectItem = new ShareItem(R.drawable.shoucang_on, ShareType.Collect, "已收藏");
                    } else {
                        collectItem = new ShareItem(R.drawable.shoucang_off, ShareType.Collect, "收藏");
                    }
                    // Swaps the Collect entry in place, like collect(), so the grid refreshes
                    // without reordering.
                    shareItems.remove(position);
                    shareItems.add(position, collectItem);
                    adapter.notifyDataSetChanged();

                    ShowMessage.showToast(ShareDialogAct.this, "取消收藏成功");

                    dismissDialog();
                }
            });
            request.addParam("travelVideoId", id);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            addToRequestQueue(request, TAG + "/deleteCollect/" + id);
            LogUtil.d(TAG, "deleteCollect/" + id);
        }
    }

    /**
     * Uses shareDescription as set by the latest share() call, which for this path is
     * shareSummary.
     */
    private void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null shareUrl, possible with the no-data entry point, appears in the text as "null".
        intent.putExtra(Intent.EXTRA_TEXT, shareDescription + "\n" + shareUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to_friends)));
        finish();
    }

    private String sourceName = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spinner left over when the user comes back from another screen, such as the
        // login screen opened by collect().
        dismissDialog();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    //显示LoadingDialog
    private LoadingDialog loadingDialog = null;
    /**
     * A fixed tag lets showDialog find and remove an earlier instance of the loading fragment.
     */
    private final String loadingDialogTag = "ShareDialogActLoadingDialog";
    /**
     * Guards against adding the spinner twice while a request is still pending; dismissDialog
     * resets it.
     */
    private boolean loadingShowing = false;

    @Override
    public void showDialog() {
        if (!loadingShowing) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.setCancelable(true);
            showDialog(loadingDialog, loadingDialogTag);
            loadingShowing = true;
        }
    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        // Does nothing while finishing or if this fragment instance is already attached.
        if (!isFinishing() && !dialog.isAdded()) {
            FragmentTransaction overFt = getSupportFragmentManager().beginTransaction();
            Fragment prevOver = getSupportFragmentManager().findFragmentByTag(tag);
            if (prevOver != null) {
                overFt.remove(prevOver);
            }
            overFt.add(dialog, tag);
            // Allowing state loss avoids an IllegalStateException when a network response arrives
            // after onSaveInstanceState.
            overFt.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissDialog() {
        // The flag is reset even when loadingDialog was never created and removal is skipped.
        dismissDialog(loadingDialog);
        loadingShowing = false;
    }

    @Override
    public void dismissDialog(DialogFragment dialog) {
        // A null dialog or a finishing activity skips removal; the caller still treats the dialog
        // as gone.
        if (dialog != null && !isFinishing()) {
            FragmentTransaction overFt = getSupportFragmentManager().beginTransaction();
            overFt.remove(dialog);
            overFt.commitAllowingStateLoss();
        }
    }


}
