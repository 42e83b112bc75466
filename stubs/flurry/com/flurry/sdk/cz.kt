// Stands in for the Flurry analytics SDK's module exception (not served).
package com.flurry.sdk

class cz(message: String? = null) : Exception(message)
