package com.hikvision.hikconnect.axiom2.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy
import java.lang.reflect.Type

/** JSON helpers of the Axiom2 screens (Gson). */
object JsonUtils {

    private val gson = Gson()

    private val longGson: Gson = GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).create()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    /** A Gson that writes longs as strings, so large numbers keep their precision in JavaScript. */
    @JvmStatic
    fun getSupportToLongGson(): Gson = longGson
}
