/*
 * Base for fragments that build their view once through createView and keep it in rootView,
 * handing back the same view whenever the fragment's view is recreated. initView runs in
 * onActivityCreated, before the superclass call, and onDestroy dismisses any loading dialog that
 * is showing.
 */
package com.zenroza.workcloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroza.workcloud.dialog.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    public Activity activity;
    private View rootView;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned for reuse.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView = createView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs on each onActivityCreated, so it also runs again when a cached view is reused.
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void onLazyLoad() {

    }

    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        loadingDialog = null;
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 创建并获取view
     */
    public abstract View createView();

}
