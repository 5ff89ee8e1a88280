package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.DpParseBean;
import com.tuya.smart.family.activity.DeviceManageActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.DpControlActivity;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;
import com.tuya.smart.homepage.view.classic.adapter.RoomDevAdapter;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home screen's presenter: builds the room tabs and the tiles of the current home, follows
 * its devices' dps, and answers the tiles and the tools menu.
 */
public class HomePresenter extends BasePresenter implements IDevListener {
    public static final String ROUTE_PANEL = "panel";
    public static final String ROUTE_CAMERA_PANEL = "camera_panel";
    public static final String ROUTE_ROOM_MANAGE = "room_manage";
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    private static final String CATEGORY_CAMERA = "sp";

    private final Activity activity;
    private final HomeClassicPager pager;
    private final BaseRoomDevAdapter<HomeItemUIBean> adapter;
    private final Set<String> expanded = new HashSet<>();
    private final Map<String, ITuyaDevice> devices = new HashMap<>();

    public HomePresenter(Activity activity, HomeClassicPager pager, BaseRoomDevAdapter<HomeItemUIBean> adapter) {
        this.activity = activity;
        this.pager = pager;
        this.adapter = adapter;
    }

    /**
     * Tiles in the home's order: its devices, its groups, then the devices shared with the user;
     * tabs: all devices, then each room.
     */
    public void loadHome() {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean();
        GroupInfoHolder.getInstance().setCurrentHomeId(home.getHomeId());
        List<RoomUIBean> rooms = new ArrayList<>();
        rooms.add(new RoomUIBean(RoomDevAdapter.ALL_ROOM_ID, activity.getString(R.string.homepage_all_devices)));
        Map<Long, String> roomNames = new HashMap<>();
        for (RoomBean room : home.getRooms()) {
            rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
            roomNames.put(room.getRoomId(), room.getName());
        }
        List<HomeItemUIBean> items = new ArrayList<>();
        for (DeviceBean dev : home.getDeviceList()) {
            items.add(buildDevice(dev, roomNames.get(dev.getRoomId()), false));
        }
        for (GroupBean group : home.getGroupList()) {
            items.add(buildGroup(group, roomNames.get(group.getRoomId())));
        }
        for (DeviceBean dev : home.getSharedDeviceList()) {
            items.add(buildDevice(dev, null, true));
        }
        adapter.updateHomeUIBeanData(items);
        if (adapter.updateRoomUIData(rooms)) {
            adapter.notifyDataSetChanged();
            pager.updateIndicator();
        }
        adapter.notifyContentDataChanged();
    }

    private HomeItemUIBean buildDevice(DeviceBean dev, String roomName, boolean shared) {
        HomeItemUIBean item = new HomeItemUIBean();
        item.setId(DeviceTagUtils.toDeviceTag(dev));
        item.setDevId(dev.getDevId());
        item.setTitle(dev.getName());
        item.setIconUrl(dev.getIconUrl());
        item.setRoomBelong(roomName);
        item.setRoomId(shared ? 0 : dev.getRoomId());
        item.setOnline(Boolean.TRUE.equals(dev.getIsOnline()));
        item.setShared(shared);
        item.setCamera(CATEGORY_CAMERA.equals(dev.getCategory()));
        item.setSwitchStatus(switchStatus(Collections.singletonList(dev)));
        item.setShowAllSubItems(expanded.contains(item.getId()));
        for (SchemaBean schema : dev.getSchemaMap().values()) {
            DpParseBean dp = new DpParseBean(schema, dev.getDps().get(schema.getId()));
            ClientDpUiBean chip = new ClientDpUiBean(dev.getDevId(), dp.getDpId(), dp.getName(), dp.getStatus());
            if ("ro".equals(schema.getMode())) {
                item.getSensorUIBeanList().add(chip);
            } else if (!schema.getId().equals(dev.getSwitchDp()) && Arrays.asList("bool", "enum", "value").contains(dp.getType())) {
                item.getDeviceUiBeanList().add(chip);
            }
        }
        listen(dev.getDevId());
        return item;
    }

