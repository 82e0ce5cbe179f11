// Stand-in for StatusBarUtil (com.jaeger.library): setColor(activity, color, statusBarAlpha) colours
// the status bar with the colour darkened by alpha (0 = as given, 255 = black).
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Below API 21 this does nothing, while StatusBarUtil on API 19 makes the status bar
        // translucent and adds a coloured view behind it.
        if (Build.VERSION.SDK_INT < 21) return;
        float keep = 1 - statusBarAlpha / 255f;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }
}
