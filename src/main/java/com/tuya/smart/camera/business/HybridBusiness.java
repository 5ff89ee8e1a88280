package com.tuya.smart.camera.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * Asks the cloud for the domains of the web (hybrid) pages, such as the camera services' purchase
 * pages under the key "ipc".
 */
public class HybridBusiness extends Business {
    private static final String HYBRID_DOMAIN_API = "tuya.m.ipc.hybrid.domain.list";

    public void getCloudStorageUrl(Business.ResultListener<ArrayList<CloudUrlBean>> result) {
        ApiParams apiParams = new ApiParams(HYBRID_DOMAIN_API, "1.0");
        apiParams.setSessionRequire(true);
        // The answer must be a JSON array. Each element becomes a CloudUrlBean, and all of them
        // reach result in one list.
        asyncArrayList(apiParams, CloudUrlBean.class, result);
    }
}
