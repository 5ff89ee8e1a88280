package com.tuya.smart.camera.bean;

/**
 * A sighting in the list of all faces: the record plus the face's name and picture.
 */
public class FaceRecordAllBean extends FaceRecordBean {
    /**
     * The face's name and picture repeat in each of its sightings. The id, time and device come
     * from FaceRecordBean.
     */
    private String name;
    private String path;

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
}
