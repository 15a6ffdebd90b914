package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;

import org.junit.Test;

/** The Mine tab: the header with the logged-in user's data, also after a relaunch, and every entry opens its screen. */
public class MineTabTest extends AccountTest {

    /**
     * Taps, waits until the given screen is the latest, closes it and waits for Main again, so
     * each entry is tried from the same place.
     */
    private void opens(Runnable tap, String screen) {
        tap.run();
        await(screen);
        host.top().finish();
        await("MainActivity");
    }

    @Test
    public void headerShowsTheUserAndEveryEntryOpensItsScreen() throws Exception {
        String token = register("13733330001", "secret1");
        JsonObject me = data(get(token, "v3/settings/userinfo", "uid", String.valueOf(myId(token))));
        start(token, "MainActivity");
        host.click(R.id.con_mine);
        // The header fills after the server answers; the coin text is compared as placeholder_gold
        // formats the server's gold, and a null find means the tab is not laid out yet.
        until("the user's coins in the header", () -> host.find(R.id.tv_coin) != null && text(R.id.tv_coin).equals(host.top().getString(R.string.placeholder_gold, me.get("gold").getAsInt())), 5000);
        assertEquals(me.get("user_nick").getAsString(), text(R.id.tv_user_name));
        assertEquals(host.top().getString(R.string.placeholder_gold, me.get("gold").getAsInt()), text(R.id.tv_coin));
        assertEquals(host.top().getString(R.string.placeholder_lv, me.getAsJsonObject("level").get("lv").getAsInt()), text(R.id.user_rank));
        // In the order of mine_item_container's children: entries[i] is the screen child i opens,
        // so child 7 is the settings used elsewhere.
        String[] entries = {"MineLikeActivity", "MineCommentListActivity", "FansListActivity", "MineFollowListActivity",
                "BillListActivity", "GroupNoticeActivity", "MineQrCodeActivity", "SettingActivity"};
        for (int i = 0; i < entries.length; i++) {
            int index = i;
            opens(() -> child(host.find(R.id.mine_item_container), index).performClick(), entries[i]);
        }
        opens(() -> host.click(R.id.tv_coin), "UserCoinExpActivity");
        opens(() -> host.click(R.id.tv_experience), "UserCoinExpActivity");
        opens(() -> host.click(R.id.fl_avatar), "UserInfoActivity");
        opens(() -> host.click(R.id.iv_scan_qrcode), "MineScanQrCodeActivity");

        relaunch(); // the user cached on the device fills the header and the profile editor
        // launch rather than start: no token or user info is set again, only what the relaunch
        // left stored on the device.
        launch("MainActivity");
        host.click(R.id.con_mine);
        host.run(300);
        assertEquals(me.get("user_nick").getAsString(), text(R.id.tv_user_name));
        child(host.find(R.id.mine_item_container), 7).performClick();
        host.runUntilShown("SettingActivity", 3000);
        host.click(R.id.con_edit_user_data);
        host.runUntilShown("EditUserInfoActivity", 2000);
        assertEquals(me.get("user_nick").getAsString(), text(R.id.tv_nick_name));
    }
}
