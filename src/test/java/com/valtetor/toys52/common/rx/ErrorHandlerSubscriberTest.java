/*
 * Feeds errors into ErrorHandlerSubscriber.onError on a real activity and observes the result:
 * either a started activity or a toast. A token error (10010) and an HTTP 401 must open
 * LoginActivity. A login error (10001) shows the app's own string instead of the server's text,
 * and an HTTP 500 shows the message field taken from the error body's JSON.
 */
package com.valtetor.toys52.common.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.exception.ApiException;
import com.valtetor.toys52.common.rx.subscriber.ErrorHandlerSubscriber;
import com.valtetor.toys52.ui.login.view.LoginActivity;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerSubscriberTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent failWith(Throwable e) {
        // onNext is left empty because only onError is exercised.
        new ErrorHandlerSubscriber<Object>(activity) {
            @Override
            public void onNext(Object o) {
            }
        }.onError(e);
        // Idling the main looper runs any work the handler posted, such as the toast or the
        // activity start, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The next started activity is null when the error only toasted, which the last two tests
        // assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tokenError10010OpensLogin() {
        Intent next = failWith(new ApiException(10010, "token expired"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void http401OpensLogin() {
        Intent next = failWith(new HttpException(Response.error(401, ResponseBody.create(null, "{}"))));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherErrorsToastTheirTextAndStay() {
        assertNull(failWith(new ApiException(10001, "bad password")));
        // The server's "bad password" text is replaced by the app's error_login string.
        assertEquals(activity.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void http500ShowsTheMessageOfTheErrorBody() {
        assertNull(failWith(new HttpException(Response.error(500,
                ResponseBody.create(null, "{\"message\":\"server is down\"}")))));
        // The text comes from the message field of the JSON body, not from the HTTP status line.
        assertEquals("server is down", ShadowToast.getTextOfLatestToast());
    }
}
