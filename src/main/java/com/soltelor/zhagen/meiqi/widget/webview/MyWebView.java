/*
 * A WebView built on the Application context that loads pages with JavaScript on and caching off,
 * exposes a bridge to scripts as appAndroidJS, and reports page events to the host through
 * PageListener. PageClient records each url as it starts loading, tracks load failure and switches
 * between the page and the loading view. The bridge, called by scripts on a non-UI thread, posts
 * its UI work through handler, and its token and file calls first check pageUrl against the stored
 * app domain.
 */
package com.soltelor.zhagen.meiqi.widget.webview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.soltelor.zhagen.meiqi.common.storage.SessionStore;
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper;
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity;
import com.soltelor.zhagen.meiqi.model.H5DataBean;
import com.orhanobut.logger.Logger;
import com.raltetia.baselib.base.BaseApplication;
import com.raltetia.baselib.utils.NetworkUtils;
import com.raltetia.baselib.utils.ToastUtils;
import com.raltetia.baselib.utils.text.TextConverter;

@SuppressLint("ViewConstructor")
public class MyWebView extends WebView {

    private Application app;

    /**
     * Bound to the looper of the thread that constructs the view; every bridge call that touches
     * views or the listener is posted here.
     */
    private Handler handler = new Handler();
    /**
     * Set to null by destroy, which also removes posted work.
     */
    private CommonLoadingView loadingView;
    private PageListener pageListener;
    /**
     * Set by a load error and cleared only by the reload click, so later onPageFinished calls keep
     * the view hidden until then.
     */
    private boolean loadFailed;
    /** The page the engine last started, read on the bridge's thread. */
    private volatile String pageUrl;

    /**
     * Its methods are called on the UI thread, either from posted bridge work or from PageClient.
     */
    public interface PageListener {
        void onTelephone(String number);

        void onSubTitle(String mainTitle, String subTitle);

        void onPageLoaded();

        void onBack();

        void onInitHome(boolean isInit);

        void onPay(String datas);
    }

    public void setOnPageChangedListner(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * getContext() is therefore the Application, which is why activities started from here add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public MyWebView(Application app, CommonLoadingView loadingView) {
        super(app);
        this.app = app;
        this.loadingView = loadingView;
        init();
    }

    private void init() {
        configureSettings();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureSettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // No-cache mode plus the clearCache below make every load go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持使用本地存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        requestFocus();
        // Cache, history and form data are wiped at creation, so each instance starts empty.
        clearCache(true);
        clearHistory();
        clearFormData();
        setWebChromeClient(new ChromeClient(app));
        // Scripts reach JsBridge's annotated methods as window.appAndroidJS.
        addJavascriptInterface(new JsBridge(), "appAndroidJS");
        setWebViewClient(new PageClient());
    }


    /** Whether the url has the scheme, host and port of the app's own pages (the stored webUrlDomain). */
    private static boolean isAppPage(String url) {
        H5DataBean.DataBean.WebUrlDataBean urls = SessionStore.INSTANCE.getWebUrlData();
        // With no stored domain yet, every page counts as foreign and gets no token and no file
        // opening.
        if (url == null || urls == null || urls.webUrlDomain == null) return false;
        Uri page = Uri.parse(url), domain = Uri.parse(urls.webUrlDomain);
        // Hosts compare case-insensitively but scheme and port exactly, so an explicit port on
        // only one side (-1 against a number) fails.
        return domain.getHost() != null && domain.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(domain.getScheme(), page.getScheme()) && domain.getPort() == page.getPort();
    }

    @Override
    public void destroy() {
        super.destroy();
        loadingView = null;
        // Posted bridge runnables are dropped so none runs after loadingView is cleared; both
        // steps happen on the UI thread.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, so each one
     * posts its UI work to handler.
     */
    class JsBridge {

        @JavascriptInterface
        public void showLoad() {
            Logger.d("showLoding");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.showLoading();
                }
            });
        }

        @JavascriptInterface
        public void dismissLoad() {
            Logger.d("dismissLoading");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.hideLoading();
                }
            });
        }

        @JavascriptInterface
        public void addSubTitle(final String mainTitle, final String subTitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked when the post runs, not when the script calls.
                    if (pageListener != null)
                        pageListener.onSubTitle(mainTitle, subTitle);
                }
            });
        }

        @JavascriptInterface
        public void getBackLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the stored session, resets the push alias to empty, logs out through
                    // DemoHelper, shows a toast and opens the login screen in a new task.
                    SessionStore.INSTANCE.clearSession();
                    JPushInterface.setAlias(BaseApplication.Companion.getContext(), "", null);
                    DemoHelper.getInstance().logout(true, null);
                    ToastUtils.show("登录过期，请重新登录");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public String getToken() {
            // Answers synchronously on the bridge thread; pageUrl is volatile so this read sees
            // the latest onPageStarted value.
            Logger.d("调token");
            // Only the app's own pages get the session token.
            return isAppPage(pageUrl) ? SessionStore.INSTANCE.getToken() : null;
        }

        @JavascriptInterface
        public void payMoney(final String datas) {
            // Here the listener is checked at call time; with none set, the payload is ignored.
            if (pageListener != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.d("payMoney=" + datas);
                            // Only a non-empty payload reaches onPay.
                            if (datas.length() > 0) {
                                String converted = TextConverter.convert(datas);
                                Logger.d("payMoney=" + converted);
                                pageListener.onPay(converted);
                            }
                        } catch (Exception e) {
                            ;
                        }
                    }
                });

        }

        @JavascriptInterface
        public void openFile(final String path) {
            Logger.d("openFile=" + path);
            // Only the app's own pages open files, and only web links.
            String scheme = path == null ? null : Uri.parse(path).getScheme();
            // A null path gives a null scheme, so the check fails and nothing opens.
            if (pageListener != null && isAppPage(pageUrl) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse(path);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                });
            }
        }

        @JavascriptInterface
        public void getBack() {
            if (pageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageListener.onBack();
                    }
                });
            }
        }
    }

    class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Stored on the UI thread for the bridge thread to read in getToken and openFile.
            pageUrl = url;
            Logger.d("开始");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On an error the page is hidden and the loading view shows a failure state whose
            // click reloads.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d("错误" + description);
            loadFailed = true;
            loadingView.showLoadFailed();
            setVisibility(GONE);
            loadingView.setOnClickReloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFailed = false;
                    // Clears the failure flag, then retries the WebView's current url.
                    view.loadUrl(getUrl());
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Without network the load counts as failed and returns before the loading view is
            // hidden or the visibility changes.
            if (!NetworkUtils.isNetworkAvailable()) {
                loadFailed = true;
                loadingView.showLoadFailed();
                return;
            }
            Logger.d("结束");
            // A failure set during this load keeps the page hidden and skips hideLoading and
            // onPageLoaded.
            if (loadFailed) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            if (!loadFailed)
                loadingView.hideLoading();
            if (!loadFailed && pageListener != null)
                pageListener.onPageLoaded();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links are not loaded; the full url, prefix included, goes to onTelephone, and
            // the load is consumed even with no listener.
            if (url.startsWith("tel:")) {
                if (pageListener != null)
                    pageListener.onTelephone(url);
                return true;
            }
            if (pageListener != null) {
                // The marker substring tells the host whether this url is the home page.
                if (url.contains("_mq_init_home")) {
                    pageListener.onInitHome(true);
                } else {
                    pageListener.onInitHome(false);
                }
            }
            Logger.d("url=" + url);
            // Every other url reported here is loaded in this same view.
            view.loadUrl(url);
            return true;
        }
    }

}
