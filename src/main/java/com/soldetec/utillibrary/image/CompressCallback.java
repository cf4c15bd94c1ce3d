/*
 * Receives a compression outcome: onSuccess carries the result, onFailure carries nothing.
 */
package com.soldetec.utillibrary.image;

/**
 * 压缩结果回调，在主线程调用
 */
public interface CompressCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
