package com.hikvision.hikconnect.axiom2.setting.zone.test.model

/**
 * A zone's entry in the zone test (ZoneTestItem wraps it for the test list). Nothing in the tree reads a member of
 * it yet: the zone test screen and its presenter are not in the build.
 */
class ZoneTestMod
