package unnamed

/** The camera the play page in front plays now (its device and channel), or null while none plays. */
object PlayStateHolder {

    @Volatile
    var camera: CameraInfo2? = null

    @JvmStatic
    fun current(): CameraInfo2? = camera

    @JvmStatic
    fun getPlayData(): CameraInfo2? = camera

    @JvmStatic
    fun getCurrentItem(): CameraInfo2? = camera
}
