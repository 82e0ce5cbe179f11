/*
 * Image view that clips its drawing to a rectangle with only the top-left and top-right corners
 * rounded, 9dp each. Every onDraw rebuilds the clip path from the current width and height before
 * letting the image draw inside it.
 */
package com.soltelor.zhagen.meiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.raltetia.baselib.utils.DimenUtils;

public class ChangeGasStationImageView extends AppCompatImageView {
    float cornerRadius = DimenUtils.dpToPx(9);
    private float[] cornerRadii;

    public ChangeGasStationImageView(Context context) {
        this(context, null);
    }

    public ChangeGasStationImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeGasStationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Switches to a software layer so that clipPath takes effect even where hardware
        // acceleration does not support path clipping.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Radii come as x/y pairs running clockwise from the top-left. The first four values round
        // the two top corners, and the zeros keep both bottom corners square.
        cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        //只有上方两个角为圆角的裁剪路径
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
