/*
 * A debug screen for choosing which SaaS backend the request helper targets: it shows the current
 * path and, when SaaS is enabled, the advertised service codes and which guide entrances are on.
 * Each control writes one setting into RetrofitRequestHelper (a custom path, a container value,
 * one of three SaaSEnv values, or a container-and-path pair from the preset list), then shows a
 * toast and finishes. Preset rows are built at runtime by inflating one row per serverEntries
 * string, so presets are edited in that array rather than in the layout.
 */
package com.hikvision.hikconnect.test.saas

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.saas.SaaSEnv
import com.hikvision.hikconnect.utils.Utils
import unnamed.GuideSettings
import unnamed.R
import unnamed.RetrofitRequestHelper
import unnamed.UserManager

class SaaSTestActivity:BaseActivity(){


    /**
     * Each entry is "container|full path": the part before the bar becomes the row label and the
     * container value, and the part after becomes the hint and, once stripped, the path.
     */
    private val serverEntries = arrayOf(
        "hpc-uat-1|customer/proxy/hpc-sgp-uat",
        "hpc-uat-2|customer/proxy/hpc-sgp-uat",
        "hpc-uat-3|customer/proxy/hpc-sgp-uat",
        "hpc-uat-4|customer/proxy/hpc-sgp-uat",
        "hpc-uat-5|customer/proxy/hpc-sgp-uat",
        "hpc-uat-6|customer/proxy/hpc-sgp-uat",
        "hpc-uat-7|customer/proxy/hpc-sgp-uat",
        "hpc-uat-8|customer/proxy/hpc-sgp-uat",
        "hpc-uat-9|customer/proxy/hpc-sgp-uat",
        "hpc-dev-1|customer/proxy",
        "hpc-dev-2|customer/proxy",
        "hpc-dev-3|customer/proxy"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saas_test)
        // The helper's path is shown prefixed with customer/proxy/, the same segments that the
        // setPath callers below strip off before passing it in.
        RetrofitRequestHelper.currentPath.let {
            findViewById<TextView>(R.id.tv_current).text = "当前环境： customer/proxy/$it"
        }
        if (UserManager.isSaasEnabled()) {
            val supportStr = RetrofitRequestHelper.serviceString
            if (!supportStr.isNullOrEmpty()) {
                var supportString = ""
                // Codes are matched as substrings of serviceString, so for example "11,34" yields
                // the labels for 11 and 34, always in this fixed order regardless of their order
                // in the string.
                supportString += if (supportStr.contains("11")) "客流 " else ""
                supportString += if (supportStr.contains("13")) "测温 " else ""
                supportString += if (supportStr.contains("34")) "ARC " else ""
                supportString += if (supportStr.contains("35")) "门禁考勤" else ""
                findViewById<TextView>(R.id.tv_support_saas_services).text =
                    "当前增值服务能力： $supportString"
            }
            var showString = ""
            // Comparing with true treats a null setting the same as false.
            showString += if (GuideSettings.tempEnabled.get() == true) "测温 " else ""
            showString += if (GuideSettings.customerFlowEnabled.get() == true) "客流 " else ""
            showString += if (GuideSettings.arcEnabled.get() == true) "ARC " else ""
            showString += if (GuideSettings.attendanceEnabled.get() == true) "门禁考勤" else ""
            findViewById<TextView>(R.id.tv_support_saas_services_entrance).text =
                "当前增值服务入口显示情况： $showString"
        }

        findViewById<Button>(R.id.btn_test4).setOnClickListener {
            // Strips every occurrence of customer, proxy and slash, so typing
            // customer/proxy/hpc-sgp-uat passes hpc-sgp-uat, and customer/proxy passes an empty
            // path.
            val path =
                findViewById<EditText>(R.id.et_custom).text.toString().replace("customer", "")
                    .replace("proxy", "").replace("/", "")
            RetrofitRequestHelper.setPath(path)
            Utils.showToast(this, "设置成功")
            finish()
        }
        // Prefills the field with the current container, so saving unchanged input keeps it.
        findViewById<EditText>(R.id.et_container).setText(RetrofitRequestHelper.containerValue)
        findViewById<Button>(R.id.btn_test5).setOnClickListener {
            val value =
                findViewById<EditText>(R.id.et_container).text.toString()
            RetrofitRequestHelper.setContainer(value)
            Utils.showToast(this, "设置成功")
            finish()
        }
        findViewById<Button>(R.id.btn_test0).setOnClickListener {
            RetrofitRequestHelper.setEnv(SaaSEnv.ONLINE)
            Utils.showToast(this, "设置成功")
            finish()
        }
        findViewById<Button>(R.id.btn_test1).setOnClickListener {
            RetrofitRequestHelper.setEnv(SaaSEnv.INTERNAL)
            Utils.showToast(this, "设置成功")
            finish()
        }
        findViewById<Button>(R.id.btn_test2).setOnClickListener {
            RetrofitRequestHelper.setEnv(SaaSEnv.INTERNAL_EU)
            Utils.showToast(this, "设置成功")
            finish()
        }
        val llContainer = findViewById<LinearLayout>(R.id.ll_header_container)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (content in serverEntries) {
            val split = content.split("|")
            // Entries without a bar are skipped, so split[1] below is always present.
            if (split.size > 1) {
                // Passing the parent with attachToRoot false lets the row get layout params from
                // the LinearLayout, while the explicit addView below does the actual adding.
                val itemView = inflater.inflate(R.layout.saas_header_item,
                    findViewById<LinearLayout>(R.id.ll_header_container),
                    false
                )
                val labelView: TextView? = itemView.findViewById(R.id.tv_label)
                labelView?.text = split[0]

                val tipView: TextView? = itemView.findViewById(R.id.tv_tip)
                tipView?.text = split[1]

                itemView.setOnClickListener {
                    // Sets the container before the stripped path; for hpc-dev-1 the path becomes
                    // empty, and for the uat rows it becomes hpc-sgp-uat.
                    RetrofitRequestHelper.setContainer(split[0])
                    RetrofitRequestHelper.setPath(
                        split[1].replace("customer", "").replace("proxy", "").replace("/", "")
                    )
                    Utils.showToast(this, "设置成功")
                    finish()
                }
                itemView.setBackgroundResource(R.drawable.alarm_common_item_bg_selector)
                findViewById<LinearLayout>(R.id.ll_header_container).addView(itemView)
            }
        }
    }
}
