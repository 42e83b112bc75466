/*
 * Shows the channel list in a pull-to-refresh RecyclerView and reloads it from the presenter
 * without blocking the main thread. initListeners builds the adapter, lets the subclass register
 * item types on it, attaches it with the subclass's layout manager and runs the first load. Later
 * reloads pass through refreshSubject: requestNextPage pushes a counter value, and the throttled
 * subscription made in onCreateView turns bursts into a few refreshChannelList calls. Each call
 * fetches on a new thread, sets the adapter's data on the main thread and scrolls once to a newly
 * added device. mAdapter is lateinit, so initListeners must run before the adapter is read or
 * views are hidden or shown.
 */
package com.hikvision.hikconnect.cameralist.base.page

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.flowable.FlowableThrottleLatest
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.FootItem
import unnamed.IDeviceInfo
import unnamed.R
import unnamed.ViewData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 包含下拉刷新的频道列表页面，使用RecyclerView展示频道
 */
abstract class BaseChannelListRecyclerViewFragment : BaseChannelListFragment() {

    /**
     * Set true only by onChannelsLoaded, so the first load in initListeners does not set it.
     */
    var hasLoaded: Boolean = false

    /**
     * Created in initListeners; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseMultiItemAdapter<Any>

    /**
     * Gives each refresh request an id; the value is only logged and does not change what is
     * loaded.
     */
    private val refreshCounter = AtomicInteger(0)
    /**
     * A request sent while no subscription exists (before onCreateView or after onDestroyView) is
     * lost, because a PublishSubject keeps no past values.
     */
    private val refreshSubject = PublishSubject.create<Int>()
    private var refreshDisposable: Disposable? = null

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /** Registers the item types of the page's list on the adapter. */
    abstract fun initHeaderView()

    /**
     * 在列表中显示之前被调用
     */
    open fun onBeforeListUpdate() {

    }

    /**
     * 返回频道列表主布局的id
     */
    open val layoutId: Int
        get() = R.layout.camera_list_recycler_view_fragment

    /** The list's adapter ([getAdapter]) under the name the pages read it by. */
    val adapter: BaseMultiItemAdapter<Any>
        @JvmName("listAdapter") get() = mAdapter

    /** The device list changed ([devices], the device store): the list is drawn again. */
    fun refreshDevices(devices: List<DeviceInfoExt>) {
        // The list is rebuilt from the presenter through the throttled path, so bursts of device
        // changes are merged.
        requestNextPage()
    }

    // 访问器
    fun getAdapter(): BaseMultiItemAdapter<Any> {
        return mAdapter
    }

    /**
     * 移除指定的View
     *
     * @param view view
     */
    override fun hideView(view: View?) {
        mAdapter.removeView(view)
    }

    override fun onNoopAction() {
        // Reloads at once, outside the 3000 ms throttle.
        refreshChannelList()
    }

    override fun requestNextPage() {
        // andIncrement returns the old value, so the first request carries 0 and the next 1.
        refreshSubject.onNext(refreshCounter.andIncrement)
    }


    override fun getRefreshView(): PullToRefreshBase<*>? {
        // Null when the fragment has no view yet or no longer has one.
        return view?.findViewById(R.id.cameralist_rv)
    }

    fun getPullToRefreshView(): PullToRefreshRecyclerView? {
        val refreshView = getRefreshView()
        // Returns null if the view is missing or another PullToRefreshBase type; callers use ?. so
        // they then do nothing.
        return if (refreshView is PullToRefreshRecyclerView) {
            refreshView
        } else {
            null
        }
    }

    @SuppressLint("CheckResult")
    fun refreshChannelList() {
        // The empty string only starts the chain: the fetch runs on a new thread and
        // onChannelsLoaded runs on the main thread.
        Observable.just("")
                .map { fetchChannelsInBackground(it) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onChannelsLoaded(it) }
    }

