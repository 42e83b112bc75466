/*
 * Runs two-way talk for a live play window. startTalk shows a waiting dialog, turns playback sound
 * off and asks the play controller to start talking, with this object as the intercom callback.
 * The talk events that come back, plus play events mapped in onStart, toggle the talking flag,
 * show or hide the presenter's talk controls, route audio through the shared AudioRouteManager and
 * are relayed to each callback.
 */
package unnamed

import android.os.Message

open class TalkController(livePlayController: LivePlayController) :
    LivePlayComponent(livePlayController), IntercomCallback {

    private val talkManager: AudioRouteManager

    /**
     * Guards onTalkStarted and onTalkStopped, so a repeated start or stop is ignored.
     */
    @JvmField
    protected var talking = false

    /** The window's talk runs. */
    val isTalking: Boolean
        get() = talking

    /**
     * Copies the talk state from the component being bound; the argument must be a TalkController
     * or the cast throws.
     */
    override fun onBind(livePlayController: LivePlayComponent) {
        val talkController = livePlayController as TalkController
        this.talking = talkController.talking
    }

    override fun onStart() {
        // Play events are mapped to talk events: ended to released, stopped to cancelled,
        // started to connected.
        setComponent(object : PlayStateListener {

            override fun onPlayEnd() {
                onTalkReleased()
            }

            override fun onPlayStop() {
                onTalkCancelled()
            }

            override fun onPlaySuccess() {
                onTalkConnected()
            }

            override fun onPlayStatusChange(hwDecode: Boolean, vdpEnable: Boolean) {

            }

            override fun onPlayFail() {

            }

        })
    }

    /**
     * Every entry in callbacks must implement IntercomCallback, or these relay loops throw.
     */
    override fun onTalkConnected() {
        for (callback in callbacks) {
            (callback as IntercomCallback).onTalkConnected()
        }
    }

    override fun onTalkStarted() {
        if (!talking) {
            talking = true
            livePlayController.fragment.dismissWaitingDialog()
            // A presenter of another type makes this cast throw; a null presenter skips the call.
            val liveBasePresenter = presenter as LivePlayPageContract.Presenter?
            liveBasePresenter?.showTalkControls()
            talkManager.headsetStatus = true
            // A wired headset takes priority over Bluetooth, and the speaker is the fallback.
            if (talkManager.hasWiredHeadset()) {
                talkManager.switchToHeadset()
            } else {
                if (talkManager.isBluetoothHeadsetConnected()) {
                    talkManager.switchToBluetoothHeadset()
                } else {
                    talkManager.switchToSpeaker()
                }
            }
            for (callback in callbacks) {
                (callback as IntercomCallback).onTalkStarted()
            }
        }
    }

    override fun onTalkStopped() {
        if (talking) {
            talking = false
            livePlayController.fragment.dismissWaitingDialog()
            livePlayController.stopTalk()
            val liveBasePresenter = presenter as LivePlayPageContract.Presenter?
            liveBasePresenter?.hideTalkControls()
            talkManager.headsetStatus = false
            if (talkManager.hasWiredHeadset()) {
                talkManager.switchToHeadset()
            } else {
                if (talkManager.isBluetoothHeadsetConnected()) {
                    talkManager.switchToHeadset()
                } else {
                    talkManager.switchToSpeaker()
                }
            }
            for (callback in callbacks) {
                (callback as IntercomCallback).onTalkStopped()
            }
        }
    }

    override fun onTalkCancelled() {
        // Goes through onTalkStopped, which acts only while talking; the callbacks are notified
        // either way.
        resetTalk()
        for (callback in callbacks) {
            (callback as IntercomCallback).onTalkCancelled()
        }
    }

    override fun onTalkFailed(failureCode: Int) {
        livePlayController.fragment.dismissWaitingDialog()
        resetTalk()
        for (callback in callbacks) {
            (callback as IntercomCallback).onTalkFailed(failureCode)
        }
    }

    override fun onTalkReleased() {
        for (callback in callbacks) {
            (callback as IntercomCallback).onTalkReleased()
        }
    }

    open fun setMuted(muted: Boolean) {
    }

    open fun startTalk(talkMode: Int) {
        livePlayController.fragment.showWaitingDialog(context.getString(R.string.start_voice_talk))
        livePlayController.switchSound(false)
        livePlayController.startTalk(talkMode, this)
    }

    open fun resetTalk() {
        onTalkStopped()
    }

    /**
     * Returns false, leaving the message unconsumed.
     */
    override fun handleMessage2(what: Int, msg: Message): Boolean {
        return false
    }

    init {
        talkManager = AudioRouteManager.getInstance()
    }
}
