package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dps of a device in its schema's order, each with its held value.
 */
public class ClientParseBean implements IClientParseBean {
    private final List<IDpParseBean> dps = new ArrayList<>();

    public ClientParseBean(DeviceBean device) {
        // Dps follow the iteration order of the schema map. Each takes the value getDps holds
        // under its schema id.
        for (SchemaBean schema : device.getSchemaMap().values()) {
            dps.add(new DpParseBean(schema, device.getDps().get(schema.getId())));
        }
    }

    @Override
    public List<IDpParseBean> getDpParseBeanList() {
        return dps;
    }
}
