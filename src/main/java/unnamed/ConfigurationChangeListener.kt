package unnamed

import android.content.res.Configuration

/** A component of a play page that its page tells when the screen's configuration (its orientation) changed. */
interface ConfigurationChangeListener {
    fun onConfigurationChanged(newConfig: Configuration)
}

/** The same listener under the name the entrance page's operation bar uses. */
typealias OnConfigurationChangedListener = ConfigurationChangeListener

/** The same listener under the name the entrance page's play component uses. */
typealias EntranceComponentCallbacks = ConfigurationChangeListener
