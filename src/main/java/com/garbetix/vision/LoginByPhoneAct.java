/*
 * Runs the phone-and-password login page, which LoginAct starts for result 10000. doLogin posts a
 * password grant to the token URL. LoginTokenListener saves the password and token and calls
 * loadUserInfo, whose User goes to LoginByPhoneUserInfoListener. After a one-second delay,
 * LoginByPhoneUiTask stores the user, sets RESULT_OK and finishes, which makes LoginAct close too.
 * Those helper classes read cellphoneInput and passwordInput and call loadUserInfo, loginEasemob
 * and showLoadingGif on this activity, so these must stay reachable from the package.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;

public class LoginByPhoneAct extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_loginact_login)
    TextView loginButton;
    @Bind(R.id.loginact_input_cellphone)
    EditText cellphoneInput;
    @Bind(R.id.loginact_input_password)
    EditText passwordInput;
    @Bind(R.id.loginact_show_password)
    ImageView showPasswordIcon;
    private static final String logTag = "LoginByPhoneAct";
    /**
     * True means the next eye-icon tap shows the password as plain text.
     */
    private boolean passwordVisible = true;

    /**
     * Request code 10000 is the one LoginAct.onActivityResult checks to close itself after a
     * successful login here.
     */
    public static void callMe(Activity activity) {
        Intent i = new Intent(activity, LoginByPhoneAct.class);
        activity.startActivityForResult(i, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_by_phone);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loginButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        // Opens the keyboard on the phone field at start and restricts it to numbers.
        AppUtils.openInputKeyBoard(this, cellphoneInput);
        cellphoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.newregisteract_tv_joinus_usephone)
    void goToRegister() {
        TCAgent.onEvent(this, "注册-手机");
        NewRegisterAct.callMe(this);
    }

    @OnClick(R.id.goto_find_psd)
    void goToForgotPassword() {
        ForgetPassWordAct.callMe(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.loginact_show_password:
                // Same toggle as on LoginAct: it acts only with text present, flips the display
                // and the flag, then puts the cursor at the end.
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
                    CharSequence text = passwordInput.getText();
                    if (text instanceof Spannable) {
                        Spannable spText = (Spannable) text;
                        Selection.setSelection(spText, text.length());
                    }
                }
                break;
            case R.id.tv_loginact_login:
                doLogin();
                break;
        }
    }

    /**
     * The phone must be non-empty and pass AppUtils.isCellPhoneNum, then the password must be
     * non-empty. Only then is the token request sent, with the password passed through
     * AppUtils.md5Password first. The loading animation stays on until the UI task or an error
     * turns it off.
     */
    private void doLogin() {
        if (!TextUtils.isEmpty(cellphoneInput.getText().toString()) && AppUtils.isCellPhoneNum(cellphoneInput.getText().toString())) {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                AppUtils.showToast(this, "请输入密码");
            } else {
                BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.oauthTokenUrl, OAuthToken.class, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadingGif(false);
                        handleVolleyError(error);
                    }
                }, new LoginTokenListener(this));
                request.addParam("grant_type", "password");
                request.addParam("username", cellphoneInput.getText().toString());
                request.addParam("password", AppUtils.md5Password(passwordInput.getText().toString()));
                request.addParam("scope", "trust");
                request.setAuthorization(getBasicOAuth());
                addToRequestQueue(request, "LoginByPhoneActonLogin");
                showLoadingGif(true);
            }
        } else {
            AppUtils.showToast(this, "请输入11位手机号");
        }
    }

    void loadUserInfo(OAuthToken token) {
        BasicRequest req = new BasicRequest(Request.Method.GET, APPConstant.userInfoUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        }, new LoginByPhoneUserInfoListener(this));
        // Unlike LoginAct, the header always uses the Bearer scheme rather than the token's own
        // type.
        req.setAuthorization("Bearer " + token.getAccess_token());
        addToRequestQueue(req, "LoginByPhoneActloadUserInfo");
    }

    /**
     * Chat-server login whose result is only logged, so it never blocks the app login.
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
}
