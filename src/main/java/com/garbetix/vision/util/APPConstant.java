/*
 * All URL fields are public static and non-final. setBaseUrl rewrites every one of them together
 * from the base, so they stay consistent only while nothing assigns them one by one. Strings
 * copied out before a later setBaseUrl call keep the old base.
 */
package com.garbetix.vision.util;

import android.Manifest;

/**
 * Endpoints of the app's API, all built from one base URL. The base defaults to a server on this
 * machine; the system property "vision.baseUrl" or setBaseUrl points it elsewhere. The hot* URLs
 * are String.format patterns taking the video type id.
 */
public class APPConstant {
    /**
     * Ends with a slash once setBaseUrl has run, which the static initialiser does before any
     * field is read.
     */
    public static String baseUrl;
    public static String oauthTokenUrl;
    public static String userInfoUrl;
    public static String mobileCodeUrl;
    public static String registerUrl;
    public static String resetPasswordUrl;
    public static String bindMobileUrl;
    public static String agreeMentUrl;
    public static String favoritesSaveUrl;
    public static String favoritesUrl;
    public static String commentsUrl;
    public static String spotCommentsUrl;
    public static String travelVideosUrl;
    public static String travelJxVideosUrl;
    public static String favorDoFavorUrl;
    public static String favorsUrl;
    public static String findOtherVideosUrl;
    public static String topVideosUrl;
    public static String followsUrl;
    public static String travelVideoTypesUrl;
    public static String hotRecommendationUrl;
    public static String recommendationVideosUrl;
    public static String hotNewUrl;
    public static String hotRandomUrl;
    public static String hotMoreUrl;
    public static String topicVideosUrl;
    public static String tagVideosUrl;
    public static String poiVideosUrl;
    public static String userVideosUrl;
    public static String searchVideosUrl;
    public static String mediaUsersUrl;
    public static String reportUrl;
    public static String ossUrl;
    public static String NOTICE_COMMENT_URL;
    public static String NOTICE_COMMENT_FAVOR_URL;
    public static String NOTICE_COMMENT_LIST_URL;
    /** OAuth client of this app, sent as the Basic header of the token and SMS-code calls. */
    public static String oauthClientId = "vision";
    /**
     * Paired with oauthClientId; setBaseUrl leaves both untouched.
     */
    public static String oauthClientSecret = "vision";
    /**
     * Fine location, then coarse location, as an array of permission names in the form Android's
     * permission request calls take.
     */
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static {
        // Runs once when the class loads, so every URL field has a value before its first use.
        setBaseUrl(System.getProperty("vision.baseUrl", "http://127.0.0.1:8080/"));
    }

    public static void setBaseUrl(String base) {
        // Adds a missing trailing slash: a base of B becomes B/, so the token URL becomes
        // B/vision/oauth/token.
        baseUrl = base.endsWith("/") ? base : base + "/";
        // Shared prefix for the endpoints below.
        String api = baseUrl + "vision/";
        oauthTokenUrl = api + "oauth/token";
        userInfoUrl = api + "users/me";
        mobileCodeUrl = api + "mobileCodes";
        registerUrl = api + "users";
        resetPasswordUrl = api + "users/password";
        bindMobileUrl = api + "users/me/mobile";
        // Built from baseUrl directly, yet it lands under the same vision/ path as api.
        agreeMentUrl = baseUrl + "vision/agreement.html";
        favoritesSaveUrl = api + "favorites/save";
        favoritesUrl = api + "favorites";
        commentsUrl = api + "comments";
        spotCommentsUrl = api + "spotComments";
        travelVideosUrl = api + "travelVideos";
        travelJxVideosUrl = api + "travelJxVideos";
        favorDoFavorUrl = api + "favors/doFavor";
        favorsUrl = api + "favors";
        findOtherVideosUrl = api + "travelVideos/others";
        topVideosUrl = api + "travelVideos/top";
        followsUrl = api + "follows";
        travelVideoTypesUrl = api + "travelVideoTypes";
        hotRecommendationUrl = api + "recommendations/hot";
        recommendationVideosUrl = api + "recommendations/videos";
        // Patterns with one %s: String.format(hotNewUrl, 12) yields the api prefix followed by
        // travelVideoTypes/12/newest.
        hotNewUrl = api + "travelVideoTypes/%s/newest";
        hotRandomUrl = api + "travelVideoTypes/%s/hotRandom";
        hotMoreUrl = api + "travelVideoTypes/%s/hot";
        topicVideosUrl = api + "topics/%s/videos";
        tagVideosUrl = api + "tags/%s/videos";
        // Unlike its neighbours, this one has no %s.
        poiVideosUrl = api + "pois/videos";
        userVideosUrl = api + "users/%s/videos";
        searchVideosUrl = api + "travelVideos/search";
        mediaUsersUrl = api + "mediaUsers";
        reportUrl = api + "reports";
        // Sits directly under the base, outside the vision/ prefix.
        ossUrl = baseUrl + "oss/";
        // NOTICE_COMMENT_URL and NOTICE_COMMENT_LIST_URL receive identical strings.
        NOTICE_COMMENT_URL = api + "noticeComments";
        NOTICE_COMMENT_FAVOR_URL = api + "noticeComments/favors";
        NOTICE_COMMENT_LIST_URL = api + "noticeComments";
    }
}
