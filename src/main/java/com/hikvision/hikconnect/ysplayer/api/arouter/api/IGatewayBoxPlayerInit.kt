package com.hikvision.hikconnect.ysplayer.api.arouter.api

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.ysplayer.api.model.init.PlayerBuilder

/**
 * The gateway box's player component (route /gatewayBoxPlayer/Component): the player's set-up
 * hands it its builder, and it registers how its devices and cameras are played.
 */
interface IGatewayBoxPlayerInit : IProvider {
    fun initPlayer(builder: PlayerBuilder)
}
