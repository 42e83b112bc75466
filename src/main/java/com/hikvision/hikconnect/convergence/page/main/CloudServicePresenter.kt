package com.hikvision.hikconnect.convergence.page.main

import unnamed.CloudAlarm

/** The cloud service tab's presenter: it hands the loaded cloud services to its view. */
class CloudServicePresenter(val view: View) {

    interface View {
        fun showCloudServices(cloudServices: List<CloudAlarm?>)
    }
}
