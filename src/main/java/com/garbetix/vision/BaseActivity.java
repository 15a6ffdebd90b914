package com.garbetix.vision;

import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Set;

import alex.liyzay.library.dialog.LoadingDialog;

/**
 * Base of this part's screens: the shared request queue (requests are cancelled with the screen),
 * the loading dialog and loading animation, one shown dialog at a time, network error toasts, and
 * the back button (R.id.btn_back, or a CommonTitleBar's left button) of any layout.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final Set<String> requestTags = new HashSet<>();
    private LoadingDialog loadingDialog;
    private DialogFragment shownDialog;
    private android.app.DialogFragment shownAppDialog;
    private View loadingGif;
    private IWXAPI wxApi;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.btn_back);
        if (back == null) {
            back = findViewById(R.id.include_left); // the left button of the app's CommonTitleBar
        }
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back || v.getId() == R.id.include_left) {
            finish();
        }
    }

    public void addToRequestQueue(Request<?> req, String tag) {
        req.setTag(tag);
        requestTags.add(tag);
        MyApplication.getRequestQueue(this).add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String tag : requestTags) {
            MyApplication.getRequestQueue(this).cancelAll(tag);
        }
    }

    /** The Basic header of this app's OAuth client, for the token and SMS-code calls. */
    public String getBasicOAuth() {
        String pair = APPConstant.oauthClientId + ":" + APPConstant.oauthClientSecret;
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, MyApplication.getWxAppId(), true);
            wxApi.registerApp(MyApplication.getWxAppId());
        }
        return wxApi;
    }

    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        showDialog(loadingDialog);
    }

    /** Hides the loading dialog and the dialog last shown with showDialog(dialog). */
    public void dismissDialog() {
        dismissDialog(loadingDialog);
        dismissDialog(shownDialog);
        shownDialog = null;
        if (shownAppDialog != null && shownAppDialog.isAdded()) {
            shownAppDialog.dismissAllowingStateLoss();
        }
        shownAppDialog = null;
    }

    public void showDialog(DialogFragment dialog) {
        if (dialog != loadingDialog) {
            shownDialog = dialog;
        }
        showDialog(dialog, dialog.getClass().getName());
    }

    public void showDialog(android.app.DialogFragment dialog) {
        if (!isFinishing()) {
            shownAppDialog = dialog;
            getFragmentManager().beginTransaction().add(dialog, dialog.getClass().getName()).commitAllowingStateLoss();
        }
    }

    public void showDialog(DialogFragment dialog, String tag) {
        if (!isFinishing() && !dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }

    public void dismissDialog(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** Shows or hides a full-screen loading animation over the content. */
    public void showLoadingGif(boolean show) {
        ViewGroup content = findViewById(android.R.id.content);
        if (loadingGif == null && show && content != null) {
            FrameLayout layer = new FrameLayout(this);
            layer.setClickable(true);
            layer.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingGif = layer;
        }
        if (loadingGif != null) {
            loadingGif.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void handleVolleyError(VolleyError error) {
        if (!volleyNoNetwork(error)) {
            volleyNetworkError(error);
        }
    }

    /** Tells the user when the phone could not reach the server at all; true in that case. */
    public boolean volleyNoNetwork(VolleyError error) {
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            AppUtils.showToast(this, "网络不可用，请检查网络设置");
            return true;
        }
        return false;
    }

    /** Shows the server's message of a failed call, or a general one. */
    public void volleyNetworkError(VolleyError error) {
        String message = null;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                message = JSON.parseObject(new String(error.networkResponse.data, "UTF-8")).getString("message");
            } catch (Exception ignored) {
            }
        }
        AppUtils.showToast(this, TextUtils.isEmpty(message) ? "网络异常,请稍后再试" : message);
    }
}
