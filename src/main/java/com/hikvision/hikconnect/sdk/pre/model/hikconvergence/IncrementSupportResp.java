package com.hikvision.hikconnect.sdk.pre.model.hikconvergence;

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS;

import java.util.ArrayList;
import java.util.List;

/** Which value-added services a site's service provider offers (service name code, open or not). */
public class IncrementSupportResp extends BaseRespSaaS {

    private List<IncrementSupport> data = new ArrayList<>();

    public List<IncrementSupport> getData() {
        return data;
    }

    public static class IncrementSupport {
        private int serviceName;
        private boolean openStatus;

        public int getServiceName() {
            return serviceName;
        }

        public boolean getOpenStatus() {
            return openStatus;
        }
    }
}
