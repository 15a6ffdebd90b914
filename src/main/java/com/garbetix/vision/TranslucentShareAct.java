/*
 * Presents a translucent screen that lets the user share a published video to several social
 * platforms, either by tapping platform buttons or automatically from a comma-separated
 * "shareaction" extra. onCreate runs initViews, which reads the intent extras, binds the buttons
 * and builds the share texts, then initShareApi, and only then triggerPendingShares, which
 * simulates clicks on the already-bound buttons. Each click copies the prepared title and summary
 * into videoTitle and shareText, then share() builds a UMVideo pointing at shareUrl with a
 * thumbnail and hands it to a Umeng ShareAction. Meipai sharing goes separately through the Meipai
 * SDK, with responses delivered back through onNewIntent.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.meitu.meipaimv.sdk.modelbase.BaseResponse;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.meitu.meipaimv.sdk.openapi.IErrorCallbackInterface;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPI;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.meitu.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.meitu.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.garbetix.vision.model.ShareType;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslucentShareAct extends BaseActivity{

    /**
     * One listener instance serves every button and switches on the view id, so adding a button
     * means adding both a setOnClickListener call and a case here.
     */
    ShareClickListener clickListener;

    private ImageView publishSuccessImg;
    private ImageView publishCloseBtn;
    private ImageView wxButton;
    private ImageView wxMomentsButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;
    private ImageView meipaiImg;

    private UMShareAPI shareApi;

    /**
     * Parcelable read from the "data" extra; when it is null no share buttons get listeners, so
     * only the close button responds.
     */
    private Video video;
    // 分享的链接
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";
    /**
     * Filled once by buildShareTexts and copied into videoTitle on every click, so a
     * platform-specific change to videoTitle never leaks into the next click.
     */
    private String titleText;
    private String summaryText;
    private String imageHref;
    private String coverImgPath;
    /**
     * Set from summaryText at the start of each click, or to the hashtag title for Weibo, and read
     * by share() as the post text.
     */
    private String shareText;

    private boolean wxInstalled;// 是否安装了微信
    private boolean qqInstalled;// 是否安装了QQ

    private String shareActionExtra = null;// 分享到指定平台
    /**
     * Filled only by parseShareIds and never cleared; since that runs once from onCreate, each id
     * in the extra is clicked once per activity creation, and a repeated id is clicked again.
     */
    private List<Integer> pendingShareIds = new ArrayList<>();
    /**
     * Empty until the first click; share() always reads it after ShareClickListener has assigned
     * it.
     */
    private String videoTitle = "";
    /**
     * Kept as a field so onNewIntent can pass later intents to the same instance; shareToMeipai
     * sends through a separate instance.
     */
    private MeipaiApiImpl meipaiApi;
    /**
     * Receives Meipai responses both from the launching intent in initViews and from any later
     * intent in onNewIntent; it only logs them.
     */
    private IMeipaiAPIEventHandler meipaiEventHandler = new IMeipaiAPIEventHandler() {

        @Override
        public void onResponse(BaseResponse response) {
            Log.d("cpy", "onResponse:"+response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent_share);
        // Must run first: it sets shareActionExtra, the button fields and their listeners that
        // triggerPendingShares relies on.
        initViews();

        initShareApi();

        triggerPendingShares();
    }

    /**
     * Maps ids to buttons: 1 is moments, 2 is Weibo, 3 is QQ zone; any other id is skipped. For
     * "1,3" it clicks moments, then QQ zone, in that order.
     */
    private void triggerPendingShares() {
        parseShareIds(shareActionExtra);
        if(pendingShareIds.size() == 0) {
            return;
        }
        for (Integer shareId : pendingShareIds) {
            switch (shareId) {
                case 1:
                    wxMomentsButton.performClick();
                    break;
                case 2:
                    weiboButton.performClick();
                    break;
                case 3:
                    qqZoneButton.performClick();
                    break;
            }
        }
    }

    // shareIds: 逗号分隔的平台编号，1 朋友圈，2 微博，3 QQ空间
    private List<Integer> parseShareIds(String shareIds){
        // No "shareaction" extra means no automatic shares; the caller then sees an empty list and
        // returns.
        if (shareIds == null) {
            return null;
        }
        // Integer.valueOf throws NumberFormatException for any piece that is not a plain integer,
        // including the empty piece left by "1,,2" or by surrounding spaces.
        String[] shareIdArray = shareIds.split(",");
        for (String shareId : shareIdArray) {
            pendingShareIds.add(Integer.valueOf(shareId));
        }
        return pendingShareIds;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("cpy", "onNewIntent:~~~~~ ");
        if(meipaiApi != null) {
            meipaiApi.handleIntent(intent, meipaiEventHandler);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Reads every intent extra and finds every view before any listener is attached, because
        // the listeners and buildShareTexts read these fields.
        video = getIntent().getParcelableExtra("data");
        coverImgPath = getIntent().getStringExtra("coverImgPath");
        // coverImgPath holds the video path only when the intent has no coverImgPath extra.
        // shareToMeipai reads the "videoPath" extra itself.
        if (coverImgPath == null)
            coverImgPath = getIntent().getStringExtra("videoPath");
        shareActionExtra = getIntent().getStringExtra("shareaction");
        publishSuccessImg = findViewById(R.id.publish_success_img);
        publishCloseBtn = findViewById(R.id.publish_success_close);
        wxButton = findViewById(R.id.btn_wx);
        wxMomentsButton = findViewById(R.id.btn_wx_py);
        weiboButton = findViewById(R.id.btn_weibo);
        qqButton = findViewById(R.id.btn_qq);
        qqZoneButton = findViewById(R.id.btn_qq_zone);
        meipaiImg = findViewById(R.id.img_meipai);

        // The cover may be the video file itself when only "videoPath" was supplied.
        if(coverImgPath != null) {
            AsyncImage.loadPhoto(this, new File(coverImgPath), publishSuccessImg, 160, 230);
        }
        clickListener = new ShareClickListener();
        // performClick on a button without a listener does nothing, so pending shares only take
        // effect when a video was passed.
        if (video != null) {

            buildShareTexts();
            wxButton.setOnClickListener(clickListener);
            wxMomentsButton.setOnClickListener(clickListener);
            weiboButton.setOnClickListener(clickListener);
            qqButton.setOnClickListener(clickListener);
            qqZoneButton.setOnClickListener(clickListener);
            publishSuccessImg.setOnClickListener(clickListener);
            meipaiImg.setOnClickListener(clickListener);

        }
        publishCloseBtn.setOnClickListener(clickListener);

        // Handling the launching intent here lets a response that arrived with the start intent
        // reach meipaiEventHandler.
        meipaiApi = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_KEY", true);
        meipaiApi.handleIntent(getIntent(), meipaiEventHandler);
        // The install flags stay false unless the matching package is listed; the Weixin, moments,
        // QQ and QZone buttons then show a toast instead of sharing.
        List<String> installedPackageNames = AppUtils.getInstalledPackageNames(this);
        if (installedPackageNames.contains("com.tencent.mm")) {
            wxInstalled = true;
        }
        //判断QQ是否安装
        if (installedPackageNames.contains("com.tencent.mobileqq")) {
            qqInstalled = true;
        }
    }

    /**
     * Sends the local file from the "videoPath" extra, not the coverImgPath fallback, and not the
     * remote shareUrl used by the other platforms.
     */
    private void shareToMeipai() {
        IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_KEY");
        api.setIErrorCallbackInterface(new IErrorCallbackInterface() {
            @Override
            public void onError(int i, String s) {
                Log.d("cpy", "onError: "+i+","+s);
            }

            @Override
            public void onSuccess(String s) {
                Log.d("cpy", "onSuccess: "+s);
            }
        });
        // Stops before any request is built, so an absent client only shows a toast.
        if (!api.isMeipaiAppInstalled()) {
            AppUtils.showToast(this, "尚未安装美拍客户端，暂时无法分享");
            return;
        }

        MeipaiMessage msg = new MeipaiMessage();
        MeipaiVideoObject videoObject = new MeipaiVideoObject();
        videoObject.videoPath = getIntent().getStringExtra("videoPath");
        msg.setMediaObject(videoObject);
        MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();
        req.setMessage(msg);
        // Uses the current time in milliseconds as the transaction id, so two sends made in the
        // same millisecond share an id.
        req.setTransaction(String.valueOf(System.currentTimeMillis()));
        api.sendRequest(this, req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK finish the share flow and call the UMShareListener set in
        // share(); shareApi is null only before initShareApi runs.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化友盟分享API
     */
    private void initShareApi() {
        shareApi = UMShareAPI.get(this);
        
    }

    /**
     * 分享
     */
    public void share(ShareItem shareItem) {
        // Picks the SDK platform from ShareItem.shareType; the install checks have already been
        // made by the caller, except for Weibo, which has none.
        ShareAction shareAction = new ShareAction(TranslucentShareAct.this);
        switch (shareItem.shareType) {
            case Weixin:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case Weibo:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            case QZone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case QQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case WXPY:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            default:
                // Any type without a mapped platform returns before the thumbnail is loaded.
                return;
        }
        shareAction.withText(shareText);
        UMImage umImage = null;
        // Uses the cached copy of the video image decoded at 100 by 100; if there is no href, no
        // cache path or the decode returns null, the launcher icon is used instead, so the
        // thumbnail is never null.
        if (!TextUtils.isEmpty(imageHref)) {
            String imageLocalPath = AsyncImage.getCachePath(getApplicationContext(), imageHref);
            if (!TextUtils.isEmpty(imageLocalPath)) {
                Bitmap shareBitmap = (AsyncImage.loadImageSync(imageLocalPath,100, 100));
                if (shareBitmap != null) {
                    umImage = new UMImage(this, shareBitmap);
                }
            }
        }
        if (umImage == null) {
            umImage = new UMImage(TranslucentShareAct.this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        // Shares a link rather than a file: shareUrl is the default download page unless
        // buildShareTexts replaced it with the video's own share link.
        UMVideo video = new UMVideo(shareUrl);
        video.setThumb(umImage);
        video.setTitle(videoTitle);
        shareAction.withMedia(video);
        // Only success shows a toast; start, error and cancel are ignored.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                AppUtils.showToast(TranslucentShareAct.this, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        shareAction.share();
    }

    /**
     * Title order: a non-empty name gives a prefix plus the name; otherwise a summary gives the
     * summary, a separator and the share_summary string; otherwise the share_content string.
     */
    private void buildShareTexts() {
        if (video != null) {
            if (video.getLinks() != null && video.getLinks().getShare() != null) {
                shareUrl = video.getLinks().getShare();
            }
            if(!TextUtils.isEmpty(video.getName())) {
                titleText = "旅视|" + video.getName();
            } else if(!TextUtils.isEmpty(video.getSummary())) {
                titleText = video.getSummary() + " | " + this.getResources().getString(R.string.share_summary);
            } else {
                titleText = this.getResources().getString(R.string.share_content);
            }
            // The summary text always ends with the share_summary string; with summary "S" it
            // becomes "S | " followed by that string.
            if (!TextUtils.isEmpty(video.getSummary())) {
                summaryText = video.getSummary() + " | " + this.getResources().getString(R.string.share_summary);
            } else {
                summaryText = this.getResources().getString(R.string.share_summary);
            }
            imageHref = video.getImageHref();
        }
    }

    /**
     * Runs for both real taps and performClick from triggerPendingShares; each platform case
     * records an analytics event before sharing.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reset first so the Weibo override from an earlier click does not carry over.
            videoTitle = titleText;
            shareText = summaryText;

            switch (v.getId()) {
                case R.id.publish_success_close:
                    finish();
                    break;
                case R.id.btn_wx:
                    TCAgent.onEvent(TranslucentShareAct.this, "工具-发布成功-分享-微信");
                    if (wxInstalled) {
                        share(new ShareItem(0, ShareType.Weixin));
                    } else {
                        AppUtils.showToast(TranslucentShareAct.this, "尚未安装微信客户端，暂时无法分享");
                    }
                    break;
                case R.id.btn_wx_py:
                    TCAgent.onEvent(TranslucentShareAct.this, "工具-发布成功-分享-朋友圈");
                    if (wxInstalled) {
                        share(new ShareItem(0, ShareType.WXPY));
                    } else {
                        AppUtils.showToast(TranslucentShareAct.this, "尚未安装微信客户端，暂时无法分享");
                    }
                    break;
                case R.id.btn_weibo:
                    TCAgent.onEvent(TranslucentShareAct.this, "工具-发布成功-分享-微博");
                    // With a titleText of T, Weibo receives "#…#T" as both the video title and the
                    // post text.
                    videoTitle = "#旅视视频#" + titleText;
                    shareText = videoTitle;
                    share(new ShareItem(0, ShareType.Weibo));
                    break;
                case R.id.btn_qq:
                    TCAgent.onEvent(TranslucentShareAct.this, "工具-发布成功-分享-QQ");
                    if (qqInstalled) {
                        share(new ShareItem(0, ShareType.QQ));
                    } else {
                        AppUtils.showToast(TranslucentShareAct.this, "尚未安装QQ客户端，暂时无法分享");
                    }
                    break;
                case R.id.btn_qq_zone:
                    TCAgent.onEvent(TranslucentShareAct.this, "工具-发布成功-分享-QQ空间");
                    if (qqInstalled) {
                        share(new ShareItem(0, ShareType.QZone));
                    } else {
                        AppUtils.showToast(TranslucentShareAct.this, "尚未安装QQ客户端，暂时无法分享");
                    }
                    break;
                // Meipai does its own install check inside shareToMeipai and records no analytics
                // event.
                case R.id.img_meipai:
                    shareToMeipai();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every shown construction passes 0 as shareId, and share() reads only shareType.
     */
    static class ShareItem {

        int shareId;
        ShareType shareType;

        public ShareItem(int shareId, ShareType shareType) {
            this.shareId = shareId;
            this.shareType = shareType;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
    }
}
