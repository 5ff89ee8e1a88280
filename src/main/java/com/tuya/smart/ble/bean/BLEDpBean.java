package com.tuya.smart.ble.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.nio.charset.StandardCharsets;

import unnamed.BytesFormatter;

/** One dp of a report: id, type (0 raw, 1 bool, 2 value, 3 string, 4 enum, 5 bitmap) and value bytes. */
public class BLEDpBean {
    /**
     * Type codes as the device sends them; any other code is read as an unsigned number.
     */
    public static final int RAW = 0, BOOL = 1, VALUE = 2, STRING = 3, ENUM = 4, BITMAP = 5;
    private final int id;
    private final int type;
    private final byte[] data;

    public BLEDpBean(int id, int type, byte[] data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    /** The schema's range entry at the reported index; the index itself without a schema range. */
    public Object getDpValueEnum(SchemaBean schema) {
        // The index is the unsigned big-endian value of the bytes, cut to int.
        int index = (int) number();
        if (schema != null && schema.getProperty() != null) {
            JSONArray range = JSON.parseObject(schema.getProperty()).getJSONArray("range");
            // An index outside the range, or a schema without one, falls back to the bare index.
            if (range != null && index >= 0 && index < range.size()) {
                return range.get(index);
            }
        }
        return index;
    }

    /** bool: Boolean; value: Integer (signed); bitmap and enum: Long (unsigned); string: text; raw: hex. */
    public Object getDpValueExceptEnum() {
        switch (type) {
            case BOOL:
                // Empty data reads as false; any non-zero first byte as true.
                return data.length > 0 && data[0] != 0;
            case VALUE:
                // Casting to int makes four bytes signed: {FF, FF, FF, FF} gives -1.
                return (int) number();
            case STRING:
                return new String(data, StandardCharsets.UTF_8);
            case RAW:
                return BytesFormatter.formatHex(data);
            default:
                return number();
        }
    }

    /**
     * Big-endian: {0x01, 0x02} gives 258; empty data gives 0.
     */
    private long number() {
        long value = 0;
        for (byte b : data) {
            // The mask keeps each byte unsigned, so 0xFF adds 255, not -1.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    @Override
    public String toString() {
        return "BLEDpBean{" + id + ", type " + type + ", " + BytesFormatter.formatHex(data) + "}";
    }
}
