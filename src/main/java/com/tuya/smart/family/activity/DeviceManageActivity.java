/*
 * Lists the current home's devices with their room names in a draggable list. Drags swap entries
 * in the devices field. Turning Edit off writes that order back into the home bean's device list
 * by sorting it in place.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.FamilyDeviceAdapter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home's devices in order, with their rooms. "Edit" shows drag handles; dragging a row moves
 * the device, and "Done" keeps the new order in the home.
 */
public class DeviceManageActivity extends BaseActivity {
    private final List<DeviceInRoomBean> devices = new ArrayList<>();
    private FamilyDeviceAdapter adapter;
    private boolean editing;

    @Override
    protected String getPageName() {
        return "DeviceManageActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_device_manage);
        initToolbar();
        setTitle(R.string.family_device_order);
        setDisplayHomeAsUpEnabled();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean();
        for (DeviceBean dev : home.getDeviceList()) {
            // The name of the last room whose id matches is kept. It stays null when no room
            // matches.
            String roomName = null;
            for (RoomBean room : home.getRooms()) {
                roomName = room.getRoomId() == dev.getRoomId() ? room.getName() : roomName;
            }
            devices.add(new DeviceInRoomBean(dev.getDevId(), dev.getName(), dev.getIconUrl(), roomName));
        }
        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyDeviceAdapter(list);
        adapter.setEdit(false);
        adapter.setDeviceInRoomBeanList(devices);
        list.setAdapter(adapter);
        list.setOnItemMoveListener((from, to) -> {
            // The backing list is swapped together with the row, so devices always matches what is
            // on screen when the order is saved. Returning true accepts the move.
            Collections.swap(devices, from, to);
            adapter.notifyItemMoved(from, to);
            return true;
        });
        final TextView edit = (TextView) findViewById(R.id.tv_edit);
        edit.setOnClickListener(v -> {
            editing = !editing;
            adapter.setEdit(editing);
            edit.setText(editing ? R.string.family_done : R.string.family_edit);
            // Saving happens only on the way out of edit mode, when the button switches back to
            // Edit.
            if (!editing) {
                saveOrder();
            }
        });
    }

    /** Puts the home's devices in the order of the list. */
    private void saveOrder() {
        final List<String> order = new ArrayList<>();
        for (DeviceInRoomBean bean : devices) {
            order.add(bean.getDevId());
        }
        // Sorts in place by each device's position in order. A device absent from order gets index
        // -1 and sorts first. Order ids a, b, c make a device list of c, a, b become a, b, c.
        Collections.sort(TuyaHomeSdk.getDataInstance().getHomeBean().getDeviceList(),
                (a, b) -> order.indexOf(a.getDevId()) - order.indexOf(b.getDevId()));
    }
}
