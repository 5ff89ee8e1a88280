// Stand-in for the statistics log upload: keeps each dispatched record in RECORDS and logs it.
package com.tuya.smart.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogDispatcher {
    public static final List<LogRecord> RECORDS = Collections.synchronizedList(new ArrayList<LogRecord>());

    public static void dispatch(LogRecord record) {
        RECORDS.add(record);
        Log.i("LogDispatcher", record.getEvent() + " " + record.getTime() + " " + record.getContent());
    }
}
