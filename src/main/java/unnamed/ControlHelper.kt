package unnamed

/** The helper a full-screen live page's controls go through (FullScreenLivePlayBase.getControlHelper). */
interface ControlHelper
