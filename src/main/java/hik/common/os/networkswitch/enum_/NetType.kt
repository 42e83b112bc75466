package hik.common.os.networkswitch.enum_

/**
 * Title: hik.common.os.networkswitch.enum_.NetType
 * <p>
 * Description: 当前网络类型
 */
enum class NetType {
    /**
     * wifi网络
     */
    NETWORK_WIFI,
    /**
     * 数据网络(2g/3g/4g)
     */
    NETWORK_CELLULAR,
    /**
     * 有线接入
     */
    NETWORK_ETHERNET,
    /**
     * 无网络状态
     */
    NETWORK_NULL
}
