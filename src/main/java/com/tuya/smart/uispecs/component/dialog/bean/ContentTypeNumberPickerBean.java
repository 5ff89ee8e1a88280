/*
 * Carries a number-picker page's range, step, current value, decimal scale and unit text.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A number picker page over min..max in steps, shown with scale decimals.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int max;
    private int min;
    /**
     * Defaults to 1, while the other numeric fields default to 0.
     */
    private int step = 1;
    /**
     * buildPage copies this into first, which is the value the page opened with.
     */
    private int current;
    private int scale;
    private String unit;

    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    /**
     * Stored as a String but returned as a CharSequence, so callers can pass it straight to a
     * TextView.
     */
    public CharSequence getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
}
