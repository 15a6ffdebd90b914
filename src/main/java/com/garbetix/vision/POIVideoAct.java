/*
 * Lists the videos of one place, adding its id, name and city as parameters to each list request.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.model.Poi;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicListRequest;

/** Videos shot at a place. */
public class POIVideoAct extends VideoListAct {
    public static void callMe(Activity activity, Poi poi) {
        // The title falls back to the city when the place has no name.
        activity.startActivity(new Intent(activity, POIVideoAct.class).putExtra("poi", poi)
                .putExtra("name", poi.getPoiName() != null ? poi.getPoiName() : poi.getCity()));
    }

    @Override
    String listUrl() {
        return APPConstant.poiVideosUrl;
    }

    @Override
    void addParams(BasicListRequest<Video> request) {
        // The Poi is read from the intent for each request, so every page asks with the same
        // place.
        Poi poi = getIntent().getParcelableExtra("poi");
        request.addParam("poiId", poi.getId());
        request.addParam("poiName", poi.getPoiName());
        request.addParam("city", poi.getCity());
    }
}
