/*
 * A data holder for the delete command: callers set the type and the data, and the data carries a
 * count and the points to remove.
 */
package com.tuya.smart.camera.camerasdk.bean;

import java.util.List;

/**
 * The command that deletes PTZ points (type 2): how many and which.
 */
public class DeleteMemoryPointBean {
    private int type;
    private DeletePointData data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public DeletePointData getData() { return data; }
    public void setData(DeletePointData data) { this.data = data; }

    public static class DeletePointData {
        /**
         * The count is not derived from sets, so the caller sets both to match, e.g. num 2 with
         * two MemoryPointData entries.
         */
        private int num;
        private List<MemoryPointData> sets;

        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public List<MemoryPointData> getSets() { return sets; }
        public void setSets(List<MemoryPointData> sets) { this.sets = sets; }
    }
}
