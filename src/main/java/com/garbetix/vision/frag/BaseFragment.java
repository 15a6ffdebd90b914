package com.garbetix.vision.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.garbetix.vision.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of this part's pages: inflates getLayoutId(), calls onLazyLoad once the view exists and
 * whenever the page becomes visible, and cancels its requests with its view.
 */
public abstract class BaseFragment extends Fragment {
    private final Set<String> requestTags = new HashSet<>();

    public abstract int getLayoutId();

    /** Called when the page is shown with its view created. */
    public void onLazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onLazyLoad();
        }
    }

    public void addToRequestQueue(Request<?> req, String tag) {
        req.setTag(tag);
        requestTags.add(tag);
        MyApplication.getRequestQueue(getActivity()).add(req);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (String tag : requestTags) {
            MyApplication.getRequestQueue(getActivity()).cancelAll(tag);
        }
    }
}
