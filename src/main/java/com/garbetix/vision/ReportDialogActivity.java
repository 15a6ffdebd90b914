/*
 * Shows the report reasons from the report_reasons array as a plain list; a tap sends the video's
 * id and the chosen reason in a report request with the user's token. Without a signed-in user it
 * opens the sign-in screen instead and this screen stays open. The loading dialog covers the
 * request and is dismissed on both outcomes: success closes the screen, failure shows the network
 * toast and keeps the list for another try.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

/** A dialog listing report reasons; picking one reports the video and closes. */
public class ReportDialogActivity extends BaseActivity {
    public static void callMe(Activity activity, Video video) {
        activity.startActivity(new Intent(activity, ReportDialogActivity.class).putExtra("data", video));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("举报");
        final Video video = getIntent().getParcelableExtra("data");
        final String[] reasons = getResources().getStringArray(R.array.report_reasons);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, reasons));
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter shows, so the reason sent is the
                // text that was tapped.
                report(video, reasons[position]);
            }
        });
    }

    void report(Video video, String reason) {
        // The check runs on each tap, so after signing in the user can come back and tap again.
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(this);
            return;
        }
        BasicRequest<Void> request = new BasicRequest<>(Request.Method.POST, APPConstant.reportUrl, Void.class, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                dismissDialog();
                AppUtils.showToast(ReportDialogActivity.this, "举报成功");
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                handleVolleyError(error);
            }
        });
        // A missing video sends a null id rather than failing here.
        request.addParam("travelVideo.id", video != null ? video.getTravelVideoId() : null);
        request.addParam("report", reason);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, "ReportDialogActivityreport");
        // Shown after queuing; the dismissDialog() in both listeners also hides any other dialog
        // shown through BaseActivity.
        showDialog();
    }
}
