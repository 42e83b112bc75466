// Stands in for the Flurry analytics SDK's report types (not served), the one the app's reports name.
package com.flurry.sdk

enum class ji { SESSION_PROPERTIES }
