/*
 * Shows a guide screen whose single button copies a string resource to the clipboard and then
 * tries to open a messaging app by its explicit package and launcher activity, showing a toast if
 * that launch fails.
 */
package com.obvelio.post.business.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvelio.post.R;
import com.obvelio.post.mvpbase.NormalActivity;

public class WeiXinGuideActivity extends NormalActivity implements View.OnClickListener {
    TextView btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.weixin_guide_fragment);
        initView();

    }

    public void initView() {
        setToolbarTitle("微信客服指引");
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Builds the same main/launcher intent the home screen uses to start the app, aimed at a
        // fixed component; NEW_TASK starts it in its own task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //获取剪贴板管理器：
        // Copied before launching so the text is on the clipboard even if the app cannot be
        // opened.
        ClipData clip = ClipData.newPlainText("Label", getString(R.string.weixin_kefu));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        // When the component is not installed the start call throws, and the catch shows the
        // manual-open hint instead of crashing.
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            toastMsg("自动打开微信失败，请确认已安装微信或手动打开");
        }
    }
}
