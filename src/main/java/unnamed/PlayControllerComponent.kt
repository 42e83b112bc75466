/*
 * Passes a PlayController2 to the PlayController base constructor and adds nothing else.
 */
package unnamed

class PlayControllerComponent(mController: PlayController2) :
    PlayController(mController) {

}
