/*
 * Error listener: hands a Volley failure to the activity's handleVolleyError, then dismisses its
 * dialog so that a failed request does not leave the dialog showing.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SpecialSelectDetailAct$36 implements Response.ErrorListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$36(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.handleVolleyError(error);
        this.activity.dismissDialog();
    }
}
