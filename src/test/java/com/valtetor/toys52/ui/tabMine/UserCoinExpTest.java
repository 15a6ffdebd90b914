package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine header: the experience of the level beside its bar, and the experience and coin logs, day by day with the events that earned them. */
public class UserCoinExpTest extends MemberTest {

    @Test
    public void showsTheExperienceAndTheCoinsEarnedEachDay() throws Exception {
        startAs("13720000092"); // signing up earned 10 exp and 10 coins, the day's login 5 exp and 1 coin
        host.click(R.id.con_mine);
        until("the header's experience", () -> ((TextView) host.find(R.id.tv_experience)).getText().toString()
                .equals(string(R.string.placeholder_exp, "15/100")), 5000);
        assertEquals(15, ((ProgressBar) host.find(R.id.progress_exp)).getProgress());
        host.click(R.id.tv_experience);
        host.runUntilShown("UserCoinExpActivity", 2000);
        until("the day's experience", () -> text("+15") != null && text("注册") != null && text("+10") != null && text("+5") != null, 5000);
        assertNotNull(text(string(R.string.experience_history)));
        assertNotNull(text("+15"));
        assertNotNull(text("注册"));
        assertNotNull(text("+10"));
        assertNotNull(text("+5"));
        host.top().finish();
        host.run(300);
        host.click(R.id.tv_coin);
        host.runUntilShown("UserCoinExpActivity", 2000);
        until("the day's coins", () -> text("+11") != null && text("+1") != null, 5000);
        assertNotNull(text("+11"));
        assertNotNull(text("+1"));
        assertNull(text("+15"));
    }
}