    // 实现方法
    @SuppressLint("CheckResult")
    override fun initListeners() {
        // The adapter must exist before initHeaderView registers item types on it and before it is
        // attached below.
        mAdapter = BaseMultiItemAdapter<Any>()
        initHeaderView()
        getPullToRefreshView()?.refreshableView?.apply {
            layoutManager = createLayoutManager()
        }
        // If the refresh view is missing, the adapter is never attached and the list stays empty.
        getPullToRefreshView()?.refreshableView?.adapter = getAdapter()
        // 加载数据
        Observable.fromCallable { fetchChannelList() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showChannelList(it) }
    }


    override fun getCameraListLayout(): ViewGroup {
        // The !! throws NullPointerException when there is no view or the layout lacks this id.
        return view?.findViewById<ViewGroup>(R.id.base_camera_list_layout)!!
    }

    /**
     * 移除指定的View后，将其作为尾部条目重新添加
     *
     * @param view view
     */
    override fun showView(view: View?) {
        // A null view is ignored.
        if (view != null) {
            getAdapter().removeView(view)
            getAdapter().footItems.add(FootItem(ViewData(view)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 3000毫秒内的多次刷新请求合并处理
        refreshDisposable?.dispose()
        // With emitLast false, the first request is emitted at once and then at most the latest
        // one per 3000 ms window; e.g. requests at 0, 500 and 1000 ms reload at 0 and near 3000
        // ms. Disposing first leaves one live subscription if the view is created again.
        refreshDisposable = FlowableThrottleLatest(
                refreshSubject.toFlowable(BackpressureStrategy.LATEST)
                        .map { logPreRefresh(it) },
                3000L, TimeUnit.MILLISECONDS, Schedulers.computation(), false
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRefreshTick(it) }
        // The result of super is discarded; attachToRoot is false because the fragment manager
        // attaches the view.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        // Stops the throttled reloads; requests sent before the next onCreateView are lost.
        refreshDisposable?.dispose()
        refreshDisposable = null
        super.onDestroyView()
    }

    override fun onDeviceInfoChanged(iDeviceInfo: IDeviceInfo, i: Int, flag: Boolean) {
    }

    companion object {

        /**
         * A blocking presenter call, so initListeners runs it on a background thread.
         */
        fun BaseChannelListRecyclerViewFragment.fetchChannelList(): List<*> {
            return getPresenter().getChannelItems()
        }

        /**
         * Lets the subclass prepare before the adapter's data is replaced.
         */
        fun BaseChannelListRecyclerViewFragment.showChannelList(list: List<*>) {
            onBeforeListUpdate()
            getAdapter().setData(list)
        }

        fun BaseChannelListRecyclerViewFragment.onRefreshTick(it: Int) {
            refreshChannelList()
        }

        fun BaseChannelListRecyclerViewFragment.fetchChannelsInBackground(it: String): List<*> {
            AppLogger.logDebug("block_debug", "refreshListView start.")
            return getPresenter().getChannelItems()
        }

        /**
         * Sets hasLoaded, replaces the data, then scrolls to a device that was just added, if one
         * was flagged.
         */
        fun BaseChannelListRecyclerViewFragment.onChannelsLoaded(list: List<*>) {
            hasLoaded = true
            onBeforeListUpdate()
            getAdapter().setData(list)
            // 刷新后滚动到新添加设备的位置
            if (AppConfig.instance.addDeviceId != null) {
                val addDevicePosition = getPresenter().getDevicePosition(AppConfig.instance.addDeviceId!!, getAdapter().getData())
                // Only the upper bound is checked: with 10 items position 4 scrolls and position
                // 10 does not.
                if (getPullToRefreshView() != null && addDevicePosition < getAdapter().itemCount) {
                    getPullToRefreshView()?.refreshableView?.smoothScrollToPosition(addDevicePosition)
                }
                // Cleared after one use, so later reloads do not scroll again.
                AppConfig.instance.addDeviceId = null
            }
            AppLogger.logWarn("block_debug", "refreshListView finish.")
        }

        /**
         * Passes the value on unchanged and logs the id and the current thread before throttling.
         */
        private fun logPreRefresh(it: Int): Int {
            AppLogger.logInfo("block_debug", "pre refreshListView start. [$it] --> ${Thread.currentThread().id}")
            return it
        }
    }
}
