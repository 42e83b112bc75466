/*
 * Holds the ConfigOp list for event statistics; the no-argument constructor leaves it empty.
 */
package hik.common.os.eventstatistics

import unnamed.ConfigOp

class EventStatisticsConfig {
    val configOps: List<ConfigOp>

    constructor() {
        this.configOps = emptyList()
    }

    constructor(configOps: List<ConfigOp>){
        this.configOps = configOps
    }
}
