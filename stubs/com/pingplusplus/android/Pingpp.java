// Stand-in for Ping++ (com.pingplusplus.android.Pingpp), billing: there is no payment channel, so createPayment takes
// no payment and answers unpaid: on the main thread it hands the activity's onActivityResult(REQUEST_CODE_PAYMENT,
// RESULT_OK, data) with pay_result "fail" and an error_msg. Only a test's own call to answerNextPayment sets another
// pay_result, for the next payment alone.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
    private static String nextAnswer;

    /** For tests only: the pay_result ("success", "cancel", "fail", ...) the next createPayment answers. */
    public static void answerNextPayment(String payResult) { nextAnswer = payResult; }

    public static void createPayment(final Activity activity, String charge) {
        // The charge argument is never read here, while Ping++ itself reads the charge to start
        // the payment.
        String answer = nextAnswer == null ? "fail" : nextAnswer;
        nextAnswer = null;
        final Intent data = new Intent().putExtra("pay_result", answer).putExtra("extra_msg", "")
                .putExtra("error_msg", "fail".equals(answer) ? "no payment channel" : "");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
