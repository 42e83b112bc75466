/*
 * Declares an ARouter provider contract for opening local management in one of three ways:
 * plainly, with a request code (this variant needs an AppCompatActivity), or with a
 * SaasOperationResp.Data payload.
 */
package com.hikvision.hikconnect.sdk.arouter.localmgt

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp

interface LocalMgtService: IProvider {

    fun openLocalMgt(activity: Activity?)

    fun openLocalMgtWithRequest(activity: AppCompatActivity?, requestCode: Int)

    fun openLocalMgtWithData(activity: Activity?, data: SaasOperationResp.Data?)
}
