/*
 * Collects a phone number and an SMS code and, on submit, binds the number to the signed-in
 * account; subclasses reuse the form, the checks and the code request, and swap only title() and
 * submit(). onClick checks the number first, then either requests a code or checks that the code
 * field is filled and calls submit. A successful bind writes the number into the stored user and,
 * when the screen was opened with fromLogin, posts the "action_login" event before closing.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

/**
 * Binds a mobile number to the signed-in account: phone, SMS code, submit. Opened right after a
 * social sign-in (fromLogin), it announces the finished sign-in once the number is bound.
 */
public class BindCellPhoneAct extends BaseActivity implements View.OnClickListener {
    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;

    /**
     * fromLogin is read only after a successful bind, to decide whether the sign-in event is
     * posted.
     */
    public static void callMe(Activity activity, boolean fromLogin) {
        activity.startActivity(new Intent(activity, BindCellPhoneAct.class).putExtra("fromLogin", fromLogin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_form);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        // The password field belongs to the shared form layout; this screen hides it, and
        // ForgetPassWordAct shows it again after this runs.
        passwordInput.setVisibility(View.GONE);
    }

    /**
     * Subclasses override this; onCreate reads it once for the title bar.
     */
    String title() {
        return "绑定手机号";
    }

    @Override
    public void onClick(View v) {
        // Lets the base class close the screen when the back button was clicked; the id check
        // below then returns early for that view.
        super.onClick(v);
        String phone = phoneInput.getText().toString();
        if (v.getId() != R.id.tv_send_code && v.getId() != R.id.tv_submit) {
            return;
        }
        // The number is checked for both actions, so no code is requested and nothing is submitted
        // for an invalid number.
        if (!AppUtils.isCellPhoneNum(phone)) {
            AppUtils.showToast(this, "请输入11位手机号");
        } else if (v.getId() == R.id.tv_send_code) {
            BasicRequest<Void> request = new BasicRequest<>(Request.Method.POST, APPConstant.mobileCodeUrl, Void.class, new Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    AppUtils.showToast(BindCellPhoneAct.this, "验证码已发送");
                }
            }, errorListener);
            request.addParam("mobile", phone);
            // The code request carries the app's Basic client header rather than the user's token.
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, "sendCode");
        } else if (codeInput.getText().length() == 0) {
            AppUtils.showToast(this, "请输入验证码");
        } else {
            submit(phone, codeInput.getText().toString());
        }
    }

    /**
     * Shared by the code request and every submit(), including a subclass's: it hides the loading
     * animation and shows the network toast. As a field it is set before onCreate, so it exists
     * before any click.
     */
    final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            showLoadingGif(false);
            handleVolleyError(error);
        }
    };

    void submit(final String phone, String code) {
        BasicRequest<Void> request = new BasicRequest<>(Request.Method.POST, APPConstant.bindMobileUrl, Void.class, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                showLoadingGif(false);
                // The stored user is updated only if one exists; with none, the save is skipped
                // but the bind still counts as done.
                User user = UserPreference.getUser(BindCellPhoneAct.this);
                if (user != null) {
                    user.setMobile(phone);
                    UserPreference.saveUser(BindCellPhoneAct.this, user);
                }
                if (getIntent().getBooleanExtra("fromLogin", false)) {
                    EventBus.getDefault().post("action_login");
                }
                AppUtils.showToast(BindCellPhoneAct.this, "绑定成功");
                finish();
            }
        }, errorListener);
        request.addParam("mobile", phone);
        request.addParam("mobileCode", code);
        // Binding acts on the signed-in account, so this request sends the user's token instead of
        // the Basic client header.
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, "bindMobile");
        showLoadingGif(true);
    }
}
