/*
 * Lists the entrance classes that take EventBus events, so the library can find their handlers
 * without scanning. A static block stores three entries in SUBSCRIBER_INDEX when the class loads.
 * getSubscriberInfo only reads that map. Two activities take DoorStatusEvent through
 * updateDoorStatus but handle DeviceDeletedEvent through differently named methods.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity;
import com.hikvision.hikconnect.entrance.main.EntranceMainActivity;
import com.hikvision.hikconnect.entrance.main.EntranceMainPadActivity;
import com.hikvision.hikconnect.sdk.eventbus.UpdateEntranceStatusEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.DeviceDeletedEvent;
import unnamed.DoorStatusEvent;

/** Index of subscriber classes and the event methods they register. */
public class hcentranceEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The deletion handler is onDeviceDelete here but deviceDeleted in the pad activity. Each
        // string must match the method name in its own class.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(EntranceMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDoorStatus", DoorStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeviceDelete", DeviceDeletedEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.getSubscriberClass(), info1);

        // Same two event types as EntranceMainActivity, so one DoorStatusEvent post reaches both
        // when both are registered.
        SimpleSubscriberInfo info2 = new SimpleSubscriberInfo(EntranceMainPadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDoorStatus", DoorStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceDeleted", DeviceDeletedEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info2.getSubscriberClass(), info2);

        // updateDoorStatus is overloaded here, taking UpdateEntranceStatusEvent in one version and
        // DoorStatusEvent in the other. The two entries differ only in event type.
        SimpleSubscriberInfo info3 = new SimpleSubscriberInfo(EntranceGuardMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateDoorStatus", UpdateEntranceStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDoorStatus", DoorStatusEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info3.getSubscriberClass(), info3);

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns the stored info for these three classes and null otherwise, which sends the
        // library to other indexes or reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
