package com.hikvision.hikconnect.axiom2.extdev

/** Whether a type-name list (e.g. ExtDevType.type) names the type [name]; a missing name is in no list. */
internal fun String.contains(name: String?): Boolean = name != null && this.contains(name as CharSequence)
