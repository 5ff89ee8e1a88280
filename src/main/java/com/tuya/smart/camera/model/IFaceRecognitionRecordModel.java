/*
 * Contract for loading and deleting face-recognition records. Results come back as the message
 * codes declared here: separate success and failure codes for loading and for deletion, plus a
 * code for the end of loading. Callers start a load with a time window and read the collected
 * records from the list getter.
 */
package com.tuya.smart.camera.model;

import com.tuya.smart.camera.bean.FaceRecordAllBean;
import com.tuya.smart.camera.bean.FaceRecordBean;

import java.util.List;

public interface IFaceRecognitionRecordModel {
    /**
     * 获取识别记录成功
     */
    public static final int MSG_AI_GET_RECOGNITION_RECORD_SUCCESS = 11001;
    /**
     * 获取识别记录失败
     */
    public static final int MSG_AI_GET_RECOGNITION_RECORD_FAILED = 11002;
    /**
     * 删除识别记录成功
     */
    public static final int MSG_AI_DEL_RECOGNITION_RECORD_SUCCESS = 11003;
    /**
     * 删除识别记录失败
     */
    public static final int MSG_AI_DEL_RECOGNITION_RECORD_FAILED = 11004;

    /**
     * 获取人脸记录结束
     */
    public static final int MSG_AI_GET_RECOGNITION_RECORD_END = 11010;

    /**
     * All face records loaded so far, page after page.
     */
    List<FaceRecordAllBean> getFaceRecordList();

    /**
     * 获取人脸识别结果
     */
    void getRecognitionRecords(long startTime, long endTime);

    /**
     * 批量删除事件
     */
    void deleteRecords(List<FaceRecordBean> records);
}
