package com.hikvision.hikconnect.devicesetting.holder.common

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import unnamed.DeviceSettingContext

/**
 * One row of the device settings screen. The holder inflates its layout into [containerLayout] (the row's
 * slot on the screen), looks up its views, then shows itself when the device supports it.
 * The host calls [init] once after creating the holder, and [reload] whenever the device changed.
 *
 * The rows name the same steps in more than one way; the first name of each pair is the one the screen
 * calls, the others lead to it: layout [getLayoutId] / [getLayoutRes], views [findViews] / [bindViews],
 * showing [updateView] / [bindView], support [checkSupported] / [checkAvailable], visibility
 * [setItemVisible] / [setVisible] / [updateVisibility], waiting [showLoading] / [showProgress],
 * subscribing [subscribeWith] / [subscribe], the context [settingContext] / [deviceSettingContext] / [deviceContext].
 */
abstract class AbstractSettingHolder(
    val containerLayout: View,
    var settingContext: DeviceSettingContext?,
    val compositeDisposable: CompositeDisposable?
) : View.OnClickListener {

    /** The row view inflated from [getLayoutId]; the container itself when the holder has no layout of its own. */
    lateinit var containerView: View
        private set

    val deviceSettingContext: DeviceSettingContext? get() = settingContext
    val deviceContext: DeviceSettingContext? get() = settingContext

    /** The screen's toasts and waiting dialog. */
    val callback: BaseActivity? get() = settingContext?.activity as? BaseActivity

    fun init(): AbstractSettingHolder {
        val layoutId = getLayoutId()
        containerView = if (layoutId != 0 && containerLayout is ViewGroup) {
            LayoutInflater.from(containerLayout.context).inflate(layoutId, containerLayout, false)
                .also { containerLayout.addView(it) }
        } else {
            containerLayout
        }
        findViews()
        updateView()
        return this
    }

    /** Ends the waiting state and shows the row again from the device record. */
    open fun reload() {
        callback?.dismissWaitingDialog()
        updateView()
    }

    open fun getLayoutId(): Int = getLayoutRes()
    open fun getLayoutRes(): Int = 0

    open fun findViews() = bindViews()
    open fun bindViews() {}

    open fun updateView() = bindView()
    open fun bindView() {}

    open fun isSupported(ext: DeviceInfoExt?): Boolean = false

    fun checkSupported(): Boolean = isSupported(settingContext?.deviceInfo)
    fun checkAvailable(): Boolean = checkSupported()

    fun setItemVisible(visible: Boolean) {
        containerView.visibility = if (visible) View.VISIBLE else View.GONE
    }
    fun setVisible(visible: Boolean) = setItemVisible(visible)
    fun updateVisibility(visible: Boolean) = setItemVisible(visible)

    fun findView(id: Int): View? = containerView.findViewById(id)

    fun showLoading() {
        callback?.showWaitingDialog()
    }
    fun showProgress() = showLoading()

    fun showToast(resId: Int) {
        callback?.showToast(resId)
    }

    fun getString(resId: Int): String = containerLayout.context.getString(resId)

    /** Runs [observable] off the main thread and hands its result to [observer] on it; disposed with the screen. */
    fun <T : Any> subscribeWith(observable: Observable<T>, observer: io.reactivex.Observer<in T>) {
        val wrapped = object : DisposableObserver<T>() {
            override fun onNext(t: T) = observer.onNext(t)
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(wrapped)
        compositeDisposable?.add(wrapped)
    }
    fun <T : Any> subscribe(observable: Observable<T>, observer: io.reactivex.Observer<in T>) = subscribeWith(observable, observer)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
