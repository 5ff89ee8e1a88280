/*
 * Carries a seek-bar page's current value, range, step, decimal scale, display type, unit and icon
 * resource ids.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A seek bar page: type 0 shows the value, 2 a percent from 0, 3 a percent from 1.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    private int scale;
    /**
     * Defaults to 1. The other ints, type included, default to 0, so an unset type shows the plain
     * value.
     */
    private int step = 1;
    private int type;
    private String unit;
    private int[] iconResourceId;

    /**
     * buildPage copies this into first before the page is built, so first keeps the opening value
     * even after this changes.
     */
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public int[] getIconResourceId() { return iconResourceId; }
}
