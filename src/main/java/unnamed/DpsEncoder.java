/*
 * encode looks up the device's schema in the local cache, parses the JSON and, per entry, picks a
 * type with typeOf and bytes with valueOf before appending id, type and value at one shared index.
 * Unreadable or null JSON gives an empty result, and any one failing dp empties the whole result,
 * so a caller gets all dps or none.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a dps JSON into the dp ids, types and value bytes of the BLE link, typed by the device
 * schema (else by the JSON value): bool 1 byte, value int32, string UTF-8, enum the index in the
 * schema range (1 byte), bitmap int32, raw the hex string's bytes.
 */
public final class DpsEncoder {
    private DpsEncoder() {
    }

    /**
     * Parallel lists: index i of each describes the same dp, in the JSON object's iteration order.
     */
    public static class EncodedDps {
        public List<Integer> dpIdList = new ArrayList<>();
        public List<Integer> dpTypes = new ArrayList<>();
        public List<byte[]> dpValues = new ArrayList<>();
    }

    public static EncodedDps encode(int protocolVersion, String devId, String dpsJson) {
        EncodedDps result = new EncodedDps();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> schema = device == null ? null : device.getSchemaMap();
        JSONObject dps;
        try {
            dps = JSON.parseObject(dpsJson);
        } catch (RuntimeException e) {
            return result;
        }
        if (dps == null) {
            return result;
        }
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            try {
                SchemaBean bean = schema == null ? null : schema.get(dp.getKey());
                int type = typeOf(bean, dp.getValue());
                byte[] value = valueOf(type, bean, dp.getValue());
                // Parsing the key before any add keeps the lists aligned; a key such as abc throws
                // here and, through the catch, empties the result.
                result.dpIdList.add(Integer.parseInt(dp.getKey()));
                result.dpTypes.add(type);
                result.dpValues.add(value);
            } catch (RuntimeException e) {
                return new EncodedDps();
            }
        }
        return result;
    }

    private static int typeOf(SchemaBean bean, Object value) {
        String type = bean == null ? null : bean.getSchemaType();
        // raw wins over every other type, whether the schema type or the bean type says it.
        if ("raw".equals(type) || (bean != null && "raw".equals(bean.getType()))) {
            return BLEDpBean.RAW;
        }
        // Without a schema type, a Boolean gives bool, a Number gives value and anything else
        // falls through to string; a schema type matching none of these also gives string.
        if ("bool".equals(type) || (type == null && value instanceof Boolean)) {
            return BLEDpBean.BOOL;
        }
        if ("value".equals(type) || (type == null && value instanceof Number)) {
            return BLEDpBean.VALUE;
        }
        if ("enum".equals(type)) {
            return BLEDpBean.ENUM;
        }
        if ("bitmap".equals(type)) {
            return BLEDpBean.BITMAP;
        }
        return BLEDpBean.STRING;
    }

    private static byte[] valueOf(int type, SchemaBean bean, Object value) {
        switch (type) {
            case BLEDpBean.BOOL:
                return new byte[]{(byte) (Boolean.TRUE.equals(value) ? 1 : 0)};
            case BLEDpBean.VALUE:
            case BLEDpBean.BITMAP:
                // Big-endian four bytes, fractions truncated: 300 gives 00 00 01 2c.
                return ByteBuffer.allocate(4).putInt(((Number) value).intValue()).array();
            case BLEDpBean.ENUM: {
                // A number is taken as the index itself; a string is looked up in the schema's
                // range, e.g. high in [low, high] gives 1.
                int index = value instanceof Number ? ((Number) value).intValue()
                        : JSON.parseObject(bean.getProperty()).getJSONArray("range").indexOf(value);
                if (index < 0) {
                    throw new IllegalArgumentException("not in range: " + value);
                }
                return new byte[]{(byte) index};
            }
            case BLEDpBean.RAW:
                return HexDecoder.decodeHex(String.valueOf(value));
            default:
                // String and the fallback: UTF-8 of the text form, so a null value becomes the
                // bytes of null.
                return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        }
    }
}
