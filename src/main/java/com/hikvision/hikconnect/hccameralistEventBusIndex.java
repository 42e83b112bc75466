package com.hikvision.hikconnect;

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment;
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment;
import com.hikvision.hikconnect.cameralist.home.device.DeviceDetailPageAdapter;
import com.hikvision.hikconnect.checkrisk.event.CheckRiskFinishEvent;
import com.hikvision.hikconnect.sdk.eventbus.ListRefreshIntervalEvent;
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent;
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent;
import com.hikvision.hikconnect.sdk.eventbus.UpdateCameraAdapterEvent;
import com.hikvision.hikconnect.sdk.eventbus.UpdateCardListModeEvent;
import com.hikvision.hikconnect.sdk.eventbus.UpdateGrayConfigEvent;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ShareReceiveEvent;
import unnamed.ShareRefreshEvent;
import unnamed.AttendanceRefreshEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import unnamed.ChannelRequestEvent;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.DeviceListRefreshEvent;
import unnamed.ErrorInfo;
import unnamed.DeviceShareEvent;
import unnamed.CameraListRefreshEvent;
import unnamed.RefreshCameraListEvent;
import unnamed.DeviceDeletedEvent;
import unnamed.GroupShareEvent;
import unnamed.ChannelUpdateEvent;

/** Index of subscriber classes and the event methods they register. */
public class hccameralistEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Eleven onEventMainThread overloads, one per event type, which must stay in step with the
        // methods the fragment declares. The entry matches only this exact class, not classes
        // extending it.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(BaseChannelListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ChannelUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CameraListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshCameraListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AttendanceRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ChannelRequestEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceDeletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ListRefreshIntervalEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CheckRiskFinishEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.getSubscriberClass(), info1);

        // BaseChannelListFragment also handles ChannelUpdateEvent, so one post reaches both when
        // both are registered.
        SimpleSubscriberInfo info2 = new SimpleSubscriberInfo(DeviceDetailPageAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ChannelUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ShareRefreshEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info2.getSubscriberClass(), info2);

        // ErrorInfo is subscribed like any other event type, so an ErrorInfo posted anywhere
        // reaches this fragment while it is registered.
        SimpleSubscriberInfo info3 = new SimpleSubscriberInfo(HomeLineChannelListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdateCardListModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", UpdateGrayConfigEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", GroupShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ErrorInfo.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info3.getSubscriberClass(), info3);

        // Priority 0, and sticky true, the only sticky entry in this file. On registration the
        // activity also receives the last ShareReceiveEvent posted as sticky, even one posted
        // before the activity existed.
        SimpleSubscriberInfo info4 = new SimpleSubscriberInfo(ShareReceiveListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ShareReceiveEvent.class, ThreadMode.MAIN, 0, true),
        });
        SUBSCRIBER_INDEX.put(info4.getSubscriberClass(), info4);

    }

    /**
     * Returns null for classes not listed above.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
