/*
 * Play controller that registers itself when it is bound to its controller.
 */
package unnamed

class PlayControllerAdapter(controllerSet: PlayController2) : PlayController(controllerSet) {
    override fun bindToController() {
        registerController(this)
    }
}
