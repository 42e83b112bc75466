/*
 * Handles each WAN-info reply for RouterDetailActivity by writing the download and upload rates,
 * each with a unit label, into matching views in the top and middle panels. A failed or empty
 * reply sets the rates to "0.0" and both terminal counts to 0.
 */
package com.hikvision.hikconnect.hikrouter.page.detail;

import com.hikvision.hikconnect.hikrouter.entity.WanInfo;
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult;

import unnamed.RequestHolder;
import unnamed.R;

public class WanInfoCallback implements RequestHolder<WanInfo> {

    public final RouterDetailActivity activity;

    public WanInfoCallback(RouterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ReqResult<WanInfo> request) {
        WanInfo data = request.data;
        if (request.code == 0 && data != null) {
            // At 1024 or more, the rate is divided by 1024 and labelled Mbps. Below that it is
            // shown as it is with Kbps. For example, 2048 shows as "2.0" Mbps and 512 shows as
            // "512.0" Kbps.
            if (data.downlinkRate >= 1024.0f) {
                activity.middleDownloadUnit.setText("Mbps");
                activity.topDownloadUnit.setText("Mbps");
                // %.1f keeps one decimal place and formats with the default locale, so the decimal
                // separator follows the device settings.
                activity.middleDownloadValue.setText(String.format("%.1f",data.downlinkRate / 1024.0f));
                activity.topDownloadValue.setText(String.format("%.1f",data.downlinkRate / 1024.0f));
            } else {
                activity.middleDownloadUnit.setText("Kbps");
                activity.topDownloadUnit.setText("Kbps");
                activity.middleDownloadValue.setText(String.format("%.1f",data.downlinkRate));
                activity.topDownloadValue.setText(String.format("%.1f",data.downlinkRate));
            }

            // The upload rate goes through the same 1024 threshold as the download rate, but
            // independently, so the two can show different units.
            if (data.uPlinkRate >= 1024.0f) {
                activity.middleUploadUnit.setText("Mbps");
                activity.topUploadUnit.setText("Mbps");
                activity.middleUploadValue.setText(String.format("%.1f",data.uPlinkRate / 1024.0f));
                activity.topUploadValue.setText(String.format("%.1f",data.uPlinkRate / 1024.0f));
            } else {
                activity.middleUploadUnit.setText("Kbps");
                activity.topUploadUnit.setText("Kbps");
                activity.middleUploadValue.setText(String.format("%.1f",data.uPlinkRate));
                activity.topUploadValue.setText(String.format("%.1f",data.uPlinkRate));
            }
        } else {
            // Only the values are reset here. The unit labels keep whatever they showed before.
            activity.middleDownloadValue.setText("0.0");
            activity.topDownloadValue.setText("0.0");
            activity.middleUploadValue.setText("0.0");
            activity.topUploadValue.setText("0.0");
            activity.topTerminalCount.setText(activity.getResources().getString(R.string.hik_router_connection_terminal) + " 0");
            activity.middleTerminalCount.setText(activity.getResources().getString(R.string.hik_router_connection_terminal) + " 0");
        }
    }
}
