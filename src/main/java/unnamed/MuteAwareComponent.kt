package unnamed

/** A component that follows whether the window's sound is off. */
interface MuteAwareComponent {
    fun onMuteChanged(muted: Boolean)
}
