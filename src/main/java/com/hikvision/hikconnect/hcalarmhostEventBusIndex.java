/*
 * Maps each alarm-host subscriber class to a prebuilt list of its event-handler methods, so an
 * EventBus given this index can skip scanning those classes for annotated methods. The static
 * block builds one SimpleSubscriberInfo per class and stores it in SUBSCRIBER_INDEX under that
 * class object, once, when the class is loaded. getSubscriberInfo then only reads the map. Each
 * SubscriberMethodInfo gives a method name, the event type it takes and the thread it runs on. The
 * library turns each name into a Method by reflection when an instance of that class registers.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomDeviceSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.ChannelListActivity;
import com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem.SubsystemEnableFragment;
import com.hikvision.hikconnect.alarmhost.axiom.view.CardManagementActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.LanguageListActivity;
import com.hikvision.hikconnect.alarmhost.axiom.view.LanguageSwitchProgressActivity;
import com.hikvision.hikconnect.alarmhost.axiom2.home.AXProHomeFragment;
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmHostDelayActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.DefendSettingActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.DetectorBindCameraActivity;
import com.hikvision.hikconnect.alarmhost.scp.activity.UpdatSubSystemEvent;
import com.hikvision.hikconnect.axiom2.eventbus.DeviceOfflineEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAXProHomeEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAlarmHostStatusEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAreaPictureEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshExtDevAllEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshExtStatusEvent;
import com.hikvision.hikconnect.axiom2.eventbus.RefreshSubsystemList;
import com.hikvision.hikconnect.axiom2.eventbus.RetryLoginEvent;
import com.hikvision.hikconnect.sdk.eventbus.DeviceSettingInfoRefreshEvent;
import com.hikvision.hikconnect.sdk.eventbus.RefreshCardEvent;
import com.hikvision.hikconnect.sdk.eventbus.UpdateChannelListEvent;
import com.hikvision.hikconnect.sdk.eventbus.UpgradeProgressEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshMainEvent;
import unnamed.SubsystemChangeEvent;
import unnamed.EventWithCode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import unnamed.ExtDevIdEvent;
import unnamed.DeviceNameEvent;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import unnamed.RefreshDevNameEvent;
import unnamed.AlarmHostStatusEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.LanguageRefreshEvent;
import unnamed.DefendModeEvent;
import unnamed.LanguageStatusEvent;
import unnamed.ArmStatusEvent;
import unnamed.DeviceDeletedEvent;
import unnamed.ZoneStatusEvent;
import unnamed.DefendStatusEvent;
import unnamed.PushRefreshEvent;

/** Index of subscriber classes and the event methods they register. */
public class hcalarmhostEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the Class object, not its simple name, so two classes with the same simple name in
     * different packages get separate entries. A second put for the same class would replace the
     * first.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Written only in this static initializer, so by the time any lookup runs it holds all
        // fifteen entries below.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is the library's check-superclass flag. The name and event type are
        // resolved together with getDeclaredMethod on this class. Renaming upgradeProgress or
        // changing its parameter type without updating this entry makes registration throw an
        // EventBusException.
        SimpleSubscriberInfo info1 = new SimpleSubscriberInfo(LanguageSwitchProgressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("upgradeProgress", UpgradeProgressEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info1.subscriberClass, info1);

        // Fully qualified because this axiom2 class shares its simple name with the imported axiom
        // one. It is a separate key, so both activities get their own upgradeProgress entry for
        // UpgradeProgressEvent.
        SimpleSubscriberInfo info2 = new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom2.language.LanguageSwitchProgressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("upgradeProgress", UpgradeProgressEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info2.subscriberClass, info2);

        // With ThreadMode.MAIN, refresh is called directly when the RefreshCardEvent is posted on
        // the main thread and is queued to the main thread otherwise.
        SimpleSubscriberInfo info3 = new SimpleSubscriberInfo(CardManagementActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", RefreshCardEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info3.subscriberClass, info3);

        // All six entries use the name onEventMainThread. They are overloads told apart only by
        // parameter type, so each event class here must match one declared overload exactly. For
        // example, a posted ZoneStatusEvent resolves to onEventMainThread(ZoneStatusEvent).
        SimpleSubscriberInfo info4 = new SimpleSubscriberInfo(AlarmMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdatSubSystemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", AlarmHostStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ArmStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DefendStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", SubsystemChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ZoneStatusEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info4.subscriberClass, info4);

        SimpleSubscriberInfo info5 = new SimpleSubscriberInfo(AxiomSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshConverge", DeviceSettingInfoRefreshEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info5.subscriberClass, info5);

        SimpleSubscriberInfo info6 = new SimpleSubscriberInfo(ChannelListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChannel", UpdateChannelListEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info6.subscriberClass, info6);

        // AlarmHostStatusEvent is also handled by AlarmMainActivity. One post reaches every
        // registered instance of both classes.
        SimpleSubscriberInfo info7 = new SimpleSubscriberInfo(AlarmHostDelayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AlarmHostStatusEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info7.subscriberClass, info7);

        // Four differently named handlers, each bound to its own event type. DeviceDeletedEvent is
        // also subscribed by classes in the attendance, camera-list and entrance indexes, so one
        // post reaches any of those that are registered too.
        SimpleSubscriberInfo info8 = new SimpleSubscriberInfo(AxiomMainNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", RefreshMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateTitle", DeviceNameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("push2refresh", PushRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceDeleted", DeviceDeletedEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info8.subscriberClass, info8);

        SimpleSubscriberInfo info9 = new SimpleSubscriberInfo(SubsystemEnableFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNeedRefresh", RefreshSubsystemList.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info9.subscriberClass, info9);

        SimpleSubscriberInfo info10 = new SimpleSubscriberInfo(LanguageListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateStatus", LanguageStatusEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info10.subscriberClass, info10);

        // The only entry in this index with no thread mode. The library then uses POSTING, so
        // onEvent runs synchronously on whatever thread posts the DefendStatusEvent, possibly a
        // background one. The same event goes to main-thread handlers in AlarmMainActivity and
        // DefendSettingActivity.
        SimpleSubscriberInfo info11 = new SimpleSubscriberInfo(DetectorBindCameraActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DefendStatusEvent.class),
        });
        SUBSCRIBER_INDEX.put(info11.subscriberClass, info11);

        SimpleSubscriberInfo info12 = new SimpleSubscriberInfo(AxiomDeviceSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshLanguage", LanguageRefreshEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info12.subscriberClass, info12);

        // Two overloads of onEventMainThread, one for DefendStatusEvent and one for
        // DefendModeEvent, resolved to different methods by parameter type.
        SimpleSubscriberInfo info13 = new SimpleSubscriberInfo(DefendSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DefendStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DefendModeEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info13.subscriberClass, info13);

        // Ten handlers, the most of any entry here. All of them are resolved when the fragment
        // registers, so one missing or renamed method fails registration of the whole class, not
        // just that one event.
        SimpleSubscriberInfo info14 = new SimpleSubscriberInfo(AXProHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshAXProHome", RefreshAXProHomeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refresh", EventWithCode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshDevName", RefreshDevNameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshDetector", RefreshExtDevAllEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshExtDevStatus", RefreshExtStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAreaPicture", RefreshAreaPictureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAlarmHostStatus", RefreshAlarmHostStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshExtDevId", ExtDevIdEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginDevice", RetryLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showDeviceOffline", DeviceOfflineEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info14.subscriberClass, info14);

        // A second LanguageListActivity, from the axiom2 package, with the same updateStatus
        // handler for LanguageStatusEvent. A posted LanguageStatusEvent reaches both activities
        // when both are registered.
        SimpleSubscriberInfo info15 = new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom2.language.LanguageListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateStatus", LanguageStatusEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info15.subscriberClass, info15);

    }

    /**
     * Called by the library for a subscriber class and then for each superclass as it walks up the
     * hierarchy. A null result lets it fall back to other indexes or to reflective scanning.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup matches the exact class only. A subclass of AlarmMainActivity, for example,
        // gets null here even though its parent has an entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return what the map gave: the stored info, or null for an unlisted class.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
