package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.NewCommenItemHolder;
import com.garbetix.vision.adapter.NewCommentAdapter;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CommentBar;
import com.garbetix.vision.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebAct extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView titleView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.btn_share)
    TextView shareButton;
    @Bind(R.id.party_detail_bottom_recycleview)
    RecyclerView bottomRecyclerView;

    @Bind(R.id.webact_detail_comment_bar)
    CommentBar commentBar;
    @Bind(R.id.party_detail_bottom_giveComment)
    RelativeLayout giveCommentLayout;
    @Bind(R.id.webact_scrollview)
    MyScrollView scrollView;
    @Bind(R.id.party_detail_img_addcomment)
    ImageView addCommentImage;
    boolean boolFlag;
    String lastText;
    /**
     * Created by the first successful loadComments response and reused after that.
     */
    NewCommentAdapter commentAdapter;

    private final String logTag = "WebAct";
    Party party;
    private String authToken;
    /**
     * Zero-based page index for loadComments; a fresh load resets it to 0 and each successful page
     * advances it.
     */
    int page;
    int pageStart = 1;

    /**
     * Blocks overlapping loadComments requests; it is set once a request is queued and cleared by
     * either callback.
     */
    boolean loading = false;
    /**
     * The address loaded at start; an empty value makes the activity finish at once.
     */
    String url;
    /** The page the web view shows, set as it starts; read by the page's script bridge on its own thread. */
    private volatile String pageUrl;
    /**
     * Backing list shared with commentAdapter; a fresh load clears it and each page is appended to
     * it.
     */
    List<Comment> comments = new ArrayList<>();

    /**
     * Opens a plain URL; without the "tag" extra the share button stays visible, and without
     * "urlflag" onCreate reads "data" as a string.
     */
    public static void callMe(Activity activity, String url) {
        Intent intent = new Intent(activity, WebAct.class);
        intent.putExtra("data", url);
        activity.startActivity(intent);
    }

    /**
     * Like callMe with a URL, but it sets "tag", which makes the share button INVISIBLE so its
     * layout space is kept.
     */
    public static void callMeNoMenu(Activity activity, String url) {
        Intent intent = new Intent(activity, WebAct.class);
        intent.putExtra("data", url);
        intent.putExtra("tag", true);
        activity.startActivity(intent);
    }

    /**
     * Passes a Party under the same "data" key; onCreate takes the URL from the party's self link
     * only when s is true.
     */
    public static void callMe(Activity activity, Party party, boolean s) {
        Intent intent = new Intent(activity, WebAct.class);
        intent.putExtra("data", party);
        intent.putExtra("urlflag", s);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity's own teardown, releasing the view's resources.
        webView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        scrollView.changeSoftInPutState(commentBar);


        // Both launch modes use the "data" key: a Party for the urlflag mode and a String
        // otherwise. urlflag decides which reading supplies the URL.
        party = getIntent().getParcelableExtra("data");
        if (getIntent().getBooleanExtra("urlflag", false)) {
            url = party.getLinks().getSelf();
        } else {
            url = getIntent().getStringExtra("data");
        }
        if(getIntent().getBooleanExtra("tag",false)){
            shareButton.setVisibility(View.INVISIBLE);
        }
        // An empty or missing URL shows a toast and finishes without setting up the WebView.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(getApplicationContext(), R.string.wrong_url);
            finish();
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUserAgentString(AppUtils.getUserAgent(getApplicationContext()));
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
            webSettings.setAllowFileAccess(true); //设置可以访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
            webSettings.setSaveFormData(true);// 保存表单数据
            webSettings.setGeolocationEnabled(true);
            // Geolocation data is kept in the app's private "database" directory.
            webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // Exposes this activity's @JavascriptInterface methods, such as getUserToken, to page
            // scripts as "LvshiApp". It is added before loadUrl so the first page already sees it.
            webView.addJavascriptInterface(this, "LvshiApp");
            webView.requestFocus();
            webView.loadUrl(url);
            // Downloads are not stored here; the URL is handed to any app that can view it as an
            // Android package, and a missing handler is only logged.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(logTag, "no activity for download");
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // pageUrl tracks every page start, so getUserToken checks the page now
                    // loading, not the URL first given.
                    pageUrl = url;

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("share://")) {
                        ShareDialogAct.callMe(WebAct.this, party);
                        return true;
                    } else  if (url.contains("com.example")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            view.loadUrl(url);
                        }
                    } else if (isAllowedHost(url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar hides. Below 100 it is shown again if it was hidden and set
                    // to the new value, so a later navigation brings it back.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    @JavascriptInterface
    public String getUserToken() {
        LogUtil.e("调用了本地js交互方法--------");
        if (pageUrl == null || !isAllowedHost(pageUrl)) { // only the app's own pages get the token
            return null;
        }
        if(!UserPreference.hasUserWithLogin(this)){
            LoginAct.callMe(this);
        }
        return UserPreference.getTypeAndToken(this);
    }

    /**
     * Accepts the exact host or any subdomain of it. The dot in the suffix test stops a look-alike
     * host that merely ends in the same letters from matching. A URL whose parsed host is null is
     * rejected.
     */
    private static boolean isAllowedHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("app.example") || host.endsWith(".app.example"));
    }

    private void initCommentBar() {
        this.commentBar.setListener(new CommentBar.Listener() {
            public void onLike() {
            }

            public void onShare() {
            }

            public void onSend(String label, String text) {
                if (UserPreference.hasUserWithLogin(WebAct.this.getApplicationContext())) {
                    if (TextUtils.isEmpty(label)) {
                        label = null;
                    } else if (text.contains(label)) {
                        text = text.replace(label, "");
                    } else {
                        label = null;
                    }
                }
            }
        }, null);
    }

    /**
     * Posts a comment on notice notieceId, and posts it as a reply when comId is non-empty. Method
     * 1 is Volley's POST. The comment bar is hidden before queuing, and a success toast is the
     * only use made of the returned Comment.
     */
    void sendComment(String notieceId, String comId, final String text) {
        this.commentBar.setVisibility(View.GONE);
        BasicRequest<Comment> request = new BasicRequest(1, APPConstant.NOTICE_COMMENT_URL, Comment.class, new BasicRequest.ResponseListener<Comment>() {
            public void onResponse(int statusCode, Comment data) {
                AppUtils.showToast(WebAct.this.getApplicationContext(), (int) R.string.comment_success);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                WebAct.this.handleVolleyError(error);
            }
        });
        request.addParam("text", text);
        if (!TextUtils.isEmpty(comId)) {
            request.addParam("comment.id", comId);
        }
        request.addParam("notice.id", notieceId);
        request.setAuthorization(UserPreference.getTypeAndToken(WebAct.this));
        addToRequestQueue(request, "WebActsendComment");
        LogUtil.d(logTag, "sendComment");
    }

    /**
     * Sends a like for one comment. The error path restores the unliked state: a grey icon,
     * favored cleared, and the count lowered by one but clamped at 0. Example: a failed like on a
     * count of 0 stays at 0, not -1.
     */
    final void likeComment(final Comment comment, String commentId, final ImageView likeIcon, final TextView likeCountText) {
        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.NOTICE_COMMENT_FAVOR_URL, null, new BasicRequest.ResponseListener() {
            public void onResponse(int statusCode, Object data) {
                // On success the only action is AppUtils.addBicycle with 2; the like state already
                // shown is kept.
                AppUtils.addBicycle(WebAct.this, 2);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                WebAct.this.handleVolleyError(error);
                likeIcon.setImageResource(R.drawable.zan_grey);
                comment.setFavored(false);
                comment.setFavorCount(comment.getFavorCount() - 1);
                if (comment.getFavorCount() < 0) {
                    comment.setFavorCount(0);
                }
                likeCountText.setText(comment.getFavorCount() + "");
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(WebAct.this));
        addToRequestQueue(request, "WebActonLikeClick");
        LogUtil.d(logTag, "onLikeClick");
    }

    /**
     * Sends a DELETE to the same favor URL. On failure it restores the liked state: a red icon,
     * favored true and the count plus one.
     */
    final void unlikeComment(final Comment comment, String commentId, final ImageView likeIcon, final TextView likeCountText) {
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.NOTICE_COMMENT_FAVOR_URL, null, new BasicRequest.ResponseListener() {
            public void onResponse(int statusCode, Object data) {
                AppUtils.addBicycle(WebAct.this, 3);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                WebAct.this.handleVolleyError(error);
                likeIcon.setImageResource(R.drawable.zan_red);
                // The text is set from the old count plus one before the field is raised, so both
                // agree: a count of 3 shows "4" and becomes 4.
                likeCountText.setText((comment.getFavorCount() + 1) + "");
                comment.setFavored(true);
                comment.setFavorCount(comment.getFavorCount() + 1);
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(WebAct.this));
        addToRequestQueue(request, "WebActunLikeClick");
        LogUtil.d(logTag, "unLikeClick");
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and only leaves the activity when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }


    @OnClick(R.id.btn_share)
    void onShareClick() {
        ShareDialogAct.callMe(WebAct.this, party);
    }

    @OnClick(R.id.party_detail_img_addcomment)
    void onCommentClick() {
        // The bar is made visible here because sendComment hides it; logged-out users go to
        // LoginAct instead.
        if (UserPreference.hasUserWithLogin(this)) {
            this.commentBar.setVisibility(View.VISIBLE);
            this.commentBar.openComment();
        } else {
            LoginAct.callMe(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent tracking is paired: page start and resume here, page end and pause in
        // onPause, both under the page name "WebAct".
        MobclickAgent.onPageStart("WebAct");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebAct");
        MobclickAgent.onPause(this);
    }

    /**
     * Loads one page of 20 comments for party and appends it to comments; isNew clears the list
     * and restarts at page 0. While loading is true, further calls are dropped rather than queued.
     */
    void loadComments(final boolean isNew) {
        if (!this.loading) {
            if (isNew) {
                comments.clear();
                page = 0;
            }
            BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.NOTICE_COMMENT_LIST_URL
                    , Comment.class,
                    new BasicListRequest.ResponseListener<List<Comment>>() {
                        @Override
                        public void onResponse(int statusCode, List<Comment> data) {
                            WebAct.this.loading = false;
                            // page advances only on success, so a failed page is requested again
                            // on the next call. Example: after pages 0 and 1 load, page is 2.
                            page++;
                            WebAct.this.comments.addAll(data);
                            // The first response builds the adapter around the shared comments
                            // list; later responses only notify, because the adapter already holds
                            // that list.
                            if (commentAdapter == null) {
                                commentAdapter = new NewCommentAdapter(WebAct.this, WebAct.this.comments);
                                commentAdapter.setCommentListener(commentListener);
                                bottomRecyclerView.setAdapter(commentAdapter);
                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleVolleyError(error);
                            WebAct.this.loading = false;
                            dismissDialog();
                        }
                    });
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(20));
            // Requires party to be non-null.
            request.addParam("notice.id", party.getId());
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            // Asks for API version "1.0.U" and lets Volley cache the response.
            request.setAcceptVersion("1.0.U");
            request.setShouldCache(true);
            addToRequestQueue(request, "WebActloadComments");
            LogUtil.d(logTag, "loadComments");
            this.loading = true;
        }
    }

    /**
     * Listener given to the comment adapter: taps are only logged, reply clicks do nothing, and
     * long presses return false, leaving them unhandled.
     */
    private NewCommenItemHolder.CommentListener commentListener = new NewCommenItemHolder.CommentListener() {
        public void onItemClick(Comment data) {
            LogUtil.e("commentListener", "commentListener---onItemClick");
        }

        public void onHeadClick(Comment data) {
            LogUtil.e("commentListener", "commentListener---onHeadClick");
        }

        public void onReplyComment(Comment data) {

        }

        public void onRepliedComment(Comment data) {
            LogUtil.e("commentListener", "commentListener---onRepliedComment");
        }

        public boolean onItemLongClick(final Comment data) {
            return false;
        }
    };
    private OptionListDialog optionDialog = null;

}
