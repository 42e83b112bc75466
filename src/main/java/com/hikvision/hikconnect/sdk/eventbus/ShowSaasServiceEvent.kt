package com.hikvision.hikconnect.sdk.eventbus

/** Tells the channel list that the SaaS service entry may now be shown. */
class ShowSaasServiceEvent
