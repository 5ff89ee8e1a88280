package com.tuya.smart.homepage.view.classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;

import java.util.List;

/**
 * A tile's readings (the monitor dp, then the sensor dps), one per line; gone when there are none
 * or the device is offline.
 */
public class SensorStatusView extends TextView {
    public SensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSensorData(ClientDpUiBean monitor, List<ClientDpUiBean> sensors, int switchStatus, boolean online) {
        StringBuilder text = new StringBuilder();
        if (monitor != null) {
            text.append(monitor.getStatus());
        }
        // sensors must not be null. An empty list adds nothing.
        for (ClientDpUiBean sensor : sensors) {
            // The monitor shows its status alone, and each sensor adds its name and status. A
            // newline goes only between entries.
            text.append(text.length() > 0 ? "\n" : "").append(sensor.getName()).append(' ').append(sensor.getStatus());
        }
        setText(text);
        // The text is set even while hidden, so a later call with online true shows it straight
        // away.
        setVisibility(online && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
