/*
 * Base screen that installs a shared layout with a toolbar and a content frame, then lets
 * subclasses fill the frame and drive the toolbar through small setters. onCreate must finish
 * before any setter is used, since the toolbar TextViews are looked up there. Subclasses call
 * setBaseContentView after super.onCreate instead of setContentView, which would replace the
 * toolbar layout.
 */
package com.obvelio.post.mvpbase;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvelio.post.R;
import com.obvelio.post.utils.ToastUtil;

/**
 * 带标题栏的基础页面：内容放在 R.id.baseLayout 中
 */
public class NormalActivity extends BaseActivity {

    private TextView tvToolbarTitle;
    private TextView tvToolbarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            // The window must draw the status bar background for this colour to show.
            getWindow().setStatusBarColor(Color.WHITE);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches the status bar icons to dark so they stay
            // visible on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_base);
        tvToolbarTitle = findViewById(R.id.toolbar_title);
        tvToolbarRight = findViewById(R.id.toolbar_right);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 标题栏下的内容
     */
    public void setBaseContentView(int layoutRes) {
        FrameLayout baseLayout = findViewById(R.id.baseLayout);
        // Clearing the frame first lets a second call replace the content instead of stacking onto
        // it.
        baseLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutRes, baseLayout, true);
    }

    public void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    public void setToolbarRight(String text) {
        tvToolbarRight.setText(text);
    }

    public void setToolbarRightVisible(int visibility) {
        tvToolbarRight.setVisibility(visibility);
    }

    public void setToolbarRightColor(int color) {
        tvToolbarRight.setTextColor(color);
    }

    public void setToolbarRightOnclickListen(View.OnClickListener listener) {
        tvToolbarRight.setOnClickListener(listener);
    }

    public void commitFragment(int containerId, Fragment fragment) {
        // replace removes whatever fragment the container held. commitAllowingStateLoss does not
        // throw if called after state is saved, but the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void hideKeyboard() {
        // Only the focused view supplies the window token the input method needs; with nothing
        // focused, the call does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboardFromDialog(AlertDialog dialog) {
        // A dialog has its own window, so its focus, not the activity's, supplies the token.
        View view = dialog.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toastMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * 为 true 时状态栏与白色标题栏同色
     */
    protected boolean isFullScreen() {
        return true;
    }
}
