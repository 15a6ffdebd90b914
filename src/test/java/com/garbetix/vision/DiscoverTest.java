/*
 * Drives the discover screen of MainActivity against a stub HTTP server and checks what it shows
 * against the same server's responses, fetched through call(). Before each test the stub data is
 * enlarged and the server rebuilt. MainActivity is then opened, and setup waits until the first
 * page's list has laid out its first row. page, row and list walk from the main fragment through
 * the pager's fragments to each page's RecyclerView. Tests reach rows through them and use until
 * to wait for data that loads asynchronously.
 */
package com.garbetix.vision;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garbetix.vision.util.APPConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetor.toys52.data.http.ApiService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/** The discover page (MainActivity): tabs from the video types, the recommend page, a type's page. */
public class DiscoverTest extends VisionTest {

    /** Enough for a second page: 25 more videos of type 1, five of them also of five more types. */
    @Before
    public void moreVideos() throws Exception {
        // Reads the stub data file as UTF-8 so it can be edited before the server is rebuilt.
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        JsonObject vision = all.getAsJsonObject("vision");
        JsonArray videos = vision.getAsJsonArray("videos");
        for (int i = 0; i < 25; i++) {
            // Each copy is the fifth video with a new id from 400 to 424 and a numbered name. The
            // first five copies also join new types 4 to 8, which are added to the type list.
            JsonObject v = videos.get(4).getAsJsonObject().deepCopy();
            v.addProperty("id", String.valueOf(400 + i));
            v.addProperty("name", "骑行" + i);
            if (i < 5) {
                v.getAsJsonArray("types").add(4 + i);
                vision.getAsJsonArray("types").add(JsonParser.parseString("{\"id\":" + (4 + i) + ",\"name\":\"类型" + (4 + i) + "\"}"));
            }
            videos.add(v);
        }
        // The old server stops and a new one serves the edited data. start(0) returns the port
        // that goes into the base URL.
        server.stop();
        server = new StubServer(all.toString());
        base = "http://127.0.0.1:" + server.start(0) + "/";
        // ApiService and APPConstant both take the new base, so requests made through either reach
        // the rebuilt server.
        ApiService.companion.setCurrentBaseUrl(base);
        APPConstant.setBaseUrl(base);
        open(a -> a.startActivity(new Intent(a, MainActivity.class)), "MainActivity");
        until("the types' tabs and pages", () -> row(0, 0) != null, 8000);
    }

