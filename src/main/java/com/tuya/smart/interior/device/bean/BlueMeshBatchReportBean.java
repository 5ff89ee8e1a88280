package com.tuya.smart.interior.device.bean;

/** One dp report of a mesh node in a batch. */
public class BlueMeshBatchReportBean {
}
