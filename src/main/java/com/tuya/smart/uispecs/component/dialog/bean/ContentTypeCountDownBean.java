/*
 * Holds a countdown page's bounds and preset time, which all default to -1. It also holds two
 * flags: whether a countdown is running and whether one should be started.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A countdown page in seconds; -1 means no limit or no preset time.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int maxTime = -1;
    private int minTime = -1;
    /**
     * Stays -1 until set. buildPage records Math.max(0, time) as first, so an unset time counts as
     * an opening value of 0.
     */
    private int time = -1;
    private boolean isCounting;
    private boolean needStartCounting;

    public int getMaxTime() { return maxTime; }
    public void setMaxTime(int maxTime) { this.maxTime = maxTime; }
    public int getMinTime() { return minTime; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public boolean isCounting() { return isCounting; }
    public void setIsCounting(boolean counting) { isCounting = counting; }
    public boolean isNeedStartCounting() { return needStartCounting; }
    public void setNeedStartCounting(boolean needStartCounting) { this.needStartCounting = needStartCounting; }
}
