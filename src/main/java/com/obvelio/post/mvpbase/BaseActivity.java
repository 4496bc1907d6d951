/*
 * Registers every created activity with AtyContainer and removes it on destroy, on top of the
 * lifecycle events RxAppCompatActivity emits.
 */
package com.obvelio.post.mvpbase;

import android.os.Bundle;

import com.obvelio.post.AtyContainer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The activity is removed before super.onDestroy, so the container releases it first.
        AtyContainer.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
