/* Stand-in for the Hyphenate IM SDK's EMValueCallBack (chat service). */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
