// Stands in for the Flurry analytics SDK's session frame (not served): the session a report is made for.
// Never filled here: the SDK never starts in this build (FlurryAgent.a() is false).
package com.flurry.sdk

open class jg
