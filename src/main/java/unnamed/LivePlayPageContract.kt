package unnamed

/** The live play page's contract: what its presenter does for the components on it. */
interface LivePlayPageContract {

    interface Presenter {
        /** Shows the page's talk controls while a talk runs. */
        fun showTalkControls()

        /** Hides them again when the talk ends. */
        fun hideTalkControls()
    }
}
