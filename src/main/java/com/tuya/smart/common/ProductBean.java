/*
 * Immutable holder for a product's code, type, name and value, plus a list of tags and a list of
 * ids.
 */
package com.tuya.smart.common;

import java.util.List;

public class ProductBean {

    private final String name;
    private final int type;
    private final String code;
    private final String value;
    private final List<String> tags;
    private final List<Integer> ids;

    /**
     * The constructor order is code, type, name, value, tags, ids, which differs from the field
     * order. Both lists are kept by reference and returned as is, not copied.
     */
    public ProductBean(String code, int type, String name, String value, List<String> tags, List<Integer> ids) {
        this.name  = name;
        this.type = type;
        this.code = code;
        this.value = value;
        this.tags = tags;
        this.ids = ids;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
