/*
 * Base screen with a title bar: it uses one shared layout holding a back button, a center title, a
 * right-side action and a content container. initView inflates the subclass's own layout into that
 * container. Subclasses supply getContentLayoutId and may override onRightClick. setTitle and
 * setRightText only work after initView has looked up the title views, since the fields stay null
 * until then.
 */
package com.raltetia.baselib.base;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetia.baselib.R;

/**
 * description：带有自定义toolbar的基类
 */

public abstract class BaseTitleActivity extends BaseActivity {


    TextView centerTitle;

    TextView rightText;

    FrameLayout container;


    /**
     * The base class always inflates this fixed layout, so subclasses give their screen through
     * getContentLayoutId instead.
     */
    @Override
    public int getLayoutId() {

        return R.layout.activtiy_base_title;
    }

    /**
     * description：设置内容布局
     */
    protected abstract int getContentLayoutId();

    /**
     * 右侧按钮的点击监听
     * @param rightId 不同的id代表不同的按钮点击
     */
    protected void onRightClick(int rightId){

    }

    @Override
    @CallSuper
    public void initView() {

        container = findViewById(R.id.base_container);

        container.addView(getLayoutInflater().inflate(getContentLayoutId(), null));

        centerTitle = findViewById(R.id.titleBar_tvCenter);

        rightText = findViewById(R.id.titleBar_tvRight);

        // The right action always reports id 0, so an override of onRightClick sees a single
        // button.
        findViewById(R.id.titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRightClick(0);

            }
        });

        findViewById(R.id.titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    public void setRightText(String text){

        rightText.setText(text);
    }

    protected void setTitle(String title){

        centerTitle.setText(title);

    }

}
