package unnamed

/** The scene each device (by its key) runs now, as last read (SceneModeObserver); 0 when it gave none. */
object SceneModeCache {
    val sceneIdMap = HashMap<String, Int>()
}
