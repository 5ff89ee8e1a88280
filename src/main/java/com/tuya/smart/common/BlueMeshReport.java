/*
 * Pairs a device id with a list of BlueMeshBatchReportBean reports. Both fields are final, but the
 * list is kept and returned by reference, so its contents can still change.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.BlueMeshBatchReportBean;

import java.util.List;

public class BlueMeshReport {

    private final String deviceId;
    private final List<BlueMeshBatchReportBean> reports;

    public BlueMeshReport(String deviceId, List<BlueMeshBatchReportBean> reports) {
        this.deviceId = deviceId;
        this.reports  = reports;
    }

    public List<BlueMeshBatchReportBean> getReports() {
        return reports;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
