/*
 * Loading dialog, centered with no background dimming, that shows titleStr when it was set before
 * the dialog is created. Touching outside does not dismiss it.
 */
package com.raltetia.baselib.http.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltetia.baselib.R;

public class CustomProgressDialog extends Dialog {
    private TextView mTvTitle;
    /**
     * Read only during onCreate, so setting it after the dialog was first created leaves the shown
     * text unchanged.
     */
    private String titleStr;

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public CustomProgressDialog(Context context) {
        super(context, R.style.dialog_transparent_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netwrok);
        // 设置居中显示
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // 设置背景透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0f;
        getWindow().setAttributes(params);

        // initView must come first because initData writes to the TextView it finds. A null title
        // keeps the layout's own text.
        initView();
        initData();
        setCanceledOnTouchOutside(false);
    }

    private void initData() {
        if (titleStr != null) {
            mTvTitle.setText(titleStr);
        }
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_loading_text);
    }
}
