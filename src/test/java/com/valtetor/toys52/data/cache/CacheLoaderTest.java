/*
 * Saves an entry with a chosen age through CacheLoader's default loader, loads it back, and checks
 * whether the memory copy was served or the NetworkCache was asked again. A NetworkCache that
 * counts its fetch calls shows whether the network was reached. Before each test the io and
 * main-thread schedulers become trampoline so blockingFirst gets the result on the calling thread.
 * They are reset after each test.
 */
package com.valtetor.toys52.data.cache;

import static org.junit.Assert.assertEquals;

import com.valtetor.toys52.common.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {
    /**
     * Starts at zero for every test, because JUnit 4 builds a new test object for each test
     * method.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private final NetworkCache<String> network = new NetworkCache<String>() {
        @Override
        public Observable<String> fetch(String key) {
            fetches.incrementAndGet();
            return Observable.just("from network");
        }
    };

    @Before
    public void sameThread() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private ModelCache loadAfterSaving(String key, int minutesAgo) {
        // The saved time is epoch milliseconds as a string, minutesAgo back; for example 31 gives
        // now minus 1,860,000.
        String time = String.valueOf(System.currentTimeMillis() - minutesAgo * 60_000L);
        CacheLoader loader = CacheLoader.Companion.getDefaultLoader();
        // Each test uses its own key, so an entry saved by another test cannot be what load
        // returns.
        loader.updateCache(key, true, new ModelCache(null, key, time, "{\"code\":200}"));
        return loader.load(key, true, true, network).blockingFirst();
    }

    @Test
    public void freshEntryIsServedFromMemoryWithoutTheNetwork() {
        ModelCache cache = loadAfterSaving("cache_test_fresh", 5);
        assertEquals("我是来自内存", cache.getSource());
        assertEquals(0, fetches.get());
    }

    @Test
    public void entryOlderThanThirtyMinutesIsFetchedAgain() {
        ModelCache cache = loadAfterSaving("cache_test_stale", 31);
        assertEquals(1, fetches.get());
        assertEquals(Constants.SOURCE_CODE_NETWORK, cache.getStatus());
        // The fetched String is stored as JSON, hence the quotes around it.
        assertEquals("\"from network\"", cache.getJson());
    }

    @Test
    public void entryRemovedFromMemoryAndDatabaseIsFetchedAgain() {
        loadAfterSaving("cache_test_removed", 5);
        CacheLoader loader = CacheLoader.Companion.getDefaultLoader();
        // With the entry gone from both memory and the database there is nothing to fall back on,
        // so the next load reaches the network although the entry was only five minutes old.
        loader.removeFromMemoryAndDb("cache_test_removed");
        assertEquals(Constants.SOURCE_CODE_NETWORK, loader.load("cache_test_removed", true, true, network).blockingFirst().getStatus());
    }
}
