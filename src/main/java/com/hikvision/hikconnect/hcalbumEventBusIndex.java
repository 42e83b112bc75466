/*
 * Gives EventBus the handler list for AlbumFragment without reflective scanning. A static block
 * stores one SimpleSubscriberInfo under that class, and getSubscriberInfo returns it for
 * AlbumFragment and null for any other class.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.album.AlbumFragment;
import com.hikvision.hikconnect.events.DeleteAllImageEvent;
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.DeleteInPreviewEvent;

/** Index of subscriber classes and the event methods they register. */
public class hcalbumEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // onEventMainThread is overloaded for PlaybackDownloadEvent and DeleteAllImageEvent, and
        // onDeleteInPreview takes DeleteInPreviewEvent. Each pair must match a method declared on
        // AlbumFragment itself.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(AlbumFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlaybackDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteInPreview", DeleteInPreviewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeleteAllImageEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.getSubscriberClass(), info1);

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup, so subclasses of AlbumFragment are not matched here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
