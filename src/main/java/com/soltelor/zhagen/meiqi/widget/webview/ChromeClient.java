/*
 * A WebChromeClient that answers page dialogs itself, swallows console messages and titles, and
 * sends file-chooser requests to an overridable hook.
 */
package com.soltelor.zhagen.meiqi.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClient extends WebChromeClient {

    private Context context;

    public ChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // No dialog is shown: the alert is answered at once, so the page goes on.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // No dialog is shown, so nobody has agreed: the page gets false and goes on.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep the default WebView handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        // Returning true marks every console message as handled, so none reaches the default log.
        return true;
    }

    /**
     * Final and empty: titles are ignored, and subclasses cannot change that.
     */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request code is only passed through to launchFileChooser.
            int requestCode = 53002;
            // Only the multi-file callback is passed, and multiple selection follows the chooser
            // mode.
            launchFileChooser(null, filePathCallback, fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE, requestCode);
            // Returning true claims the callback, so a subclass overriding launchFileChooser must
            // call filePathCallback itself, with null on cancel.
            return true;
        }
        return false;
    }

    /**
     * Hook for subclasses to open a file picker; does nothing here.
     */
    @SuppressLint("NewApi")
    protected void launchFileChooser(ValueCallback<Uri> singleCallback, ValueCallback<Uri[]> manyCallback,
                                     boolean allowMultiple, int requestCodeValue) {
    }
}
