package com.hikvision.hikconnect.add.entity

/** One entry of a batch add: the lines of text shown for it, in the order they were added. */
class BatchModel {

    val texts: MutableList<String> = ArrayList()

    fun addText(text: String) {
        texts.add(text)
    }
}
