/*
 * Turns a finished response into one statistics record. The record holds the address, method,
 * status code, success flag, request and response sizes, and the elapsed window from the caller's
 * start time to the moment of reporting. It is handed to a shared statistics recorder and also
 * logged when logging is enabled. Every failure is caught and logged, so reporting never affects
 * the caller.
 */
package hik.common.os.isapiclient.statistics

import android.util.Log
import hik.common.os.isapiclient.util.ConvertUtils
import okhttp3.Response
import unnamed.LogUtil
import unnamed.StatisticsReport
import unnamed.StatisticsUtils

class QualityStatisticsReportImpl : StatisticsReport {
    override fun report(response: Response?, beginTime: Long) {
        val tag = "StatisticsReportImpl"
        try {
            if (response == null) {
                LogUtil.log(tag, "response is null")
                return
            }
            val request = response.request()
            val url = request.url().url().toString()

            // OkHttp gives -1 for an unknown length. That value is kept for the request, and a
            // missing body counts as 0.
            val requestLength = request.body()?.contentLength() ?: 0L
            var responseLength = response.body()?.contentLength() ?: 0L

            // okhttp请求下，有时候responseHeader并没有携带content-length，这个时候取body的大小
            if (responseLength == -1L || responseLength == 0L) {
                // This fallback counts characters of the decoded body, not bytes, so multi-byte
                // text is undercounted.
                responseLength = ConvertUtils.responseBodyString(response).length.toLong()
            }
            val code = response.code()
            val result = response.isSuccessful
            // The end time is taken here, so any delay before report is called counts toward the
            // duration.
            val endTime = System.currentTimeMillis()
            val methodStr = response.request().method()
            StatisticsUtils.recordStatistics(beginTime, endTime, url, requestLength, responseLength, result, methodStr, code.toString())

            val stat = "{beginTime=$beginTime" +
                    "\nendTime=$endTime" +
                    "\nurl=$url " +
                    "\nrequestLength=$requestLength" +
                    "\nresponseLength=$responseLength" +
                    "\nresult=$result" +
                    "\ncode=$code" +
                    "\n}"
            if (LogUtil.enabled) {
                Log.i(tag, stat)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log(tag, e.message)
        }
    }
}
