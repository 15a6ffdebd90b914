package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.common.utils.router.RouterUtils;
import com.valtetor.toys52.ui.brand.view.fragment.BrandDetailFragment;

import org.junit.Test;

/** A brand's page: its header, its content in the news column the splash's cross list names, following it. */
public class BrandTest extends BrowseTest {

    @Test
    public void splashCrossListFeedsTheBrandContentAndTheBrandCanBeFollowed() throws Exception {
        Constants.STATUS.INSTANCE.setNEWS(1); // as a new process starts, before the splash reads the cross list
        String me = register("13700000081", "secret1");
        startMain(me);
        RouterUtils.INSTANCE.judgeJumpType(5, "201", host.top());
        host.runUntilShown("BrandDetailActivity", 2000);
        until("the brand and its news", () -> shows("Maple Works") && rows(in(BrandDetailFragment.class, R.id.recycler_view)).size() == 1, 5000);
        assertTrue(shows("Maple Works"));
        assertEquals(1, rows(in(BrandDetailFragment.class, R.id.recycler_view)).size()); // its knight, in the news column
        host.click(R.id.ll_follow_container);
        untilServer("the brand followed", () -> data(get(me, "v3/brand/index", "brand_id", "201")).get("isUser_follow").getAsBoolean(), 5000);
        assertTrue(data(get(me, "v3/brand/index", "brand_id", "201")).get("isUser_follow").getAsBoolean());
        backArrowCloses(in(BrandDetailFragment.class, R.id.include_left2));
    }
}
