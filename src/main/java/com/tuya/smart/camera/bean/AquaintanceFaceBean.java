package com.tuya.smart.camera.bean;

/**
 * A known (confirmed) face of the home: its id, the name the user gave it and its picture.
 */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    private String path;
    /**
     * type is stored and returned as given; nothing here checks its value.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