    private HomeItemUIBean buildGroup(GroupBean group, String roomName) {
        HomeItemUIBean item = new HomeItemUIBean();
        item.setId(DeviceTagUtils.toGroupTag(group));
        item.setTitle(group.getName());
        item.setIconUrl(group.getIconUrl());
        item.setRoomBelong(roomName);
        item.setRoomId(group.getRoomId());
        item.setGroup(true);
        item.setSwitchStatus(switchStatus(TuyaHomeSdk.getDataInstance().getGroupDeviceList(group.getId())));
        return item;
    }

    /** 0 when no device has a switch, 1 when any switch is on, else 2. */
    private static int switchStatus(List<DeviceBean> devs) {
        int status = 0;
        for (DeviceBean dev : devs) {
            if (dev.getSwitchDp() != null) {
                status = Boolean.TRUE.equals(dev.getDps().get(dev.getSwitchDp())) ? 1 : Math.max(status, 2);
                if (status == 1) {
                    break;
                }
            }
        }
        return status;
    }

    private void listen(String devId) {
        if (!devices.containsKey(devId)) {
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
            device.registerDevListener(this);
            devices.put(devId, device);
        }
    }

    public void onDevItemClick(HomeItemUIBean item) {
        Bundle extras = new Bundle();
        if (item.isGroup()) {
            extras.putLong("groupId", DeviceTagUtils.extractGroupId(item.getId()));
            BaseRouter.open(activity, ROUTE_PANEL, extras, 0);
        } else if (item.isCamera()) {
            extras.putString(EXTRA_CAMERA_UUID, item.getDevId());
            BaseRouter.open(activity, ROUTE_CAMERA_PANEL, extras, 0);
        } else {
            extras.putString("devId", item.getDevId());
            BaseRouter.open(activity, ROUTE_PANEL, extras, 0);
        }
    }

    /** Turns the tile's switch over: a group's switch is every member's. */
    public void onDevSwitchClick(HomeItemUIBean item) {
        boolean on = item.getSwitchStatus() != 1;
        List<DeviceBean> targets = item.isGroup()
                ? TuyaHomeSdk.getDataInstance().getGroupDeviceList(DeviceTagUtils.extractGroupId(item.getId()))
                : Collections.singletonList(TuyaHomeSdk.getDataInstance().getDeviceBean(item.getDevId()));
        for (DeviceBean dev : targets) {
            if (dev.getSwitchDp() != null) {
                TuyaHomeSdk.newDeviceInstance(dev.getDevId()).publishDps(
                        JSON.toJSONString(Collections.singletonMap(dev.getSwitchDp(), on)), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.showToast(activity, R.string.homepage_dp_publish_failed);
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
            }
        }
    }

    /** Shows or hides the tile's function chips. */
    public void onDevFuncClick(HomeItemUIBean item) {
        if (!expanded.remove(item.getId())) {
            expanded.add(item.getId());
        }
        loadHome();
    }

    public void onDpItemClick(ClientDpUiBean bean) {
        onDevFuncListClick(Collections.singletonList(bean));
    }

    /** Opens the quick control with a page per dp. */
    public void onDevFuncListClick(List<ClientDpUiBean> beans) {
        if (beans.isEmpty()) {
            return;
        }
        ArrayList<String> dpIds = new ArrayList<>();
        for (ClientDpUiBean bean : beans) {
            dpIds.add(bean.getDpId());
        }
        activity.startActivity(new Intent(activity, DpControlActivity.class)
                .putExtra(DpControlPresenter.EXTRA_DEV_ID, beans.get(0).getDevId())
                .putStringArrayListExtra(DpControlPresenter.EXTRA_DP_IDS, dpIds));
    }

    public void openRoomManagement() {
        Bundle extras = new Bundle();
        extras.putLong("homeId", GroupInfoHolder.getInstance().getCurrentHomeId());
        BaseRouter.open(activity, ROUTE_ROOM_MANAGE, extras, 0);
    }

    public void openDeviceManagement() {
        activity.startActivity(new Intent(activity, DeviceManageActivity.class));
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        loadHome();
    }

    @Override
    public void onRemoved(String devId) {
        loadHome();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        loadHome();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        loadHome();
    }

    @Override
    public void onDestroy() {
        for (ITuyaDevice device : devices.values()) {
            device.onDestroy();
        }
        devices.clear();
        super.onDestroy();
    }
}
