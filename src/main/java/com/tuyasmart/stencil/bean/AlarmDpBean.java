package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A two-state alarm dp for a settings row: its id and name, the dp values (rangeKeys) with their texts
 * (rangeValues), and the selected one.
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Picks one entry of the range; rangeKeys and rangeValues pair up by position, so both lists
     * need the same length for the pick to name a value and its text.
     */
    private int selected;

    public void setDpId(String dpId) { this.dpId = dpId; }
    public void setDpName(String dpName) { this.dpName = dpName; }
    public void setRangeKeys(List<Object> rangeKeys) { this.rangeKeys = rangeKeys; }
    public void setRangeValues(List<String> rangeValues) { this.rangeValues = rangeValues; }
    public void setSelected(int selected) { this.selected = selected; }
}
