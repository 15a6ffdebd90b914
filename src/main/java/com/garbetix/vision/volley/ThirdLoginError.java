package com.garbetix.vision.volley;

import java.io.Serializable;

/**
 * Error body of a social sign-in whose account has no local user yet: the server hands back the
 * social profile, and the app goes on to registration with it.
 */
public class ThirdLoginError {
    public String message;
    public UserProfile userProfile;

    public interface ResponseListener {
        void onResponse(boolean isUserProfileExist, ThirdLoginError e);
    }

    public static class UserProfile implements Serializable {
        public String nickname;
        public String imageHref;
    }
}
