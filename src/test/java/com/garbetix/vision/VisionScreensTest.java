/*
 * Checks that each screen activity can be built through its lifecycle from an intent, and two
 * input rules on the login screens, with no server calls of its own. It uses the Robolectric
 * runner directly and builds activities with Robolectric.buildActivity instead of their callMe
 * methods.
 */
package com.garbetix.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.Poi;
import com.garbetix.vision.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionScreensTest {

    private static Intent intent(Class<?> cls) {
        // The intent targets the class inside the test application.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void everyScreenOpens() {
        // A minimal Video and Poi carry just the fields the screens that take them as extras are
        // given.
        Video video = new Video();
        video.setId("7");
        video.setTravelVideoId("7");
        Poi poi = new Poi();
        poi.setPoiName("西湖");
        List<Intent> intents = new ArrayList<>();
        for (Class<?> cls : new Class<?>[]{LoginAct.class, LoginByPhoneAct.class, ShareDialogAct.class, TranslucentShareAct.class,
                MainActivity.class, RegisterAct.class, NewRegisterAct.class, ForgetPassWordAct.class, BindCellPhoneAct.class,
                UserHomeAct.class, MediaCenterAct.class, TopicAct.class, TagVideoAct.class, DiscoverTagsActivity.class,
                DiscoverClassifyMoreAct.class, ChoicenessListActivity.class, SearchActivity.class, SubscriptionManageAct.class}) {
            // Every class in the array gets the same id and name extras, whether or not it reads
            // them.
            intents.add(intent(cls).putExtra("id", "1").putExtra("name", "x"));
        }
        intents.add(intent(WebAct.class).putExtra("data", "about:blank"));
        intents.add(intent(SpecialSelectDetailAct.class).putExtra("id", "7"));
        intents.add(intent(CommentListAct.class).putExtra("id", "7"));
        intents.add(intent(ReportDialogActivity.class).putExtra("data", video));
        intents.add(intent(POIVideoAct.class).putExtra("poi", poi));
        intents.add(intent(UserVideoListAct.class).putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(new ConcernUser()))));
        // TranslucentShareAct is built twice, once with the shared extras and once with the Video
        // as data.
        intents.add(intent(TranslucentShareAct.class).putExtra("data", video));
        for (Intent i : intents) {
            // The class is resolved back from the intent's component name, and setup runs the
            // activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(activityClass(i), i).setup().get();
            // The class name is the failure message, naming the screen that built without a
            // window.
            assertNotNull(i.getComponent().getClassName(), activity.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent i) {
        try {
            // The unchecked cast holds because every intent here names an Activity subclass.
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails instead of throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpChecksThePhoneNumberBeforeSendingTheCode() {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Five digits is rejected with a toast, and the button stays enabled for another try.
        act.cellphoneInput.setText("12345");
        act.sendCodeButton.performClick();
        assertEquals("请输入11位数字的手机号~", ShadowToast.getTextOfLatestToast());
        assertTrue(act.sendCodeButton.isEnabled());

        act.cellphoneInput.setText("13812345678");
        act.sendCodeButton.performClick();
        // An eleven-digit number passes the check, and the button is then disabled.
        assertFalse(act.sendCodeButton.isEnabled());
    }

    @Test
    public void firstTapOnTheEyeShowsThePassword() {
        LoginByPhoneAct act = Robolectric.buildActivity(LoginByPhoneAct.class).setup().get();
        act.passwordInput.setText("secret1");
        act.showPasswordIcon.performClick();
        // HideReturnsTransformationMethod is the form that shows the text, so a single tap
        // switches the field to visible.
        assertTrue(act.passwordInput.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
    }
}
