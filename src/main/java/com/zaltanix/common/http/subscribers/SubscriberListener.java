/*
 * Callback pair for an asynchronous result; onError defaults to doing nothing.
 */
package com.zaltanix.common.http.subscribers;

public interface SubscriberListener<T> {
    void onSuccess(T t);
    void onFailure(Throwable e);
    default void onError(Throwable throwable) {}

}
