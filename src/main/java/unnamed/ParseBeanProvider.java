package unnamed;

import com.tuya.smart.commonbiz.bean.IClientParseBean;

/**
 * Gives a device's dps read through its schema.
 */
public interface ParseBeanProvider {
    /**
     * Keyed by device id.
     */
    IClientParseBean getClientParseBean(String devId);
}
