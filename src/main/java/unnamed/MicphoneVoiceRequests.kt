/*
 * Declares the doorbell's microphone and voice-prompt endpoints for each channel and wraps every
 * read or write in a request class whose rxGet builds a cold Observable. Nothing is sent until
 * subscription; fromCallable then builds the API proxy, makes the blocking call and either emits
 * the parsed value or fails with YSNetSDKException. The read observers pass the result to the
 * presenter's attached activity with load state 1, or state 2 on error; writes emit the checked
 * device status.
 */
package unnamed

import com.google.common.base.Optional
import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.devicesetting.micphone.MicphoneVoiceActivity
import com.hikvision.hikconnect.devicesetting.micphone.MicphoneVoicePresenter
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver

/**
 * A doorbell's microphone and voice prompt settings over ISAPI (made by ISAPIFactory's emitter), per video
 * channel: the prompt it plays (switch and content), the whisper level and the input/output volumes.
 */
interface MicphoneVoiceIsapi {
    @IsapiCall(method = "GET", path = "/ISAPI/VideoIntercom/voicePrompt/channels/{channel}?format=json")
    fun getVoiceType(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int): VoiceTypeBody

    /**
     * The PUT body has the shape the GET returns, so a write replaces the whole prompt object:
     * both the switch and the prompt content.
     */
    @IsapiCall(method = "PUT", path = "/ISAPI/VideoIntercom/voicePrompt/channels/{channel}?format=json")
    fun setVoiceType(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int, @Body body: VoiceTypeBody): BaseResponseStatusResp

    @IsapiCall(method = "GET", path = "/ISAPI/VideoIntercom/whisperLevel/channels/{channel}?format=json")
    fun getVoiceLevel(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int): VoiceLevelBody

    @IsapiCall(method = "PUT", path = "/ISAPI/VideoIntercom/whisperLevel/channels/{channel}?format=json")
    fun setVoiceLevel(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int, @Body body: VoiceLevelBody): BaseResponseStatusResp

    @IsapiCall(method = "GET", path = "/ISAPI/VideoIntercom/volume/channels/{channel}?format=json")
    fun getVolume(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int): VoiceVolumeBody

    /**
     * Both volumes go in one body, so changing one means sending the current value of the other.
     */
    @IsapiCall(method = "PUT", path = "/ISAPI/VideoIntercom/volume/channels/{channel}?format=json")
    fun setVolume(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int, @Body body: VoiceVolumeBody): BaseResponseStatusResp
}

/**
 * With a default for every parameter Kotlin emits a no-arg constructor, so fields missing from the
 * JSON keep false or 0.
 */
class VoiceType(var enabled: Boolean = false, var whisperPrompt: Int = 0)
/**
 * The JSON key VoicePrompt maps to voiceType; a response without it leaves the field null.
 */
class VoiceTypeBody(@SerializedName("VoicePrompt") var voiceType: VoiceType? = null)

class VoiceLevel(var whisperLevel: Int = 0)
class VoiceLevelBody(@SerializedName("WhisperLevel") var voiceLevel: VoiceLevel? = null)

class VoiceVolume(var inputVolume: Int = 0, var outputVolume: Int = 0)
class VoiceVolumeBody(@SerializedName("Volume") var volume: VoiceVolume? = null)

/**
 * A new proxy is made on each call, inside fromCallable, so on the subscribing thread.
 */
private fun micApi() = ISAPIFactory.emitter().create(MicphoneVoiceIsapi::class.java)

/** A refused setting fails with the device's error code; a taken one emits the device's status. */
private fun checked(resp: BaseResponseStatusResp): Any {
    /**
     * Only statusCode 1 passes; the message falls back from errorMsg to statusString to an empty
     * string.
     */
    if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
    /**
     * The emitted item is the response wrapped in a Guava Optional.
     */
    return Optional.of(resp)
}

