/*
 * Reads one dp through its schema entry. Plain fields come straight from the schema, while limits,
 * range, unit and show type come from the property JSON parsed once in the constructor. getStatus
 * picks a text form by schema type and, for value dps, by show type.
 */
package com.tuya.smart.commonbiz.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ProgressMath;
import unnamed.TimeConverter;

/**
 * A dp read through its schema entry; the range, limits, unit and show type come from the
 * entry's property JSON.
 */
public class DpParseBean implements IBoolDpParseBean, IEnumDpParseBean, INumDpParseBean {
    private final SchemaBean schema;
    private final JSONObject property;
    private final Object value;

    public DpParseBean(SchemaBean schema, Object value) {
        this.schema = schema;
        this.value = value;
        JSONObject parsed = schema.getProperty() == null ? null : JSON.parseObject(schema.getProperty());
        // A missing property leaves an empty object, so the getters fall back to 0, an empty list
        // or an empty string instead of failing.
        property = parsed == null ? new JSONObject() : parsed;
    }

    public String getMode() {
        return schema.getMode();
    }

    @Override
    public String getDpId() {
        return schema.getId();
    }

    @Override
    public String getType() {
        return schema.getSchemaType();
    }

    @Override
    public String getName() {
        return schema.getName();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public List<String> getRange() {
        List<String> range = new ArrayList<>();
        if (property.getJSONArray("range") != null) {
            for (Object item : property.getJSONArray("range")) {
                range.add(String.valueOf(item));
            }
        }
        return range;
    }

    @Override
    public String getShowType() {
        return property.getString("showType") == null ? "" : property.getString("showType");
    }

    @Override
    public int getMin() {
        return property.getIntValue("min");
    }

    @Override
    public int getMax() {
        return property.getIntValue("max");
    }

    @Override
    public int getStep() {
        // The step is at least 1, even when the JSON gives 0 or nothing.
        return Math.max(1, property.getIntValue("step"));
    }

    @Override
    public int getScale() {
        return property.getIntValue("scale");
    }

    @Override
    public String getUnit() {
        return property.getString("unit") == null ? "" : property.getString("unit");
    }

    public int getIntValue() {
        // A value that is not a number, including null, is read as the minimum.
        return value instanceof Number ? ((Number) value).intValue() : getMin();
    }

    @Override
    public String getStatus() {
        switch (getType()) {
            case "bool":
                // Only Boolean.TRUE reads as On. Null or any other value reads as Off.
                return Boolean.TRUE.equals(value) ? "On" : "Off";
            case "value":
                switch (getShowType()) {
                    case "percent":
                        return ProgressMath.valueToPercent(getIntValue(), getMin(), getMax()) + "%";
                    case "percent1":
                        return ProgressMath.valueToPercentFromOne(getIntValue(), getMin(), getMax()) + "%";
                    case "countdown":
                        int[] hms = TimeConverter.toHourMinuteSecond(getIntValue());
                        // A countdown of 0 or less shows Off. Otherwise, assuming the converter
                        // splits seconds into hours, minutes and seconds, 3725 would show as
                        // 1:02:05.
                        return getIntValue() <= 0 ? "Off" : String.format(Locale.US, "%d:%02d:%02d", hms[0], hms[1], hms[2]);
                    default:
                        // The value is divided by 10^scale and printed with scale decimals, so 255
                        // with scale 1 and unit °C shows as 25.5°C.
                        return String.format(Locale.US, "%." + getScale() + "f", getIntValue() / Math.pow(10, getScale())) + getUnit();
                }
            default:
                // Other types show the raw value as text, and a null value shows as "null".
                return String.valueOf(value);
        }
    }
}
