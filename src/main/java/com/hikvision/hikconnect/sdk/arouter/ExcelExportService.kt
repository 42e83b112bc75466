/*
 * Exports logs to Excel from a BaseActivity, with an optional LogsFilterInfo filter.
 * ExportCallback carries errors and Int progress, and FileCallback carries the finished file's
 * path.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.LogsFilterInfo

/**
 *导出excel
 *
 */
interface ExcelExportService: IProvider {

    fun exportLogsToExcel(activity: BaseActivity,filter: LogsFilterInfo?)

    interface ExportCallback{
        fun onError()
        fun onProgress(progress: Int)
    }

    interface FileCallback{
        fun onFileReady(filePath:String)
    }
}
