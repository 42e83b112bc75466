package unnamed

/**
 * The controller a play component makes for one window (a playback window's speed controller, a live
 * window's evaluation): what a component's createController / createComponentController returns.
 */
interface ComponentController
