/*
 * Shows one video's detail screen: the player, the uploader block, topic tags, address, intro,
 * favor users, a short comment preview, related videos and a two-column list of hot videos under
 * them. onCreate binds views, puts the inflated header in front of the hot-video RecyclerView,
 * takes the video id from the intent and calls loadVideoDetail. Its response stores video and
 * commentCount, then runs updateVideoUi, which starts the comment, related-video and hot-video
 * requests and fills the header. Sending, deleting and reporting comments, favoring and following
 * each queue a request and update video, the counters and the views in its callbacks. EventBus
 * strings carry follow changes between screens, and back press posts the edited video with the
 * follow flag.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.CommentAdapterForVideoDetail;
import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.adapter.ConcernIconListAdapter;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicInfo;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.DataList;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.ThemeVideoListBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.AutoNextLineLinearlayout;
import com.garbetix.vision.widget.CommentBarForVideoDetail;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements View.OnClickListener so the subscription, media block, follow, favor, address and
 * top-right listeners set in initViews all land in onClick.
 */
public class SpecialSelectDetailAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to CommentListAct.callMe and matched in onActivityResult, where the returned list and
	 * count replace the comment preview.
	 */
	private static final int REQUEST_COMMENT_LIST = 0;//评论列表页请求码
    /**
     * Also used as the prefix of every request tag queued here and as the page name reported in
     * onResume and onPause.
     */
    public static final String TAG = "SpecialSelectDetailAct";

	/**
	 * Chooses the detail endpoint and accept version in loadVideoDetail, and decides whether back
	 * press broadcasts the changed video.
	 */
	public enum Type {
		/**
		 * 精选视频
		 */
		ChoicenessVideoList,
		/**
		 * 普通视频
		 */
		VideoList
	}

	/**
	 * Static, so it is shared by every open instance. Each callMe overload sets it before
	 * startActivity, and the last call wins. Opening a related or hot video from this screen
	 * switches it to VideoList. Each instance keeps its own copy in detailType, which
	 * loadVideoDetail and back press read.
	 */
	static Type listType = Type.VideoList;

	/**
	 * The type this screen was opened with, taken from listType when the instance is created.
	 */
	private final Type detailType = listType;

	/**
	 * Puts the Video under "data"; initViews reads its id and sends it as the video name and id to
	 * the mobClick call.
	 */
	public static void callMe(Activity context, Video video, Type type) {
		listType = type;
		Intent intent = new Intent(context, SpecialSelectDetailAct.class);
		intent.putExtra("data", video);
		context.startActivity(intent);
	}

	/**
	 * Same as the Video overload, but initViews turns the bean's id into a string with + "".
	 */
	public static void callMe(Activity context, ThemeVideoListBean video, Type type) {
		listType = type;
		Intent intent = new Intent(context, SpecialSelectDetailAct.class);
		intent.putExtra("data", video);
		context.startActivity(intent);
	}

	/**
	 * No "data" extra is set, so initViews falls back to reading the "id" extra.
	 */
	public static void callMe(Activity context, String id) {
		listType = Type.VideoList;
		Intent intent = new Intent(context, SpecialSelectDetailAct.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * The "name" extra is read at the end of onCreate into titlePrefix and only used when the
	 * share button builds its title.
	 */
	public static void callMe(Activity context, String id, String name) {
		listType = Type.VideoList;
		Intent intent = new Intent(context, SpecialSelectDetailAct.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * Always opens as VideoList, so back press from the opened screen posts the changed video.
	 */
	public static void callMe(Activity context, Video video) {
		listType = Type.VideoList;
		Intent intent = new Intent(context, SpecialSelectDetailAct.class);
		intent.putExtra("data", video);
		context.startActivity(intent);
	}

	@Bind(R.id.top_layout)
	RelativeLayout topLayout;// 顶部layout

	/**
	 * Hidden until a detail response arrives; showContent shows or hides it together with
	 * videoLayout.
	 */
	@Bind(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds the header view as its first item and the hot videos below it in two staggered
	 * columns, through the LoadMoreAdapter wrapper.
	 */
	@Bind(R.id.bottomScrollview)
	RecyclerView bottomList;

	/**
	 * Hidden until updateVideoUi fills it; it shows the like state and count and reports comment
	 * sends and favor changes through commentBarListener.
	 */
	@Bind(R.id.specialselect_comment_bar)
	CommentBarForVideoDetail commentBar;

	@Bind(R.id.tv_no_data)
	TextView noDataText;

	@Bind(R.id.tv_title)
	TextView titleText;

	@Bind(R.id.iv_top_right)
	ImageButton topRightButton;

	@Bind(R.id.activity_special_select_detail)
	RelativeLayout rootLayout;//整个顶级layout

	@Bind(R.id.jcvideo_player)
	JCVideoPlayerStandard videoPlayer;//视频播放器

	@Bind(R.id.lin_address_layout)
	LinearLayout addressLayout;//地址布局
	@Bind(R.id.tv_address)
	TextView addressText;//地址显示

	@Bind(R.id.rl_video_layout)
	RelativeLayout videoLayout;//视频播放布局

    @Bind(R.id.toolbar)
    Toolbar toolbar;
	/**
	 * This field and the header fields below are found in bindHeadViews, not by ButterKnife, so
	 * they are null until initViews has run.
	 */
	ImageView favorIcon;
	TextView commentCountText;

	private TextView introduceText;// 介绍

    //头部
	private LinearLayout mediaCenterLayout;//头像
	private ImageView mediaCenterIcon;
	private ImageView mediaCenterMark;
	private TextView mediaCenterName;//昵称
	private TextView mediaVideoCountText;//视频个数
	private TextView mediaIntroText;//简介
	private Button followButton;
	private Button followedButton;//已关注
	private AutoNextLineLinearlayout tagLayout;//热门标签布局

    private ImageButton btnSubscription;//订阅

	private RecyclerView commentList;
	private TextView tvNoComment;

	private TextView tvCommentMore;

	TextView tvNoHotVideo;//热门视频
	LinearLayout llAboutList;//相关视频

	private TextView tvNoAbout;
	LinearLayout llAbout;

	/**
	 * Horizontal list of favor users, rebuilt with a new adapter on each bindConcernIcons call.
	 */
	private RecyclerView rvConcernIcons;
	private ConcernIconListAdapter concernIconAdapter;//浏览者列表
	/**
	 * Set from video.getFavorList() in bindConcernIcons; tvConcernCount's click uses its size to
	 * choose between the user list and a toast, and it is null before the first bind.
	 */
	List<ConcernUser> favorUsers;

	private TextView tvConcernCount;//用户个数

    /**
     * Null until the first successful detail response; most handlers read it without a check, so
     * they rely on the detail having loaded.
     */
    Video video;

	/**
	 * Taken from the intent in initViews and appended to the detail URL; it stays null when "data"
	 * holds neither a Video nor a ThemeVideoListBean.
	 */
	private String videoId;

	CommentAdapterForVideoDetail commentAdapter;

    private DiscoverClassifyVideoItemAdapter hotVideoAdapter;//热门视频
    private DiscoverClassifyVideoItemAdapter videoAdapter;


	SwipeRefreshHelper swipeHelper;
	LoadMoreAdapter loadMoreAdapter;

	/**
	 * Copied from video.isCollected() in updateVideoUi and set true by collectVideo on success.
	 */
	boolean collected;
	/**
	 * Prefix for the like analytics event names; nothing in this class changes it from empty.
	 */
	String label = "";
	/**
	 * Server count from the detail response, then changed locally by sendComment, deleteComment
	 * and the comment list result; it can go below zero after a delete.
	 */
	int commentCount;

	/**
	 * The comment the option dialog acts on; deleteComment gets it passed in, reportComment reads
	 * it and clears it after a successful report.
	 */
	private Comment reportingComment;

	private String extraKeyA;
	private String extraKeyB;
	private String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";
	private String extraKeyC;

	private UMShareAPI shareApi;

	/**
	 * The option dialog currently open for a comment; it is dismissed and cleared before the
	 * chosen action runs.
	 */
	private OptionListDialog pendingDialog = null;
	/**
	 * Holds the single label offered in the dialog; the dialog listener returns early when this is
	 * null or has more than one entry.
	 */
	private CharSequence[] optionItems = null;

	boolean detailRequested = false;
	/**
	 * Number of comments kept in the preview; loadComments asks for twice this many, and
	 * showComments shows the more link only when commentCount is above it.
	 */
	int pageSize = 3;//评论个数
	/**
	 * Starts at 6 but is recomputed from the screen width on each bindConcernIcons call.
	 */
	private int concernIconMax = 6;//头像个数
	List<Comment> comments = new ArrayList<>();
	List<Video> videos = new ArrayList<>();
	/**
	 * Set to 0 by loadHotVideos whenever resetPaging is true and to -1 by sendComment just before
	 * its reload; it is not sent with any request here.
	 */
	int pageIndex = 0;

	private boolean autoLoad = true;
	/**
	 * When true, the hot-video response clears videos before adding the new page; it starts true
	 * and nothing in this class sets it false, so each load replaces the list.
	 */
	boolean resetPaging = true;
	OptionListDialog optionDialog;
	/**
	 * Filled from the "name" extra; an empty or null value makes the share title empty.
	 */
	String titlePrefix = "";
	/**
	 * Cleared when the share screen is opened so the next onPause only pauses the player; onPause
	 * sets it back to true.
	 */
	private boolean releaseOnPause = true;

    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    /**
     * Height for a landscape video, derived as 16:9 from the screen width in getHeightOrWidth.
     */
    private int videoHeight;//视频播放高度
    int thirdHeight = 0;//1/3屏幕高度

	/**
	 * Order matters: views are bound before initViews uses them, the screen size is read before
	 * updateVideoUi sizes the player, and initViews sets videoId before loadVideoDetail builds the
	 * URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_select_detail);
		ButterKnife.bind(this);
		// Registration lets onEvent receive String events; onDestroy unregisters, so no events
		// arrive after the screen is gone.
		EventBus.getDefault().register(this);//注册
		getHeightOrWidth();
		initViews();
		loadVideoDetail();
		initShareApi();
		titlePrefix = getIntent().getStringExtra("name");
	}

	//登录状态与关注状态变化时更新
	public void onEvent(String event) {
		// Needs at least two characters because the last one is a flag, and a loaded video because
		// the uploader id is compared; events arriving before the detail loads are dropped.
		if (event != null && event.length() > 1 && video != null) {
			String id = UserPreference.getId(this);//登录id
			String unId = video.getUid();//视频发布者id

			// When the logged-in user is the uploader, only the login event is handled, by
			// reloading the detail; follow events for one's own video are ignored.
			if (id.equals(unId)){
				/*
				 * 用户已经登录，刷新视频详情信息
				 */
				if (event == "action_login"){
					loadVideoDetail();
				}

			} else {
				// The uploader's id is taken out only when it is this screen's, so another uploader's
				// follow flag matches no case.
				String action = event.substring(0, event.length() - 1).replace("attention" + unId, "attention");
				// Example: uploader "42" and event "action_media_user_attention421". Dropping the
				// last character and replacing "attention42" gives "action_media_user_attention",
				// which matches the case; with uploader "7" the text keeps "attention42" and falls
				// through.
				switch (action) {
					case "action_media_user_attention"://刷新自媒体关注状态
						// Only "1" counts as followed; any other last character is taken as
						// unfollowed.
						String flag = event.substring(event.length() - 1);
						if (flag.equals("1")) {
							setFollowUi(true);
						} else {
							setFollowUi(false);
						}
						break;
				}
			}
		}
	}

    /**
     * 获取宽高
     */
    public void getHeightOrWidth(){
        // Display.getSize is used from API 13 on; older versions read the deprecated getHeight and
        // getWidth.
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 13){
            Point outSize = new Point();
            display.getSize(outSize);//获取宽高
            screenWidth = outSize.x;
            screenHeight = outSize.y;
        } else {
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // Integer math rounds down: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, and a 1920
        // px tall screen gives thirdHeight 640.
        videoHeight = screenWidth * 9 / 16;
        thirdHeight = screenHeight / 3;
    }

	private void initViews() {

		/*
		* 监听软键盘弹出、收回引起的布局变化
		*/
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // Only a shrink of more than 200 px at the bottom counts as the keyboard opening.
            // Example: bottom moving from 1920 to 1100 gives 820 and hides the tag view; a change
            // of 200 or less, or growth, shows it.
            int bottomHeight = oldBottom - bottom;
                if (bottomHeight > 200) {//软键盘弹起
                    videoPlayer.hideTagView();
                } else {//软键盘收回
                    videoPlayer.showTagView();
                }
            }
        });

        //填充头部Recycleview
        final View headView = LayoutInflater.from(this).inflate(R.layout.activity_special_select_detail_head, null);
        // The header is inflated without a parent and handed to the adapter below, so its child
        // views are looked up once here and kept in fields.
        bindHeadViews(headView);
        // Everything stays hidden behind the loading animation until loadVideoDetail's callback
        // calls showContent and stops the animation.
        swipeRefreshLayout.setVisibility(View.GONE);
        commentBar.setVisibility(View.GONE);//默认隐藏
        videoLayout.setVisibility(View.GONE);//视频隐藏

        showLoadingGif(true);//显示加载动画，等待数据填充

        // "data" can be a Video or a ThemeVideoListBean; when it is missing, the id comes from the
        // "id" extra instead.
        final Parcelable parcelableExtra = getIntent().getParcelableExtra("data");

        //接收相关的视频信息
        if (parcelableExtra != null) {
            if (parcelableExtra instanceof Video) {
                Video data = (Video) parcelableExtra;
                videoId = data.getId();
                //友盟，视频详情页（时间）
                MainActivity.mobClick(SpecialSelectDetailAct.this, "video_choiceness_detail", data.getName(), data.getId());
            } else if (parcelableExtra instanceof ThemeVideoListBean) {
                ThemeVideoListBean data = (ThemeVideoListBean) parcelableExtra;
                videoId = data.getId() + "";
                MainActivity.mobClick(SpecialSelectDetailAct.this, "video_choiceness_detail", data.getName(), data.getId() + "");
            }
        } else {
            // Path taken by the callMe overloads that pass only an id; the id is sent as both name
            // and id to the analytics call.
            videoId = getIntent().getStringExtra("id");
            MainActivity.mobClick(SpecialSelectDetailAct.this, "video_choiceness_detail", "" + videoId, "" + videoId);
        }

		btnSubscription.setOnClickListener(this);
		mediaCenterLayout.setOnClickListener(this);
		followButton.setOnClickListener(this);
		followedButton.setOnClickListener(this);

		favorIcon.setOnClickListener(this);
		addressText.setOnClickListener(this);
        topRightButton.setOnClickListener(this);

        // videos is passed by reference, so loadHotVideos fills this same list; the header becomes
        // the adapter's first item and LoadMoreAdapter wraps the whole adapter.
        videoAdapter = new DiscoverClassifyVideoItemAdapter(this, videos, videoItemListener);
        videoAdapter.addHeadView(headView);
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        bottomList.setAdapter(loadMoreAdapter);
        // 设置瀑布流布局
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered manager from moving items between the two columns
        // to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        bottomList.setLayoutManager(manager);
		bottomList.addItemDecoration(new MyItemDecoration(true));
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    // Pull-to-refresh is off and its listener does nothing; load-more is also off, and if the
    // helper ever triggers it, it reloads the whole detail.
    swipeRefreshLayout.setEnabled(false);
		swipeHelper = new SwipeRefreshHelper(swipeRefreshLayout);
		swipeHelper.setLoadMoreEnable(false);
		swipeHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});

		swipeHelper.setLoadMoreListener(new SwipeRefreshHelper.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadVideoDetail();
			}
		});
	}


    /**
     * Looks up every header view on the inflated header and wires the favor-user count and
     * more-comments clicks; initViews needs these fields before it sets the other listeners.
     */
    private void bindHeadViews(View view) {
		favorIcon = view.findViewById(R.id.img_specialselect_favor);
		commentCountText = view.findViewById(R.id.tv_specialselect_commentCount);
		introduceText = view.findViewById(R.id.tv_specialselect_introduce);

		mediaCenterLayout = view.findViewById(R.id.media_center);
		mediaCenterIcon = view.findViewById(R.id.media_center_icon);
		mediaCenterMark = view.findViewById(R.id.media_center_mark);
		mediaCenterName = view.findViewById(R.id.media_center_name);
		mediaVideoCountText = view.findViewById(R.id.media_center_video_count);
		mediaIntroText = view.findViewById(R.id.media_center_intro);
		followButton = view.findViewById(R.id.btn_follow);
		followedButton = view.findViewById(R.id.btn_followed);
		tagLayout = view.findViewById(R.id.tag_topic_layout);

		btnSubscription = view.findViewById(R.id.btn_subscription);

		rvConcernIcons = view.findViewById(R.id.item_concern_list_icons);
		tvConcernCount = view.findViewById(R.id.item_concern_list_icons_count);
		tvConcernCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到浏览者列表
				if (favorUsers != null && favorUsers.size() > 0){
					// Passes the full favor list, not the shortened one shown as icons, together
					// with the video id.
					UserVideoListAct.callMe(SpecialSelectDetailAct.this, video.getFavorList(), video.getId(), true);
				} else {
					AppUtils.showToast(SpecialSelectDetailAct.this, "暂无浏览者");
				}
			}
		});

		commentList = view.findViewById(R.id.rv_comment_list);
		tvNoComment = view.findViewById(R.id.tv_no_comment);

		tvCommentMore = view.findViewById(R.id.tv_comment_more);

		//点击查看更多时
		tvCommentMore.setOnClickListener(new View.OnClickListener() {
			// Starts the full comment list for a result, so onActivityResult can copy back its
			// list and count; video must already be loaded.
			@Override
			public void onClick(View v) {
				//视频ID
				CommentListAct.callMe(SpecialSelectDetailAct.this, video.getTravelVideoId(),
						extraKeyA, extraKeyB, extraKeyC,commentCount,REQUEST_COMMENT_LIST);
			}
		});

		tvNoHotVideo = view.findViewById(R.id.tv_no_hot_video);
		llAboutList = view.findViewById(R.id.ll_about_list);

		tvNoAbout = view.findViewById(R.id.tv_no_about);
		llAbout = view.findViewById(R.id.ll_about);

		// The adapter shares the comments list, so every later add, remove or clear on comments is
		// what it shows once notified.
		commentAdapter = new CommentAdapterForVideoDetail(this, comments, commentListener, pageSize);
		commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//垂直排列
		commentList.setAdapter(commentAdapter);
	}

	/**
	 * Handles taps on a preview comment by building a one-option dialog and routing the choice to
	 * deleteComment or reportComment.
	 */
	private CommentItemHolderForVideoDetail.CommentListener commentListener = new CommentItemHolderForVideoDetail.CommentListener() {
		@Override
		public void onCommentClicked(View view, int position) {
			boolean showDelete;
			// Only logged-in users get the dialog. Delete is offered when the current user owns
			// the video or the comment. Otherwise, report is offered. reportingComment is the
			// comment either option acts on.
			if (UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
				// position indexes comments, the same list the adapter is drawing.
				Comment comment = comments.get(position);
				if (!TextUtils.isEmpty(UserPreference.getId(SpecialSelectDetailAct.this)) && (UserPreference.getId(SpecialSelectDetailAct.this).equals(comment.getTravelVideo().getUid()) || UserPreference.getId(SpecialSelectDetailAct.this).equals(comment.getUid()))) {
					showDelete = true;
					reportingComment = comment;
				} else {
					showDelete = false;
					reportingComment = comment;
				}

				if (showDelete) {
					// Exactly one label is stored, which the dialog listener's length check
					// expects.
					optionItems = new CharSequence[] { "\u5220\u9664" };
				} else {
					optionItems = new CharSequence[] { "\u4e3e\u62a5" };
				}

				OptionListDialog.Builder builder = new OptionListDialog.Builder();
				if (showDelete) {
					// Both labels use option id 0, and the listener acts only on id 0; the label
					// text then chooses the action.
					builder.addOption("\u5220\u9664", 0);
				} else {
					builder.addOption("\u4e3e\u62a5", 0);
				}

				builder.setListener(new OptionListDialog.Listener() {
					@Override
					public void onDialogItemClick(CharSequence text, int id) {
						if (id == 0) {
							if (optionItems == null) {
								return;
							} else if (optionItems.length > 1) {
								return;
							}

							// The option dialog is closed before any request is queued, so the
							// later dismissDialog calls in the request callbacks act on the
							// progress dialog.
							if (pendingDialog != null) {
								dismissDialog();
								pendingDialog = null;
							}

							// The first label leads to a delete and the second to a report with a
							// fixed reason text; either one does nothing once reportingComment is
							// null.
							String tag = (String) text;
							if (tag == "\u5220\u9664") {
								if (reportingComment != null) {
									deleteComment(reportingComment);
								}
							} else if (text == "\u4e3e\u62a5") {
								if (reportingComment != null) {
									reportComment("\u6587\u660e\u4e4b\u5916");
								}
							}
						}
					}
				});

				// A new dialog is built on every tap and remembered so the listener can dismiss
				// it.
				pendingDialog = builder.create();
				showDialog(pendingDialog);
			} else {
				// Without a login no dialog is shown; the user is sent to the login screen
				// instead.
				LoginAct.callMe(SpecialSelectDetailAct.this);
			}

		}

	};

	/**
	 * Sends a DELETE to the comment's own URL. On success it lowers the count stored on the
	 * comment's video, removes the comment from the shared list, refreshes the adapter and lowers
	 * commentCount; failures only close the dialog.
	 */
	void deleteComment(final Comment comment) {
		String commentId = comment.getId();
		String url = APPConstant.commentsUrl + "/" + commentId;
		BasicRequest request = null;
		request = new BasicRequest(Method.DELETE, url, null, new Listener<BasicInfo>() {
			@Override
			public void onResponse(BasicInfo response) {
				dismissDialog();
				if (comment != null && comment.getTravelVideo() != null) {
					comment.getTravelVideo().setCommentCount(comment.getTravelVideo().getCommentCount() - 1);
				}
				comments.remove(comment);
				commentAdapter.notifyDataSetChanged();
				// Example: count 1 becomes 0, shows "0" and hides the list; count 0 becomes -1, so
				// the text is blanked and the list is hidden as well.
				--commentCount;
				if (commentCount >=0) {
					commentCountText.setText("" + commentCount);
				} else {
					commentCountText.setText("");
				}

				if (commentCount > 0) {
					showComments(true);
				} else {
					showComments(false);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});

		// Every write request here sends the saved token type and token from UserPreference as its
		// authorization.
		request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
		addToRequestQueue(request, TAG + "deleteComment");
		LogUtil.d(TAG, "deleteComment");
	}

	/**
	 * Shows either the comment list or the empty text. With comments, the more link appears only
	 * above pageSize: 5 comments with pageSize 3 show it, 3 do not.
	 */
	private void showComments(boolean hasCommnets) {
		if (hasCommnets) {
			commentList.setVisibility(View.VISIBLE);

			if (commentCount > pageSize) {
				tvCommentMore.setVisibility(View.VISIBLE);
			} else {
				tvCommentMore.setVisibility(View.GONE);
			}
			tvNoComment.setVisibility(View.GONE);
		} else {
			commentList.setVisibility(View.GONE);
			tvCommentMore.setVisibility(View.GONE);
			tvNoComment.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Posts a report for reportingComment to its report URL with the reason text and the open
	 * video's id; nothing is sent when no comment is chosen.
	 */
	void reportComment(String reportContent) {
		if (reportingComment != null) {
			String commentId = reportingComment.getId();
			String url = APPConstant.spotCommentsUrl + "/" + commentId + "/report";
			BasicRequest request = null;
			request = new BasicRequest(Method.POST, url, null, new Listener<BasicInfo>() {
				@Override
				public void onResponse(BasicInfo response) {
					dismissDialog();
					reportingComment = null;
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			});

			request.addParam("report", reportContent);

			request.addParam("spot.id", "" + video.getId());
			request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
			addToRequestQueue(request, TAG + "reportComment");
			LogUtil.d(TAG, "reportComment");
		}
	}

	/**
	 * Empty text only shows a toast and sends nothing. Otherwise it posts the text, the video id
	 * and parentId as "comment.id"; on success the whole detail is reloaded, which reloads the
	 * comments as well.
	 */
	void sendComment(final String videoId, final String parentId, final String text) {
		if (text.length() == 0) {
            AppUtils.showToast(SpecialSelectDetailAct.this, "请输入评论内容");
		} else {
			TCAgent.onEvent(this, "视频详情页-发送按钮");
			BasicRequest request = null;
			request = new BasicRequest(Method.POST, APPConstant.commentsUrl, Comment.class, new Listener<Comment>() {
				@Override
				public void onResponse(Comment response) {
					// Pre-increment, so a count of 4 shows "5" before the reload replaces it with
					// the server value.
					commentCountText.setText("" + ++commentCount);
					showComments(true);
					dismissDialog();
					commentBar.clear();
					// Clearing here, together with resetPaging, makes the reload triggered below
					// rebuild the comment preview and the hot-video list from scratch.
					comments.clear();
					pageIndex = -1;
					resetPaging = true;
					//修改返回的评论数目值
					if (video != null && response.getTravelVideo()!= null){
						video.setCommentCount(response.getTravelVideo().getCommentCount());
					}

					loadVideoDetail();
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					// An error without a network response gets the generic toast. Otherwise the
					// body is decoded as UTF-8 and searched for the server's sensitive-word
					// message, which gets its own toast.
					if (error == null || error.networkResponse == null) {
                        AppUtils.showToast(SpecialSelectDetailAct.this, "评论发表失败");
					} else {
						// A decoding failure is swallowed without a toast; the dialog below is
						// still dismissed.
						try {
							String str = new String(error.networkResponse.data, "UTF-8");
							if (str.contains("不能发表含有敏感词汇的评论")) {
								AppUtils.showToast(SpecialSelectDetailAct.this, "\u4e0d\u80fd\u53d1\u8868\u542b\u6709\u654f\u611f\u8bcd\u6c47\u7684\u8bc4\u8bba");
							} else {
                                AppUtils.showToast(SpecialSelectDetailAct.this, "评论发表失败");
							}

						} catch (Exception e) {

						}

					}


					dismissDialog();
				}
			});

            request.addParam("text", text);

			request.addParam("travelVideo.id", videoId);
			request.addParam("comment.id", parentId);
			request.setAuthorization(UserPreference.getTypeAndToken(this));
			request.setAcceptVersion("2.0");
			addToRequestQueue(request, TAG + "sendComment");
			LogUtil.d(TAG, "sendComment");
		}
	}

	/**
	 * Builds the detail URL from detailType and videoId; Choiceness videos use one endpoint with
	 * accept version "2.0", all others another endpoint with "2.0.a". A non-null response shows
	 * the content and runs updateVideoUi; a null one or an error shows the no-data text.
	 */
	final void loadVideoDetail() {
		//视频接口
		String url = detailType == Type.ChoicenessVideoList ? APPConstant.travelJxVideosUrl + "/" : APPConstant.travelVideosUrl + "/";
		url = url + videoId;
		BasicRequest request = null;
		request = new BasicRequest(Method.GET, url, Video.class, new Listener<Video>() {
			@Override
			public void onResponse(Video response) {
				if (response != null) {
					showContent(true);

					noDataText.setVisibility(View.GONE);
					// video and commentCount must be set before updateVideoUi, which reads both
					// and starts requests that need the video's ids.
					video = response;
					commentCount = response.getCommentCount();
					updateVideoUi();
				} else {
					showContent(false);
                    titleText.setText("视频详情");

					topRightButton.setVisibility(View.GONE);

					commentBar.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
				}

				showLoadingGif(false);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showContent(false);
				showLoadingGif(false);
			}
		});
		if (detailType == Type.ChoicenessVideoList) {
			request.setAcceptVersion("2.0");
		} else {
			request.setAcceptVersion("2.0.a");
		}
		request.setAuthorization(UserPreference.getTypeAndToken(this));
		// Marked cacheable, so Volley may answer this request from its cache.
		request.setShouldCache(true);
		addToRequestQueue(request, TAG + "loadDetailVideoInfo/");
		// Set as soon as the request is queued, whether or not it later succeeds.
		detailRequested = true;
	}

    /**
     * 设置视频播放页面可见和不可见
     * @param show
     */
	private void showContent(boolean show) {
		// The no-data text is shown exactly when the content is hidden, and the other way round.
		if (show) {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		} else {
			swipeRefreshLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 视频播放信息填充
     * @return void
     */
	final void updateVideoUi() {

		// Needs a loaded video; the three requests started here all read ids from it, and the
		// favor icons are drawn first from its favor list.
		bindConcernIcons();

		loadComments(true);
		loadAboutVideos();
		loadHotVideos();
		if (video.getVtype() != null && video.getVtype().equals("0.0")) {
		}
		// A video taller than it is wide gets a square player as tall as the screen width;
		// otherwise the 16:9 videoHeight is used. Example: 720x1280 on a 1080 px wide screen gives
		// a 1080 px tall player, and equal sides count as landscape.
		if (video.getHeight() > video.getWidth()){
			videoPlayer.setVideoSizeIsPortrait(true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);
			videoPlayer.setLayoutParams(layoutParams);
			videoPlayer.thumbImageView.setLayoutParams(layoutParams);
		} else {
			videoPlayer.setVideoSizeIsPortrait(false);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
			videoPlayer.setLayoutParams(layoutParams);
			videoPlayer.thumbImageView.setLayoutParams(layoutParams);
		}
		// The player is set up only when there is a video link, and the link goes through
		// AppUtils.getOSSUrl first.
		if (!TextUtils.isEmpty(video.getVideoHref())) {

			videoPlayer.setUp(AppUtils.getOSSUrl(getApplicationContext(), video.getVideoHref()), 0, "");//播放链接
		}

		AsyncImage.loadPhoto(this, video.getImageHref(), videoPlayer.thumbImageView);//播放预览图

		videoPlayer.setJcVideoState(new JCVideoPlayerStandard.JcVideoStateListener() {
			@Override
			public void onVideoComplete() {
				//播放完成的时候
				videoPlayer.hideTagView();
			}
		});

		videoPlayer.setOnReStartClickListener(new JCVideoPlayerStandard.ReStartClickListener() {
			@Override
			public void onReStartClick() {
				//头部的tag的重新加载隐藏
				videoPlayer.hideTagView();
			}
		});

		// Playback starts here on any network.
		videoPlayer.performAutoPlay();//自动播放视频

		// For urole 2 the uploader block is hidden. For 1, the subscribe button, mark and
		// getUintroduction text are used. For any other value, the follow buttons are used and the
		// intro comes from getUser(), when there is one.
		if (video.getUrole() == 2) {
			// When the block is hidden, the subscription and follow buttons inside it are left as
			// they were.
			mediaCenterLayout.setVisibility(View.GONE);
		} else {

			mediaCenterLayout.setVisibility(View.VISIBLE);
			if (video.getUimageHref() != null) {
				AsyncImage.loadHead(this, video.getUimageHref(), mediaCenterIcon);
			}
			if (video.getUrole() == 1) {
				followedButton.setVisibility(View.GONE);
				followButton.setVisibility(View.GONE);

				btnSubscription.setVisibility(View.VISIBLE);

				mediaCenterMark.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(video.getUintroduction())) {
					mediaIntroText.setVisibility(View.GONE);
				} else {
					mediaIntroText.setVisibility(View.VISIBLE);
					mediaIntroText.setText(video.getUintroduction());
				}
			} else {
				btnSubscription.setVisibility(View.GONE);
				// The intro is hidden when the user or the text is missing; a non-empty intro is
				// set without changing visibility.
				String intro = video.getUser() != null ? video.getUser().getIntroduction() : null;
				if (TextUtils.isEmpty(intro)){
					mediaIntroText.setVisibility(View.GONE);
				} else {
					mediaIntroText.setText(intro);
				}
			}
			if (video.getUnickname() != null) {
				mediaCenterName.setText(video.getUnickname());
			}

			// A count of zero or less leaves whatever text the layout already had.
			if (video.getUvideoCount() > 0) {
				mediaVideoCountText.setText(video.getUvideoCount() + "\u4e2a\u89c6\u9891");
			}

			// Applies the follow state to the subscription button for urole 1 and to the follow
			// pair otherwise.
			setFollowUi(video.isUfollowed());

			// Runs after setFollowUi so that, on one's own video, every follow and subscription
			// control ends up hidden.
			if (!TextUtils.isEmpty(UserPreference.getId(this)) && UserPreference.getId(this).equals(video.getUid())) {
				followedButton.setVisibility(View.GONE);
				followButton.setVisibility(View.GONE);
				btnSubscription.setVisibility(View.GONE);
			}
		}

        //话题标签
		tagLayout.removeAllViews();
		// The tag views are removed first so a reload of the detail does not add the same tags
		// twice.
		if (video.getTopicTypeList() != null && video.getTopicTypeList().size() > 0) {
			for (final Tag tag : video.getTopicTypeList()) {
				TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tagview_new,
						null, false);
				textView.setTextColor(getResources().getColor(R.color.text_light_red));
				// Each topic is shown as "#name#", and a tap opens TopicAct with the tag's id and
				// name.
				textView.setText("#" + tag.getName() + "#");

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TopicAct.callMe(SpecialSelectDetailAct.this, tag.getId() + "", tag.getName(), "");
					}
				});

				tagLayout.addView(textView);
			}
			tagLayout.setVisibility(View.VISIBLE);
		} else {
			// Hidden only when there are no topics and no subject; with a subject but no topics,
			// the visibility set earlier stays.
			if (video.getSubject() == null || TextUtils.isEmpty(video.getSubject())) {
				tagLayout.setVisibility(View.GONE);
			}
		}

        //设置播放的title
        titleText.setText(video.getName() != null ? video.getName() : "视频详情");

        //是否收藏
		collected = video.isCollected();
		if (collected) {
		}

		// The header icon and the comment bar both take their like state and count from the video,
		// so they start in agreement.
		if (video.isFavored()) {
			favorIcon.setImageResource(R.drawable.video_detail_zan_on);
			commentBar.changeLikeStatus(true, "" + video.getFavorCount());
		} else {
			favorIcon.setImageResource(R.drawable.video_detail_zan_off);
			commentBar.changeLikeStatus(false, "" + video.getFavorCount());
		}

		// The listener and the video id are set again on every detail load, so the bar always acts
		// on the current travel video id.
		commentBar.setListener(commentBarListener);
		commentBar.setVideoId(video.getTravelVideoId());

		commentBar.setVisibility(View.VISIBLE);

		// With a POI name and region, the text is "name • region" with the region in grey via
		// Html.fromHtml; a name alone is shown plain, then the city, then the no-address string.
		if (video.getPoi() != null && video.getPoi().getPoiName() != null && !video.getPoi().getPoiName().equals("")) {
			if (video.getPoi().getRegion() != null && !video.getPoi().getRegion().equals("")) {
				addressText.setText(Html.fromHtml(video.getPoi().getPoiName() + " • <font color=\'#a1a1a1\'>"
								+ video.getPoi().getRegion() + "</font>")
				);
			} else {
				addressText.setText(video.getPoi().getPoiName());
			}
		} else if (video.getPoi() != null && video.getPoi().getCity() != null) {
			addressText.setText(video.getPoi().getCity());
		} else {
			addressText.setText(getResources().getString(R.string.no_address));
		}

		// Intro text is hidden when it is null or empty.
		if (video.getIntro() == null || video.getIntro().isEmpty()) {
			introduceText.setVisibility(View.GONE);
		} else {
			introduceText.setText(video.getIntro());
			introduceText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bridges the comment bar: sent comments go to sendComment, favor changes to favorVideo or
	 * unFavorVideo, and like changes are only logged and checked for login.
	 */
	private CommentBarForVideoDetail.Listener commentBarListener = new CommentBarForVideoDetail.Listener() {
		@Override
		public void onCommentInput() {
		}

		@Override
		public void onCommentChanged(String videoId, String parentId, String text) {
			sendComment(videoId, parentId, text);
		}

		@Override
		public void onFavoredChanged(boolean isFavored, int favorCount) {
			// Only favoring requires a login here; unfavoring is checked inside unFavorVideo.
			if(isFavored && !UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
				LoginAct.callMe(SpecialSelectDetailAct.this);
				return;
			}

			if(isFavored) {
				favorIcon.setImageResource(R.drawable.video_detail_zan_on);
				favorVideo(video.getTravelVideoId());
			} else {
				favorIcon.setImageResource(R.drawable.video_detail_zan_off);
				unFavorVideo(video.getTravelVideoId());
			}
			// The flag is changed before any response arrives; favorVideo's success sets it again
			// and raises the count.
			video.setFavored(isFavored);
		}

		@Override
		public void onLikedChanged(boolean isLiked, int likeCount) {// 点赞
			if(isLiked) {
				TCAgent.onEvent(SpecialSelectDetailAct.this, label + "详细页-点赞");
			} else {
				TCAgent.onEvent(SpecialSelectDetailAct.this, label + "详细页-点赞取消");
			}

			// The like condition comes down to not being logged in; either way nothing is sent to
			// the server here.
			if ((!isLiked || isLiked) && !UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
				LoginAct.callMe(SpecialSelectDetailAct.this);
				return;
			}
		}
	};

	/**
	 * Requires a login. A GET to the save URL with the travel video id; on success the video, the
	 * comment bar and collected all become true, and failures only close the dialog.
	 */
	void collectVideo(final String videoId) {
		if (UserPreference.hasUserWithLogin(this) == false) {
			LoginAct.callMe(this);
			return;
		} else {
			TCAgent.onEvent(this, "视频详情页-收藏");
			BasicRequest request = null;
			request = new BasicRequest(Method.GET, APPConstant.favoritesSaveUrl, null,
					new Listener<BasicInfo>() {
						@Override
						public void onResponse(BasicInfo response) {
							dismissDialog();
							video.setCollected(true);
							commentBar.setFavor(true);
							collected = true;
						}
					}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			});
			request.addParam("travelVideoId", videoId);
			request.setAcceptVersion("2.0");
			request.setAuthorization(UserPreference.getTypeAndToken(this));
			addToRequestQueue(request, TAG + "collect");
			LogUtil.d(TAG, "collect");
		}
	}

	/**
	 * Requires a login. Sends a DELETE with the given ids; both callbacks are empty, so no local
	 * state changes on success or failure.
	 */
	void deleteCollect(String videoIds) {
		if (UserPreference.hasUserWithLogin(this) == false) {
			LoginAct.callMe(this);
			return;
		} else {
			BasicRequest request = null;
			request = new BasicRequest(Method.DELETE, APPConstant.favoritesUrl, null,
					new Listener<BasicInfo>() {
						@Override
						public void onResponse(BasicInfo response) {
						}
					}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			request.addParam("travelVideoId", videoIds);
			request.setAcceptVersion("2.0");
			request.setAuthorization(UserPreference.getTypeAndToken(this));
			addToRequestQueue(request, TAG + "/deleteCollect/" + videoIds);
			LogUtil.d(TAG, "deleteCollect/" + videoIds);
		}

	}

	// favor 点赞
	void favorVideo(final String videoId) {
		// Without a login only the login screen opens. Otherwise it shows the progress dialog and
		// asks the server to favor the given id; the response carries the user added to the favor
		// list.
		if (!UserPreference.hasUserWithLogin(this)) {
			LoginAct.callMe(this);
		} else {
			showDialog();
			TCAgent.onEvent(this, "视频详情页-点赞");
			BasicRequest request = null;
			request = new BasicRequest(Method.GET, APPConstant.favorDoFavorUrl, User.class, new Listener<User>() {
				@Override
				public void onResponse(User response) {
					dismissDialog();
					// The same method serves hot-list items, so the header and favor list change
					// only when the id is the open video's.
					if (!videoId.equals(video.getTravelVideoId())) return;// a hot list item
					video.setFavored(true);
					video.setFavorCount(video.getFavorCount() + 1);
					favorIcon.setImageResource(R.drawable.video_detail_zan_on);
					commentBar.changeLikeStatus(true, "" + video.getFavorCount());

					//更新浏览者列表
					List<ConcernUser> tempFavorUsers = video.getFavorList();
					// The new user goes to the front so the de-duplication below keeps it first.
					// Example: [B, A] for user A becomes [A, B, A], then [A, B].
					tempFavorUsers.add(0, response.getUser());
					//排重
					List<ConcernUser> tempUsers = new ArrayList<>();
					// Entries are kept in order and only the first entry for each uid survives.
					Set<String> tempIds = new HashSet<>();
					for (ConcernUser tempUser: tempFavorUsers
							) {
						if (!tempIds.contains(tempUser.getUid())){
							tempUsers.add(tempUser);
							tempIds.add(tempUser.getUid());
						}
					}

					video.setFavorList(tempUsers);
					bindConcernIcons();
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			});
			request.addParam("travelVideoId", videoId);
			request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
			request.setAcceptVersion("2.0");
			addToRequestQueue(request, TAG + "favor");
			LogUtil.d(TAG, "favor");
		}
	}

	// 取消点赞
	void unFavorVideo(final String videoId) {
		// Without a login only the login screen opens. Otherwise it sends a DELETE for the given
		// id and, for the open video, clears the favor flag and lowers the count.
		if (!UserPreference.hasUserWithLogin(this)) {
			LoginAct.callMe(this);
		} else {
			showDialog();
			BasicRequest request = null;
			request = new BasicRequest(Method.DELETE, APPConstant.favorsUrl, User.class, new Listener<User>() {
				@Override
				public void onResponse(User response) {
					dismissDialog();
					// As in favorVideo, responses for hot-list items leave the open video
					// untouched.
					if (!videoId.equals(video.getTravelVideoId())) return;// a hot list item
					video.setFavored(false);
					// The count does not go below zero: 0 stays 0, and 3 becomes 2.
					video.setFavorCount(Math.max(0, video.getFavorCount() - 1));
					favorIcon.setImageResource(R.drawable.video_detail_zan_off);
					commentBar.changeLikeStatus(false, "" + video.getFavorCount());

					// The user id comes from the saved User only when a login id is stored; with
					// no id the favor list is left as it is.
					String userIdCancel = "";
					if (!TextUtils.isEmpty(UserPreference.getId(SpecialSelectDetailAct.this))){
						User user = UserPreference.getUser(SpecialSelectDetailAct.this);
						userIdCancel = user.getUserId();
					}

					// Every entry with the current user's uid is removed, and the icons are
					// rebuilt from the shorter list.
					if (!TextUtils.isEmpty(userIdCancel)){
						//删除当前用户
						List<ConcernUser> tempFavorUsers = video.getFavorList();
						List<ConcernUser> tempUsers = new ArrayList<>();
						for (ConcernUser tempUser: tempFavorUsers
								) {
							if (!userIdCancel.equals(tempUser.getUid())){
								tempUsers.add(tempUser);
							}
						}

						video.setFavorList(tempUsers);
						bindConcernIcons();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			});
			request.addParam("travelVideoId", videoId);
			request.setAcceptVersion("2.0");
			request.setAuthorization(UserPreference.getTypeAndToken(this));
			addToRequestQueue(request, TAG + "unFavor");
			LogUtil.d(TAG, "unFavor");
		}

	}

	/**
	 * Asks for page 0 with size 4, passing the open video's uploader id and id. A non-empty list
	 * rebuilds the related rows; an empty list, a null response or an error shows the empty text
	 * instead.
	 */
	private void loadAboutVideos() {
		BasicListRequest request = null;
		request = new BasicListRequest(Method.GET, APPConstant.findOtherVideosUrl, Video.class,
				new Listener<DataList<Video>>() {
					@Override
					public void onResponse(DataList<Video> response) {

						if (response != null && response.getList() != null && response.getList().size() > 0) {
							tvNoAbout.setVisibility(View.GONE);
							llAbout.setVisibility(View.VISIBLE);
							llAboutList.removeAllViews();
							fillVideoItems(llAboutList, response.getList());
						} else {
							tvNoAbout.setVisibility(View.VISIBLE);
							llAbout.setVisibility(View.GONE);
						}
					}

				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				tvNoAbout.setVisibility(View.VISIBLE);
				llAbout.setVisibility(View.GONE);
			}
		});
		request.addParam("currVideoUserId", video.getUid());
		request.addParam("currVideoId", video.getId());
		request.setAcceptVersion("1.0");
		request.addParam("page", String.valueOf(0));
		request.addParam("size", String.valueOf(4));
		request.setShouldCache(true);
		request.setAuthorization(UserPreference.getTypeAndToken(this));
		addToRequestQueue(request, TAG + "loadAboutVideoList");
		LogUtil.d(TAG, "loadAboutVideoList");
	}

	/**
	 * Inflates one item view per video and adds it to the given layout. Each item gets weight 1,
	 * and every item after the first gets a 6 dp left margin.
	 */
	final void fillVideoItems(LinearLayout list, final List<Video> aboutVideos) {
		for (int i = 0; i < aboutVideos.size(); i++) {
			// This local video shadows the field, so the click listeners below act on the item,
			// not on the open video.
			final Video video = aboutVideos.get(i);
			View aboutView = LayoutInflater.from(this).inflate(R.layout.item_discover_classify_video_item_layout, null, false);
			ImageView photoImage = aboutView.findViewById(R.id.img_video_photo);
			TextView contentText = aboutView.findViewById(R.id.tv_content);//内容
			ImageView recommendIcon = aboutView.findViewById(R.id.img_recommend_icon);//推荐、专属
			TextView mediaNameText = aboutView.findViewById(R.id.tv_media_name);//媒体中心
			LinearLayout addressItemLayout = aboutView.findViewById(R.id.lin_address_layout);
			TextView addressItemText = aboutView.findViewById(R.id.tv_address);
			TextView durationText = aboutView.findViewById(R.id.tv_video_time);//时间
			LinearLayout itemLayout = aboutView.findViewById(R.id.lin_item_layout);//整个布局

			AsyncImage.loadPhoto(this, video.getImageHref(), photoImage);//视频预览图

			// The title falls back to the summary, then to an empty string.
			if (video.getName() != null && !TextUtils.isEmpty(video.getName())) {
				//标题
				contentText.setText(video.getName());
			} else {
				contentText.setText(video.getSummary() != null ? video.getSummary() : "");
			}

			// The duration is formatted by AppUtils.timeString.
			durationText.setText(AppUtils.timeString(video.getVideoDuration()));

			//显示推荐视频
			if (video.getVideoMark() == 1) {
				// Mark 1 and mark 2 each show their own badge; any other value hides the badge.
				recommendIcon.setVisibility(View.VISIBLE);
				recommendIcon.setImageResource(R.drawable.icon_exclusive);//专属精选
			} else if (video.getVideoMark() == 2) {
				recommendIcon.setVisibility(View.VISIBLE);
				recommendIcon.setImageResource(R.drawable.icon_recommend);//编辑推荐
			} else {
				recommendIcon.setVisibility(View.GONE);
			}

			//视频媒体中心
			if (video.getUser() != null) {
				mediaNameText.setText(video.getUser().getName() != null ? video.getUser().getName() : "");
			} else {
				mediaNameText.setText("");
			}

			//视频所属分类
			if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
				// Only the first video tag is shown; tapping it opens TagVideoAct with that tag's
				// id and name.
				addressItemLayout.setVisibility(View.VISIBLE);
				addressItemText.setText(video.getVideoTags().get(0).getName());//类型  e.g: 美食
			} else {
				addressItemLayout.setVisibility(View.GONE);
			}

            //点击视频布局
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens another instance of this screen as VideoList, which also sets the
					// shared listType.
					SpecialSelectDetailAct.callMe(SpecialSelectDetailAct.this, video, SpecialSelectDetailAct.Type.VideoList);
				}
			});

            //点击视频标签 跳转
			addressItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
						TagVideoAct.callMe(SpecialSelectDetailAct.this, video.getVideoTags().get(0).getId() + "",
								video.getVideoTags().get(0).getName());
					}
				}
			});

			// Layout params are built per item so the first item can keep no margin.
			LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.weight = 1;
			if (i != 0) {
				linearLayout.leftMargin = AppUtils.dip2px(this, 6);
			}
			list.addView(aboutView, linearLayout);
		}
	}

    /**
     * 请求 热门视频
     */
	private void loadHotVideos() {
		// While resetPaging is true, each call starts from page 0 and its response replaces the
		// list.
		if (resetPaging) {
			pageIndex = 0;
		}
		BasicListRequest request = null;
		request = new BasicListRequest(Method.GET, APPConstant.topVideosUrl, Video.class,
				new Listener<DataList<Video>>() {
					@Override
					public void onResponse(DataList<Video> response) {

						if (response != null && response.getList() != null && response.getList().size() > 0) {
                            // A fresh load replaces the list; later pages are appended.
                            if (resetPaging) videos.clear();
                            AppUtils.addVideos(response.getList(), videos, videoAdapter, commentAdapter);
						}

					}

				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Sends the open video's id and the id of its first video type as "typeId", or "0" when it
		// has none; no page number is sent.
		request.setAcceptVersion("1.0");
		request.addParam("currVideoId", video.getId());
		if (video.getVideoTypes() != null && video.getVideoTypes().size() > 0) {
			request.addParam("typeId", "" + video.getVideoTypes().get(0).getId());
		} else {
			request.addParam("typeId", "0");
		}
		request.setShouldCache(true);
		request.setAuthorization(UserPreference.getTypeAndToken(this));
		addToRequestQueue(request, TAG + "loadHotVidieList");
		LogUtil.d(TAG, "loadHotVidieList");
	}

	/**
	 * Draws at most concernIconMax favor icons and shows the count label when favorCount is above
	 * that limit; nothing happens when the favor list is null.
	 */
	final void bindConcernIcons() {
		if (video.getFavorList() != null) {
			favorUsers = video.getFavorList();


			int width = AppUtils.getDisplayMetricsSize(this).x;
			int left = AppUtils.dip2px(this, 12);
			int space = AppUtils.dip2px(this, 5);
			int iconWidth = AppUtils.dip2px(this, 28);
			// Example at density 3, with dip2px giving 36, 15 and 84: (1080 - 72) / 99 = 10, minus
			// 2 leaves 8 icons on a 1080 px wide screen.
			concernIconMax = (width - left*2) / (space + iconWidth) - 2; //在两边增加 margin
			rvConcernIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//水平排列

			if (favorUsers.size() > concernIconMax){
				// subList is a view over favorUsers, so the shorter list is not a separate copy.
				List<ConcernUser> tempUsers = favorUsers.subList(0, concernIconMax);
				concernIconAdapter = new ConcernIconListAdapter(tempUsers, SpecialSelectDetailAct.this,
						new ConcernIconListAdapter.Listener() {
							@Override
							public void onItemClicked(int position) {
							}
						}, String.valueOf(video.getId()));
			} else {
				concernIconAdapter = new ConcernIconListAdapter(favorUsers, SpecialSelectDetailAct.this,
						new ConcernIconListAdapter.Listener() {
							@Override
							public void onItemClicked(int position) {
							}
						}, String.valueOf(video.getId()));
			}
			rvConcernIcons.setAdapter(concernIconAdapter);

			// The label reads the server favorCount, not the list size: counts above 9 show "...",
			// and a count above the limit but at most 9 shows the number.
			int num = video.getFavorCount();
			if (num > concernIconMax){
				tvConcernCount.setVisibility(View.VISIBLE);
				if (num > 9){
					tvConcernCount.setText("...");
				} else {
					tvConcernCount.setText(num + "");
				}

			} else {
					tvConcernCount.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Needs a loaded video. For urole 1 it sets the subscription button's selected state and
	 * image; for any other role it shows one of the follow and followed buttons.
	 */
	public void setFollowUi(boolean followed) {
		if (followed) {
			if (video.getUrole() == 1) {
				btnSubscription.setSelected(true);//已订阅
				btnSubscription.setImageResource(R.drawable.btn_subscription_on);//已订阅选中状态
			} else {
				followedButton.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.GONE);
			}
		} else {
			if (video.getUrole() == 1) {
				btnSubscription.setSelected(false);//未订阅
				btnSubscription.setImageResource(R.drawable.btn_subscription_off);//订阅
			} else {
				followButton.setVisibility(View.VISIBLE);
				followedButton.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Without a login it returns without opening the login screen. Posts the target id to the
	 * follows URL; success marks the video's uploader as followed and updates the buttons.
	 */
	void followUser(String targetId) {
		if (UserPreference.hasUserWithLogin(getApplicationContext()) == false) {
			return;
		}
		TCAgent.onEvent(this, "视频详情页-关注");
		showLoadingGif(true);
		BasicRequest request = null;
		request = new BasicRequest(Method.POST, APPConstant.followsUrl, null,
				new Listener<Void>() {

					@Override
					public void onResponse(Void response) {
						showLoadingGif(false);
						video.setUfollowed(true);
						setFollowUi(true);
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showLoadingGif(false);
			}
		}

		);
		request.addParam("targetId", targetId);
		request.setAcceptVersion("1.0");
		request.setAuthorization(UserPreference.getTypeAndToken(this));
		addToRequestQueue(request, TAG + "followUser");
		LogUtil.d(TAG, "followUser");
	}
	/**
	 * Same login rule as followUser; sends a DELETE for the target id, and success marks the
	 * uploader as not followed.
	 */
	void unfollowUser(String targetId) {
		if (UserPreference.hasUserWithLogin(getApplicationContext()) == false) {
			return;
		}
		showLoadingGif(true);

		BasicRequest request = null;
		request = new BasicRequest(Method.DELETE, APPConstant.followsUrl, null,
				new Listener<Void>() {

					@Override
					public void onResponse(Void response) {
						showLoadingGif(false);
						video.setUfollowed(false);
						setFollowUi(false);
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showLoadingGif(false);
			}
		}

		);
		request.addParam("targetId", targetId);
		request.setAcceptVersion("1.0");
		request.setAuthorization(UserPreference.getTypeAndToken(this));
		addToRequestQueue(request, TAG + "deleteFollow");
		LogUtil.d(TAG, "deleteFollow");
	}

	/**
	 * Off Wi-Fi, it shows a dialog that cannot be cancelled; only the positive button starts
	 * playback, and the negative one does nothing.
	 */
	private void checkWifiAndPlay() {
		if (AppUtils.isWIFINetwork(this) == false) {
			AppMessageDialog dlg = new AppMessageDialog.Builder().setTitle(R.string.network_not_wifi)
					.setPositive(R.string.positive_watch).setCancel(R.string.cancel_watch)
					.setListener(new AppMessageDialog.Listener() {

						@Override
						public void onDialogPositiveClick(android.app.DialogFragment dialog) {
							videoPlayer.performAutoPlay();
						}

						@Override
						public void onDialogNegativeClick(android.app.DialogFragment dialog) {
						}

					}).build();
			dlg.setCancelable(false);
			showDialog(dlg);
		} else {
			videoPlayer.performAutoPlay();
		}
	}

	/**
	 * Requests page 0 with pageSize * 2 comments and keeps at most pageSize in the preview. With
	 * bind true, network errors only hide the list; with bind false, they are also reported
	 * through volleyNoNetwork or volleyNetworkError.
	 */
	private void loadComments(final boolean bind) {
		BasicListRequest request = null;
		request = new BasicListRequest(Method.GET, APPConstant.commentsUrl, Comment.class,
				new Listener<DataList<Comment>>() {
					@Override
					public void onResponse(DataList<Comment> response) {
						commentCountText.setText(commentCount + "");
						if (response.getList() != null && response.getList().size() > 0) {
							if(response.getList().size() > pageSize) {
								List list = response.getList();
								// This branch only runs when the list is longer than pageSize, so
								// subLength is always pageSize here.
								int subLength = list.size() < pageSize?list.size():pageSize;
								AppUtils.addComments(list.subList(0, subLength), comments, commentAdapter, subLength);
							} else {
								AppUtils.addComments(response.getList(), comments, commentAdapter, pageSize);
							}
							if(commentCount > commentAdapter.getItemCount()) {
								// The link shows how many comments are not in the preview.
								// Example: commentCount 10 and 3 items give 7; commentCount 4 and
								// 3 items use the one-comment text.
								tvCommentMore.setVisibility(View.VISIBLE);
								if(commentCount > commentAdapter.getItemCount() && commentCount == commentAdapter.getItemCount() + 1){
									tvCommentMore.setText("查看更多1条相关评论");
								}else if (commentCount > commentAdapter.getItemCount() && commentCount > commentAdapter.getItemCount() + 1) {
									tvCommentMore.setText("查看更多"+(commentCount-commentAdapter.getItemCount()) +"条相关评论");
								}
							}else {
								tvCommentMore.setVisibility(View.GONE);
							}

						} else {
							tvCommentMore.setVisibility(View.GONE);
						}

						// The section is shown only when the local list has comments and the
						// server count is positive.
						if (comments != null && comments.size() > 0 && commentCount > 0) {
							showComments(true);
						} else {
							showComments(false);
						}

					}
				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showComments(false);
				if (!bind) {
					if (volleyNoNetwork(error)) {

					} else {
						volleyNetworkError(error);
					}
				}

			}
		});
		// Page and size are sent as strings: "0" and, with pageSize 3, "6".
		request.addParam("page", "0");
		request.addParam("size", "" + pageSize*2);
		request.addParam("travelVideo.id", video.getTravelVideoId());
		request.setAcceptVersion("2.0");
		request.setShouldCache(true);
		addToRequestQueue(request, TAG + "loadComments");
		LogUtil.d(TAG, "loadComments");
	}

	/**
	 * The share API instance is kept so onActivityResult can pass results on to it.
	 */
	private void initShareApi() {
		shareApi = UMShareAPI.get(this);
	}

	/**
	 * Results are first passed to the share API. Only RESULT_OK results are handled: the share
	 * screen returns the collected flag, and the comment list returns its list and count.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ShareDialogAct.REQUEST_CODE_VIDEO_DETAIL:
				boolean isCollected = data.getBooleanExtra("isCollected", false);
				video.setCollected(isCollected);
				break;
			case REQUEST_COMMENT_LIST:
				comments.clear();
				// The shared list is cleared and refilled in place, because the comment adapter
				// holds this same list.
				List<Comment> comments1 = data.getParcelableArrayListExtra("list");
				comments.addAll(comments1);
				// This local commentCount shadows the field, hence the qualified this below. A
				// positive count updates the text only when it changed; zero blanks it and hides
				// the list.
				int commentCount = data.getIntExtra("commentCount", 0);
				if (commentCount > 0) {
					if (SpecialSelectDetailAct.this.commentCount != commentCount) {
						SpecialSelectDetailAct.this.commentCount = commentCount;
						commentCountText.setText("" + SpecialSelectDetailAct.this.commentCount);
					}
					commentAdapter.notifyDataSetChanged();
					showComments(true);
				} else {
					SpecialSelectDetailAct.this.commentCount = commentCount;
					commentCountText.setText("");
					showComments(false);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * super.onClick runs first, then the view id picks the action.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			if (video != null && detailType == Type.VideoList) {
                // The name field is overwritten with the event marker before the video is posted
                // on EventBus, and the count carries local changes to the receiver.
                video.setName("action_video_changed");
				video.setCommentCount(commentCount);
				EventBus.getDefault().post(video);
				// The uploader's id, then the follow flag (1 or 0) that onEvent strips off and compares.
				if (video.isUfollowed()) {
					EventBus.getDefault().post("action_media_user_attention" + video.getUid() + "1");
				} else {
					EventBus.getDefault().post("action_media_user_attention" + video.getUid() + "0");
				}
			}
			SpecialSelectDetailAct.this.finish();
			break;
		case R.id.tv_address:
            TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-LBS");
			if (video.getPoi() != null) {
				POIVideoAct.callMe(this, video.getPoi());
			} else {
                AppUtils.showToast(SpecialSelectDetailAct.this, R.string.no_address_desc);
			}
			break;
		case R.id.iv_top_right:
			// Example: name "Beach" gives "Beach" followed by the fixed suffix; an empty or null
			// name gives that same value as the title.
			String title = "";
			if (!TextUtils.isEmpty(titlePrefix)) {
				title = titlePrefix + "视频详情";
			} else {
				title = titlePrefix;
			}
			ShareDialogAct.callMeFromVideoRightTop(this, video, title);
			// The share screen pauses this one, so the flag makes onPause only pause the player
			// instead of releasing it.
			releaseOnPause = false;
			break;
		case R.id.media_center:
			if (video != null && video.getUid() != null) {
                TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-自媒体-头像");
				// urole 0 opens the user's home, urole 1 the media center; other roles do nothing.
				if (video.getUrole() == 0) {
					UserHomeAct.callMe(this,video.getUid());
				} else if (video.getUrole() == 1) {
					MediaCenterAct.callMe(this, video.getUid());
				}
			}
			break;
		case R.id.btn_follow:
			followUser(video.getUid());
			break;
		case R.id.btn_followed:
			unfollowUser(video.getUid());
			break;
		case R.id.btn_subscription:
			if (video.isUfollowed()) {
				unfollowUser(video.getUid());
			} else {
				followUser(video.getUid());
			}
			break;
		case R.id.img_specialselect_favor:
			// The header favor icon toggles the like; unfavoring is only sent while favorCount is
			// above zero.
			if (!video.isFavored()) {
				//进行点赞操作
				favorVideo(video.getTravelVideoId());
			} else {
				if (video.getFavorCount() > 0) {
					//进行取消点赞操作
					unFavorVideo(video.getTravelVideoId());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles taps in the hot list; positions index videos. Favor taps flip the item's flag and
	 * count at once, refresh the item, then call favorVideo or unFavorVideo with its id.
	 */
	private DiscoverClassifyVideoItemAdapter.Listener videoItemListener = new DiscoverClassifyVideoItemAdapter.Listener() {
		@Override
		public void onItemClicked(DiscoverClassifyVideoItemAdapter.VideoHolder holder, int position) {
			Video info = videos.get(position);
			SpecialSelectDetailAct.callMe(SpecialSelectDetailAct.this, info, SpecialSelectDetailAct.Type.VideoList);
            MobclickAgent.onEvent(SpecialSelectDetailAct.this, "video_channel_detail", "jxVideo[" + info.getId() + "]");
		}

		@Override
		public void onMediaCenterClicked(int position) {
			if (videos == null || videos.get(position) == null) {
				return;
			}
			MediaCenterAct.callMe(SpecialSelectDetailAct.this, videos.get(position).getUid());
		}

		@Override
		public void onFavorClicked(DiscoverClassifyVideoItemAdapter.VideoHolder holder, int position) {
			// The item is read from the holder's tag, and nothing happens when the tag or the icon
			// is missing.
			Video info = (Video) holder.itemView.getTag();
			if (info != null && holder.icon != null) {
				if (!UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
					LoginAct.callMe(SpecialSelectDetailAct.this);
					return;
				}

				if (!holder.icon.isSelected()) {
					// Both branches run when the item is favored or has an id, and flip the flag.
					// Example: not favored with count 5 becomes favored with 6 and calls
					// favorVideo.
					if (info.getId() != null && info.isFavored() == false || info.isFavored()) {
						info.setFavored(!info.isFavored());

						int favorCount = info.getFavorCount();
						info.setFavorCount(info.isFavored() ? favorCount + 1 : favorCount - 1);
						videoAdapter.notifyItemChanged(holder.getAdapterPosition());
						if (info.isFavored()) {
							favorVideo(info.getTravelVideoId());
						} else {
							unFavorVideo(info.getTravelVideoId());
						}
					}

				} else {
					if (info.getId() != null && info.isFavored() == true || info.isFavored()) {
						info.setFavored(!info.isFavored());
						int favorCount = info.getFavorCount();
						info.setFavorCount(info.isFavored() ? favorCount + 1 : favorCount - 1);
						videoAdapter.notifyItemChanged(holder.getAdapterPosition());
						if (info.isFavored()) {
							favorVideo(info.getTravelVideoId());
						} else {
							unFavorVideo(info.getTravelVideoId());
						}
					}
				}
			}
		}
	};
	/**
	 * Same handling as videoItemListener: it reads from videos and refreshes items through
	 * videoAdapter.
	 */
	DiscoverClassifyVideoItemAdapter.Listener aboutVideoListener = new DiscoverClassifyVideoItemAdapter.Listener() {
		@Override
		public void onItemClicked(DiscoverClassifyVideoItemAdapter.VideoHolder holder, int position) {
			Video info = videos.get(position);
			SpecialSelectDetailAct.callMe(SpecialSelectDetailAct.this, info, SpecialSelectDetailAct.Type.VideoList);
			MobclickAgent.onEvent(SpecialSelectDetailAct.this, "video_channel_detail", "jxVideo[" + info.getId() + "]");
		}

		@Override
		public void onMediaCenterClicked(int position) {
			if (videos == null || videos.get(position) == null) {
				return;
			}
			MediaCenterAct.callMe(SpecialSelectDetailAct.this, videos.get(position).getUid());
		}

		@Override
		public void onFavorClicked(DiscoverClassifyVideoItemAdapter.VideoHolder holder, int position) {
			Video info = (Video) holder.itemView.getTag();
			if (info != null && holder.icon != null) {
				if (!UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
					LoginAct.callMe(SpecialSelectDetailAct.this);
					return;
				}

				if (!holder.icon.isSelected()) {
					if (info.getId() != null && info.isFavored() == false || info.isFavored()) {
						info.setFavored(!info.isFavored());

						int favorCount = info.getFavorCount();
						info.setFavorCount(info.isFavored() ? favorCount + 1 : favorCount - 1);
						videoAdapter.notifyItemChanged(holder.getAdapterPosition());
						if (info.isFavored()) {
							favorVideo(info.getTravelVideoId());
						} else {
							unFavorVideo(info.getTravelVideoId());
						}
					}

				} else {
					if (info.getId() != null && info.isFavored() == true || info.isFavored()) {
						info.setFavored(!info.isFavored());
						int favorCount = info.getFavorCount();
						info.setFavorCount(info.isFavored() ? favorCount + 1 : favorCount - 1);
						videoAdapter.notifyItemChanged(holder.getAdapterPosition());
						if (info.isFavored()) {
							favorVideo(info.getTravelVideoId());
						} else {
							unFavorVideo(info.getTravelVideoId());
						}
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is handled. When videoPlayer.fullScreen is true, the
		// press is consumed after performAutoShrink and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Leaving full screen takes priority over closing the screen.
			if (videoPlayer.fullScreen) {
				videoPlayer.performAutoShrink();
				return true;
			}

			// Does the same as the back button branch in onClick: renames the video to the marker,
			// stores the local count, then posts it and the follow string.
			if (video != null && detailType == Type.VideoList) {
				video.setName("action_video_changed");
				video.setCommentCount(commentCount);
				EventBus.getDefault().post(video);
				if (video.isUfollowed()) {
					EventBus.getDefault().post("action_media_user_attention" + video.getUid() + "1");
				} else {
					EventBus.getDefault().post("action_media_user_attention" + video.getUid() + "0");
				}
			}
			// super.onKeyDown still runs for this press after finish is called.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts page tracking under TAG; onPause ends it.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
    }

	/**
	 * Releases all players on a normal pause, but only pauses this player after the share screen
	 * was opened, then sets the flag back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		if (releaseOnPause) {
			JCVideoPlayer.releaseAllVideos();
		} else {
			releaseOnPause = true;
			videoPlayer.pauseVideo();
		}

	}

	/**
	 * Unregistering here pairs with the registration in onCreate, and all players are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);//反注册
		JCVideoPlayer.releaseAllVideos();
	}

	/**
	 * Adds half a gap on the inner side of each grid item so the two columns are separated by one
	 * full gap.
	 */
	private class MyItemDecoration extends RecyclerView.ItemDecoration {
		private int gap;
		private boolean staggered;

		public MyItemDecoration(boolean staggered) {
			this.staggered = staggered;
			// Example: at density 3 the gap is 18 px, so each column gets 9 px on its inner side.
			gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// In the staggered case the header at adapter position 0 gets no offset; column 0 gets
			// right padding and column 1 left padding.
			if (staggered) {
				int position = parent.getChildAdapterPosition(view);
				if (position != 0) {
					StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
					if (params.getSpanIndex() == 0) {
						outRect.left = 0;
						outRect.right = gap / 2;
					} else {
						outRect.left = gap / 2;
						outRect.right = 0;
					}
				}
			} else {
				// In the linear case positions count from 1: even positions get left padding and
				// odd ones right padding.
				int position = parent.getChildAdapterPosition(view) + 1;
				if (position % 2 == 0) {
					outRect.left = gap / 2;
					outRect.right = 0;
				} else {
					outRect.left = 0;
					outRect.right = gap / 2;
				}
			}
		}
	}
}
