/*
 * Holds a bound device's id, name, product id and icon URL, with one getter and one setter per
 * field and no checks.
 */
package com.tuyasmart.stencil.bean;

/**
 * A device as the cloud returns it on binding.
 */
public class CommonDeviceBean {
    private String devId;
    private String name;
    private String productId;
    private String iconUrl;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
