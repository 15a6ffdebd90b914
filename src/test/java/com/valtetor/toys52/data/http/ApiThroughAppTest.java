/*
 * Runs user scenarios (account, publishing, discovery, social, groups, profile) through the app's
 * models against the inherited server and base URL. Each answer is checked against state that
 * earlier calls in the same test created. Before each test, HTTPCenter's private static apiService
 * field is replaced with a Proxy that records each method name and delegates to the real service.
 * After each test the field is set back to null. A JUnit rule counts passing tests, and once every
 * test has passed the class-level check compares the recorded names with ApiService's GET and POST
 * methods.
 */
package com.valtetor.toys52.data.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valtetor.toys52.AppTest;
import com.valtetor.toys52.bean.base.BaseBean;
import com.valtetor.toys52.bean.base.BaseBeanList;
import com.valtetor.toys52.bean.base.BaseBeanNoData;
import com.valtetor.toys52.bean.local.enumtype.FansType;
import com.valtetor.toys52.bean.local.enumtype.FollowType;
import com.valtetor.toys52.bean.local.enumtype.GroupType;
import com.valtetor.toys52.bean.requestbean.ArticleDetailCommentRequestBean;
import com.valtetor.toys52.bean.requestbean.ArticleDetailHeadRequestBean;
import com.valtetor.toys52.bean.requestbean.ArticleDetailRecomdRquestBean;
import com.valtetor.toys52.bean.requestbean.ArticleDetailZanListRequestBean;
import com.valtetor.toys52.bean.responsebean.*;
import com.valtetor.toys52.common.exception.ApiException;
import com.valtetor.toys52.common.rx.RxHttpReponseCompat;
import com.valtetor.toys52.data.DataCenter;
import com.valtetor.toys52.ui.album.model.AlbumDescEditModel;
import com.valtetor.toys52.ui.album.model.AlbumDetailModel;
import com.valtetor.toys52.ui.album.model.AlbumEditModel;
import com.valtetor.toys52.ui.album.model.AlbumListModel;
import com.valtetor.toys52.ui.article.model.ArticalDetailModel;
import com.valtetor.toys52.ui.article.model.CommentModel;
import com.valtetor.toys52.ui.article.model.DetailCommentModel;
import com.valtetor.toys52.ui.article.model.LikeListModel;
import com.valtetor.toys52.ui.brand.model.BrandDetailModel;
import com.valtetor.toys52.ui.common.model.FollowLikeModel;
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel;
import com.valtetor.toys52.ui.common.model.UploadModel;
import com.valtetor.toys52.ui.common.model.UserInfoModel;
import com.valtetor.toys52.ui.common.model.VertifyCodeModel;
import com.valtetor.toys52.ui.guide.model.ChoostInterestsModel;
import com.valtetor.toys52.ui.guide.model.GuideWelcomeModel;
import com.valtetor.toys52.ui.guide.model.SplashModel;
import com.valtetor.toys52.ui.login.model.ChangePwdModel;
import com.valtetor.toys52.ui.login.model.LoginModel;
import com.valtetor.toys52.ui.photo.model.PreReleaseModel;
import com.valtetor.toys52.ui.register.model.RegisterModel;
import com.valtetor.toys52.ui.search.model.SearchModel;
import com.valtetor.toys52.ui.tabDynamic.view.model.FollowListModel;
import com.valtetor.toys52.ui.tabDynamic.view.model.RecomdGoodModel;
import com.valtetor.toys52.ui.tabFind.model.DarenModel;
import com.valtetor.toys52.ui.tabFind.model.TabFindModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupApplyJoinModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupCreateModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupDetailModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupDetailRemoveModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupMemberModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupModel;
import com.valtetor.toys52.ui.tabGroup.model.GroupRemoveMemberModel;
import com.valtetor.toys52.ui.tabMine.bill.model.BillListModel;
import com.valtetor.toys52.ui.tabMine.comment.model.MineCommentModel;
import com.valtetor.toys52.ui.tabMine.fans.model.DetailFansModel;
import com.valtetor.toys52.ui.tabMine.fans.model.FansListModel;
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedAlbumModel;
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedTopicModel;
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedUsersModel;
import com.valtetor.toys52.ui.tabMine.like.model.ReceiveLikeModel;
import com.valtetor.toys52.ui.tabMine.like.model.SendLikeModel;
import com.valtetor.toys52.ui.tabMine.message.model.GroupNoticeModel;
import com.valtetor.toys52.ui.tabMine.moneyExp.model.UserCoinExpModel;
import com.valtetor.toys52.ui.tabMine.setting.model.EditHeadPicModel;
import com.valtetor.toys52.ui.tabMine.setting.model.EditUserIntroductionModel;
import com.valtetor.toys52.ui.tabMine.setting.model.UpdateNickModel;
import com.valtetor.toys52.ui.tabMine.setting.model.UserFeedbackModel;
import com.valtetor.toys52.ui.tabMine.setting.model.UserVertifyModel;
import com.valtetor.toys52.ui.topic.model.HotThemeModel;
import com.valtetor.toys52.ui.topic.model.ThemeInfoModel;

import io.reactivex.Observable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every ApiService call, sent by the app's own models (or, where no model wraps it, by the app's
 * ApiService with the arguments a model would pass) through HTTPCenter's Retrofit, interceptors and
 * Gson to the backend stand-in, answers what its screen reads, computed from what was sent before.
 * The envelope goes through RxHttpReponseCompat as the presenters' transformers do.
 */
