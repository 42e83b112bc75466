package com.hikvision.hikconnect.alarmhost.axiom.add

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity

/**
 * Settings of a card or key fob being added to the older panel; its save ends in
 * AddCardKeyforbSubscriber, which closes the page.
 */
class AddCardKeyforbSettingActivity : BaseAxiomActivity()
