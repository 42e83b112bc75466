/*
 * Lists the attendance classes that take EventBus events, with each handler's name, event type and
 * thread. A static block fills SUBSCRIBER_INDEX with three entries when the class loads.
 * getSubscriberInfo answers the library's per-class queries from that map.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.attendance.event.RefreshAttendanceDevicePageEvent;
import com.hikvision.hikconnect.attendance.liveplay.entrance.page.EntLivePlayActivity;
import com.hikvision.hikconnect.attendance.liveplay.entrance.page.EntLivePlayFragment;
import com.hikvision.hikconnect.attendance.page.device.AttendanceDeviceListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AttendanceRefreshEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.DeviceDeletedEvent;

/** Index of subscriber classes and the event methods they register. */
public class hcattendanceEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // onDeviceDelete must be declared on EntLivePlayActivity itself with a DeviceDeletedEvent
        // parameter, because the library resolves it with getDeclaredMethod.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(EntLivePlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeviceDelete", DeviceDeletedEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.getSubscriberClass(), info1);

        // AttendanceRefreshEvent also goes to BaseChannelListFragment in the camera-list index, so
        // one post reaches both when both are registered.
        SimpleSubscriberInfo info2 = new SimpleSubscriberInfo(EntLivePlayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AttendanceRefreshEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info2.getSubscriberClass(), info2);

        // RefreshAttendanceDevicePageEvent has only this subscriber in the indexes shown.
        SimpleSubscriberInfo info3 = new SimpleSubscriberInfo(AttendanceDeviceListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RefreshAttendanceDevicePageEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info3.getSubscriberClass(), info3);

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class other than these three, letting the library try other indexes
        // or fall back to reflective scanning.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
