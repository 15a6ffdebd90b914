/*
 * Checks ModelCache's thirty-minute usability window and that reading a cache a request refuses
 * throws unless status is 3. It also checks that isSuccess holds only for JSON whose code is 200.
 */
package com.valtetor.toys52.data.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelCacheTest {

    private static ModelCache savedMinutesAgo(int minutes) {
        // The saved time is epoch milliseconds as a string; 20 minutes back lies inside the window
        // and 31 lies past it.
        long time = System.currentTimeMillis() - minutes * 60_000L;
        return new ModelCache(1L, "TAG", String.valueOf(time), "{\"code\":200}");
    }

    @Test
    public void cacheIsUsableForThirtyMinutesAfterSaving() {
        assertTrue(savedMinutesAgo(20).isCacheUsable(true));
        assertFalse(savedMinutesAgo(31).isCacheUsable(true));
    }

    @Test(expected = RuntimeException.class)
    public void readingCacheWhenTheRequestRefusesItFails() {
        savedMinutesAgo(1).isCacheUsable(false);
    }

    @Test
    public void statusThreeAllowsCacheEvenWhenTheRequestRefusesIt() {
        ModelCache cache = savedMinutesAgo(1);
        cache.setStatus(3);
        assertTrue(cache.isCacheUsable(false));
    }

    @Test
    public void onlyAnEnvelopeWithCode200CountsAsSuccess() {
        assertTrue(new ModelCache("T", "{\"code\":200,\"message\":\"ok\"}").isSuccess());
        assertFalse(new ModelCache("T", "{\"code\":10010,\"message\":\"token\"}").isSuccess());
        // Text that is not JSON, and a cache built with no arguments, both count as failure rather
        // than throwing.
        assertFalse(new ModelCache("T", "not json").isSuccess());
        assertFalse(new ModelCache().isSuccess());
    }
}
