package com.garbetix.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The share sheet: sharing a page (WebAct), and collect and report as the video detail opens it (for result 521). */
public class ShareDialogTest extends VisionTest {

    void openSheet() {
        open(a -> SpecialSelectDetailAct.callMe(a, "301", "发现-推荐-"), "SpecialSelectDetailAct");
        host.click(R.id.iv_top_right);
        waitFor("ShareDialogAct");
    }

    /** Taps the grid item with that label. */
    void tap(String label) {
        ViewGroup grid = (ViewGroup) host.find(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.item_share_dialog_name)).getText())) {
                grid.getChildAt(i).findViewById(R.id.item_share_dialog_img).performClick();
                host.run(1000);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    boolean collected(String auth) throws Exception {
        return call("GET", "travelVideos/301", auth).get("collected").getAsBoolean();
    }

    @Test
    public void sharingAPageFailsWithoutThePlatformApp() {
        open(a -> WebAct.callMe(a, base + "vision/share/301.html"), "WebAct");
        host.click(R.id.btn_share);
        waitFor("ShareDialogAct");
        tap("微博");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        waitFor("WebAct");
    }

    @Test
    public void collectThenUncollectKeptByTheDetail() throws Exception {
        String auth = signIn("13700000031", "阿明");
        openSheet();
        tap("收藏");
        assertTrue(collected(auth));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        host.click(R.id.tv_share_dialog_cancel);
        waitFor("SpecialSelectDetailAct");
        host.click(R.id.iv_top_right);
        waitFor("ShareDialogAct");
        tap("已收藏");
        assertFalse(collected(auth));
        tap("收藏");
        assertTrue(collected(auth));
    }

    @Test
    public void reportOpensTheReasonsAndReportsTheVideo() throws Exception {
        String auth = signIn("13700000032", "阿明");
        openSheet();
        tap("举报");
        waitFor("ReportDialogActivity");
        ((ListView) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        host.run(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        call("POST", "reports", auth, "travelVideo.id", "301", "report", "x");
        assertEquals(400, status); // reported already
    }
}