    /** The pager's page at that position, or null before it is made. */
    View page(int position) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>. The
        // pager's fragments sit under the fragment in main_container.
        Fragment page = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.main_container).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page == null ? null : page.getView();
    }

    /** The list row at that position on that page, or null before it is laid out. */
    View row(int position, int at) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // off-screen rows need scrolling first.
        RecyclerView.ViewHolder row = page(position) == null ? null : list(position).findViewHolderForAdapterPosition(at);
        return row == null ? null : row.itemView;
    }

    RecyclerView list(int position) {
        // Call this only once page(position) is non-null; otherwise it throws.
        return (RecyclerView) page(position).findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recycler_view);
    }

    /** Scrolls the list to its end, where the next page loads. */
    void scrollDown(RecyclerView list) {
        // A distance far beyond any list's height lands at the end.
        list.scrollBy(0, 100000);
        host.run(1000);
    }

    @Test
    public void tabsAreTheServersVideoTypes() throws Exception {
        // The indicator's first child is the row of tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.find(R.id.indicator)).getChildAt(0);
        List<String> shown = new ArrayList<>(), want = new ArrayList<>();
        // The first tab is fixed. The rest follow the server's type order, including the five
        // added types.
        want.add("推荐");
        for (int i = 0; i < tabs.getChildCount(); i++) shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        call("GET", "travelVideoTypes", null, "size", "100").getAsJsonArray("content").forEach(t -> want.add(t.getAsJsonObject().get("name").getAsString()));
        assertEquals(want, shown);
    }

    @Test
    public void recommendShowsTheDailyVideoAndLoadsMoreCategories() throws Exception {
        String daily = call("GET", "recommendations/videos", null).getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString();
        until("the daily video", () -> daily.contentEquals(((TextView) page(0).findViewById(R.id.tv_daily_recommendation_content)).getText()), 8000);
        until("the daily video, 5 categories, the footer", () -> list(0).getAdapter().getItemCount() == 7, 8000);
        scrollDown(list(0));
        // The counts include the daily row and the footer, so going from 7 to 10 means three
        // category rows were appended.
        until("3 more categories", () -> list(0).getAdapter().getItemCount() == 10, 8000);
    }

    @Test
    public void pullToRefreshShowsTheNewOrderOnce() throws Exception {
        until("the categories", () -> list(0).getAdapter().getItemCount() == 7, 8000); // a refresh waits for no load under way
        // Favouring video 305 as another user is what changes the order the refresh must show.
        call("GET", "favors/doFavor", signUp("13700000041", "阿明"), "travelVideoId", "305");
        SwipeRefreshLayout pull = page(0).findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is private, so it is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh(); // as the pull gesture does
        until("the new order", () -> row(0, 1) != null && "湖边骑行".contentEquals(((TextView) ((ViewGroup) row(0, 1)
                .findViewById(R.id.ll_videos)).getChildAt(0).findViewById(R.id.tv_content)).getText()), 8000);
        // The count stays at 7 because the refresh replaced the categories rather than appending a
        // second copy.
        assertEquals(7, list(0).getAdapter().getItemCount());
    }

    @Test
    public void typePageShowsFourHotAndTheNewestLoadingMore() throws Exception {
        ((ViewGroup) ((ViewGroup) host.find(R.id.indicator)).getChildAt(0)).getChildAt(1).performClick();
        // Tab 1 is the first server type, shown on pager page 1.
        until("the type's videos", () -> row(1, 0) != null && list(1).getAdapter().getItemCount() == 22, 8000);
        RecyclerView hot = list(1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        assertEquals(4, hot.getAdapter().getItemCount());
        assertEquals(22, list(1).getAdapter().getItemCount()); // the hot four, 20 newest, the footer
        scrollDown(list(1));
        until("10 more of the newest", () -> list(1).getAdapter().getItemCount() == 30, 8000);
    }

    @Test
    public void choiceAndSearchListTheirVideos() throws Exception {
        host.find(R.id.tv_daily_recommendation_more).performClick();
        waitFor("ChoicenessListActivity");
        assertShows("travelJxVideos");
        host.click(R.id.btn_back);
        waitFor("MainActivity");
        host.click(R.id.img_search);
        waitFor("SearchActivity");
        TextView search = (TextView) host.find(R.id.et_search);
        search.setText("日落");
        // Calling onEditorAction with IME_ACTION_SEARCH starts the search the way the keyboard's
        // search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows("travelVideos/search", "keyword", "日落");
    }

    @Test
    public void categoriesLeadToTheTagTheTypeAndItsHotList() throws Exception {
        until("the categories", () -> list(0).getAdapter().getItemCount() == 7, 8000);
        list(0).scrollToPosition(3);
        // Lets the scroll settle so row 3 is laid out before it is fetched.
        host.run(300);
        View food = list(0).findViewHolderForAdapterPosition(3).itemView; // 美食: its video carries a tag
        ((ViewGroup) food.findViewById(R.id.ll_videos)).getChildAt(0).findViewById(R.id.lin_address_layout).performClick();
        waitFor("DiscoverTagsActivity");
        assertShows("tags/13/videos");
        host.click(R.id.btn_back);
        waitFor("MainActivity");
        // The row's more link switches the pager to that category's page, here page 3.
        list(0).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_more).performClick();
        until("the type's hot list", () -> row(3, 0) != null && row(3, 0).findViewById(R.id.tv_classify_video_more).isShown(), 8000);
        page(3).findViewById(R.id.tv_classify_video_more).performClick();
        waitFor("DiscoverClassifyMoreAct");
        assertShows("travelVideoTypes/3/hot");
    }
}
