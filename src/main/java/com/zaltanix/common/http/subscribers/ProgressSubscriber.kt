/*
 * Passes each item of a request to listener.onSuccess, and passes an error to both onError and
 * onFailure. When isShowLoading is set, it posts a show message on start and a dismiss message on
 * completion or error to a ProgressDialogHandler. The dialog's cancel callback disposes this
 * subscription.
 */
package com.zaltanix.common.http.subscribers

import android.content.Context
import com.zaltanix.common.http.progress.ProgressCancelListener
import com.zaltanix.common.http.progress.ProgressDialogHandler
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Hands a request's result to its listener, with the loading dialog shown meanwhile when
 * isShowLoading is set; cancelling the dialog cancels the request.
 */
class ProgressSubscriber<T>(
    context: Context,
    private val listener: SubscriberListener<T>,
    private val isShowLoading: Boolean = true
) : DisposableSubscriber<T>(), ProgressCancelListener {

    private val progressDialogHandler = ProgressDialogHandler(context, this, true)

    override fun onStart() {
        if (isShowLoading) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget()
        }
        // super.onStart requests items, so the show message is posted before any data can arrive.
        super.onStart()
    }

    override fun onNext(t: T) {
        listener.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        dismissProgressDialog()
        listener.onError(e)
        listener.onFailure(e)
    }

    override fun onComplete() {
        dismissProgressDialog()
    }

    override fun onCancelProgress() {
        // Checked so that a repeated cancel does nothing.
        if (!isDisposed) dispose()
    }

    private fun dismissProgressDialog() {
        if (isShowLoading) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget()
        }
    }
}
