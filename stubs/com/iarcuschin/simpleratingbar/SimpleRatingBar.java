// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a view showing rating (0 to 5) as five stars,
// filled in proportion to the rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private float mRating;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only View here; SimpleRatingBar reads its own, such as star count, size
     * and colours, from XML, while this stub always draws five stars in fixed colours.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS);
        if (size <= 0) return;
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * size;
            mStar.reset();
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI * (k / 5.0 - 0.5);
                float r = size / 2 * (k % 2 == 0 ? 1f : 0.4f);
                float x = left + size / 2 + (float) Math.cos(angle) * r, y = top + size / 2 + (float) Math.sin(angle) * r;
                if (k == 0) mStar.moveTo(x, y);
                else mStar.lineTo(x, y);
            }
            mStar.close();
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(0xFFF39800);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }
}
