/*
 * Checks that SPUtils reads back a stored string, turns a missing key with a null default into an
 * empty string, and returns the given default when the context is null.
 */
package com.valtetor.toys52.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void storedStringIsReadBackAndMissingOrNullComesBackEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils sp = SPUtils.Companion.getInstance();
        sp.putString(context, "TOKEN_KEY", "abc");
        assertEquals("abc", sp.getString(context, "TOKEN_KEY", ""));
        assertEquals("", sp.getString(context, "MISSING", null));
        assertEquals("def", sp.getString(null, "TOKEN_KEY", "def"));
    }
}
