/*
 * A DialogFragment base that inflates the layout a subclass names, passes its views to convert()
 * for binding, and sizes and places the dialog window each time it starts. The chained setters
 * store margin, size, dim, bottom placement, outside-cancel and animation before showDialog;
 * onSaveInstanceState writes the same values to the Bundle and onCreate reads them back, so a
 * recreated fragment keeps its look. The calls run in a fixed order: onCreate picks the layout id,
 * onCreateView inflates and binds, and onStart applies the window attributes.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soltelor.zhagen.meiqi.R;

public abstract class BaseNiceDialog extends DialogFragment {

    @LayoutRes
    protected int layoutId;

    /**
     * Side gap in dp, used only when width is 0.
     */
    private int margin;

    /**
     * Width in dp; 0 means the screen width minus the margin on both sides.
     */
    private int width;

    /**
     * Height in dp; 0 means wrap content.
     */
    private int height;

    /**
     * 弹出时的背景阴影度 默认0.5
     */
    private float dimAmount = 0.5f;

    private boolean showBottom;

    private boolean outCancel = true;

    /**
     * 0 keeps the window's own animation unless showBottom supplies a default.
     */
    @StyleRes
    private int animStyle;

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
        // Taken from the subclass first; a saved value further down overrides it.
        layoutId = getLayoutId();
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // Binding runs on every view creation, including after recreation.
        convert(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied after super.onStart so the window reflects the current settings on each start.
        updateWindow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", layoutId);
    }

    private void updateWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;

            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default is written back to the field, so it is also the value that gets
                // saved.
                if (animStyle == 0) {
                    animStyle = R.style.popwindow_bottom_style;
                }
            }

            if (width == 0) {
                // Example: if dp2px gives 105 for margin 35 on a 1080-pixel-wide screen, the width
                // is 1080 - 2 × 105 = 870.
                params.width = DimensionUtil.getScreenWidth(getContext()) - 2 * DimensionUtil.dp2px(getContext(), margin);
            } else {
                params.width = DimensionUtil.dp2px(getContext(), width);
            }

            if (height == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DimensionUtil.dp2px(getContext(), height);
            }

            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }

        // Runs even when there is no window.
        setCancelable(outCancel);
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseNiceDialog showDialog(FragmentManager fragmentManager) {
        // The tag is the current time in milliseconds, so each call uses a fresh tag.
        super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
