package com.hikvision.hikconnect.sdk.eventbus

/** Posted on EventBus when a device's settings changed, so pages showing them reload. */
class DeviceSettingInfoRefreshEvent
