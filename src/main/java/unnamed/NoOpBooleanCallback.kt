package unnamed

/**
 * 空操作的布尔值回调
 */
object NoOpBooleanCallback : (Boolean) -> Unit {
    /**
     * 空实现，不执行任何操作
     * @param result 操作结果参数（未使用）
     */
    override fun invoke(result: Boolean) {
        // 空操作 - 不执行任何逻辑
    }
}
