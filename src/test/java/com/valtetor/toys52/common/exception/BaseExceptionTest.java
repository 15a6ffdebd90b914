/*
 * Pins BaseException.isAuthError: code 10010 and HTTP 401 count as auth errors, while 10001 and
 * 403 do not. These are the same codes ErrorHandlerSubscriberTest expects to send the user to
 * login.
 */
package com.valtetor.toys52.common.exception;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseExceptionTest {

    @Test
    public void tokenErrorAndHttp401AreAuthErrorsOthersAreNot() {
        assertTrue(BaseException.Companion.isAuthError(new BaseException(10010, "token")));
        assertTrue(BaseException.Companion.isAuthError(new BaseException(401, "unauthorized")));
        assertFalse(BaseException.Companion.isAuthError(new BaseException(10001, "login")));
        assertFalse(BaseException.Companion.isAuthError(new BaseException(403, "forbidden")));
    }
}
