/*
 * Keeps the latest value of each data point a BLE device reports, uploads each report to the cloud
 * and posts it to the connection's handler. setDevice must supply the dev id first, because
 * onDpsReported drops reports until it is set. Each report is decoded into a map, merged into the
 * cached response by id, and sent to the server with RAW values as Base64 text. It is then written
 * into the local device bean's dps when anything changed, and finally posted as message 300 with a
 * Result wrapping the JSON.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理设备的所有DP点的缓存
 */
public class DpStatusCache {

    private String mac;
    private String devId;
    private DeviceBean device;
    /**
     * The connection's main-looper handler, which receives message 300.
     */
    private Handler handler;
    /**
     * Latest data point per id across all reports. It is created on the first report with type 4
     * and is never cleared.
     */
    private BLEDpResponseBean dpResponse = null;
    private DeviceBindBusiness business = new DeviceBindBusiness();

    public DpStatusCache(Handler handler) {
        this.handler = handler;
    }

    public void setDevice(String mac, String devId) {
        this.devId = devId;
        this.mac = mac;
        // May be null if the device is not yet known locally; onDpsReported looks it up again.
        this.device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /**
     * 更新dp点的值
     *
     * @param type     上报的类型
     * @param response dp数据模型
     */
    public void onDpsReported(int type, BLEDpResponseBean response) {
        if (response == null) {
            L.e("DpsCache", "updateDpStatus: dpResponseBean is null");
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            L.e("DpsCache", "updateDpStatus: getVirtualDevId is null");
            return;
        }
        // A fresh lookup replaces the cached bean unless it returns null while a cached bean
        // exists, so a bean that is briefly missing does not discard the last known one.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (this.device == null || device != null) {
            this.device = device;
        }
        if (this.device == null) {
            L.e("DpsCache", "updateDpStatus: deviceBean get is null");
            return;
        }

        Map<String, SchemaBean> schemaBeanMap = this.device.getSchemaMap();
        // jsonObject holds the decoded values for the local JSON and the listeners.
        // parseJsonObject is the same except that RAW points are replaced by Base64 text, and it
        // is what gets reported to the server.
        HashMap<String, Object> jsonObject = new HashMap<>();
        HashMap<String, Object> parseJsonObject = new HashMap<>();

        List<BLEDpBean> dpList = response.getDpList();
        for (BLEDpBean tmp : dpList) {
            L.d("DpsCache", "updateDpStatus " + tmp);
            Object value = null;
            if (tmp.getType() == BLEDpBean.ENUM) {
                // Enum values need the schema entry for the point id to be decoded.
                value = tmp.getDpValueEnum(schemaBeanMap.get(String.valueOf(tmp.getId())));
            } else {
                value = tmp.getDpValueExceptEnum();
            }
            // Null values are left out of both maps, but the point is still merged into the cache
            // below.
            if (value != null) {
                jsonObject.put(String.valueOf(tmp.getId()), value);
                parseJsonObject.put(String.valueOf(tmp.getId()), value);
            }

            if (dpResponse != null) {
                BLEDpBean oldDp = null;
                List<BLEDpBean> oldDataList = dpResponse.getDpList();
                for (BLEDpBean oldData : oldDataList) {
                    if (oldData.getId() == tmp.getId()) {
                        oldDp = oldData;
                        break;
                    }
                }

                // Remove then append keeps one entry per id and moves the updated point to the
                // end: cached ids 1, 2, 3 plus a report for 2 give 1, 3, 2.
                if (oldDp != null) {
                    dpResponse.getDpList().remove(oldDp);
                    dpResponse.getDpList().add(tmp);
                } else {
                    dpResponse.getDpList().add(tmp);
                }
            } else {
                dpResponse = new BLEDpResponseBean();
                dpResponse.setType(4);
                dpResponse.getDpList().add(tmp);
            }

            if (tmp.getType() == BLEDpBean.RAW) {
                String valueStr = Utf8Codec.utf8BytesToString(Base64.encodeBase64(tmp.getData()));
                parseJsonObject.put(String.valueOf(tmp.getId()), valueStr);
            }
        }


        String jsonString = new JSONObject(jsonObject).toString();
        if (dpResponse != null) {
            L.e("DpsCache", "updateDpStatus:" + dpResponse);
        }
        L.d("DpsCache", "jsonString:" + jsonString);
        logInfo("[dps]jsonString:" + jsonString);
        uploadToServer(type, jsonString, new JSONObject(parseJsonObject).toString());

        Message msg = handler.obtainMessage(300);
        msg.obj = new Result(jsonString);
        handler.sendMessage(msg);
    }


    /**
     * The server report uses the Base64 form, while the local comparison uses the plain form.
     * Example: old dps {1:true} and new {1:true,2:5}; key 2 is missing, so every new value is
     * copied in. If every key already exists with an equal value, nothing is written.
     */
    private void uploadToServer(int type, String dps, String dpsValue) {
        L.d("DpsCache", "uploadToServer onDpUpdate " + dps + " mDevId  = " + devId);
        LinkedHashMap<String, Object> deviceDps = com.alibaba.fastjson.JSONObject.parseObject(dps,
                new TypeReference<LinkedHashMap<String, Object>>() {
                });

        reportDps(type, dpsValue);
        if (device == null) {
            device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
        boolean isUpdate = false;
        if (device != null) {
            // update dps
            Map<String, Object> oldDps = device.getDps();
            for (Map.Entry<String, Object> entry : deviceDps.entrySet()) {
                String dpsKey = entry.getKey();
                L.d("DpsCache", "oldDps:" + oldDps.get(dpsKey));
                if (oldDps.get(dpsKey) == null || (deviceDps != null
                        && !entry.getValue().equals(oldDps.get(dpsKey)))) {
                    isUpdate = true;
                    break;
                }
            }
            if (isUpdate) {
                // set map's dps
                oldDps.putAll(deviceDps);
            }
        }
    }


    /**
     * Fire-and-forget: either outcome is only logged, and the cache and device bean are not rolled
     * back on failure.
     */
    private void reportDps(int type, String dps) {
        business.reportDps(devId, dps, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d("DpsCache", "bleDeviceDpReport  onFailure:" + businessResponse.getErrorCode() +
                        "  " + businessResponse.getErrorMsg());
                logInfo("[dps]upload to server:error = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d("DpsCache", "bleDeviceDpReport  onSuccess " + aBoolean);
                logInfo("[dps]upload to server:" + aBoolean);
            }
        });

    }

    private void logInfo(String info) {
        LinkLogger.INSTANCE.info(mac, info);
    }

}
