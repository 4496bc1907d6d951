/*
 * RxFragment base whose onCreateView returns whatever subclasses build in inflateView, plus
 * shortcuts for finding views and showing toasts.
 */
package com.obvelio.post.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obvelio.post.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView();
    }

    /**
     * 子类返回页面布局
     */
    protected View inflateView() {
        return null;
    }

    public <T extends View> T findViewById(int id) {
        // Looks only inside this fragment's root view, so it works only after onCreateView
        // returned a non-null view.
        return getView().findViewById(id);
    }

    public void toastMsg(String msg) {
        ToastUtil.show(getContext(), msg);
    }
}
