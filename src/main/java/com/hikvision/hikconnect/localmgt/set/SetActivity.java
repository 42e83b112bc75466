/*
 * Settings screen that reads stored preferences into a set of on/off switches and writes each
 * change back when the user taps it. onCreate copies flags from the shared AppContextHolder
 * instance into local fields. It binds views through both ButterKnife and findViewById, paints
 * each switch with the autologin_on or autologin_off background, and registers this activity as
 * the one click listener. onClick dispatches on view id: some switches persist through the
 * AppContextHolder editor, others through ConfigKeys, GuideSettings or DecodeSettings entries, and
 * several rows only open other screens. onActivityResult takes back the traffic limit and the
 * chosen area, and onResume repaints markers and switches from stored values each time the screen
 * returns.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.app.api.arouter.ApplicationService;
import com.hikvision.hikconnect.library.view.TitleBar;
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent;
import com.hikvision.hikconnect.routertemp.api.arouter.account.IAccountRouterService;
import com.hikvision.hikconnect.routertemp.api.constant.Constant;
import com.hikvision.hikconnect.sdk.app.BaseActivity;
import com.hikvision.hikconnect.sdk.arouter.IHcCommonService;
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup;
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo;
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem;
import com.hikvision.hikconnect.utils.Utils;
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity;
import com.elvoro.iVMS.ui.control.main.RootActivity;
import com.ys.devicemgr.DeviceManager;
import com.ys.yslog.YsLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.R;
import unnamed.CommonHelpers;
import unnamed.VoicePushManager;
import unnamed.HikSettingChecker;
import unnamed.ConfigKeys;
import unnamed.GenerateQrcodeManager;
import unnamed.AppContextHolder;
import unnamed.UpgradeDownloadTask;
import unnamed.MoreNotifyManager;
import unnamed.UserManager;
import unnamed.GuideSettings;
import unnamed.DecodeSettings;
import unnamed.PushManagerHolder;
import unnamed.ComplianceConfig;
import unnamed.AreaCodeUtils;

/**
 * The activity itself is the click listener for every switch and row registered at the end of
 * onCreate, so a new control needs both an id branch in onClick and a setOnClickListener call
 * there.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    public ImageButton messagePushButton = null;
    public Button deviceUpgradeAutoDownloadButton = null;
    public ImageButton deviceInfoSettingButton = null;
    public ImageButton autoBootReceivePushButton = null;
    /**
     * These booleans are local mirrors of AppContextHolder values, loaded in onCreate and flipped
     * in onClick; the initializers here remain only if AppContextHolder.INSTANCE is null at
     * creation.
     */
    public boolean saveDeviceInfoEnabled = true;
    public boolean messagePushEnabled = true;
    public boolean bootReceivePushEnabled = true;
    public boolean deviceUpgradeAutoDownloadEnabled = true;
    public boolean flowLimitEnabled = false;
    /**
     * Traffic limit in megabytes, shown with an "MB" suffix (300 becomes "300MB") and passed to
     * NetWarnActivity under "flow_value".
     */
    public int flowValue = 0;
    public AppContextHolder appSettings = null;
    public Button flowLimitButton = null;
    public Button flowSetButton = null;
    public TextView flowTextView = null;
    public TitleBar titleBar;
    public RelativeLayout flowSetLayout = null;
    public RelativeLayout allNetWarnLayout = null;
    public ViewGroup messageTabLayout = null;
    public View inputView = null;
    public UserInfo userInfo = null;
    public boolean hardDecodeEnabled = false;
    /**
     * Becomes true in onCreate when any cached device model belongs to
     * DeviceModelGroup.ALARM_HOST; it gates the voice notification row together with the
     * downloaded voice audio check.
     */
    public boolean hasAlarmHost = false;

    /**
     * Filled by ARouter.inject in onCreate; the login country row uses it to open account
     * switching.
     */
    @Autowired
    public IAccountRouterService accountRouterService;

    @BindView(R.id.data_statistics_layout)
    public LinearLayout mDataStatisticsLayout;

    @BindView(R.id.wifi_qr_generate_layout)
    public LinearLayout mWiFiQRGenerateLayout;

    @BindView(R.id.message_push_follow_layout)
    public LinearLayout mMessagePushFollowLayout;

    @BindView(R.id.hard_decode_switch_imageview)
    public ImageButton mHardDecodeImageView;

    @BindView(R.id.hard_decode_layout)
    public LinearLayout mHardDecodeLayout;

    @BindView(R.id.flow_tv_notice)
    public TextView mFlowTvNotice;

    @BindView(R.id.message_push_follow_new)
    public View mMessagePushFollowNew;

    @BindView(R.id.hik_setting_layout)
    public LinearLayout mHikSettingLayout;

    @BindView(R.id.login_country_layout)
    public LinearLayout mLoginCountryLayout;

    @BindView(R.id.login_country_tv)
    public TextView mLoginCountryTv;

    @BindView(R.id.home_dialog_mode_layout)
    public LinearLayout mHomeDialogModeLayout;

    @BindView(R.id.home_dialog_mode_tag)
    public TextView mHomeDialogModeTag;

    @BindView(R.id.update_download_layout)
    public LinearLayout mUpdateDownloadLayout;

    @BindView(R.id.update_download_tag)
    public TextView mUpdateDownloadTagTv;

    @BindView(R.id.recovery_recent_layout)
    public ViewGroup mRecoveryRecentLayout;

    @BindView(R.id.update_download_btn)
    public ImageButton mUpdateDownloadBtn;

    @BindView(R.id.generate_qrcode_layout)
    public LinearLayout mGenerateQrcodeLayout;

    @BindView(R.id.zero_channel_btn)
    public ImageButton mZeroChannelBtn;

    @BindView(R.id.home_dialog_tv)
    public TextView mHomeDialogTv;

    @BindView(R.id.pad_version_button)
    public ImageButton mPadVersionButton;

    @BindView(R.id.recovery_recent_live_btn)
    public ImageButton mRecoveryRecentLiveBtn;

    @BindView(R.id.push_config_hint_tv)
    public TextView pushConfigTv;

    @BindView(R.id.voice_push_button)
    public ImageButton mVoicePush;

    @BindView(R.id.voice_notification_set_layout)
    public LinearLayout mVoiceNotificationSetLayout;

    public View storageNoticeView;
    public View customVoiceLayout;

    /**
     * Wipes the current user's stored device info: clears the two per-user preference files named
     * from the username plus "_devinfo" or "_devinfosafemode", nulls the password on each cached
     * device, then resets both ComplianceConfig caches. It reads userInfo.getUsername(), so it
     * depends on userInfo from onCreate being non-null.
     */
    public final void clearDeviceCache() {
        //clear devices info
        getSharedPreferences(userInfo.getUsername() + "_devinfo", Context.MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences(userInfo.getUsername() + "_devinfosafemode", Context.MODE_PRIVATE).edit().clear().apply();
        List<DeviceInfoExt> cacheDeviceExtList = DeviceManager.getDevice();
        // Passwords are cleared on the in-memory DeviceInfoExt objects returned by
        // DeviceManager.getDevice(), in addition to the preference files emptied above.
        for (DeviceInfoExt deviceInfoExt : cacheDeviceExtList) {
            deviceInfoExt.getDeviceInfoEx().setPassword(null);
        }
        ComplianceConfig.DEVICE_INFO_CACHE.set(null);
        ComplianceConfig.SAFE_MODE_DEVICE_INFO_CACHE.set(null);
    }

    /**
     * Paints the home dialog switch straight from ConfigKeys.HOME_DIALOG_MODE rather than from a
     * field, so calling it after a toggle always shows the stored value.
     */
    public final void refreshHomeDialogSwitch() {
        if (ConfigKeys.HOME_DIALOG_MODE.get()) {
            mHomeDialogTv.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mHomeDialogTv.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    /**
     * Two request codes are handled: 0 is the traffic limit returned by NetWarnActivity, started
     * from the flow_set_btn branch, and 4100 carries an AreaItem under "key_current_areaitem";
     * other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // A result with no Intent or no extras leaves the limit and its label unchanged.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Bundle.getInt returns 0 when "flow_value" is missing, so extras without that key set
            // the limit to 0MB.
            flowValue = bundle.getInt("flow_value");
            flowTextView.setText(flowValue + "MB");
            AppContextHolder settings = appSettings;
            // The value goes into both the field and AppContextHolder.totalFlow; it is written as
            // a long under "totle_flow" only when the holder has an editor, otherwise the change
            // lives only in memory.
            int totalFlow = settings.totalFlow = flowValue;
            SharedPreferences.Editor editor = settings.editor;
            if (editor != null) {
                editor.putLong("totle_flow", totalFlow);
                settings.editor.commit();
            }
        } else if (requestCode == 4100) {
            if (data != null) {
                // A missing AreaItem blanks the label instead of keeping the previous name; a null
                // Intent leaves the label as it was.
                AreaItem areaItem = (AreaItem) data.getSerializableExtra("key_current_areaitem");
                if (areaItem != null) {
                    mLoginCountryTv.setText(areaItem.getName());
                } else {
                    mLoginCountryTv.setText("");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same action as the title bar back button set in
        // onCreate.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Message push toggle: the flipped flag is stored through setMessagePushEnabled, then the
        // follow row, tab height and storage notice are updated and push is started or stopped.
        if (v.getId() == R.id.set_message_push_btn) {
            messagePushEnabled = !messagePushEnabled;
            appSettings.setMessagePushEnabled(messagePushEnabled, true);
            if (messagePushEnabled) {
                mMessagePushFollowLayout.setVisibility(View.VISIBLE);
                messagePushButton.setBackgroundResource(R.drawable.autologin_on);
                // Height doubles here and halves in the off branch, paired with the single halving
                // in onCreate when push starts off; for a 100px tab that gives 50 at creation and
                // 100 after enabling, so both sides must change together.
                messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height * 2;
                messageTabLayout.invalidate();
                storageNoticeView.setVisibility(View.GONE);
                PushManagerHolder.INSTANCE.startPush(true);
            } else {
                mMessagePushFollowLayout.setVisibility(View.GONE);
                messagePushButton.setBackgroundResource(R.drawable.autologin_off);
                messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height / 2;
                messageTabLayout.invalidate();
                // With push off, the storage notice follows hasNewNotice, the same rule onResume
                // applies.
                if (appSettings.hasNewNotice) {
                    storageNoticeView.setVisibility(View.VISIBLE);
                } else {
                    storageNoticeView.setVisibility(View.GONE);
                }
                PushManagerHolder.INSTANCE.stopPush(true);
                // Turning push off also removes every notification this app has posted.
                NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.cancelAll();
            }
        } else if (v.getId() == R.id.set_flow_limit_btn) {
            // Traffic warning toggle: the flag is mirrored into netWarnEnabled and saved under
            // "is_net_warn" when an editor exists, then the limit row and input view are shown or
            // hidden.
            flowLimitEnabled = !flowLimitEnabled;
            appSettings.netWarnEnabled = flowLimitEnabled;
            SharedPreferences.Editor editor = appSettings.editor;
            if (editor != null) {
                editor.putBoolean("is_net_warn", flowLimitEnabled);
                appSettings.editor.commit();
            }
            if (flowLimitEnabled) {
                flowLimitButton.setBackgroundResource(R.drawable.autologin_on);
                flowSetLayout.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.VISIBLE);
                // Doubling on enable and halving on disable pair with the halving onCreate applies
                // when the warning starts off, keeping the container at one of two heights.
                allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height * 2;
                allNetWarnLayout.invalidate();
            } else {
                flowLimitButton.setBackgroundResource(R.drawable.autologin_off);
                flowSetLayout.setVisibility(View.GONE);
                inputView.setVisibility(View.GONE);
                allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height / 2;
                allNetWarnLayout.invalidate();
            }
        } else if (v.getId() == R.id.flow_set_btn) {//流量限制按钮
            // Opens NetWarnActivity with the current limit; request code 0 routes its answer to
            // the first branch of onActivityResult.
            Intent intent = new Intent(this, NetWarnActivity.class);
            Bundle data = new Bundle();
            data.putInt("flow_value", flowValue);
            intent.putExtras(data);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.deviceUpgradeAutoDownloadBtn) {
            deviceUpgradeAutoDownloadEnabled = !deviceUpgradeAutoDownloadEnabled;
            // Besides saving the flag, an implicit broadcast carrying only a start or stop action
            // is sent so receivers elsewhere can react to the change.
            appSettings.setUpgradeAutoDownloadEnabled(deviceUpgradeAutoDownloadEnabled, true);

            Intent serviceIntent = new Intent();
            if (deviceUpgradeAutoDownloadEnabled) {
                deviceUpgradeAutoDownloadButton.setBackgroundResource(R.drawable.autologin_on);
                serviceIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
            } else {
                deviceUpgradeAutoDownloadButton.setBackgroundResource(R.drawable.autologin_off);
                serviceIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
            }
            sendBroadcast(serviceIntent);
        } else if (v.getId() == R.id.deviceInfo_setting_btn) {
            // The button event is logged before either branch runs, so both enabling and the
            // dialog path are counted.
            CommonHelpers.logAppButton(150009);
            // Turning storage off asks for confirmation first: only the positive button clears the
            // cache and flips the flag, and cancel leaves everything as it was. Turning it back on
            // needs no dialog.
            if (saveDeviceInfoEnabled) {
                //clear device info
                new AlertDialog.Builder(SetActivity.this).setMessage(R.string.set_device_info_warn)
                        .setPositiveButton(R.string.hc_public_ok,
                                (dialog, which) -> {
                                    //clear devices info
                                    clearDeviceCache();
                                    // This callback is reached only while the flag was true, so
                                    // the flip always yields false, matching the off background
                                    // set next.
                                    saveDeviceInfoEnabled = !saveDeviceInfoEnabled;
                                    appSettings.setSaveDeviceInfoEnabled(saveDeviceInfoEnabled);
                                    deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_off);
                                })
                        .setNegativeButton(R.string.hc_public_cancel,
                                (dialog, which) -> {
                                })
                        .create()
                        .show();
            } else {
                // Re-enabling writes the holder field and the "is_save_dev_info" preference
                // directly instead of calling setSaveDeviceInfoEnabled as the disable path does.
                saveDeviceInfoEnabled = true;
                appSettings.saveDeviceInfoEnabled = true;
                SharedPreferences.Editor editor = appSettings.editor;
                if (editor != null) {
                    editor.putBoolean("is_save_dev_info", true);
                    appSettings.editor.commit();
                }
                deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_on);
            }
        } else if (v.getId() == R.id.auto_boot_receive_push_btn) {
            // Saved under "is_boot_receive_push" only when the holder has an editor; the
            // background follows the new local value either way.
            bootReceivePushEnabled = !bootReceivePushEnabled;
            appSettings.bootReceivePushEnabled = bootReceivePushEnabled;
            SharedPreferences.Editor editor = appSettings.editor;
            if (editor != null) {
                editor.putBoolean("is_boot_receive_push", bootReceivePushEnabled);
                appSettings.editor.commit();
            }
            if (bootReceivePushEnabled) {
                autoBootReceivePushButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                autoBootReceivePushButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else if (v.getId() == R.id.data_statistics_layout) {
            YsLog.log(new AppBtnEvent(150011));
            intent2activity(DataStatisticsActivity.class);
        } else if (v.getId() == R.id.wifi_qr_generate_layout) {
            YsLog.log(new AppBtnEvent(150012));
            // Navigates through ARouter to the add-device search flow of the device-add module.
            ARouter.getInstance().navigation(AddModuleNavigateService.class).gotoAddDeviceSearch(this);
        } else if (v.getId() == R.id.hard_decode_switch_imageview) {
            CommonHelpers.logAppButton(150010);
            // Turning hard decoding on shows the kNotSupportCaptureAndEnlargeAndFisheye toast
            // before enabling; turning it off is silent. The value is saved to
            // DecodeSettings.HARD_DECODE after the background is updated.
            if (hardDecodeEnabled) {
                hardDecodeEnabled = false;
            } else {
                Utils.showToast(this, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                hardDecodeEnabled = true;
            }
            if (hardDecodeEnabled) {
                mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_on);
            } else {
                mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_off);
            }
            DecodeSettings.HARD_DECODE.set(hardDecodeEnabled);
        } else if (v.getId() == R.id.message_push_follow_layout) {
            Intent intent = new Intent(SetActivity.this, SetNoticeVoiceActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.login_country_layout) {
            CommonHelpers.logAppButton(150013);
            // Opens account switching with false and the current area from AreaCodeUtils.
            accountRouterService.openAccountSwitch(this, false, AreaCodeUtils.getCurrentArea());
        } else if (v.getId() == R.id.home_dialog_tv) {// 开关主页消息通知
            CommonHelpers.logAppButton(150018);
            // Toggles the stored value directly, then repaints the switch from storage.
            ConfigKeys.HOME_DIALOG_MODE.set(!ConfigKeys.HOME_DIALOG_MODE.get());
            refreshHomeDialogSwitch();
        } else if (v.getId() == R.id.generate_qrcode_layout) {
            CommonHelpers.logAppButton(150017);
            // Make sure the QR code generator singleton exists
            synchronized (GenerateQrcodeManager.class) {
                if (GenerateQrcodeManager.instance == null) {
                    GenerateQrcodeManager.instance = new GenerateQrcodeManager();
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, RootActivity.class);
            intent.putExtra("GENERATE_QRCODE", true);
            intent.putExtra("switch_to_fragment", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.zero_channel_btn) {// 开关零通道
            // After toggling, the switch is repainted from the stored value and a channel list
            // refresh event is posted on the default EventBus so subscribers can rebuild their
            // lists.
            ConfigKeys.ZERO_CHANNEL.set(!ConfigKeys.ZERO_CHANNEL.get());
            mZeroChannelBtn.setBackgroundResource(ConfigKeys.ZERO_CHANNEL.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
            CommonHelpers.postRefreshChannelListEvent(EventBus.getDefault());
        } else if (v.getId() == R.id.update_download_btn) {// 开关后台下载升级包
            // Enabling background download restarts, through startDownload(id, true), each task in
            // tasks and extraTasks whose status equals 5, leaving other statuses alone; disabling
            // cancels every task in both maps whatever its status.
            boolean status = !ConfigKeys.AUTO_UPDATE_DOWNLOAD.get();
            ConfigKeys.AUTO_UPDATE_DOWNLOAD.set(status);
            if (status) {
                mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
                MoreNotifyManager downloadManager = MoreNotifyManager.getInstance();
                for (UpgradeDownloadTask task : downloadManager.tasks.values()) {
                    if (task.status == 5) {
                        downloadManager.startDownload(task.id, true);
                    }
                }
                for (UpgradeDownloadTask task : downloadManager.extraTasks.values()) {
                    if (task.status == 5) {
                        downloadManager.startDownload(task.id, true);
                    }
                }
            } else {
                mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
                MoreNotifyManager downloadManager = MoreNotifyManager.getInstance();
                for (UpgradeDownloadTask task : downloadManager.tasks.values()) {
                    downloadManager.cancelDownload(task.id);
                }
                for (UpgradeDownloadTask task : downloadManager.extraTasks.values()) {
                    downloadManager.cancelDownload(task.id);
                }
            }
        } else if (v.getId() == R.id.pad_version_button) {// Pad开关
            // Stored only in GuideSettings with no other side effect here; the recovery toggle
            // below works the same way.
            boolean isEnabled = !GuideSettings.PAD_VERSION.get();
            GuideSettings.PAD_VERSION.set(isEnabled);
            mPadVersionButton.setBackgroundResource(isEnabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else if (v.getId() == R.id.recovery_recent_live_btn) {
            boolean isEnabled = !GuideSettings.RECOVERY_RECENT_LIVE.get();
            GuideSettings.RECOVERY_RECENT_LIVE.set(isEnabled);
            mRecoveryRecentLiveBtn.setBackgroundResource(isEnabled ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else if (v.getId() == R.id.push_config_hint_tv) {
            // The help dialog loads the alarm setting terms page under the web host from
            // AppContextHolder, titled with localmgt_help_txt.
            ARouter.getInstance().navigation(IHcCommonService.class).showCommonDialog(this,
                    AppContextHolder.INSTANCE.getWebHost() + "/views/terms/alarmSet.html", true, R.string.localmgt_help_txt, null);
        } else if (v.getId() == R.id.custom_voice_layout) {
            // Opened by ARouter path string rather than by class.
            ARouter.getInstance().build("/audio/process/customAudioManageActivity").navigation();
        } else if (v.getId() == R.id.voice_push_button) {
            // VOICE_PUSH holds the strings "OPEN" or "CLOSE"; any other value, null included,
            // counts as closed, so the next tap stores "OPEN".
            String value = GuideSettings.VOICE_PUSH.get();
            if ("OPEN".equals(value)) {
                GuideSettings.VOICE_PUSH.set("CLOSE");
                mVoicePush.setBackgroundResource(R.drawable.autologin_off);
                mVoiceNotificationSetLayout.setVisibility(View.GONE);// 关闭语音推送也关闭语音推送选项的入口
            } else {
                GuideSettings.VOICE_PUSH.set("OPEN");
                mVoicePush.setBackgroundResource(R.drawable.autologin_on);
                // The voice notification entry appears only when voice audio is downloaded and an
                // alarm host is among the devices, the same rule onCreate applies.
                mVoiceNotificationSetLayout.setVisibility(VoicePushManager.isVoiceAudioDownloaded(this) && hasAlarmHost ? View.VISIBLE : View.GONE);
            }
        } else if (v.getId() == R.id.voice_notification_set_layout) {
            startActivity(new Intent(SetActivity.this, AlarmVoiceSetActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to portrait before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_page);
        // ButterKnife.bind must run before any @BindView field is used, and ARouter.inject fills
        // accountRouterService before any click can reach it.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        appSettings = AppContextHolder.INSTANCE;
        // Local flags are loaded only when the holder exists; otherwise the field initializers
        // stay in effect.
        if (null != appSettings) {
            messagePushEnabled = appSettings.messagePushEnabled;
            deviceUpgradeAutoDownloadEnabled = appSettings.upgradeAutoDownloadEnabled;
            flowLimitEnabled = appSettings.netWarnEnabled;
            flowValue = appSettings.totalFlow;
            saveDeviceInfoEnabled = appSettings.saveDeviceInfoEnabled;
            bootReceivePushEnabled = appSettings.bootReceivePushEnabled;
        }
        userInfo = UserManager.INSTANCE.getUserInfo();
        // Scans the cached devices and stops at the first alarm host, so hasAlarmHost never turns
        // back to false here.
        List<DeviceInfoExt> deviceData = DeviceManager.getDevice();
        for (DeviceInfoExt deviceInfoExt : deviceData) {
            if (DeviceModelGroup.ALARM_HOST.isBelong(deviceInfoExt.getDeviceModel())) {
                hasAlarmHost = true;
                break;
            }
        }
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        messagePushButton = (ImageButton) findViewById(R.id.set_message_push_btn);
        deviceUpgradeAutoDownloadButton = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);
        deviceInfoSettingButton = (ImageButton) findViewById(R.id.deviceInfo_setting_btn);
        autoBootReceivePushButton = (ImageButton) findViewById(R.id.auto_boot_receive_push_btn);
        flowLimitButton = (Button) findViewById(R.id.set_flow_limit_btn);
        flowSetButton = (Button) findViewById(R.id.flow_set_btn);
        flowTextView = (TextView) findViewById(R.id.flow_tv);
        flowSetLayout = (RelativeLayout) findViewById(R.id.flow_set_rl);
        allNetWarnLayout = (RelativeLayout) findViewById(R.id.all_net_warm_rl);
        inputView = findViewById(R.id.input_view1);
        messageTabLayout = (ViewGroup) findViewById(R.id.message_tab_rlt);
        storageNoticeView = findViewById(R.id.storage_notice);
        customVoiceLayout = findViewById(R.id.custom_voice_layout);

        titleBar.setTitle(R.string.hc_settings);
        titleBar.setLeftButton(titleBar.backDrawable, 0, v -> finish());

        // The area row is hidden whenever ApplicationService reports a nonzero build type.
        if (ARouter.getInstance().navigation(ApplicationService.class).getBuildType() != 0) {
            findViewById(R.id.area_layout).setVisibility(View.GONE);
        }

        if (messagePushEnabled) {
            messagePushButton.setBackgroundResource(R.drawable.autologin_on);
            mMessagePushFollowLayout.setVisibility(View.VISIBLE);
        } else {
            messagePushButton.setBackgroundResource(R.drawable.autologin_off);
            mMessagePushFollowLayout.setVisibility(View.GONE);
            // Starting with push off halves the message tab once; the push toggle in onClick
            // doubles it back from this state.
            messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height / 2;
            messageTabLayout.invalidate();
        }

        if (deviceUpgradeAutoDownloadEnabled) {
            deviceUpgradeAutoDownloadButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            deviceUpgradeAutoDownloadButton.setBackgroundResource(R.drawable.autologin_off);
        }

        if (saveDeviceInfoEnabled) {
            deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_off);
        }

        if (bootReceivePushEnabled) {
            autoBootReceivePushButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            autoBootReceivePushButton.setBackgroundResource(R.drawable.autologin_off);
        }

        if (flowLimitEnabled) {
            flowLimitButton.setBackgroundResource(R.drawable.autologin_on);
            flowSetLayout.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.VISIBLE);
            // The limit label is set only while the warning is on; when it starts off, the label
            // is first set by onActivityResult.
            String flowText = flowValue + "MB";
            flowTextView.setText(flowText);
        } else {
            flowLimitButton.setBackgroundResource(R.drawable.autologin_off);
            flowSetLayout.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height / 2;
            allNetWarnLayout.invalidate();
        }

        // The message push, device info storage and auto boot push rows are shown only when
        // UserManager returned user info.
        if (userInfo != null) {
            findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.message_push_ly).setVisibility(View.GONE);
            findViewById(R.id.device_info_storage).setVisibility(View.GONE);
            findViewById(R.id.device_info_storage).setVisibility(View.GONE);
            findViewById(R.id.auto_login_receive_push).setVisibility(View.GONE);
        }

        // The hard decode row is always shown, and its switch is painted from
        // DecodeSettings.HARD_DECODE.
        mHardDecodeLayout.setVisibility(View.VISIBLE);
        hardDecodeEnabled = DecodeSettings.HARD_DECODE.get();
        if (hardDecodeEnabled) {
            mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_on);
        } else {
            mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_off);
        }

        // HIK_SETTING_STATE 2 with a logged-in user hides the row first; otherwise
        // HikSettingChecker.shouldShow() shows it; failing both, it is hidden only for state 0 or
        // when logged out. State 1, logged in, shouldShow false leaves the layout default
        // untouched.
        int isShow = GuideSettings.HIK_SETTING_STATE.get();
        if (isShow == 2 && AppContextHolder.INSTANCE.isLoggedIn()) {
            mHikSettingLayout.setVisibility(View.GONE);
        } else if (HikSettingChecker.shouldShow()) {
            mHikSettingLayout.setVisibility(View.VISIBLE);
        } else {
            if (isShow == 0 || !AppContextHolder.INSTANCE.isLoggedIn()) {
                mHikSettingLayout.setVisibility(View.GONE);
            }
        }
        // NOTICE_VOICE_MODE of 2 selects the strong text and any other value the slight one;
        // onResume repeats this so changes from the voice screen show on return.
        if (ConfigKeys.NOTICE_VOICE_MODE.get() == 2) {
            mFlowTvNotice.setText(R.string.set_notice_voice_strong);
        } else {
            mFlowTvNotice.setText(R.string.set_notice_voice_slight);
        }

        // The login country row is offered only while logged out, and its label shows the current
        // area name either way.
        if (AppContextHolder.INSTANCE.isLoggedIn()) {
            mLoginCountryLayout.setVisibility(View.GONE);
        } else {
            mLoginCountryLayout.setVisibility(View.VISIBLE);
        }
        mLoginCountryTv.setText(AreaCodeUtils.getCurrentAreaName());

        refreshHomeDialogSwitch();

        // On a pad, the home dialog, update download, data statistics and recovery rows are
        // hidden; the recovery row is also hidden below whenever nobody is logged in.
        if (Constant.isPad) {
            mHomeDialogModeLayout.setVisibility(View.GONE);
            mHomeDialogModeTag.setVisibility(View.GONE);
            mUpdateDownloadLayout.setVisibility(View.GONE);
            mUpdateDownloadTagTv.setVisibility(View.GONE);
            mDataStatisticsLayout.setVisibility(View.GONE);
            mRecoveryRecentLayout.setVisibility(View.GONE);
        }

        if (!AppContextHolder.INSTANCE.isLoggedIn()) {
            mRecoveryRecentLayout.setVisibility(View.GONE);
        }

        mPadVersionButton.setBackgroundResource(GuideSettings.PAD_VERSION.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
        mRecoveryRecentLiveBtn.setBackgroundResource(GuideSettings.RECOVERY_RECENT_LIVE.get() ? R.drawable.autologin_on : R.drawable.autologin_off);

        // Paint.setFlags replaces all paint flags with the underline flag, marking the push config
        // hint as a link.
        pushConfigTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        String value = GuideSettings.VOICE_PUSH.get();
        if ("OPEN".equals(value)) {
            mVoicePush.setBackgroundResource(R.drawable.autologin_on);
            mVoiceNotificationSetLayout.setVisibility(VoicePushManager.isVoiceAudioDownloaded(this) && hasAlarmHost ? View.VISIBLE : View.GONE);
        } else {
            mVoicePush.setBackgroundResource(R.drawable.autologin_off);
            mVoiceNotificationSetLayout.setVisibility(View.GONE);
        }


        // All 21 controls with a branch in onClick are registered here; a view left out would
        // never reach its branch.
        messagePushButton.setOnClickListener(this);
        deviceUpgradeAutoDownloadButton.setOnClickListener(this);
        flowLimitButton.setOnClickListener(this);
        flowSetButton.setOnClickListener(this);
        deviceInfoSettingButton.setOnClickListener(this);
        autoBootReceivePushButton.setOnClickListener(this);
        mDataStatisticsLayout.setOnClickListener(this);
        mWiFiQRGenerateLayout.setOnClickListener(this);
        mMessagePushFollowLayout.setOnClickListener(this);
        mLoginCountryLayout.setOnClickListener(this);
        mHomeDialogTv.setOnClickListener(this);
        mGenerateQrcodeLayout.setOnClickListener(this);
        mUpdateDownloadBtn.setOnClickListener(this);
        mRecoveryRecentLiveBtn.setOnClickListener(this);
        mHardDecodeImageView.setOnClickListener(this);
        mZeroChannelBtn.setOnClickListener(this);
        mPadVersionButton.setOnClickListener(this);
        pushConfigTv.setOnClickListener(this);
        customVoiceLayout.setOnClickListener(this);
        mVoicePush.setOnClickListener(this);
        mVoiceNotificationSetLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With push on, the storage notice is hidden and only the follow row marker tracks
        // hasNewNotice; with push off, both markers track it.
        if (AppContextHolder.INSTANCE.messagePushEnabled) {
            storageNoticeView.setVisibility(View.GONE);
            if (AppContextHolder.INSTANCE.hasNewNotice) {
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            } else {
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        } else {
            if (AppContextHolder.INSTANCE.hasNewNotice) {
                storageNoticeView.setVisibility(View.VISIBLE);
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            } else {
                storageNoticeView.setVisibility(View.GONE);
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        }

        if (ConfigKeys.NOTICE_VOICE_MODE.get() == 2) {
            mFlowTvNotice.setText(R.string.set_notice_voice_strong);
        } else {
            mFlowTvNotice.setText(R.string.set_notice_voice_slight);
        }
        // The zero channel and upgrade download switches are repainted from ConfigKeys on each
        // resume, so values changed elsewhere show when the screen returns.
        mZeroChannelBtn.setBackgroundResource(ConfigKeys.ZERO_CHANNEL.get() ? R.drawable.autologin_on : R.drawable.autologin_off);

        mUpdateDownloadBtn.setBackgroundResource(ConfigKeys.AUTO_UPDATE_DOWNLOAD.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
    }
}
