package unnamed

/** The control helper of a full-screen live page, made for the page's presenter ([callback]). */
class FullScreenControlHelper(val callback: FullScreenControlCallback) : ControlHelper
