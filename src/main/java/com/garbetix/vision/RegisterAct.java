/*
 * Shows the shared form with only its first field, reused for the nickname, and prefills it from
 * the social profile when one was passed. Submitting sends the sign-in type, puid, social token,
 * hashed password and nickname in one sign-up request carrying the app's Basic client header. On
 * success it opens the sign-in screen and closes.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ThirdLoginError;

/**
 * Last step of sign-up: pick a nickname (prefilled from the social profile). The bundle says how
 * the account signs in: "type" (phone, qq, weibo, weixin), "puid", and "password" or "token".
 */
public class RegisterAct extends BaseActivity {
    EditText nicknameInput;

    /**
     * The bundle's extras become this intent's extras, so register() reads type, puid, token and
     * password straight from getIntent().
     */
    public static void callMe(Activity activity, Bundle bundle, ThirdLoginError.UserProfile profile) {
        activity.startActivity(new Intent(activity, RegisterAct.class).putExtras(bundle).putExtra("profile", profile));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_form);
        ((TextView) findViewById(R.id.tv_title)).setText("完善资料");
        // The code row and the password field are hidden; the phone field becomes the nickname
        // field with plain text input.
        findViewById(R.id.ll_code).setVisibility(View.GONE);
        findViewById(R.id.et_password).setVisibility(View.GONE);
        nicknameInput = findViewById(R.id.et_phone);
        nicknameInput.setHint("昵称");
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        ThirdLoginError.UserProfile profile = (ThirdLoginError.UserProfile) getIntent().getSerializableExtra("profile");
        if (profile != null) {
            nicknameInput.setText(profile.nickname);
        }
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    void register() {
        String nickname = nicknameInput.getText().toString().trim();
        // The text is trimmed first, so a nickname of only spaces is rejected too.
        if (nickname.isEmpty()) {
            AppUtils.showToast(this, "请输入昵称");
            return;
        }
        BasicRequest<Void> request = new BasicRequest<>(Request.Method.POST, APPConstant.registerUrl, Void.class, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                showLoadingGif(false);
                AppUtils.showToast(RegisterAct.this, "注册成功，请登录");
                // The new account is not signed in here; the user is sent to the sign-in screen.
                LoginAct.callMe(RegisterAct.this);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        });
        Intent i = getIntent();
        request.addParam("type", i.getStringExtra("type"));
        request.addParam("puid", i.getStringExtra("puid"));
        // The bundle's "token" goes out as "social_token"; without one the parameter is null.
        request.addParam("social_token", i.getStringExtra("token"));
        String password = i.getStringExtra("password");
        // Only a password that was passed is hashed; without one the parameter is null.
        request.addParam("password", password != null ? AppUtils.md5Password(password) : null);
        request.addParam("nickname", nickname);
        request.setAuthorization(getBasicOAuth());
        addToRequestQueue(request, "RegisterActregister");
        showLoadingGif(true);
    }
}
