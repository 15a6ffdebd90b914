/*
 * Runs a join request end to end against the test server. The owner is signed in on the device,
 * while the applicant exists only as a server token and applies through the API. The owner opens
 * group messages from the Mine tab and agrees from the request's row. The result is checked on
 * screen by the toast and the button text, and on the server by the join state and the member
 * list.
 */
package com.valtetor.toys52.ui.tabGroup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valtetor.toys52.R;

import org.junit.Test;

/** Group messages from the Mine tab: the owner agrees to a join request and the applicant becomes a member. */
public class GroupNoticeTest extends ScreenJobs {

    @Test
    public void ownerAgreesToAJoinRequest() throws Exception {
        // signIn makes the owner's token the one the app keeps, so the screens act as the owner.
        String owner = signIn("13666660001"), applicant = register("13666660002", "secretA");
        // Passing 1 makes the group closed, so the application waits for the owner instead of
        // joining at once.
        String id = group(owner, "Painters", 1);
        ok(post(applicant, "v3/quanzi/apply", "id", id, "apply_explain", "I paint too"));
        startMain();
        tap(R.id.con_mine);
        host.run(500);
        tapText(host.top().getWindow().getDecorView(), string(R.string.msg_community));
        host.runUntilShown("GroupNoticeActivity", 2000);
        until("request listed", () -> rows().size() == 1 && rows().get(0).contains("I paint too"), 5000);
        assertEquals("玩家0002", ((TextView) row("I paint too").findViewById(R.id.tv_user_name)).getText().toString()); // the row adds "Request to join"
        row("I paint too").findViewById(R.id.btn_agree).performClick();
        untilToast(R.string.operation_success, 5000);
        // A join state of 1 means the applicant is now a member.
        assertEquals(1, joinState(applicant, id));
        assertEquals(myId(applicant), data(get(owner, "v3/quanzi/member", "id", id, "offset", "0", "limit", "20"))
                .getAsJsonArray("item").get(0).getAsJsonObject().get("user_id").getAsInt());
        // After agreeing, the same row's agree button shows the already-agreed text.
        until("the row agreed", () -> string(R.string.msg_already_agree).contentEquals(((TextView) row("I paint too").findViewById(R.id.btn_agree)).getText()), 5000);
    }
}
