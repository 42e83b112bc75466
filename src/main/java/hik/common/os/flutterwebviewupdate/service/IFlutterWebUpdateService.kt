/*
 * ARouter provider contract with one entry that starts an update from a URL.
 */
package hik.common.os.flutterwebviewupdate.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IFlutterWebUpdateService : IProvider{

    fun startUpdate(url: String)


}
