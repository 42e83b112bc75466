/*
 * Starts the Flurry analytics agent when the tracker is built and sends custom events to it.
 * Start-up runs only while FlurryAgent.a() is true, and only once. The flag com.flurry.sdk.a.p is
 * checked first and set at the end of setup, so a later tracker only logs that Flurry is already
 * initialized. Setup uses a FlurryAgent.Builder left at its defaults except for b, copies the
 * builder's fields into the agent and the shared SDK state, and queues work on the agent through
 * f. onEvent passes each event to the agent's l with the CUSTOM type, using an empty map when no
 * parameters are given.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import com.flurry.sdk.a.b
import com.flurry.sdk.a.d
import com.flurry.sdk.a.e
import com.flurry.sdk.a.f
import com.flurry.sdk.a.g
import java.util.Collections

class FlurryEventTracker(context: Context, apiKey: String?, userId: String?) : StatisticsTracker {

    init {
        val builder = FlurryAgent.Builder()
        // This is the only builder field changed here; every other builder value read below is the
        // builder's default.
        builder.b = true
        if (FlurryAgent.a()) {
            if (TextUtils.isEmpty(apiKey)) {
                // A null or empty apiKey stops construction with this exception, but only when
                // FlurryAgent.a() is true.
                throw IllegalArgumentException("API key not specified")
            }
            lh0.a = context.applicationContext
            th0.a().b = apiKey
            val agent = com.flurry.sdk.a.m()
            if (com.flurry.sdk.a.p.get()) {
                si0.a(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized")
            } else {
                si0.a(2, "FlurryAgentImpl", "Initializing Flurry SDK")
                if (com.flurry.sdk.a.p.get()) {
                    si0.a(2, "FlurryAgentImpl", "Overridden call to register. Flurry is already initialized")
                }
                agent.o = builder.j
                oj0.a()
                agent.f(d(agent, context, builder.j))
                // gl0.p is created at most once, under the gl0 class lock, and then shared; its
                // fields are copied into the registry below.
                val config = synchronized(gl0::class.java) {
                    if (gl0.p == null) {
                        gl0.p = gl0()
                    }
                    gl0.p
                }
                val registry = en0.a()
                if (registry != null) {
                    registry.a.l(config.g)
                    registry.b.l(config.h)
                    registry.c.l(config.e)
                    registry.d.l(config.f)
                    registry.e.l(config.k)
                    registry.f.l(config.c)
                    registry.g.l(config.d)
                    registry.h.l(config.j)
                    registry.i.l(config.a)
                    registry.j.l(config.i)
                    registry.k.l(config.b)
                    registry.l.l(config.l)
                    registry.n.l(config.m)
                    registry.o.l(config.n)
                    registry.p.l(config.o)
                }
                val settings = th0.a()
                if (TextUtils.isEmpty(settings.a)) {
                    settings.a = settings.b
                }
                en0.a().i.a()
                val locationProvider = en0.a().a
                locationProvider.p_2 = builder.g
                if (!builder.g) {
                    si0.a(
                        5, "LocationProvider",
                        "Location analytics report is disabled, please enable it to improve your Flurry analytics metrics."
                    )
                }
                locationProvider.f(ah0(locationProvider))
                en0.a().f.q = builder.e
                // Because b was set to true on the builder at the top, this branch runs and si0.a
                // ends false.
                if (builder.b) {
                    si0.a = false
                } else {
                    si0.a = true
                }
                si0.b = builder.c
                agent.f(b(agent, builder.d, builder.a))
                agent.f(g(agent, builder.f, builder.h))
                agent.f(e(agent, builder.i, context))
                agent.f(f(agent, builder.k))
                // Set only after all of the setup above, so the check at the top of init turns
                // away any later tracker.
                com.flurry.sdk.a.p.set(true)
                if (builder.l) {
                    si0.a(2, "FlurryAgentImpl", "Force start session")
                    if (context.applicationContext is Activity) {
                        si0.a(3, "FlurryAgentImpl", "Activity's session is controlled by Flurry SDK")
                    } else if (!com.flurry.sdk.a.p.get()) {
                        si0.a(2, "FlurryAgentImpl", "Invalid call to onStartSession. Flurry is not initialized")
                    } else {
                        agent.f(lg0(agent))
                    }
                }
            }
        }
    }

    override fun onEvent(key: String, map: Map<String, String>?) {
        EventStatistics.logger?.log("EventStatistics=Flurry=eventId=${key}==duration=${map?.toString()}")
        // With no parameters the event is still sent, with an empty map in place of null.
        if (map == null) {
            val status = FlurryEventRecordStatus.kFlurryEventFailed
            if (FlurryAgent.a()) {
                val agent = com.flurry.sdk.a.m()
                val emptyParams: Map<String, String> = Collections.emptyMap()
                agent.l(key, com.flurry.sdk.gh.a.CUSTOM, emptyParams, false, false)
            }
        } else {
            val status = FlurryEventRecordStatus.kFlurryEventFailed
            if (FlurryAgent.a()) {
                if (key == null) {
                    si0.a(6, "FlurryAgent", "String eventId passed to logEvent was null.")
                } else {
                    val agent = com.flurry.sdk.a.m()
                    agent.l(key, com.flurry.sdk.gh.a.CUSTOM, map, false, false)
                }
            }
        }
    }
}
