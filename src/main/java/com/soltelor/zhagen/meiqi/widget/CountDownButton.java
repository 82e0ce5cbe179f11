/*
 * Button that, once its countdown is enabled, disables itself and shows the remaining seconds
 * until a CountDownTimer finishes. It then re-enables itself with the text "重新获取" and a new text
 * colour. The timer is created only in initAttributes, so only buttons inflated with an
 * AttributeSet get one, and it takes its durations when it is created. setEnabled ignores calls
 * while counting is true, so each path that ends a countdown clears counting before enabling the
 * button.
 */
package com.soltelor.zhagen.meiqi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.soltelor.zhagen.meiqi.R;

import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class CountDownButton extends Button {

    /**
     * Total countdown length in ms. It stays 0 unless countTime is set in XML.
     */
    private long countDownMillis;
    private long intervalMillis;

    /**
     * Replaced by the countFormat attribute when set in XML. Formatted with the remaining whole
     * seconds.
     */
    private String countFormat = "%d";
    /**
     * Text captured when a countdown starts; cancelCountDown puts it back.
     */
    private String originalText;
    private OnClickListener clickListener;
    private CountDownTimer timer;
    private boolean counting;
    private boolean countDownEnabled = true;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        if (ta.hasValue(R.styleable.CountDownButton_countFormat)) countFormat = ta.getString(R.styleable.CountDownButton_countFormat);
        if (ta.hasValue(R.styleable.CountDownButton_countTime)) {
            // Without countTime, countDownMillis stays 0. The countdown is then disabled, since
            // it must exceed the interval.
            countDownMillis = (int) ta.getFloat(R.styleable.CountDownButton_countTime, 60000);
        }
        // The interval defaults to 1000 ms, which gives one tick per second.
        intervalMillis = (int) ta.getFloat(R.styleable.CountDownButton_countTimeInterval, 1000);
        // For example, countTime 60000 with the default interval enables the countdown unless
        // enableCountDown is false, while countTime 500 disables it.
        countDownEnabled = countDownMillis > intervalMillis && ta.getBoolean(R.styleable.CountDownButton_enableCountDown, true);
        ta.recycle();

        if (timer == null) {
            timer = new CountDownTimer(countDownMillis, intervalMillis) {
                @Override
                public void onTick(long l) {
                    // l is the remaining time in ms, and l / 1000 drops the fraction. For example,
                    // 59400 shows as "59" with the default "%d" format.
                    setText(String.format(Locale.CHINA, countFormat, l / 1000));
                }

                @Override
                public void onFinish() {
                    counting = false;
                    setEnabled(true);
                    setText("重新获取");
                    setTextColor(ContextCompat.getColor(getContext(), R.color._63D694));
                }
            };
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * Disables the button while counting is still false, so the override lets the call through,
     * and only then starts the timer and sets counting. If the countdown can't run, the button is
     * enabled instead.
     */
    public void setEnableCountDown(boolean enabled) {
        originalText = getText().toString();
        countDownEnabled = countDownMillis > intervalMillis && enabled;
        setEnabled(!countDownEnabled);
        if (timer != null && countDownEnabled) {
            timer.start();
            setTextColor(ContextCompat.getColor(getContext(), R.color._858585));
            counting = true;
        }
    }


    public void setCountDownFormat(String countFormat) {
        this.countFormat = countFormat;
    }

    public void setCount(long countDownMillis) {
        this.countDownMillis = countDownMillis;
    }

    public void setInterval(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * counting is cleared before setEnabled(true), because the override would otherwise drop that
     * call. The original text is restored only if one was captured.
     */
    public void cancelCountDown() {
        if (timer != null)
            timer.cancel();
        counting = false;
        if (!TextUtils.isEmpty(originalText)) {
            setText(originalText);
        }
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While counting, outside calls cannot re-enable the button before the countdown ends.
        if (isCounting()) {
            return;
        }
        super.setEnabled(enabled);
        // Clickable state always follows the enabled state passed through here.
        setClickable(enabled);
    }
}
