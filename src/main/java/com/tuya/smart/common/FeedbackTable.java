/*
 * Names the feedback table and its six columns, then builds the CREATE statement that defines the
 * table's schema from those same names.
 */
package com.tuya.smart.common;

public class FeedbackTable {
    public static final String TABLE_NAME = "feedback";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CTIME = "ctime";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_HD_ID = "hdId";
    public static final String COLUMN_HD_TYPE = "hdType";
    /**
     * IF NOT EXISTS makes rerunning this statement harmless, but it also leaves an existing
     * table's schema unchanged. hdId has no default and is NOT NULL, so every insert must supply
     * it; the other columns fall back to their defaults.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_HD_ID + " varchar(100) NOT NULL,"
                    + COLUMN_HD_TYPE + " TINYINT  DEFAULT 0,"
                    + COLUMN_CONTENT + " text DEFAULT '',"
                    + COLUMN_CTIME + " INTEGER DEFAULT 0," +
                    COLUMN_TYPE + " TINYINT DEFAULT 0"
                    + ");";

}
