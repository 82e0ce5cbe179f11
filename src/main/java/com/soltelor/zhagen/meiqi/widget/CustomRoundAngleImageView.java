/*
 * Image view that clips its drawing to a rectangle with all four corners rounded by 9dp. onLayout
 * caches the width and height, and onDraw uses those cached values to build a path of straight
 * edges joined by quadratic curves. Views smaller than the corner size are drawn without the clip.
 * Below API 18 the constructors switch the view to a software layer.
 */
package com.soltelor.zhagen.meiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.raltetia.baselib.utils.DimenUtils;

public class CustomRoundAngleImageView extends AppCompatImageView {
    float viewWidth;
    float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        initLayer(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initLayer(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer(context, attrs);

    }

    private void initLayer(Context context, AttributeSet attr) {
        // Below API 18 hardware acceleration does not support clipPath, so those versions draw on
        // a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here so that onDraw can reuse the laid-out size without measuring it again.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is applied only when the width is at least 9dp and the height is more than 9dp;
        // otherwise the image draws unclipped.
        if (viewWidth >= DimenUtils.dpToPx(9) && viewHeight > DimenUtils.dpToPx(9)) {
            Path path = new Path();
            // The path starts 9dp right of the top-left corner and runs clockwise. Each quadTo
            // uses the corner point as its control point. For example, at width 100px and a 27px
            // radius, the top edge runs from x=27 to x=73 and then curves down to (100,27).
            path.moveTo(DimenUtils.dpToPx(9), 0);
            path.lineTo(viewWidth - DimenUtils.dpToPx(9), 0);
            path.quadTo(viewWidth, 0, viewWidth, DimenUtils.dpToPx(9));
            path.lineTo(viewWidth, viewHeight - DimenUtils.dpToPx(9));
            path.quadTo(viewWidth, viewHeight, viewWidth - DimenUtils.dpToPx(9), viewHeight);
            path.lineTo(DimenUtils.dpToPx(9), viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - DimenUtils.dpToPx(9));
            path.lineTo(0, DimenUtils.dpToPx(9));
            path.quadTo(0, 0, DimenUtils.dpToPx(9), 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
