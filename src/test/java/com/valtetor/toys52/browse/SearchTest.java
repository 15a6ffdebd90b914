/*
 * Exercises the search screen, opened from the Find tab. The first test checks the hot keywords
 * and that a blank query is refused. It then searches for a word that matches a published post and
 * a goods item, and shows that the history row survives leaving the screen and disappears for good
 * once cleared. The second test types a query into the field and switches the category popup to
 * the user, topic and album tabs. In each tab, it checks the single hit, acts on the row's button
 * where there is one, and opens the row's page. openSearch, search and category hold the
 * navigation and the waits shared by both tests.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.search.view.fragment.SearchAlbumFragment;
import com.valtetor.toys52.ui.search.view.fragment.SearchDarenFragment;
import com.valtetor.toys52.ui.search.view.fragment.SearchPicArticleFragment;
import com.valtetor.toys52.ui.search.view.fragment.SearchThemeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Search: hot keywords, the history, and the four result tabs with what each row leads to. */
public class SearchTest extends BrowseTest {

    @Test
    public void hotKeywordsSearchContentAndKeepTheHistory() throws Exception {
        String me = register("13700000041", "secret1"), author = register("13700000042", "secret2");
        // Searching "knight" is expected to find two rows, this post and a goods item, as the
        // comment on the assertion below notes.
        publish(author, "red knight", 101, 0);
        openSearch(me);
        until("the hot keywords", () -> shows("盲盒"), 5000);
        assertTrue(shows("盲盒")); // hot keywords as tags
        // A query of only a space is refused with a toast, so whitespace alone counts as empty
        // input.
        search(" ");
        assertEquals(host.top().getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        search("knight");
        until("the results", () -> rows(in(SearchPicArticleFragment.class, R.id.recycler_view)).size() == 2, 5000);
        assertEquals(2, rows(in(SearchPicArticleFragment.class, R.id.recycler_view)).size()); // and the goods knight
        // The back key is sent to the activity itself rather than through back(), so the screen
        // stays open and returns from the results to the keyword panel, which now holds one
        // history row.
        host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(300);
        assertEquals(View.VISIBLE, host.find(R.id.ll_search_keyword_content).getVisibility());
        assertEquals(1, rows(host.find(R.id.recy_history_search)).size());
        // Leaving and reopening the screen is what shows that the history is stored beyond the
        // activity.
        back();
        host.click(R.id.ll_search);
        host.runUntilShown("SearchActivity", 2000);
        until("the history", () -> shows("knight"), 5000);
        assertTrue(shows("knight")); // the history is kept
        // The clear is followed by a full leave and reopen so that the assertion at the end tests
        // the stored history, not only the current view.
        host.click(R.id.ll_clear);
        back();
        host.click(R.id.ll_search);
        host.runUntilShown("SearchActivity", 2000);
        until("the hot keywords", () -> shows("盲盒"), 5000);
        // The extra run gives a late-loading history time to appear before the test asserts its
        // absence.
        host.run(500);
        assertFalse(shows("knight")); // and cleared for good
    }

    @Test
    public void userTopicAndAlbumTabsFollowAndOpen() throws Exception {
        String me = register("13700000043", "secret1"), author = register("13700000044", "secret2");
        int shelf = collection(author, "Knight shelf");
        publish(author, "in the shelf", 101, shelf);
        openSearch(me);
        ((EditText) host.find(R.id.et_search)).setText("0044");
        category(R.id.tv_search_user);
        RecyclerView users = in(SearchDarenFragment.class, R.id.recycler_view);
        until("the user found", () -> rows(users).size() == 1 && users.getChildCount() > 0, 5000);
        assertEquals(1, rows(users).size());
        // The follow button inside the row is tapped, not the row. Tapping the row itself, further
        // down, opens the profile instead.
        tap(users.getChildAt(0).findViewById(R.id.follow));
        untilServer("the user followed", () -> following(me, "").equals(Collections.singletonList(myId(author))), 5000);
        assertEquals(Collections.singletonList(myId(author)), following(me, ""));
        tap(users.getChildAt(0));
        host.runUntilShown("UserInfoActivity", 2000);
        back();

        ((EditText) host.find(R.id.et_search)).setText("盲盒");
        category(R.id.tv_search_topic);
        RecyclerView topics = in(SearchThemeFragment.class, R.id.recycler_view);
        until("the topic found", () -> rows(topics).size() == 1 && topics.getChildCount() > 0, 5000);
        assertEquals(1, rows(topics).size());
        tap(topics.getChildAt(0));
        host.runUntilShown("TopicDetailActivity", 2000);
        back();

        ((EditText) host.find(R.id.et_search)).setText("shelf");
        category(R.id.tv_search_album);
        RecyclerView albums = in(SearchAlbumFragment.class, R.id.recycler_view);
        until("the album found", () -> rows(albums).size() == 1 && albums.getChildCount() > 0, 5000);
        assertEquals(1, rows(albums).size());
        // Following an album is read back through the "-collection" suffix, which returns
        // collection ids.
        tap(albums.getChildAt(0).findViewById(R.id.tv_edit)); // someone else's album: follow it
        untilServer("the album followed", () -> following(me, "-collection").equals(Collections.singletonList(shelf)), 5000);
        assertEquals(Collections.singletonList(shelf), following(me, "-collection"));
        tap(albums.getChildAt(0));
        host.runUntilShown("AlbumDetailActivity", 2000);
        until("the album's post", () -> shows("in the shelf"), 5000);
        assertTrue(shows("in the shelf"));
    }

    /**
     * The path goes through the Find tab because the search bar is reached from there. The runs
     * give each screen time to settle before the next click.
     */
    private void openSearch(String token) {
        startMain(token);
        host.click(R.id.ll_find);
        host.run(500);
        host.click(R.id.ll_search);
        host.runUntilShown("SearchActivity", 2000);
        host.run(500);
    }

    private void search(String text) {
        EditText field = (EditText) host.find(R.id.et_search);
        field.setText(text);
        // The editor action stands in for the keyboard's search key, which is what submits the
        // query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
    }

    private void category(int item) {
        host.click(R.id.ll_search_category);
        // The category items live in a popup, so they are looked up in popup() rather than in the
        // activity's views.
        tap(popup().findViewById(item));
        host.run(1000);
    }
}
