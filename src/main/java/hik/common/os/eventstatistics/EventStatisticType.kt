package hik.common.os.eventstatistics

/**
 * 事件日志统计类型
 */
enum class EventStatisticType {
    //Flurry 日志统计
    FLURRY,
    //第三方 FireBase 日志统计
    FIREBASE,
    //EzvizLog 日志统计
    EZVIZLOG,
    //本地 LocalLog 日志统计
    LOCALLOG,
}
