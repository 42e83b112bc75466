/*
 * Lists the convergence classes that take EventBus events, with each handler's name, event type
 * and main-thread delivery. A static block fills SUBSCRIBER_INDEX with four entries when the class
 * loads. getSubscriberInfo only reads that map.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.convergence.page.main.CloudServiceFragment;
import com.hikvision.hikconnect.convergence.page.service.partner.CooperativeServiceProviderActivity;
import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailActivity;
import com.hikvision.hikconnect.routertemp.api.event.RefreshListEvent;
import com.hikvision.hikconnect.routertemp.api.event.RefreshSharedListEvent;
import com.hikvision.hikconnect.sdk.eventbus.RefreshServiceProviderTabEvent;
import com.hikvision.hikconnect.sdk.eventbus.ShowSaasServiceEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import unnamed.ServiceDataCache;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.ServiceDataEvent;

/** Index of subscriber classes and the event methods they register. */
public class hcconvergenceEventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // ServiceDataCache is indexed like the screens are. Any instance that registers gets each
        // ServiceDataEvent on the main thread.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(ServiceDataCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ServiceDataEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.getSubscriberClass(), info1);

        // RefreshSharedListEvent goes only to this activity in the indexes shown.
        SimpleSubscriberInfo info2 = new SimpleSubscriberInfo(CooperativeServiceProviderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RefreshSharedListEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info2.getSubscriberClass(), info2);

        // Two overloads of onEventMainThread, for ShowSaasServiceEvent and
        // RefreshServiceProviderTabEvent. Both must be declared on CloudServiceFragment itself.
        SimpleSubscriberInfo info3 = new SimpleSubscriberInfo(CloudServiceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ShowSaasServiceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshServiceProviderTabEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info3.getSubscriberClass(), info3);

        // The handler name matches the other entries, but the event type is RefreshListEvent, so
        // it is a separate method.
        SimpleSubscriberInfo info4 = new SimpleSubscriberInfo(ServiceProviderDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RefreshListEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info4.getSubscriberClass(), info4);

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup. Null for anything not listed, including subclasses of the listed
        // classes.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