class GetVoiceTypeRequest(private val deviceSerial: String, private val channel: Int) {
    fun rxGet(): Observable<VoiceType> = Observable.fromCallable {
        // A body missing its object fails the stream with code 0 rather than emitting null, which
        // fromCallable does not accept.
        micApi().getVoiceType(deviceSerial, channel).voiceType ?: throw YSNetSDKException("no voice prompt", 0)
    }
}

class GetVoiceLevelRequest(private val deviceSerial: String, private val channel: Int) {
    fun rxGet(): Observable<VoiceLevel> = Observable.fromCallable {
        micApi().getVoiceLevel(deviceSerial, channel).voiceLevel ?: throw YSNetSDKException("no whisper level", 0)
    }
}

/** Reads the input and output volumes. */
class GetVoiceSwitchRequest(private val deviceSerial: String, private val channel: Int) {
    fun rxGet(): Observable<VoiceVolume> = Observable.fromCallable {
        micApi().getVolume(deviceSerial, channel).volume ?: throw YSNetSDKException("no volume", 0)
    }
}

class SetVoiceVolumeRequest(
    private val deviceSerial: String,
    private val inputVolume: Int,
    private val outputVolume: Int,
    private val channel: Int
) {
    fun rxGet(): Observable<Any> = Observable.fromCallable {
        // Emits one item and completes, or fails if the device refuses the new volumes.
        checked(micApi().setVolume(deviceSerial, channel, VoiceVolumeBody(VoiceVolume(inputVolume, outputVolume))))
    }
}

class SetVoiceLevelRequest(private val deviceSerial: String, private val whisperLevel: Int, private val channel: Int) {
    fun rxGet(): Observable<Any> = Observable.fromCallable {
        checked(micApi().setVoiceLevel(deviceSerial, channel, VoiceLevelBody(VoiceLevel(whisperLevel))))
    }
}

class SetVoiceSwitchRequest(
    private val deviceSerial: String,
    private val whisperPrompt: Int,
    private val channel: Int,
    private val enable: Boolean
) {
    fun rxGet(): Observable<Any> = Observable.fromCallable {
        // The constructor takes the prompt before the switch, but VoiceType takes the switch
        // first; the named fields keep each value in its place.
        checked(micApi().setVoiceType(deviceSerial, channel, VoiceTypeBody(VoiceType(enable, whisperPrompt))))
    }
}

/** Hands a read voice setting to the presenter's screen: loaded (1) and its value, or failed (2). */
abstract class VoiceSettingObserver<T>(private val presenter: MicphoneVoicePresenter) : DefaultObserver<T>() {
    /**
     * Looked up on every call, so a detached screen, or one of another type, gives null and the
     * result is dropped.
     */
    val activity: MicphoneVoiceActivity? get() = presenter.attachedView as? MicphoneVoiceActivity

    override fun onError(e: Throwable) {
        // Every failure, whether network, a missing body or a thrown request error, shows state 2
        // alone, without its detail.
        activity?.setLoadState(2)
    }

    /**
     * Each read emits a single item, and its onNext has already set the state by the time the
     * stream completes.
     */
    override fun onComplete() {}
}

class GetVoiceTypeObserver(presenter: MicphoneVoicePresenter) : VoiceSettingObserver<VoiceType>(presenter) {
    override fun onNext(t: VoiceType) {
        // The state is set to loaded before the values reach the screen.
        activity?.setLoadState(1)
        activity?.showVoiceType(t.enabled, t.whisperPrompt)
    }
}

class GetVoiceLevelObserver(presenter: MicphoneVoicePresenter) : VoiceSettingObserver<VoiceLevel>(presenter) {
    override fun onNext(t: VoiceLevel) {
        activity?.setLoadState(1)
        activity?.showValue(t.whisperLevel)
    }
}

class GetVoiceSwitchObserver(presenter: MicphoneVoicePresenter) : VoiceSettingObserver<VoiceVolume>(presenter) {
    override fun onNext(t: VoiceVolume) {
        activity?.setLoadState(1)
        // Both volumes arrive together in one item and are shown by one call.
        activity?.showVolumes(t.inputVolume, t.outputVolume)
    }
}