public class ApiThroughAppTest extends AppTest {
    /**
     * Names seen by the proxy; it is static so it gathers calls from every test instance, which is
     * what everyCallWasSent reads at the end.
     */
    private static final Set<String> sent = new HashSet<>();
    /**
     * Raised by the watcher on each success; it is static for the same reason, since JUnit makes a
     * new instance for each test.
     */
    private static int testsPassed;
    /**
     * The service as HTTPCenter hands it out after the swap, so calls made on it directly are
     * recorded too.
     */
    private ApiService app;

    /** Records each ApiService method the models call, so the class can tell none was left out. */
    @Before
    public void recordCalls() throws Exception {
        ApiService real = HTTPCenter.getApiService();
        // The receiver is null because apiService is a static field.
        apiField().set(null, Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class}, (p, m, args) -> {
            // The name is recorded before the call is made, so a call the server refuses still
            // counts as sent.
            sent.add(m.getName());
            try {
                return m.invoke(real, args);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the real method throws, so rethrowing the cause
                // gives callers the same exception they would get without the proxy.
                throw e.getCause();
            }
        }));
        app = HTTPCenter.getApiService();
    }

    @After
    public void stopRecording() throws Exception {
        // Runs after every test, whether it passed or failed.
        apiField().set(null, null);
    }

    @Rule
    public final TestWatcher passed = new TestWatcher() {
        @Override
        protected void succeeded(Description d) {
            testsPassed++;
        }
    };

    @AfterClass
    public static void everyCallWasSent() {
        // The @Test methods are counted by reflection. With six of them, testsPassed must reach 6
        // for the check to run, so running a single test or having one fail skips the check
        // instead of reporting unsent calls.
        int tests = 0;
        for (Method m : ApiThroughAppTest.class.getDeclaredMethods()) if (m.isAnnotationPresent(Test.class)) tests++;
        if (testsPassed < tests) return; // not all ran, or one failed
        List<String> missing = new ArrayList<>();
        int calls = 0;
        for (Method m : ApiService.class.getDeclaredMethods()) {
            // Only methods carrying Retrofit's @GET or @POST count as endpoint calls; any other
            // declared method of the interface is skipped.
            if (!m.isAnnotationPresent(GET.class) && !m.isAnnotationPresent(POST.class)) continue;
            calls++;
            if (!sent.contains(m.getName())) missing.add(m.getName());
        }
        // The endpoint count is fixed at 74, so adding or removing an ApiService call fails here
        // until this number changes and some test sends the new call.
        assertEquals(74, calls);
        assertTrue("never sent: " + missing, missing.isEmpty());
    }

    @Test
    public void accountSignUpLoginPasswordCertificationInterests() throws Exception {
        String mobile = "13300000001";
        VertifyCodeModel codes = new VertifyCodeModel();
        // the captcha dialog loads base + url
        byte[] png = bytes(ApiService.companion.getBaseUrl() + codes.fetchImgVertifyCode(mobile).blockingFirst().getUrl());
        // A PNG file starts with one signature byte and then the ASCII letters PNG, so bytes 1 to
        // 3 show an image came back without decoding it.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        // A wrong picture code is refused before any SMS is sent; sms() then solves the captcha
        // with the code the server reveals.
        refused(codes.sendVertifyCode2(mobile, "0000"), 400, "图形验证码");
        sms(codes, mobile);
        RegisterModel register = new RegisterModel();
        String sms = server.smsCode(mobile);
        // Picks a code certain to differ from the real one: 111111 when the real code happens to
        // be 000000, and 000000 otherwise.
        refused(register.requestRegister(mobile, "secret1", sms.equals("000000") ? "111111" : "000000"), 400, "短信验证码");
        got(register.requestRegister(mobile, "secret1", sms));
        // Registering the same mobile again is refused even with a new password.
        refused(register.requestRegister(mobile, "secret2", "000000"), 400, "已注册");

        LoginModel login = new LoginModel();
        refused(login.login2(mobile, "wrong1"), 400, "密码");
        // An unknown mobile gets the same password refusal as a wrong password.
        refused(login.login2("13300000009", "secret1"), 400, "密码");
        // The access token goes into DataCenter, and the model calls that follow are sent as this
        // user.
        as(got(login.login2(mobile, "secret1")).getAccess_token());
        UserInfoResponseBean me = got(login.requestMineInfo2());
        assertEquals("玩家0001", me.getUser_nick());
        // The QR code URL is the profile url itself and carries the user id as album_<id>.
        assertEquals(me.getUrl(), me.getRealQrCodeUrl());
        assertTrue(me.getUrl().contains("album_" + me.getUser_id()));
        assertEquals(15, me.getLevel().getCurrent_exp()); // sign-up and the day's first login
        assertEquals(1, me.getTicket());
        assertFalse(me.isVerified());

        sms(codes, mobile);
        // A password change needs a fresh SMS code, hence the sms() call first, and the old
        // password stops working at once.
        ChangePwdResponseBean changed = got(new ChangePwdModel().changePwd2(mobile, "newpass1", server.smsCode(mobile)));
        assertEquals(me.getUser_id(), changed.getCustomer_id());
        refused(login.login2(mobile, "secret1"), 400, "密码");
        as(got(login.login2(mobile, "newpass1")).getAccess_token());

        UserVertifyModel certify = new UserVertifyModel();
        // A made-up code is refused before a real one is requested.
        refused(certify.verifiedUserInfo2(mobile, "123"), 400, "短信验证码");
        sms(codes, mobile);
        got(certify.verifiedUserInfo2(mobile, server.smsCode(mobile)));
        me = got(login.requestMineInfo2());
        assertTrue(me.isVerified());
        // The certification info masks the middle four digits of the mobile: 13300000001 becomes
        // 133****0001.
        assertEquals("133****0001", me.getCertified().getCertifiy_info().getInfo());

        ChoostInterestsModel interests = new ChoostInterestsModel();
        List<InterestAllTopicsResponseBean> topics = items(interests.loadAllTopics());
        assertEquals(5, topics.size());
        assertEquals("手办", topics.get(0).getTopic_name());
        assertTrue(topics.get(0).getTopic_head().startsWith(base));
        // submitInterests echoes the ids it accepted as a list of strings.
        assertEquals(Arrays.asList("101", "103"), items(interests.submitInterests("101,103")));
        List<TopicResponseBean> followed = items(login.getFollowedTopics2(0, "1", "20"));
        assertEquals(2, followed.size());
        // The order of the two topics is not asserted, so they are checked by the sum of their
        // ids: 101 + 103 = 204.
        assertEquals(204, followed.get(0).getItem().getTopic_id() + followed.get(1).getItem().getTopic_id());
        assertTrue(followed.get(0).getItem().isUser_follow() && followed.get(1).getItem().isUser_follow());

        // a third-party sign-in makes its own user once
        int qq = myId(got(login.loginByOther2("qq", "qq-token", "qq-openid-1", null)).getAccess_token());
        // A second sign-in with the same openid and a new token reaches the same user, as the id
        // comparison below confirms.
        as(got(login.loginByOther2("qq", "qq-token2", "qq-openid-1", null)).getAccess_token());
        assertEquals(qq, got(login.requestMineInfo2()).getUser_id());
        assertNotEquals(me.getUser_id(), qq);

        // no token or an unknown one: 10010, which sends the app to its login screen
        as("");
        refused(login.requestMineInfo2(), 10010, "登录");
        refused(new FollowLikeModel().likeObject("1", "3"), 10010, "登录");
        assertEquals(2, items(new SearchModel().fetchTopics("", 0, 2)).size()); // public lists answer all the same
        as("not-a-token");
        refused(login.requestMineInfo2(), 10010, "登录");
    }

    @Test
    public void publishingShowsInTimelinesDetailSearchAndIsDeleted() throws Exception {
        String token = register("13300000002", "secret2");
        as(token);
        int me = myId(token);
        // The image is 64 pixels wide, which the timeline's cover width must report later.
        File file = png(64, 48);
        // The second argument is the sort position, echoed back as upload_sort.
        UploadAlbumResponseBean up = got(new UploadModel().uploadImage(file.getPath(), 2));
        assertEquals(2, up.getUpload_sort());
        // The stored file is fetched from its URL and compared byte for byte with what was
        // uploaded.
        assertArrayEquals(Files.readAllBytes(file.toPath()), bytes(up.getUrl()));
        // A text file with an image extension is refused, so the server judges the content and not
        // the file name.
        File text = File.createTempFile("note", ".jpg");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        refused(new UploadModel().uploadImage(text.getPath(), 0), 400, "图片");

        AlbumEditModel edit = new AlbumEditModel();
        ok(edit.createAlbum2("Shelf", "my shelf"));
        // A second album with the same title is refused even with a different description.
        refused(edit.createAlbum2("Shelf", ""), "同名");
        AlbumResponseBean coll = items(new AlbumListModel().searchAlbums(0, 20, me, "")).get(0);
        assertEquals("Shelf", coll.getCollection_title());
        assertEquals(me, coll.getUser_info().getUser_id());
        int collId = coll.getCollection_id();
        // Two edit paths update the same album; the title Top shelf from the second is what every
        // later read must show.
        ok(new AlbumDescEditModel().updateAlbum2(collId, "Shelf", "figures on the shelf"));
        ok(edit.updateAlbum3(collId, "Top shelf", "figures on the shelf"));

        PreReleaseModel release = new PreReleaseModel();
        // A filename that was never uploaded is refused.
        refused(release.addAlbum2("never-uploaded.jpg", "x", 0, 0, 0, 0), "图片");
        // Ids 101 (topic) and 201 (brand) resolve to the names checked on the timeline item below.
        ok(release.addAlbum2(up.getFilename(), "My painted knight", 101, collId, 201, 0));
        TimeLineResponseBean first = items(new TabFindModel().getRecommendTimeLine2(0, 20)).get(0);
        TimeLineResponseBean.ItemEntity item = first.getItem();
        int obj = item.getObj_id();
        assertEquals("My painted knight", item.getContent());
        assertEquals(Arrays.asList(up.getUrl()), item.getImages());
        assertEquals("Top shelf", item.getCollection().getName());
        assertEquals("手办", item.getTopic().getName());
        assertEquals("Maple Works", item.getFrom());
        assertEquals(64, item.getCover_info().getWidth());
        assertEquals(me, first.getUser().getUser_id());

        AlbumResponseBean info = items(new AlbumDetailModel().getAlbumInfo3(collId)).get(0);
        assertEquals("Top shelf", info.getCollection_title());
        assertEquals("figures on the shelf", info.getCollection_description());
        // The album's post counter, which drops to 0 once the post is deleted further down.
        assertEquals(1, info.getObj_counter());
        assertEquals(Arrays.asList(up.getUrl()), info.getImages());
        assertEquals("Top shelf", items(new AlbumDescEditModel().getAlbumInfo2(collId)).get(0).getCollection_title());

        ArticalDetailModel detail = new ArticalDetailModel();
        ArticleDetailHeadResponseBean head = got(detail.requestArticleDetail(new ArticleDetailHeadRequestBean("album", obj)));
        assertEquals("My painted knight", head.getItem().getPost_description());
        assertEquals(Arrays.asList(up.getUrl()), head.getItem().getImages());
        assertEquals("玩家0002", head.getUser().getUser_nick());
        assertFalse(head.getItem().isLiked_by_me());
        List<ArticleTimeLineResponseBean> more = items(detail.requestRecommend(new ArticleDetailRecomdRquestBean("album", obj)));
        assertEquals(2, more.size());
        assertEquals("1/7 scale knight", more.get(0).getItem().getTitle()); // same topic first
        TopicInfoResponseBean topic = got(new ThemeInfoModel().fetchTopicDetail(101));
        assertEquals(1, topic.getAlbum_count());
        assertEquals(1, topic.getPost_count());

        SearchModel search = new SearchModel();
        assertEquals(obj, items(search.fetchPicOrArticles("album", me, 0, 0, 0, 0, "knight", 0, 20)).get(0).getItem().getObj_id());
        // The same keyword with type post finds nothing, because the publication was an album.
        assertEquals(0, items(search.fetchPicOrArticles("post", me, 0, 0, 0, 0, "knight", 0, 20)).size());
        TblCrossForm form = new TblCrossForm();
        form.setKeyword("knight");
        form.setSort_by(2);
        assertEquals(2, items(search.fetchAlbumArticleTimeLine(form)).size()); // and the data file's knight
        form = new TblCrossForm();
        // Filtered by user only, this form is reused after the deletion to show that the user's
        // timeline is empty.
        form.setUser_id(me);
        assertEquals(obj, items(new TblCrossTimelineModel().fetchTimeLine(form)).get(0).getItem().getObj_id());
        // The search term top matches the title Top shelf.
        assertEquals(collId, items(search.fetchAlbums(0, 20, 0, "top")).get(0).getCollection_id());
        TopicResponseBean found = items(search.fetchTopics("手办", 0, 20)).get(0);
        // Topic counts come back as strings here, unlike the integers of TopicInfoResponseBean
        // above.
        assertEquals("1", found.getItem().getAlbum_count());
        assertEquals(up.getUrl(), found.getData().get(0).getImages());
        // Searching for 0002 finds the user whose default nick ends in those digits.
        DarenSearchResponseBean daren = items(search.fetchDarens("0002", 0, 20)).get(0);
        assertEquals(me, daren.getUser_id());
        assertEquals(1, daren.getAlbum_count());
        assertTrue(items(search.fetchHotKeywords()).contains("手办"));

        refused(detail.deleteArticle("post", 3), "自己"); // the data file's goods
        // Deleting the post empties the user's timeline and the album's counter; deleting the
        // album then returns its id and leaves the user with no albums.
        ok(detail.deleteArticle("album", obj));
        assertTrue(items(new TblCrossTimelineModel().fetchTimeLine(form)).isEmpty());
        assertEquals(0, items(new AlbumDetailModel().getAlbumInfo3(collId)).get(0).getObj_counter());
        AlbumDeleteReponseBean gone = got(edit.deleteAlbum2(collId));
        assertEquals(collId, gone.getCollection_id());
        assertTrue(items(new AlbumListModel().searchAlbums(0, 20, me, "")).isEmpty());
    }

    @Test
    public void findBrandGoodsAndAdListsCountWhatWasPublishedAndFollowed() throws Exception {
        String token = register("13300000003", "secret3");
        as(token);
        int me = myId(token);
        String file = data(upload(token, Files.readAllBytes(png(8, 8).toPath()), 0)).get("filename").getAsString();
        // One image post in topic 102 with brand 202, which the header, hot topics, talents and
        // brand lists below then count.
        ok(post(token, "v3/album/add", "topic", "102", "collection", "0", "brand", "202", "quanzi", "0", "images", file, "text", "kit"));
        // Following topic 102 makes it the header's top topic, with one follower.
        assertTrue(got(new FollowLikeModel().followUser("follow", "102", FollowType.FOLLOW_TOPIC_TYPE)).isFollowed());

        TabFindModel find = new TabFindModel();
        FindHeaderResponseBean header = got(find.getFindHeaderData2());
        assertEquals(base + "img/banner-figures.png", header.getBanner().get(0).getImg());
        FindHeaderResponseBean.TopicBean top = header.getTopic().get(0);
        assertEquals(102, top.getTopic_id());
        assertEquals(1, top.getFollow_count());
        assertTrue(top.isUser_follow()); // the call has no access-token: the X-Auth-Token header names the user
        assertEquals(me, header.getDaren().get(0).getCustomer_id());
        assertEquals("New kits", header.getAd().get(0).getTitle());
        assertEquals(4, items(find.getHotSearchKeywords2()).size());

        // Topic 102 ranks first in the hot list, its counts again given as strings.
        TopicResponseBean hot = items(new HotThemeModel().fetchThemeList(1, 20, 2)).get(0);
        assertEquals(102, hot.getItem().getTopic_id());
        assertEquals("1", hot.getItem().getAlbum_count());
        assertEquals("1", hot.getItem().getFollow_count());
        // Leaving out topic 102 leaves four of the five topics, led by 手办.
        RecommendTopicModel others = app.requestTopicList(0, 20, "102", token).blockingFirst();
        assertEquals(4, others.getData().size());
        assertEquals("手办", others.getData().get(0).getTopic_name());
        assertTrue(others.getData().get(0).getTopic_cover().startsWith(base));
        DarenResponseBean talent = items(new DarenModel().loadTalents(0, 20, 1, 0)).get(0);
        assertEquals(me, talent.getUser().getCustomer_id());
        // The talent's preview images carry the uploaded filename in their URLs.
        assertTrue(talent.getData().get(0).getImages().contains(file));

        BrandDetailModel brand = new BrandDetailModel();
        BrandInfoResponseBean brick = got(brand.requestBrandInfo2(202));
        assertEquals("Brick Fox", brick.getName());
        assertEquals(2, brick.getNews_count());
        assertEquals(1, brick.getTest_count());
        assertTrue(brick.getHp_cover().startsWith(base));
        // Brand 202 lists two items, the post just published first.
        List<TimeLineResponseBean> brandList = items(brand.requestBrandContentList2(21, 0, 0, 0, 0, 202));
        assertEquals(2, brandList.size());
        assertEquals("kit", brandList.get(0).getItem().getContent());
        BrandResponseBean second = app.requestBrandList(token, 1, 20).blockingFirst();
        assertEquals(202, second.getBrand_id());
        assertEquals(2, second.getNews_count());

        List<TimeLineResponseBean> goods = items(new RecomdGoodModel().getGoods(0, 20));
        assertEquals(2, goods.size());
        // Prices come back as strings.
        assertEquals("259", goods.get(0).getItem().getShop().getShop_price());
        List<TimeLineResponseBean> pictures = items(app.requestVarMenu(token, 22, 1, 20)); // cross 22 lists image posts
        assertEquals(1, pictures.size());
        assertEquals(me, pictures.get(0).getUser().getUser_id());
        assertEquals("图片", items(new SplashModel().loadSplashAds(0, 20)).get(1).getCross_name());
        assertEquals("Follow more", items(new FollowListModel().getAdverList()).get(0).getTitle());
        AdverResponseBean splash = got(new GuideWelcomeModel().loadAdvert());
        assertEquals(base + "img/splash.png", splash.getValue());
        // The display time is also a string.
        assertEquals("3", splash.getShow_time());
        assertNotNull(app.requestMediaReportList(0, 20).blockingFirst()); // a bean without fields
    }

    @Test
    public void likesCommentsFollowsAndReportsReachTheOtherUser() throws Exception {
        // User a publishes and user b reacts; the reactions are made as b and then read back as a.
        String a = register("13300000004", "secretA"), b = register("13300000005", "secretB");
        int aId = myId(a), bId = myId(b);
        String file = data(upload(a, Files.readAllBytes(png(8, 8).toPath()), 0)).get("filename").getAsString();
        ok(post(a, "v3/collection/publish", "title", "Knights", "description", ""));
        // The collection id is kept as a string because it is passed on as a form value and as a
        // follow target.
        String coll = list(get(a, "v3/collection/index", "uid", String.valueOf(aId))).get(0).getAsJsonObject().get("collection_id").getAsString();
        ok(post(a, "v3/album/add", "topic", "101", "collection", coll, "brand", "0", "quanzi", "0", "images", file, "text", "knight"));
        int obj = list(get(a, "v3/index/list")).get(0).getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsInt();

        as(b);
        FollowLikeModel fl = new FollowLikeModel();
        // Object type 2 is used for this album post throughout: for likes, comments, reports and
        // the zan list.
        LikeResponseBean like = got(fl.likeObject("2", String.valueOf(obj)));
        assertEquals(1, like.getLiked_by_me());
        assertEquals(1, like.getCount());
        // Following state 1 means b follows a; the same call gives 2 once a follows back, and
        // unfollowing gives 0, as the later checks show.
        assertEquals(1, got(fl.followUser("follow", String.valueOf(aId), FollowType.FOLLOW_USER_TYPE)).getFollowing_state());
        // Following oneself is refused.
        refused(fl.followUser("follow", String.valueOf(bId), FollowType.FOLLOW_USER_TYPE), 400, "自己");
        CommentModel comment = new CommentModel();
        // An empty comment is refused with a plain 400 answer.
        refused(comment.commentAdd(obj, 2, "", 0), "评论");
        ok(comment.commentAdd(obj, 2, "nice knight", 0));
        ArticalDetailModel detail = new ArticalDetailModel();
        ok(detail.report(obj, 2));
        // A second report of the same object by the same user is refused.
        refused(detail.report(obj, 2), "已举报");
        MessageCountResponseBean bCount = got(new UserInfoModel().requestMessageCount());
        assertEquals(1, bCount.getObjs_count()); // a's post, new in b's follow timeline
        FollowListModel feed = new FollowListModel();
        List<TimeLineResponseBean> timeline = items(feed.getTimeLine(20, ""));
        assertEquals(obj, timeline.get(0).getItem().getObj_id());
        assertTrue(timeline.get(0).getItem().getLiked_by_me());
        // The item's offset is passed as the next page's start, and nothing older than the only
        // post remains.
        assertTrue(items(feed.getTimeLine(20, timeline.get(0).getItem().getOffset())).isEmpty());
        // Reading the follow timeline clears b's count of new posts.
        assertEquals(0, got(new UserInfoModel().requestMessageCount()).getObjs_count());

        DetailZanResponseBean zans = got(detail.requestZans(new ArticleDetailZanListRequestBean(obj, 2)));
        assertEquals(1, zans.getCount());
        assertEquals(bId, zans.getItem().get(0).getUser_id());
        LikeListResponseBean likers = got(new LikeListModel().requestLikeList("2", String.valueOf(obj), 0, 20));
        // The like list gives its count as a string, where the zan list above gives a number.
        assertEquals("1", likers.getCount());
        assertEquals("玩家0005", likers.getItem().get(0).getUser_nick());

        as(a);
        MessageCountResponseBean aCount = got(new UserInfoModel().requestMessageCount());
        assertEquals(3, aCount.getTotalUnReadMsgCount()); // a comment, a like, a fan
        MineCommentModel mine = new MineCommentModel();
        DetailCommentResponseBean received = items(mine.requestReceivedComments(0, 20)).get(0);
        assertEquals("nice knight", received.getComment_content());
        // The thumbnail is the uploaded file under base + uploads/.
        assertEquals(base + "uploads/" + file, received.getObj_thumb());
        // Passing the received comment's id makes this a reply, which the thread then shows with
        // the user and text it answers.
        ok(comment.commentAdd(obj, 2, "thanks", received.getComment_id()));
        List<DetailCommentResponseBean> thread = items(detail.requestComments(new ArticleDetailCommentRequestBean(obj, 2, 0, 20)));
        assertEquals(2, thread.size());
        // Newest first, so the reply leads the thread.
        assertEquals("thanks", thread.get(0).getComment_content());
        assertEquals("玩家0005", thread.get(0).getCommented_user_nick());
        assertEquals("nice knight", thread.get(0).getCommented_content());
        MsgLikeResponseBean liked = items(new ReceiveLikeModel().requestLikes(1, 20)).get(0);
        assertEquals(bId, liked.getLiked_by().getLiked_by_id());
        assertEquals(obj, liked.getObj_id());
        FansResponseBean fan = items(new FansListModel().fetchFans(1, 20, 0)).get(0);
        assertEquals(String.valueOf(bId), fan.getTarget_user());
        // Relation 0: b follows a but a does not yet follow b; once a follows back, the relation
        // becomes 2.
        assertEquals(0, fan.getRelation());
        assertEquals(2, got(fl.followUser("follow", String.valueOf(bId), FollowType.FOLLOW_USER_TYPE)).getFollowing_state());
        FollowsUserResponseBean following = items(new FollowedUsersModel().requestUsers(1, 20, 0)).get(0);
        assertEquals(bId, following.getTarget_user());
        assertEquals(2, following.getRelation());
        UserInfoResponseBean bInfo = got(new UserInfoModel().requestUserInfo2(bId));
        assertTrue(bInfo.getFollowed_by_me() && bInfo.getFollowing_me());
        assertEquals(1, bInfo.getFollowers());
        // After the comment, like and fan lists above have been read, a's unread total is back to
        // 0.
        assertEquals(0, got(new UserInfoModel().requestMessageCount()).getTotalUnReadMsgCount());

        as(b);
        assertEquals(obj, items(new SendLikeModel().requestLikes(1, 20)).get(0).getObj_id());
        DetailCommentResponseBean sentComment = items(mine.requestSentComments(0, 20)).get(0);
        assertEquals("nice knight", sentComment.getComment_content());
        assertEquals("thanks", items(mine.requestReceivedComments(0, 20)).get(0).getComment_content());
        ok(mine.deleteComment2(sentComment.getComment_id()));
        assertTrue(items(new DetailCommentModel().requestComments(obj, 2, 0, 20)).isEmpty()); // the reply goes with it
        // Liking the same object again turns the like off, so the count returns to 0.
        assertEquals(0, got(fl.likeObject("2", String.valueOf(obj))).getCount());

        // b follows topic 101 and a's collection; each then lists b among its fans, and the album
        // shows one follower.
        assertTrue(got(fl.followUser("follow", "101", FollowType.FOLLOW_TOPIC_TYPE)).isFollowed());
        assertEquals(101, items(new FollowedTopicModel().requestTopics(0, "1", "20")).get(0).getItem().getTopic_id());
        assertEquals(bId, items(new DetailFansModel().fetchDetailFans(1, 20, FansType.FANS_TOPIC, 101)).get(0).getUser_id());
        assertEquals(1, got(fl.followUser("follow", coll, FollowType.FOLLOW_COLLECTION_TYPE)).getFollowing_state());
        AlbumResponseBean album = items(new FollowedAlbumModel().requestAlbums(0, "1", "20")).get(0);
        assertEquals("Knights", album.getCollection_title());
        assertEquals(1, album.getFollow());
        assertEquals(bId, items(new DetailFansModel().fetchDetailFans(1, 20, FansType.ALBUM_TOPIC, Integer.parseInt(coll))).get(0).getUser_id());
        // Unfollowing a leaves b following no users.
        assertEquals(0, got(fl.followUser("unfollow", String.valueOf(aId), FollowType.FOLLOW_USER_TYPE)).getFollowing_state());
        assertTrue(items(new FollowedUsersModel().requestUsers(1, 20, 0)).isEmpty());
    }

    @Test
    public void groupsCreateApplyAgreePostRemoveAndQuit() throws Exception {
        String owner = register("13300000006", "secretO"), member = register("13300000007", "secretM");
        int memberId = myId(member);
        as(owner);
        String logo = got(new UploadModel().uploadImage(png(16, 16).getPath(), 0)).getUrl();
        GroupCreateModel create = new GroupCreateModel();
        // An id of 0 creates a group, and an existing id edits it, as further down. The last
        // argument 1 makes joining need approval, and the later edit with 0 opens the group.
        ok(create.createOrModifyCommunity2(0, logo, logo, "Painters", "we paint", 1));
        // A second group with the same name is refused.
        refused(create.createOrModifyCommunity2(0, "", "", "Painters", "", 0), "已存在");
        CommunityEntity own = got(new GroupModel().requestCommunityList(0, 20, 0, 0, "", GroupType.TYPE_MINE.getType(), true))
                .getRealAllDataList(GroupType.TYPE_MINE).get(0);
        int id = own.getItem().getId();
        assertEquals(logo, own.getItem().getLogo());
        // join_state 2 marks the owner, against 1 for a member and 0 after quitting, as the checks
        // at the end show.
        assertEquals(2, own.getItem().getJoin_state());
        // The owner cannot leave through the apply-or-quit call.
        refused(new GroupDetailModel().applyOrQuitGroup2(id), "圈主");

        as(member);
        GroupDetailModel detail = new GroupDetailModel();
        ok(new GroupApplyJoinModel().requestApplyJoin(id, "I paint too"));
        // A second application is refused while the first is still waiting.
        refused(new GroupApplyJoinModel().requestApplyJoin(id, "again"), "申请");
        // An applicant is not a member until the owner agrees.
        assertFalse(got(detail.requestGroupDetail3(id)).getItem().isMember());
        // Only the owner may agree to a join.
        refused(new GroupNoticeModel().agreeJoinOrRemove(id, memberId, ""), "圈主");
        CommunityEntity listed = got(new GroupModel().requestCommunityList(0, 20, 0, 0, "", GroupType.TYPE_ALL.getType(), false))
                .getRealAllDataList(GroupType.TYPE_ALL).get(0);
        assertEquals("Painters", listed.getItem().getName());
        assertEquals("玩家0006", listed.getUser().getUser_nick());

        as(owner);
        // The waiting application shows as one group message for the owner.
        assertEquals(1, got(new UserInfoModel().requestMessageCount()).getQuanzi_msg_count());
        GroupNoticeModel notices = new GroupNoticeModel();
        GroupNoticeResponseBean apply = items(notices.getNoticeMsg2(0, 20)).get(0);
        assertTrue(apply.getJoinAgreeBtnVisibility() && apply.judgTypeIsToAgree());
        assertEquals("I paint too", apply.getMessage());
        // Agreeing passes back the notice's own group, user and message; afterwards the same
        // notice no longer offers agreement.
        ok(notices.agreeJoinOrRemove(apply.getQuanzi_id(), apply.getAbout_user(), apply.getMessage()));
        assertFalse(items(notices.getNoticeMsg2(0, 20)).get(0).judgTypeIsToAgree());
        CommunityMemberBean members = got(new GroupMemberModel().requestMemberList2(id, 0, 20));
        assertEquals(myId(owner), members.getOwn().getUser_id());
        assertEquals(memberId, members.getItem().get(0).getUser_id());

        as(member);
        CommunityDetailResponseBean joined = got(detail.requestGroupDetail3(id));
        assertTrue(joined.getItem().isMember());
        // The member count of 2 includes the owner.
        assertEquals(2, joined.getItem().getMember_count());
        assertEquals(id, got(new GroupModel().requestCommunityList(0, 20, 0, 0, "", GroupType.TYPE_MINE.getType(), false))
                .getRealAllDataList(GroupType.TYPE_MINE).get(0).getItem().getId());
        String stranger = register("13300000008", "secretS");
        String strangerFile = data(upload(stranger, Files.readAllBytes(png(8, 8).toPath()), 0)).get("filename").getAsString();
        // A user outside the group cannot post into it.
        refused(post(stranger, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", String.valueOf(id), "images", strangerFile, "text", "x"), "圈子");
        UploadAlbumResponseBean up = got(new UploadModel().uploadImage(png(8, 8).getPath(), 0));
        // The last argument is the group id, so this post lands in the group's timeline.
        ok(new PreReleaseModel().addAlbum2(up.getFilename(), "in group", 0, 0, 0, id));
        TblCrossForm form = new TblCrossForm();
        form.setQuanzi_id(id);
        TimeLineResponseBean inGroup = items(detail.requestTimeLine(form)).get(0);
        assertEquals("Painters", inGroup.getItem().getQuanzi().getName());
        assertEquals(1, got(new ArticalDetailModel().requestGroupDetail(id)).getItem().getAlbum_num());

        as(owner);
        // The owner removes the member's post (type 2) from the group, and then the member.
        ok(new GroupDetailRemoveModel().removeCommunityDetail2(id, inGroup.getItem().getObj_id(), 2, "off topic"));
        assertTrue(items(detail.requestTimeLine(form)).isEmpty());
        ok(new GroupRemoveMemberModel().requestAgreeJoinOrRemove(id, memberId, "bye"));
        assertTrue(got(new GroupMemberModel().requestMemberList2(id, 0, 20)).getItem().isEmpty());
        // Passing the existing id edits the group; the empty logo and banner keep the earlier
        // ones, as the banner check shows.
        ok(create.createOrModifyCommunity2(id, "", "", "Painters", "open to all", 0));
        CommunityDetailResponseBean open = got(create.requestGroupDetail2(id));
        assertEquals("open to all", open.getItem().getDescribe());
        assertEquals(logo, open.getItem().getBanner());

        as(member);
        List<GroupNoticeResponseBean> told = items(notices.getNoticeMsg2(0, 20));
        // Three notices reached the member from the owner's actions, and their types are checked
        // in the order the list returns them.
        assertEquals(Arrays.asList(3, 5, 2), Arrays.asList(told.get(0).getType(), told.get(1).getType(), told.get(2).getType()));
        ok(detail.applyOrQuitGroup2(id)); // an open group is joined at once
        assertEquals(1, got(detail.requestGroupDetail3(id)).getItem().getJoin_state());
        ok(detail.applyOrQuitGroup2(id)); // and the same call quits
        assertEquals(0, got(detail.requestGroupDetail3(id)).getItem().getJoin_state());
    }

    @Test
    public void mineProfileFeedbackBillsAndExperience() throws Exception {
        String token = register("13300000010", "secretU");
        // A second user is registered only so that its default nick 玩家0011 is taken.
        register("13300000011", "secretV");
        as(token);
        int me = myId(token);
        UploadAlbumResponseBean up = got(new UploadModel().uploadImage(png(32, 32).getPath(), 0));
        // The uploaded URL becomes the head picture, and the profile read below returns it.
        assertEquals(up.getUrl(), got(new EditHeadPicModel().updateUserImage2(up.getUrl())).getUser_image());
        UpdateNickModel nick = new UpdateNickModel();
        refused(nick.updateUserNick2("玩家0011"), 400, "已被使用");
        assertEquals("Painter Joe", got(nick.updateUserNick2("Painter Joe")).getUser_nick());
        assertEquals("I paint knights", got(new EditUserIntroductionModel().editUserIntroduction2("I paint knights")).getUser_summary());
        UserInfoResponseBean info = got(new UserInfoModel().requestUserInfo2(me));
        assertEquals(up.getUrl(), info.getUser_image());
        assertEquals("Painter Joe", info.getUser_nick());
        assertEquals("I paint knights", info.getUser_summary());

        UserFeedbackModel feedback = new UserFeedbackModel();
        // Feedback with every field empty is refused.
        refused(feedback.sendUserFeedback2("", "", ""), "反馈");
        ok(feedback.sendUserFeedback2("the app stops on start", up.getFilename(), "qq 123"));

        // A newly registered user already has a bill, whose QR code contains U followed by the
        // user id.
        BillResponseBean bill = items(new BillListModel().requestBillList2(0, 20)).get(0);
        assertFalse(bill.getTicket_title().isEmpty());
        assertTrue(bill.getQrcode().contains("U" + me));
        CreditResponseBean exp = got(new UserCoinExpModel().fetchCreditList(me, 1, 0, 20));
        // 15 experience points from two events, the same total the profile showed after sign-up
        // and login; the call with 2 in place of 1 reports 11 gold.
        assertEquals(15, exp.getItems().get(0).getCount_exp());
        assertEquals(2, exp.getItems().get(0).getEvents().size());
        assertEquals(11, got(new UserCoinExpModel().fetchCreditList(me, 2, 0, 20)).getItems().get(0).getCount_gold());
    }

    // ---- the presenters' unwrapping of the envelope

    /** The data of a code-200 answer, through the app's envelope transformer. */
    private static <T> T got(Observable<BaseBean<T>> call) {
        // A refused answer makes this throw instead of returning, which the three-argument refused
        // relies on.
        return call.compose(RxHttpReponseCompat.INSTANCE.<T>compatResultApplication()).blockingFirst();
    }

    /**
     * List answers are not passed through the transformer, so the envelope is checked here, with
     * code and message in the failure text.
     */
    private static <T> List<T> items(Observable<BaseBeanList<T>> call) {
        BaseBeanList<T> bean = call.blockingFirst();
        assertTrue(bean.getCode() + " " + bean.getMessage(), bean.success());
        return bean.getData();
    }

    private static void ok(Observable<BaseBeanNoData> call) {
        // The same direct envelope check for answers that carry no data.
        BaseBeanNoData bean = call.blockingFirst();
        assertTrue(bean.getCode() + " " + bean.getMessage(), bean.success());
    }

    /** A no-data call refused with code 400 and a message the user sees. */
    private static void refused(Observable<BaseBeanNoData> call, String messagePart) {
        BaseBeanNoData bean = call.blockingFirst();
        assertEquals(400, bean.getCode());
        assertTrue(bean.getMessage(), bean.getMessage().contains(messagePart));
    }

    /** A refusal as the presenters get it: an ApiException with the code and the message. */
    private static void refused(Observable<? extends BaseBean<?>> call, int code, String messagePart) {
        try {
            // The cast only widens the data type so got accepts any envelope; the data itself is
            // discarded.
            got(call.map(b -> (BaseBean<Object>) b));
        } catch (RuntimeException wrapped) { // blockingFirst wraps the checked ApiException
            ApiException e = (ApiException) wrapped.getCause();
            assertEquals(code, e.getCode());
            assertTrue(e.getDisplayMessage(), e.getDisplayMessage().contains(messagePart));
            return;
        }
        // Reached only when got returned normally, which means the server accepted the call.
        throw new AssertionError("not refused");
    }

    /**
     * Model calls after this are sent with the given token; the first test shows that an empty
     * string counts as no token.
     */
    private static void as(String token) {
        DataCenter.Companion.getInstance().setToken(token);
    }

    /**
     * Asks for a picture code first so the server holds a captcha for this mobile, then sends that
     * captcha so an SMS code is issued for server.smsCode to read.
     */
    private void sms(VertifyCodeModel codes, String mobile) {
        codes.fetchImgVertifyCode(mobile).blockingFirst();
        got(codes.sendVertifyCode2(mobile, server.captcha(mobile)));
    }

    /**
     * Writes a black RGB image of the given size to a temporary file that is deleted when the JVM
     * exits.
     */
    private static File png(int w, int h) throws IOException {
        File f = File.createTempFile("pic", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * HTTPCenter's private static apiService field, opened by reflection so the proxy can replace
     * it.
     */
    private static Field apiField() throws NoSuchFieldException {
        Field f = HTTPCenter.class.getDeclaredField("apiService");
        f.setAccessible(true);
        return f;
    }
}
