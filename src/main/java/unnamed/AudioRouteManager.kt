/*
 * Chooses where app audio plays, switching between speaker, wired headset and Bluetooth headset
 * through AudioManager flags, and plays short prompt sounds from a SoundPool. getInstance creates
 * one instance lazily with the application context. The constructor registers a
 * HeadsetPlugReceiver that is given this manager, and it preloads two sounds. The query methods
 * report which outputs are present, so callers can pick a switch method.
 */
package unnamed

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.SparseIntArray
import com.hikvision.hikconnect.sdk.common.HeadsetPlugReceiver

/**
 * 音频输出设备管理类
 * 支持多输出终端切换（扬声器、耳机、蓝牙耳机）
 */
class AudioRouteManager private constructor(context: Context) {

    val context: Context = context
    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val soundPool: SoundPool
    /**
     * Maps the caller's sound type, 1 or 2, to the id SoundPool returned when loading that sound.
     */
    val soundIdMap: SparseIntArray = SparseIntArray()
    /**
     * Id of the last stream started by playSound. At 0 there is nothing to stop.
     */
    var streamId: Int = 0
    val headsetReceiver: HeadsetPlugReceiver = HeadsetPlugReceiver(this)
    var listener: AudioRouteListener? = null
    var headsetConnected: Boolean = false
    /** A talk holds the audio route (set by the talk controller while a talk runs). */
    var headsetStatus: Boolean = false

    companion object {
        /**
         * The shared manager, made on first use with the application context.
         */
        private lateinit var instance: AudioRouteManager

        @JvmStatic
        fun getInstance(): AudioRouteManager {
            // The first call builds the instance and registers its receivers. Later calls return
            // the same object.
            if (!::instance.isInitialized) {
                instance = AudioRouteManager(AppContextHolder.context)
            }
            return instance
        }

        /**
         * 使用蓝牙SCO通道
         */
        private fun enableBluetoothSco(manager: AudioRouteManager) {
            manager.audioManager.isBluetoothScoOn = true
            manager.audioManager.startBluetoothSco()
        }
    }

    init {
        val headsetFilter = IntentFilter()
        // The actions are split into two filters, but both are registered to the same receiver. It
        // therefore gets wired plug, Bluetooth connection and audio-state broadcasts alike.
        val bluetoothFilter = IntentFilter()

        // 有线耳机插拔广播
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        // 蓝牙耳机连接广播
        headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        headsetFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        headsetFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        headsetFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        headsetFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        // 蓝牙耳机音频状态广播
        bluetoothFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        bluetoothFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        context.registerReceiver(headsetReceiver, headsetFilter)
        context.registerReceiver(headsetReceiver, bluetoothFilter)

        soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 100)

        // 加载音效文件
        soundIdMap.put(1, soundPool.load(context, R.raw.paizhao, 0))
        soundIdMap.put(2, soundPool.load(context, R.raw.record, 0))
    }

    /**
     * 切换到蓝牙耳机
     */
    fun switchToBluetoothHeadset() {
        AppLogger.logDebug("AudioManager", "changeToBluetoothHeadset")
        Log.d("audiodev", "isBluetoothScoOn: " + audioManager.isBluetoothScoOn)
        Log.d("audiodev", "isBluetoothA2dpOn: " + audioManager.isBluetoothA2dpOn)

        when {
            // The first two branches act the same: speaker off and SCO started. Only when SCO and
            // A2DP are both already reported on does the else branch reset SCO.
            !audioManager.isBluetoothScoOn -> {
                Log.d("audiodev", "正常切换到耳机")
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = true
                audioManager.startBluetoothSco()
            }
            !audioManager.isBluetoothA2dpOn -> {
                Log.d("audiodev", "耳机断开重连后没有滴答声时")
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = true
                audioManager.startBluetoothSco()
            }
            else -> {
                // Stops the SCO link and turns the speaker off. A Handler on the calling thread's
                // looper then restarts SCO through enableBluetoothSco 400 ms later.
                Log.d("audiodev", "耳机断开重连后有滴答声时")
                // 停止SCO通道
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.isSpeakerphoneOn = false
                // 延迟400ms后重新使用SCO
                Handler().postDelayed({ enableBluetoothSco(this) }, 400)
            }
        }
    }

    /**
     * 切换到有线耳机
     */
    fun switchToHeadset() {
        AppLogger.logDebug("AudioManager", "changeToHeadset")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = false
    }

    /**
     * 切换到扬声器
     */
    fun switchToSpeaker() {
        AppLogger.logDebug("AudioManager", "changeToSpeaker")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = true
    }

    /**
     * 判断是否有蓝牙耳机连接
     */
    fun isBluetoothHeadsetConnected(): Boolean {
        // Below Android 6.0 the answer comes from the SCO or A2DP routing flags. From 6.0 on, it
        // compares the HEADSET profile state with 2, the value of
        // BluetoothProfile.STATE_CONNECTED, and returns false when there is no adapter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android 6.0以下版本兼容
            return audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn
        } else {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            val headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            return 2 == headsetState
        }
    }

    /**
     * 判断是否有有线音频设备连接（耳机或USB）
     */
    fun hasWiredOrUsbHeadset(): Boolean {
        // Before Android 6.0 only isWiredHeadsetOn is checked, so USB headsets are not seen there.
        // Later versions scan the outputs and return true on the first wired headphone, wired
        // headset or USB headset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn
        }
        val devices: Array<AudioDeviceInfo> = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (i in devices.indices) {
            val device: AudioDeviceInfo = devices[i]
            when {
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                    return true
                }
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                    return true
                }
                device.type == AudioDeviceInfo.TYPE_USB_HEADSET -> {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断是否有有线耳机连接
     */
    fun hasWiredHeadset(): Boolean {
        // Same scan as hasWiredOrUsbHeadset, except that USB headsets are not counted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn
        }
        val devices: Array<AudioDeviceInfo> = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (i in devices.indices) {
            val device: AudioDeviceInfo = devices[i]
            when {
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                    return true
                }
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 播放系统提示音
     */
    fun playSound(soundType: Int) {
        // Stopping the previous stream means a new prompt cuts off one still playing.
        if (streamId != 0) {
            soundPool.stop(streamId)
        }
        // soundType should be 1 or 2, because an unmapped type reads 0 from the SparseIntArray.
        // The sound plays at full volume on both channels, with priority 0, no loop and normal
        // rate.
        streamId = soundPool.play(soundIdMap.get(soundType), 1.0f, 1.0f, 0, 0, 1.0f)
    }

    /**
     * 监听设备切换
     */
    fun interface AudioRouteListener {
        /**
         * 音频输出设备变化监听
         * @param deviceType 设备类型
         */
        fun onRouteChanged(deviceType: Int)
    }
}
