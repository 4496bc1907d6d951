/*
 * Base RxJava observer whose subscribe and complete callbacks do nothing and whose errors are only
 * logged; subclasses supply onNext.
 */
package com.obvelio.post.http;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DisposeBase<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DisposeBase", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
