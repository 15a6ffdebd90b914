/*
 * Tests the share sheet, ShareDialogAct, as opened from a web page and from the video detail.
 * openSheet opens the detail for video 301 and waits for its title before pressing the top-right
 * button; tap waits for a grid item by its label text and clicks its image. Server state is
 * checked through call, for instance collected reads the video's collected flag for the given
 * token.
 */
package com.garbetix.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The share sheet: sharing a page (WebAct), and collect and report as the video detail opens it (for result 521). */
public class ShareDialogTest extends VisionTest {

    void openSheet() {
        open(a -> SpecialSelectDetailAct.callMe(a, "301", "发现-推荐-"), "SpecialSelectDetailAct");
        until("the video", () -> ((TextView) host.find(R.id.tv_title)).length() > 0, 8000); // the sheet shares what has loaded
        host.click(R.id.iv_top_right);
        waitFor("ShareDialogAct");
    }

    /** Taps the grid item with that label, once it shows. */
    void tap(String label) {
        // Polls up to 8000 ms for the label; the run of 1000 after the click gives the item's
        // request time to answer.
        until("the item " + label, () -> item(label) != null, 8000);
        item(label).performClick();
        host.run(1000);
    }

    View item(String label) {
        ViewGroup grid = (ViewGroup) host.find(R.id.grid_view);
        // A null grid ends the loop at once and returns null, so tap keeps waiting.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) { // none while a loading dialog is up
            if (label.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.item_share_dialog_name)).getText())) {
                // The click goes to the item's image view, not its label.
                return grid.getChildAt(i).findViewById(R.id.item_share_dialog_img);
            }
        }
        return null;
    }

    boolean collected(String auth) {
        // The flag is read with the user's token, so it reflects that user's collection.
        return call("GET", "travelVideos/301", auth).get("collected").getAsBoolean();
    }

    @Test
    public void sharingAPageFailsWithoutThePlatformApp() {
        open(a -> WebAct.callMe(a, base + "vision/share/301.html"), "WebAct");
        host.click(R.id.btn_share);
        waitFor("ShareDialogAct");
        tap("微博");
        // With no platform app the share fails with a toast and the sheet closes back to WebAct.
        untilToast("分享失败");
        waitFor("WebAct");
    }

    @Test
    public void collectThenUncollectKeptByTheDetail() throws Exception {
        String auth = signIn("13700000031", "阿明");
        openSheet();
        tap("收藏");
        untilToast("收藏成功");
        assertTrue(collected(auth));
        host.click(R.id.tv_share_dialog_cancel);
        waitFor("SpecialSelectDetailAct");
        host.click(R.id.iv_top_right);
        waitFor("ShareDialogAct");
        // Reopened from the detail, the sheet shows the collected label, so the detail kept the
        // state; tapping it uncollects, and tapping 收藏 again collects.
        tap("已收藏");
        until("uncollected", () -> !collected(auth), 8000);
        tap("收藏");
        until("collected again", () -> collected(auth), 8000);
    }

    @Test
    public void reportOpensTheReasonsAndReportsTheVideo() throws Exception {
        String auth = signIn("13700000032", "阿明");
        openSheet();
        tap("举报");
        waitFor("ReportDialogActivity");
        ((ListView) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        untilToast("举报成功");
        // A second report of video 301 with the same token is refused with 400, proving the
        // screen's report reached the server.
        call("POST", "reports", auth, "travelVideo.id", "301", "report", "x");
        assertEquals(400, status); // reported already
    }
}
