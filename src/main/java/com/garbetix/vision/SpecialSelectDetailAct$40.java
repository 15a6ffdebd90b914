/*
 * Error listener: hands a Volley failure to handleVolleyError and hides the loading animation with
 * showLoadingGif(false).
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SpecialSelectDetailAct$40 implements Response.ErrorListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$40(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.handleVolleyError(error);
        this.activity.showLoadingGif(false);
    }
}
