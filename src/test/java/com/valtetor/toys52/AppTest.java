package com.valtetor.toys52;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garbetix.vision.util.APPConstant;
import com.valtetor.toys52.common.utils.AlbumDataCenter;
import com.valtetor.toys52.common.utils.AppActivityManager;
import com.valtetor.toys52.common.callback.GlobalLimitClickOnClickListener;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.data.DataCenter;
import com.valtetor.toys52.data.cache.CacheLoader;
import com.valtetor.toys52.data.db.DBHelper;
import com.valtetor.toys52.data.http.ApiService;

import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubClient;

/**
 * Base of the tests that run the app as a whole: the backend stand-in on a free port, the app
 * pointed at it through its own base-URL settings, and a host that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest extends StubClient {
    protected AppHost host;

    @Before
    public void pointAppAtServer() throws Exception {
        freshProcess();
        ApiService.companion.setCurrentBaseUrl(base);
        APPConstant.setBaseUrl(base);
        // Constants keeps the storage folder it read first, as a process does: each test's device has it, emptied
        Path storage = Paths.get(Constants.INSTANCE.getBASE_DIR());
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(storage)).forEach(f -> f.toFile().delete());
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        host = new AppHost(null);
    }

    /** Runs the app until the condition holds, or fails after the given time. */
    protected void until(String what, BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) host.run(50);
        if (!done.getAsBoolean()) throw new AssertionError(what + " not within " + millis + " ms; screens " + host.screens());
    }

    /** Whether an image view shows that picture, told by the colour in its middle (NATIVE graphics). */
    protected static boolean showsPicture(ImageView view, int res) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap picture = BitmapFactory.decodeResource(view.getResources(), res);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Runs the app until what the backend stand-in answers holds, or fails after the given time. */
    protected void untilServer(String what, java.util.concurrent.Callable<Boolean> holds, long millis) {
        until(what, () -> {
            try {
                return holds.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, millis);
    }

    /** The app started again in a new process: only what it stored on the device is left. */
    protected void relaunch() throws Exception {
        freshProcess();
        host = new AppHost(null);
    }

    /**
     * Each test is a new start of the app, but Robolectric keeps the app's static singletons from
     * one test to the next: drop them as a new process would.
     */
    private static void freshProcess() throws Exception {
        drop(DataCenter.class, "dataCenter");
        drop(DBHelper.class, "instance");
        drop(CacheLoader.class, "instance");
        Field stack = AppActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((java.util.Stack<?>) stack.get(AppActivityManager.Companion.getAppManager())).clear();
        Field lastTap = GlobalLimitClickOnClickListener.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1_000_000L); // the title bars' tap limiter
        AlbumDataCenter.get().selectDataClear(); // the photos picked
        AlbumDataCenter.get().albumDatasClear();
    }

    private static void drop(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
