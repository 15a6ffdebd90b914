/*
 * Checks the RxHttpReponseCompat transformers that unwrap the server's envelope beans. Code 200
 * passes on the data, the whole list bean, or a single signal for the no-data bean. Code 200 with
 * null data ends in an error. Any other code ends in an ApiException carrying that code and the
 * message, and a null message is shown as "nodata". The io and main-thread schedulers are swapped
 * for trampoline in @Before, so each stream finishes inside test() and can be checked at once.
 * @After restores both plugins.
 */
package com.valtetor.toys52.common.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.valtetor.toys52.bean.base.BaseBean;
import com.valtetor.toys52.bean.base.BaseBeanList;
import com.valtetor.toys52.bean.base.BaseBeanNoData;
import com.valtetor.toys52.common.exception.ApiException;
import com.valtetor.toys52.ui.base.view.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxHttpReponseCompatTest {
    private final RxHttpReponseCompat compat = RxHttpReponseCompat.INSTANCE;
    /**
     * The activity-bound transformers take a BaseActivity, so a minimal subclass is created for
     * each test.
     */
    private BaseActivity activity;

    @Before
    public void sameThread() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The activity is built with new rather than through a lifecycle driver. It only needs to
        // exist for the transformers to take it.
        activity = new HostActivity();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static <T> BaseBean<T> bean(int code, String message, T data) {
        BaseBean<T> bean = new BaseBean<>();
        bean.setCode(code);
        bean.setMessage(message);
        bean.setData(data);
        return bean;
    }

    private static void assertApiError(TestObserver<?> t, int code, String message) {
        t.assertError(ApiException.class);
        // Only the first error is read, which is the only one a completed Observable can carry.
        ApiException e = (ApiException) t.errors().get(0);
        assertEquals(code, e.getCode());
        assertEquals(message, e.getDisplayMessage());
    }

    @Test
    public void successGivesTheData() {
        Observable.just(bean(200, "ok", "data")).compose(compat.<String>compatResult(activity)).test()
                .assertValue("data").assertComplete();
    }

    @Test
    public void successWithoutDataIsAnError() {
        // Any error type passes, and no value may be emitted.
        Observable.just(bean(200, "ok", (String) null)).compose(compat.<String>compatResult(activity)).test()
                .assertNoValues().assertError(Throwable.class);
    }

    @Test
    public void otherCodesBecomeApiExceptionsWithTheirMessage() {
        assertApiError(Observable.just(bean(10010, "token expired", "x"))
                .compose(compat.<String>compatResult(activity)).test(), 10010, "token expired");
        assertApiError(Observable.just(bean(500, null, "x"))
                .compose(compat.<String>compatResult(activity)).test(), 500, "nodata");
    }

    @Test
    public void listSuccessPassesTheBeanAndFailureBecomesApiException() {
        BaseBeanList<String> ok = new BaseBeanList<>();
        ok.setCode(200);
        ok.setData(Collections.singletonList("a"));
        TestObserver<BaseBeanList<String>> t = Observable.just(ok).compose(compat.<String>compatResultWithList(activity)).test();
        // assertSame shows the list bean is passed through whole, not unwrapped to its data.
        assertSame(ok, t.values().get(0));
        BaseBeanList<String> bad = new BaseBeanList<>();
        bad.setCode(10002);
        bad.setMessage("no permission");
        assertApiError(Observable.just(bad).compose(compat.<String>compatResultWithList(activity)).test(), 10002, "no permission");
    }

    @Test
    public void noDataSuccessSignalsOnceAndFailureBecomesApiException() {
        BaseBeanNoData ok = new BaseBeanNoData();
        ok.setCode(200);
        // Exactly one emission on success, though the bean carries no data.
        Observable.just(ok).compose(compat.compatResultWithNoData(activity)).test().assertValueCount(1).assertComplete();
        BaseBeanNoData bad = new BaseBeanNoData();
        bad.setCode(10003);
        bad.setMessage("frozen");
        assertApiError(Observable.just(bad).compose(compat.compatResultWithNoData(activity)).test(), 10003, "frozen");
    }

    @Test
    public void appLevelTransformerAppliesTheSameEnvelopeRules() {
        // The application-level transformer takes no activity but follows the same code rules, as
        // the failing case below shows.
        Observable.just(bean(200, "ok", 5)).compose(compat.<Integer>compatResultApplication()).test().assertValue(5);
        assertApiError(Observable.just(bean(10001, "login", 5))
                .compose(compat.<Integer>compatResultApplication()).test(), 10001, "login");
    }

    /** Any activity of the app: the transformers bind the stream to its lifecycle. */
    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            // 0 is returned as the layout id. initData is left empty because no screen is shown.
            return 0;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }
}
