package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A stored token the server no longer knows (10010) leads to the login screen, without an error toast. */
public class AuthErrorTest extends AccountTest {

    @Test
    public void unknownTokenLeadsToLogin() throws Exception {
        start("0123456789abcdef0123456789abcdef", "LoginActivity"); // Main's first calls answer 10010
        host.run(1000);
        assertEquals("LoginActivity", last());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
