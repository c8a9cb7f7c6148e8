/*
 * Callback pair reporting whether a loading operation succeeded or failed.
 */
package com.norvario.kintouch.utils;

public interface LoadingListener {
    void success();

    void failure();
}
