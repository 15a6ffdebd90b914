package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.io.IOException;
import org.junit.Test;

/** Sign-up, login and the token: what the app's login, register, password and certification screens rely on. */
public class StubAccountTest extends StubClient {

    @Test
    public void signUpThenLoginGivesTheTokenThatOpensTheUsersPages() throws IOException {
        String token = register("13800000001", "secret1");
        JsonObject me = data(get(token, "v3/auth/userinfo"));
        assertEquals("玩家0001", me.get("user_nick").getAsString());
        assertTrue(me.get("qrcode").getAsString().contains("&url=" + me.get("url").getAsString()));
        assertTrue(me.get("url").getAsString().contains("album_" + me.get("user_id").getAsInt() + ".html"));
        String second = login("13800000001", "secret1");
        assertEquals(me.get("user_id").getAsInt(), myId(second));
        // sign-up gift: the data file's tickets are the user's bills; sign-up and login earn experience
        assertEquals(1, list(get(token, "v3/ticket/list", "offset", "0", "limit", "20")).size());
        JsonObject exp = data(get(token, "v3/settings/credit-log", "uid", "0", "mType", "1", "offset", "0", "limit", "20"));
        assertEquals(15, exp.getAsJsonArray("items").get(0).getAsJsonObject().get("count_exp").getAsInt());
    }

    @Test
    public void refusalsComeWithACodeAndAMessageTheUserSees() throws IOException {
        register("13800000002", "secret2");
        refused(post(null, "v3/auth/login", "username", "13800000002", "password", "wrong1"), "密码");
        refused(post(null, "v3/auth/login", "username", "13900000000", "password", "secret2"), "密码");
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", "13800000003");
        refused(post(null, "v3/auth/verify-code", "mobile", "13800000003", "verify_code", "0000"), "图形验证码");
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", "13800000003");
        ok(post(null, "v3/auth/verify-code", "mobile", "13800000003", "verify_code", server.captcha("13800000003")));
        String sms = server.smsCode("13800000003");
        refused(post(null, "v3/auth/signup", "uid", "13800000003", "upw", "secret3", "verify_code", sms.equals("000000") ? "111111" : "000000"), "短信验证码");
        refused(post(null, "v3/auth/signup", "uid", "13800000002", "upw", "secret3", "verify_code", sms), "已注册");
    }

    @Test
    public void aMissingOrUnknownTokenAsksForLogin() throws IOException {
        assertEquals(10010, get(null, "v3/auth/userinfo").get("code").getAsInt());
        assertEquals(10010, get("not-a-token", "v3/timeline/mine", "count", "20", "offset", "").get("code").getAsInt());
        assertEquals(10010, post(null, "v3/like/add", "obj_type", "1", "obj_id", "3").get("code").getAsInt());
        // public lists still answer without a token
        ok(get(null, "v3/index/list", "offset", "0", "limit", "20"));
    }

    @Test
    public void passwordChangeAndCertificationNeedTheSmsCode() throws IOException {
        String token = register("13800000004", "secret4");
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", "13800000004");
        ok(post(null, "v3/auth/verify-code", "mobile", "13800000004", "verify_code", server.captcha("13800000004")));
        ok(post(null, "v3/auth/change-password", "uid", "13800000004", "upw", "newpass4", "verify_code", server.smsCode("13800000004")));
        refused(post(null, "v3/auth/login", "username", "13800000004", "password", "secret4"), "密码");
        login("13800000004", "newpass4");

        JsonObject before = data(get(token, "v3/auth/userinfo"));
        assertFalse(before.has("certified"));
        refused(post(token, "v3/auth/certify", "mobile", "13800000004", "verify_code", "123"), "短信验证码");
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", "13800000004");
        ok(post(null, "v3/auth/verify-code", "mobile", "13800000004", "verify_code", server.captcha("13800000004")));
        ok(post(token, "v3/auth/certify", "mobile", "13800000004", "verify_code", server.smsCode("13800000004")));
        JsonObject after = data(get(token, "v3/auth/userinfo"));
        assertTrue(after.getAsJsonObject("certified").get("isCertified").getAsBoolean());
    }

    @Test
    public void theCaptchaIsAPngOfTheCodeAtAUrlRelativeToTheBase() throws IOException {
        JsonObject answer = get(null, "v3/gettings/captcha", "refresh", "1", "mobile", "13800000005");
        byte[] png = bytes(base + answer.get("url").getAsString());
        assertTrue(png != null && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        assertEquals(4, server.captcha("13800000005").length());
    }
}
