/*
 * Pairs each cloud service state with the integer code it carries.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.cloud

//0：服务关闭	1：服务打开    2：云服务到期
enum class CLOUD_SERVICE_STATE(val state:Int){
    SERVICE_DISABLE(0),SERVICE_ENABLE(1),SERVICE_EXPIRED(2)
}
