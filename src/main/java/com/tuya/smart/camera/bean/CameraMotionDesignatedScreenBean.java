package com.tuya.smart.camera.bean;

/**
 * The motion-detection area of the picture.
 */
public class CameraMotionDesignatedScreenBean {

    /** How many regions the picture has; the first is region0. */
    private int num;
    /**
     * Only the first region has a field here, whatever num counts.
     */
    private Region region0;

    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public Region getRegion0() { return region0; }
    public void setRegion0(Region region0) { this.region0 = region0; }

    /** A rectangle: its corner (x, y) and its size (xlen, ylen). */
    public static class Region {
        /**
         * The far corner is (x + xlen, y + ylen). For example, x 10 and xlen 50 give a right edge
         * at 60.
         */
        private int x;
        private int y;
        private int xlen;
        private int ylen;

        public int getX() { return x; }
        public void setX(int x) { this.x = x; }
        public int getY() { return y; }
        public void setY(int y) { this.y = y; }
        public int getXlen() { return xlen; }
        public void setXlen(int xlen) { this.xlen = xlen; }
        public int getYlen() { return ylen; }
        public void setYlen(int ylen) { this.ylen = ylen; }
    }
}
