/*
 * Persists sign-in state: the token's two parts as separate strings and the user as a fastjson
 * string, all in the shared preferences file. Sign-in is judged only by a non-empty access token,
 * so a stored user without a token still counts as signed out.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;

/** The signed-in user and the OAuth token, kept in preferences. */
public class UserPreference {
    public static void saveOAuthToken(Context context, OAuthToken token) {
        Prefs.get(context).edit().putString("access_token", token.getAccess_token())
                .putString("token_type", token.getToken_type()).apply();
    }

    public static boolean hasUserWithLogin(Context context) {
        return !TextUtils.isEmpty(Prefs.get(context).getString("access_token", null));
    }

    /** "<token_type> <access_token>", or "" when nobody is signed in. */
    public static String getTypeAndToken(Context context) {
        if (!hasUserWithLogin(context)) {
            return "";
        }
        // A missing token_type defaults to "bearer", giving for example "bearer abc123".
        return Prefs.get(context).getString("token_type", "bearer") + " " + Prefs.get(context).getString("access_token", "");
    }

    public static void saveUser(Context context, User user) {
        Prefs.put(context, "user", JSON.toJSONString(user));
    }

    public static User getUser(Context context) {
        String json = Prefs.get(context).getString("user", null);
        // A user never saved gives null rather than an empty User.
        return json == null ? null : JSON.parseObject(json, User.class);
    }

    /** The signed-in user's id, "" (never null) when there is none. */
    public static String getId(Context context) {
        User user = getUser(context);
        return user == null || user.getId() == null ? "" : user.getId();
    }

    public static void saveUserPassWord(Context context, String key, String password) {
        // The key is chosen by the caller and the value is stored as given.
        Prefs.put(context, key, password);
    }

    public static void saveUserPhoneNum(Context context, String key, String phone) {
        Prefs.put(context, key, phone);
    }
}
