/*
 * Runs the entry login page. Users sign in through QQ, Weibo or WeChat, start a phone registration
 * with an SMS code, or open the phone-and-password page. A social login first gets an openId and a
 * social token. QQ and Weibo get them through Umeng authorization. For WeChat, an auth code
 * arrives as a WXRespEvent and is swapped for them at the WeChat API. login2 then trades the pair
 * for an app OAuth token, loadUserInfo fetches the User, and LoginUserInfoListener finishes the
 * sign-in. loginType, openId and socialToken are shared fields that must be set before login2
 * runs. The EventBus registration made in onCreate is released in onDestroy, which also sets
 * destroyed to stop the countdown thread and any late social login.
 */
package com.garbetix.vision;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbetix.vision.event.WXRespEvent;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ThirdLoginError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

public class LoginAct extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.scrollview_login)
    ScrollView loginScrollView;
    @Bind(R.id.newregisteract_input_cellphone)
    EditText cellphoneInput;
    @Bind(R.id.newregisteract_send_yanzhengma)
    TextView sendCodeButton;
    @Bind(R.id.newregisteract_input_verifycode)
    EditText verifyCodeInput;
    @Bind(R.id.newregisteract_input_password)
    EditText passwordInput;
    @Bind(R.id.newregisteract_show_password)
    ImageView showPasswordIcon;
    @Bind(R.id.newregisteract_tv_joinus)
    TextView joinUsText;
    @Bind(R.id.lay_login)
    LinearLayout loginLayout;
    @Bind(R.id.btn_direct_login)
    ImageView directLoginButton;
    @Bind(R.id.login_right_now)
    TextView loginRightNowText;
    /**
     * Seconds left before another code can be requested. sendVerificationCode sets it and the
     * CountTime thread counts it down.
     */
    int countdown;
    /**
     * Provider name ("qq", "weibo" or "weixin"). Each login button sets it before authorization
     * starts; login2 sends it as grant_type and goToRegister passes it on as type.
     */
    private String loginType;
    /**
     * Set in onDestroy and read from the countdown thread, hence volatile. Once true, the
     * countdown loop stops and loginWithOpenId does nothing.
     */
    volatile boolean destroyed;
    /**
     * Together with openId below, filled by the Umeng or WeChat code-exchange callbacks and
     * consumed by login2 and goToRegister.
     */
    String socialToken;
    String openId;
    private final String logTag = "LoginAct";
    /**
     * Coordinates of the last touch down and up on the scroll view, compared by the tap detector
     * set up in initViews.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    float touchUpX = 0;
    float touchUpY = 0;
    /**
     * Number that passed validation when a code was last sent. submitRegistration hands this
     * value, not the current field text, to RegisterAct as puid.
     */
    private String cellPhone = "";
    /**
     * True means the next tap on the eye icon switches the password to plain text; false means it
     * switches back to masked.
     */
    private boolean passwordVisible = true;

    /**
     * Opens this page from an Activity. The Context overload below does the same for callers that
     * only hold a Context.
     */
    public static void callMe(Activity activity) {
        AppUtils.callActivity(activity, LoginAct.class);
    }

    public static void callMe(Context activity) {
        AppUtils.callActivity(activity, LoginAct.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raised first so the countdown thread leaves its loop and a social login arriving later
        // is dropped by loginWithOpenId.
        destroyed = true;
        // Drops countdown messages still queued so none reach the button after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation bar flags are added only when
        // AppUtils.isAfterAPI23() holds.
        if (AppUtils.isAfterAPI23()) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.login_act);
        // Binding must come before initViews, which uses the bound views. Registering lets
        // onEventMainThread receive the WeChat auth result.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initViews() {
        destroyed = false;
        // Taps on the three input fields only record analytics events in onClick. The code button,
        // the join text and the eye icon also act.
        cellphoneInput.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        verifyCodeInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        joinUsText.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        // Both fields get a numeric keyboard.
        cellphoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Treats a touch on the scroll view as a tap when its down and up points differ by under
        // 50 pixels on both axes. For example, down at (100,200) and up at (130,210) counts, but
        // up at (100,260) does not.
        loginScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = event.getX();
                        touchUpY = event.getY();
                        // Only the first such tap acts: it selects directLoginButton and clicks
                        // it. Later taps are ignored while the button stays selected.
                        if (Math.abs(touchDownX - touchUpX) < 50
                                && Math.abs(touchDownY - touchUpY) < 50
                                && !directLoginButton.isSelected()) {
                            directLoginButton.setSelected(true);
                            directLoginButton.performClick();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any progress dialog still showing when the page returns to the foreground.
        dismissDialog();
        // Umeng page timing starts here and ends in onPause under the same tag.
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    /**
     * Exchanges the social credentials for an app OAuth token. It posts grant_type set to
     * loginType, along with puid, social_token and scope, to the token URL with the app's Basic
     * authorization. On success the token is saved and loadUserInfo continues the chain. The
     * progress dialog stays up until that chain ends or an error arrives.
     */
    void login2() {
        BasicRequest req = new BasicRequest(Request.Method.POST, APPConstant.oauthTokenUrl, OAuthToken.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<OAuthToken>() {
            @Override
            public void onResponse(int statusCode, OAuthToken response) {
                UserPreference.saveOAuthToken(getApplicationContext(), response);
                loadUserInfo(response);
            }
        });

        req.addParam("grant_type", loginType);
        req.addParam("puid", openId);
        req.addParam("social_token", socialToken);
        req.addParam("scope", "trust");
        req.setAuthorization(getBasicOAuth());
        // A ThirdLoginError whose isUserProfileExist flag is set sends the user to RegisterAct
        // with the returned profile. Otherwise only the dialog is closed.
        req.setErrorClass(ThirdLoginError.class, new ThirdLoginError.ResponseListener() {
            @Override
            public void onResponse(boolean isUserProfileExist, ThirdLoginError e) {
                dismissDialog();
                if (isUserProfileExist) {
                    goToRegister(e);
                }
            }
        });
        addToRequestQueue(req, "LoginActonLogin");
        // The dialog is shown after queuing. Volley delivers callbacks on the main thread, so none
        // can close the dialog before this line runs.
        showDialog();
    }

    /**
     * Fetches the signed-in User with the fresh token. The header joins the token type and the
     * access token; for example, type "bearer" and token "abc" give "bearer abc". Success goes to
     * LoginUserInfoListener, which closes the dialog later on the UI thread; only the error path
     * closes it here.
     */
    void loadUserInfo(OAuthToken token) {
        BasicRequest req = new BasicRequest(Request.Method.GET, APPConstant.userInfoUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                handleVolleyError(error);
            }
        }, new LoginUserInfoListener(this));
        req.setAuthorization(token.getToken_type() + " " + token.getAccess_token());
        addToRequestQueue(req, "LoginActloadUserInfo");
    }

    /**
     * Logs in to the chat server with the credentials carried by the User. The outcome is only
     * logged, so a failure does not stop the app login.
     */
    void loginEasemob(User user) {
        EMClient.getInstance().login(user.getEasemobUsername(), user.getEasemobPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d("easemob", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d("easemob", "登录聊天服务器失败！");
            }
        });
    }

    @OnClick(R.id.goto_login_by_phone)
    void goToLoginByPhone() {
        TCAgent.onEvent(this, "注册-已有账号登陆");
        LoginByPhoneAct.callMe(this);
    }

    @OnClick(R.id.login_qq)
    void onQqLogin() {
        TCAgent.onEvent(this, "注册-第三方登录-QQ");
        // loginType must be set before authorization because login2 sends it as grant_type.
        loginType = "qq";
        doOauthVerify(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.login_weibo)
    void onWeiboLogin() {
        TCAgent.onEvent(this, "注册-第三方登录-微博");
        loginType = "weibo";
        doOauthVerify(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.login_weixin)
    void onWeixinLogin() {
        TCAgent.onEvent(this, "注册-第三方登录-微信");
        loginType = "weixin";
        // WeChat bypasses Umeng here. The SDK request's answer comes back as a WXRespEvent,
        // handled by onEventMainThread. Without the WeChat app installed, only a toast is shown.
        if (getWxApi().isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_vision";
            getWxApi().sendReq(req);
        } else {
            AppUtils.showToast(getApplicationContext(), R.string.weixin_error);
        }
    }

    @OnClick(R.id.user_agreement)
    void openUserAgreement() {
        TCAgent.onEvent(this, "注册-旅视协议");
        WebAct.callMeNoMenu(this, APPConstant.agreeMentUrl);
    }


    @OnClick(R.id.login_right_now)
    void toggleLoginForm(final View view) {

        // The expanded form's height comes from a dimension resource. The clicked view's selected
        // state records whether the form is open.
        int height = getResources().getDimensionPixelSize(R.dimen.tab_record_video_size);
        if (view.isSelected()) {
            // The selected state, icon and label change only when the height animation ends. A
            // click during the animation still sees the old state.
            AnimatorUtil.animateHeight(loginLayout, height, 0, new AnimatorUtil.AnimationEnd() {
                @Override
                public void OnEnd() {
                    view.setSelected(false);
                    Drawable originSrc = getResources().getDrawable(R.mipmap.iocn_login);
                    originSrc.setBounds(0, 0, originSrc.getMinimumWidth(), originSrc.getMinimumHeight());
                    loginRightNowText.setCompoundDrawables(null, null, originSrc, null);
                    loginRightNowText.setText("");
                }
            });
        } else {
            AnimatorUtil.animateHeight(loginLayout, 0, height, new AnimatorUtil.AnimationEnd() {
                @Override
                public void OnEnd() {
                    view.setSelected(true);
                    Drawable upSrc = getResources().getDrawable(R.mipmap.icon_shouqi);
                    upSrc.setBounds(0, 0, upSrc.getMinimumWidth(), upSrc.getMinimumHeight());
                    loginRightNowText.setCompoundDrawables(null, null, upSrc, null);
                    loginRightNowText.setText(R.string.login_right_now);
                }
            });
        }
    }

    @OnClick(R.id.loginact_close)
    void closePage() {
        // Both this close button and the back key clear the isClickIndex guide flag before
        // finishing.
        GuidePreference.saveGuide(this, "isClickIndex", false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press (repeat count 0) acts, and super still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            GuidePreference.saveGuide(this, "isClickIndex", false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus calls this on the main thread for each WXRespEvent posted while the page is
     * registered. The event's code is exchanged for the openid and token.
     */
    public void onEventMainThread(WXRespEvent wxRespEvent) {
        fetchWeixinOpenId(wxRespEvent.getCode());
    }

    /**
     * Created lazily on the first Umeng login. onActivityResult forwards results to it only once
     * it exists.
     */
    private UMShareAPI shareApi = null;

    void doOauthVerify(SHARE_MEDIA share) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(this);
        }
        shareApi.doOauthVerify(this, share, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Providers name the keys differently: Sina returns uid and access_token, the
                // others openid and accessToken.
                if (share_media == SHARE_MEDIA.SINA) {
                    openId = map.get("uid");
                    socialToken = map.get("access_token");

                } else {
                    openId = map.get("openid");
                    socialToken = map.get("accessToken");
                }

                // For WeChat the map carries a code that still has to be exchanged. Other
                // providers go straight to login.
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    fetchWeixinOpenId(map.get("code"));
                } else {
                    loginWithOpenId();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a successful login by phone closes this page as well
        if (resultCode == RESULT_OK && requestCode == 10000) {
            finish();
        }
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps a WeChat authorization code for the openid and access token. It sends a GET to the
     * WeChat OAuth endpoint with the app id, secret, code and the authorization_code grant, and
     * the result feeds loginWithOpenId.
     */
    void fetchWeixinOpenId(String code) {
        Uri.Builder builder = Uri.parse("https://api.weixin.qq.com/sns/oauth2/access_token").buildUpon();
        builder.appendQueryParameter("appid", MyApplication.getWxAppId());
        builder.appendQueryParameter("secret", MyApplication.getWxSecret());
        builder.appendQueryParameter("code", code);
        builder.appendQueryParameter("grant_type", "authorization_code");
        StringRequest req = new StringRequest(builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // optString yields an empty string for a missing key, so a reply without
                    // openid still goes on to login with empty values.
                    openId = result.optString("openid");
                    socialToken = result.optString("access_token");
                    loginWithOpenId();
                } catch (JSONException e) {
                    LogUtil.d(logTag, e.getMessage());
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                handleVolleyError(error);
            }
        });
        addToRequestQueue(req, "LoginActgetWeixinOpenid");
        showDialog();
    }


    /**
     * Does nothing after onDestroy, since an auth callback can arrive after the page is gone. Only
     * whether a token exists is logged, not its value.
     */
    void loginWithOpenId() {
        if (!destroyed) {
            LogUtil.d(logTag, "openId:" + openId);
            LogUtil.d(logTag, "accessToken received:" + !TextUtils.isEmpty(socialToken));
            login2();
        }
    }

    /**
     * Hands the provider type, openId and token to RegisterAct along with the profile from the
     * error, then closes this page.
     */
    void goToRegister(ThirdLoginError e) {
        Bundle b = new Bundle();
        b.putString("type", loginType);
        b.putString("puid", openId);
        b.putString("token", socialToken);
        RegisterAct.callMe(this, b, e.userProfile);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.newregisteract_input_cellphone:
                TCAgent.onEvent(this, "注册-输入手机号");
                break;
            case R.id.newregisteract_send_yanzhengma:
                TCAgent.onEvent(this, "注册-发送验证码");
                sendVerificationCode();
                break;
            case R.id.newregisteract_input_verifycode:
                TCAgent.onEvent(this, "注册-输入验证码");
                break;
            case R.id.newregisteract_input_password:
                TCAgent.onEvent(this, "注册-设置密码");
                break;
            case R.id.newregisteract_show_password:
                TCAgent.onEvent(this, "注册-显示密码ICON");
                // The toggle acts only when the password field has text. With passwordVisible
                // true, the icon is selected, plain text is shown and the flag becomes false; the
                // next tap reverses each step.
                if (!TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
                    showPasswordIcon.setSelected(passwordVisible);
                    if (passwordVisible) {
                        //显示密码
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        //隐藏密码
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    }
                    passwordVisible = !passwordVisible;
                    passwordInput.postInvalidate();
                    // Puts the cursor back after the last character once the display mode has
                    // changed.
                    CharSequence text = passwordInput.getText();
                    if (text instanceof Spannable) {
                        Spannable spText = (Spannable) text;
                        Selection.setSelection(spText, text.length());
                    }
                }
                break;
            case R.id.newregisteract_tv_joinus:
                submitRegistration();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the number with AppUtils.isCellPhoneNum, keeps it in cellPhone and posts it to the
     * code URL with Basic authorization. It then starts a 60-second countdown that disables the
     * button. The request's replies are not acted on, and an invalid number only shows a toast.
     */
    private void sendVerificationCode() {
        String cellNum = cellphoneInput.getText().toString();
        if (AppUtils.isCellPhoneNum(cellNum)) {
            cellPhone = cellNum;
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.mobileCodeUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object response) {
                }
            });
            request.addParam("mobile", cellNum);
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, "LoginActsendVerificationCode");
            // setBackground needs API 16; older devices use setBackgroundDrawable. The background
            // is removed while the button shows the countdown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sendCodeButton.setBackground(null);
            } else {
                sendCodeButton.setBackgroundDrawable(null);
            }
            countdown = 60;
            // The label is set at once, so 60 shows before the thread's first message arrives.
            sendCodeButton.setText(countdown + "秒后重新发送");
            new Thread(new CountTime()).start();
            sendCodeButton.setEnabled(false);
        } else {
            Toast.makeText(this, "请输入11位数字的手机号~", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the remaining seconds to countdownHandler once a second: 60, 59 and so on down to 0,
     * which makes 61 messages. The loop ends after 0, or as soon as destroyed is set.
     */
    class CountTime implements Runnable {
        @Override
        public void run() {
            countdown = 60;
            while (countdown >= 0 && !destroyed) {
                countdownHandler.sendEmptyMessage(countdown);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdown--;
            }
        }
    }

    /**
     * Created during construction on the main thread, so it runs there and can touch the button.
     * msg.what carries the seconds. A non-negative value relabels the button; a negative one
     * restores the background, label and enabled state.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                sendCodeButton.setText(msg.what + "秒后重新发送");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sendCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_yanzhengma));
                } else {
                    sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yanzhengma));
                }

                sendCodeButton.setText("发送验证码");
                sendCodeButton.setEnabled(true);
            }
        }

    };

    //提交
    private void submitRegistration() {
        //点击加入我们—埋点
        TCAgent.onEvent(this, "注册-加入我们");
        // Fields are checked in order: phone, code and password presence, then the password rule
        // via AppUtils.isValidPSd. The first failure shows its toast and stops.
        if (TextUtils.isEmpty(cellphoneInput.getText().toString())) {
            AppUtils.showToast(this, "请输入11位手机号获取验证码");
        } else if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
            AppUtils.showToast(this, "请输入6位验证码");
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            AppUtils.showToast(this, "请设置你的密码");
        } else if (!AppUtils.isValidPSd(passwordInput.getText().toString())) {
            AppUtils.showToast(this, "请设置6位以上的密码(数字、字母)");
        } else {
            // Verifies the SMS code by posting mobile and mobileCode to the code URL plus
            // "/verify", with the loading animation on until a reply arrives.
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.mobileCodeUrl + "/verify", null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showLoadingGif(false);
                    if (error != null) {
                        if (error.networkResponse != null && error.networkResponse.data != null) {

                            // The error body is read as JSON, and message wins over
                            // developerMessage. For example, {"message":"","developerMessage":"bad
                            // code"} shows "bad code". A non-JSON or missing body gets the generic
                            // network toast.
                            String err = new String(error.networkResponse.data);
                            try {
                                JSONObject errorObj = new JSONObject(err);
                                String msg = errorObj.optString("message");
                                String devMsg = errorObj.optString("developerMessage");
                                AppUtils.showToast(LoginAct.this, TextUtils.isEmpty(msg) ? devMsg : msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.showToast(LoginAct.this, "网络异常,请稍后再试");
                            }
                        } else {
                            AppUtils.showToast(LoginAct.this, "网络异常,请稍后再试");
                        }
                    }
                }
            }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object response) {
                    showLoadingGif(false);
                    if (response != null) {
                        // The reply is treated as a string map. A key or a value equal to "phone"
                        // counts as success and opens RegisterAct with type "phone", cellPhone as
                        // puid and the typed password.
                        Map<String, String> map = (Map<String, String>) response;
                        if (map.containsKey("phone") || map.containsValue("phone")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "phone");
                            bundle.putString("puid", cellPhone);
                            bundle.putString("password", passwordInput.getText().toString());
                            RegisterAct.callMe(LoginAct.this, bundle, null);
                            finish();
                        }
                    }
                }
            });
            request.addParam("mobile", cellphoneInput.getText().toString());
            request.addParam("mobileCode", verifyCodeInput.getText().toString());
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, "LoginActjoinUs");
            //进度条效果
            showLoadingGif(true);
        }
    }
}
