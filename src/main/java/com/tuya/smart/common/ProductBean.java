package com.tuya.smart.common;

import java.util.List;

/**
 * Immutable holder. The lists are stored exactly as passed and are not copied, so later changes by
 * the caller show through the getters.
 */
public class ProductBean {

    private final String tags;
    private final int type;
    private final String code;
    private final String value;
    private final List<String> name;
    private final List<Integer> ids;

    /**
     * The parameter order differs from the field declaration order, so pass arguments by position
     * with care.
     */
    public ProductBean(String code, int type, String tags, String value, List<String> name, List<Integer> ids) {
        this.tags  = tags;
        this.type = type;
        this.code = code;
        this.value = value;
        this.name = name;
        this.ids = ids;
    }

    public List<String> getTags() {
        return name;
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
        return tags;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
