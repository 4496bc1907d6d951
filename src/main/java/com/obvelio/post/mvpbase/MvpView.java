/*
 * Marker interface; BaseMvpActivity casts itself to it when attaching its presenter.
 */
package com.obvelio.post.mvpbase;

public interface MvpView {
}
