package com.hikvision.hikconnect.sdk.eventbus

/** Posted when the user's service providers changed, so the cloud service tab loads its provider list again. */
class RefreshServiceProviderTabEvent
