// Stands in for the Flurry analytics SDK's event types (not served).
package com.flurry.sdk

class gh {
    enum class a { CUSTOM, STANDARD, INSTALL, SESSION }
}
