/*
 * Creates the presenter after NormalActivity has set up its layout and attaches this activity as
 * its view. The view is detached again on destroy.
 */
package com.obvelio.post.mvpbase;

import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BaseMvpPresenter> extends NormalActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Subclasses must implement MvpView, or this cast throws.
        presenter.attachView((MvpView) this);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        presenter.onMvpDestroy();
        super.onDestroy();
    }
}
