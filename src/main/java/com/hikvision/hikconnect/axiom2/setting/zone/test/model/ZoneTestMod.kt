package com.hikvision.hikconnect.axiom2.setting.zone.test.model

/**
 * A zone's entry in the zone test (ZoneTestItem wraps it for the test list). Nothing in the tree reads a member of
 * it yet (the walk test screen, ZoneTestActivity, tests one zone).
 */
class ZoneTestMod
