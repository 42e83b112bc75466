package com.hikvision.hikconnect.pm.business.switches.model.entity.otap.param

/** The body of the OTAP port searches: an empty condition asks for every port. */
class SwitchPortInfo
