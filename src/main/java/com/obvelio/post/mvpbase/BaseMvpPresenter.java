/*
 * Holds its view from attachView until onMvpDestroy; getView returns null before and after.
 */
package com.obvelio.post.mvpbase;

public abstract class BaseMvpPresenter<V extends MvpView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onMvpDestroy() {
        view = null;
    }
}
