/*
 * Vertical picker that scrolls a column of centred text rows, highlights the row nearest the
 * middle band and snaps to the nearest row after scrolling stops. setItems pads the list with
 * offset blank rows at each end so the first and last real entries can reach the middle, then
 * builds one TextView per entry; the first row's measured height fixes itemHeight and the view's
 * height at visibleCount rows. After a touch ends, a runnable polls scrollY every scrollDelay ms
 * until it stops changing, then rounds to the nearest row, sets selectedIndex and notifies the
 * listener. selectedIndex and the listener's position index the padded list, while setSeletion and
 * getSeletedIndex convert by offset. The background is replaced by two divider lines framing the
 * middle row.
 */
package com.soltelor.zhagen.meiqi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltelor.zhagen.meiqi.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public static final String TAG = "WheelView";

    /**
     * A class with an empty method, so callers subclass it and override only onItemSelected.
     */
    public static class OnWheelViewListener {
        public void onItemSelected(int position, String s) {

        }
    }

    private Context context;
    private LinearLayout itemContainer;

    List<String> items;

    int offset = 1; // 偏移量（需要在最前面和最后面补全）
    int visibleCount;

    /**
     * Index into the padded list: with offset 1, the first real entry is 1.
     */
    int selectedIndex = 1;

    int scrollDelay = 50;
    int scrollPosition;
    int itemHeight = 0;
    int[] borders;

    private int scrollDirection = -1;
    private static final int SCROLL_DIRECTION_UP = 0;
    private static final int SCROLL_DIRECTION_DOWN = 1;


    private OnWheelViewListener listener;

    Paint borderPaint;
    int viewWidth;
    Runnable scrollRunnable;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private List<String> getItems() {
        return items;
    }

    /**
     * Offset must be set before this call, since padding and visibleCount use its value now. For
     * example, offset 1 and [A, B, C] give ["", A, B, C, ""] and three visible rows.
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        createItemViews();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The single vertical LinearLayout is the scroll child that holds every row.
     */
    private void init(Context context) {
        this.context = context;

        Log.d(TAG, "parent: " + getParent());

        this.setVerticalScrollBarEnabled(false);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                // The view counts as stopped once two samples scrollDelay ms apart show the same
                // scrollY.
                if (scrollPosition - newY == 0) { // stopped
                    // With itemHeight 100 and offset 1, a stop at 230 has remainder 30 and index
                    // 2, so it snaps back to 200 and selects 3; a stop at 270 has remainder 70 >
                    // 50, so it snaps to 300 and selects 4.
                    final int remainder = scrollPosition % itemHeight;
                    final int index = scrollPosition / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = index + offset;
                        notifySelectedListener();
                    } else {
                        if (remainder > itemHeight / 2) {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, scrollPosition - remainder + itemHeight);
                                    selectedIndex = index + offset + 1;
                                    notifySelectedListener();
                                }
                            });
                        } else {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, scrollPosition - remainder);
                                    selectedIndex = index + offset;
                                    notifySelectedListener();
                                }
                            });
                        }
                    }
                } else {
                    scrollPosition = WheelView.this.getScrollY();
                    // Still moving: take a new sample and poll again.
                    WheelView.this.postDelayed(scrollRunnable, scrollDelay);
                }
            }
        };
    }

    /**
     * 等待滚动停止后对齐到最近的条目
     */
    public void startScrollerTask() {
        scrollPosition = getScrollY();
        postDelayed(scrollRunnable, scrollDelay);
    }

    private void createItemViews() {
        visibleCount = offset * 2 + 1;
        itemContainer.removeAllViews();
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
        // Highlights the row at scroll 0, which is the first real entry because of the padding.
        updateTextColors(0);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(15);
        itemView.setPadding(padding, padding, padding, padding);
        // Only the first row is measured; every row is assumed to share its height. Fixing the
        // container and this view to visibleCount rows needs this view's layout params to already
        // be LinearLayout.LayoutParams.
        if (0 == itemHeight) {
            itemHeight = measureHeight(itemView);
            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
        }
        return itemView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTextColors(t);
        if (t > oldt) {
            scrollDirection = SCROLL_DIRECTION_DOWN;
        } else {
            scrollDirection = SCROLL_DIRECTION_UP;

        }
    }

    /**
     * Uses the same rounding as the snap so the highlighted row matches the one that will be
     * selected: past half a row, the next row wins.
     */
    private void updateTextColors(int scrollY) {
        int index =scrollY / itemHeight + offset;
        int remain = scrollY % itemHeight;
        int divided = scrollY / itemHeight;

        if (remain == 0) {
            index = divided + offset;
        } else {
            if (remain > itemHeight / 2) {
                index = divided + offset + 1;
            }
        }
        int childSize = itemContainer.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (null == itemView) {
                return;
            }
            if (index == i) {
                itemView.setTextColor(ContextCompat.getColor(context, R.color._63D694));
            } else {
                itemView.setTextColor(Color.parseColor("#bbbbbb"));
            }
        }
    }

    /**
     * Cached on first use, so later changes to offset or itemHeight don't move the lines. With
     * itemHeight 100 and offset 1 the lines sit at 100 and 200, framing the middle row.
     */
    private int[] getBorders() {
        if (null == borders) {
            borders = new int[2];
            borders[0] = itemHeight * offset;
            borders[1] = itemHeight * (offset + 1);
        }
        return borders;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (viewWidth == 0) {
            // Before any size is known, the display width is used, which also requires an Activity
            // context.
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Log.d(TAG, "viewWidth: " + viewWidth);
        }

        if (null == borderPaint) {
            borderPaint = new Paint();
            borderPaint.setColor(Color.parseColor("#F2F2F2"));
            borderPaint.setStrokeWidth(dpToPx(1f));
        }

        background = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(0, getBorders()[0], viewWidth, getBorders()[0], borderPaint);
                canvas.drawLine(0, getBorders()[1], viewWidth, getBorders()[1], borderPaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        super.setBackgroundDrawable(background);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        viewWidth = w;
        // Reinstalls the divider drawable so its lines span the measured width.
        setBackgroundDrawable(null);
    }

    private void notifySelectedListener() {
        if (null != listener) {
            // Reports the padded index and its text, so position is offset higher than
            // getSeletedIndex returns.
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Position indexes the unpadded list. The scroll is posted so it runs after the rows exist,
     * and no listener is notified.
     */
    public void setSeletion(final int position) {
        selectedIndex = offset + position;
        post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.scrollTo(0, position * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Scrolls with a third of the fling velocity, so a swipe moves fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }

    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 15 dp at density 2 gives 30.5, truncated to 30.
        return (int) (dp * scale + 0.5f);
    }

    private int measureHeight(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unspecified width with a very large at-most height lets the single-line TextView report
        // its natural height, padding included.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredHeight();
    }
}
