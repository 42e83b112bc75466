/*
 * Extends PlayController, passing the given PlayController2 to its constructor, adding nothing.
 */
package unnamed

class PlayControllerWrapper(playController: PlayController2) : PlayController(playController) {


}
