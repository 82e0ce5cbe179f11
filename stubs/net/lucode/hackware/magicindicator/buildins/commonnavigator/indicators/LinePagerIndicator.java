// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): LinePagerIndicator, a rounded line along the
// bottom under the selected title (the title's width, or lineWidth in MODE_EXACTLY) that follows the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private Integer[] mColors = {Color.BLACK};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewGroup mTitleContainer;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3.0);
        mLineWidth = UIUtil.dip2px(context, 10.0);
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) mColors = colors;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(ViewGroup titleContainer, int position, float positionOffset) {
        mTitleContainer = titleContainer;
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleContainer == null || mPosition < 0 || mPosition >= mTitleContainer.getChildCount()) return;
        View from = mTitleContainer.getChildAt(mPosition);
        View to = mTitleContainer.getChildAt(Math.min(mPosition + 1, mTitleContainer.getChildCount() - 1));
        // Both edges move linearly with the offset, while the library runs them through start and
        // end interpolators.
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * mPositionOffset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * mPositionOffset;
        // Any mode other than MODE_EXACTLY spans the title's full width, so the library's
        // MODE_WRAP_CONTENT, which fits the content, is not imitated.
        if (mMode == MODE_EXACTLY) {
            float centre = (left + right) / 2;
            left = centre - mLineWidth / 2;
            right = centre + mLineWidth / 2;
        }
        // The colour jumps with the position, while the library blends it toward the next page's
        // colour.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
