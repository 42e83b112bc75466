package com.hikvision.hikconnect.pm.business.switches.model.entity.annotation

/** Marks the data classes that Gson builds from JSON without calling their constructor. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class NoArgConstructor
