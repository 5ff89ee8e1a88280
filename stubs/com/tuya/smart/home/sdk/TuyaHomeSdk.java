// Stand-in for the maker SDK's home entry point: it holds one home read from a JSON file (system property
// "standin.home", default stubs/stand-in-home.json). Publishing dps on a device updates the held dps and, later on
// the main looper, calls the callback and the device's listeners with the dps, as the device's echo. The user is
// one signed-in user; the camera channel (getCameraInstance) hands what is published on a protocol to its listeners.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real SDK, which sends published dps to the device over the local network or the
 * cloud, this stub contacts no device or server. Here publishDps only edits the dps held from the
 * home file, so its success means just that the device was found there and marked online.
 */
public class TuyaHomeSdk {
    private static DataInstance data;

    public static synchronized DataInstance getDataInstance() {
        if (data == null) {
            data = new DataInstance(load());
        }
        return data;
    }

    /** Reads the home file again, dropping every change and listener. */
    public static synchronized void reload() {
        data = null;
    }

    private static final UserInstance USER = new UserInstance();
    private static final CameraInstance CAMERA = new CameraInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static ITuyaHomeCamera getCameraInstance() {
        return CAMERA;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    private static HomeBean load() {
        File file = new File(System.getProperty("standin.home", "stubs/stand-in-home.json"));
        HomeBean home;
        try {
            home = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), HomeBean.class);
        } catch (Exception e) {
            Log.e("TuyaHomeSdk", "no home at " + file + ": " + e);
            home = new HomeBean();
        }
        for (RoomBean room : home.getRooms()) {
            for (DeviceBean dev : home.getDeviceList()) {
                if (dev.getRoomId() == room.getRoomId()) {
                    room.getDeviceList().add(dev);
                }
            }
            for (GroupBean group : home.getGroupList()) {
                if (group.getRoomId() == room.getRoomId()) {
                    room.getGroupList().add(group);
                }
            }
        }
        return home;
    }

    public static class DataInstance {
        private final HomeBean home;
        private final Map<String, List<IDevListener>> listeners = new java.util.HashMap<>();

        DataInstance(HomeBean home) {
            this.home = home;
        }

        public HomeBean getHomeBean() {
            return home;
        }

        public DeviceBean getDeviceBean(String devId) {
            for (List<DeviceBean> list : java.util.Arrays.asList(home.getDeviceList(), home.getSharedDeviceList())) {
                for (DeviceBean dev : list) {
                    if (dev.getDevId().equals(devId)) {
                        return dev;
                    }
                }
            }
            return null;
        }

        public GroupBean getGroupBean(long groupId) {
            for (GroupBean group : home.getGroupList()) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
            return null;
        }

        public List<DeviceBean> getGroupDeviceList(long groupId) {
            List<DeviceBean> list = new ArrayList<>();
            GroupBean group = getGroupBean(groupId);
            if (group != null) {
                for (String devId : group.getDevIds()) {
                    DeviceBean dev = getDeviceBean(devId);
                    if (dev != null) {
                        list.add(dev);
                    }
                }
            }
            return list;
        }
    }

    public static class UserInstance {
        private final User user = new User();

        UserInstance() {
            user.setUid("standin-user");
        }

        public User getUser() {
            return user;
        }
    }

    /** Keeps each protocol's listeners; what is published on a protocol reaches them later on the main looper. */
    public static class CameraInstance implements ITuyaHomeCamera {
        private final Map<Integer, List<ITuyaGetBeanCallback<String>>> listeners = new java.util.HashMap<>();

        @Override
        public void registerCameraP2P302Listener(ITuyaGetBeanCallback<String> callback) {
            listen(302, callback);
        }

        @Override
        public void registerCamera308Listener(ITuyaGetBeanCallback<String> callback) {
            listen(308, callback);
        }

        private synchronized void listen(int protocol, ITuyaGetBeanCallback<String> callback) {
            if (!listeners.containsKey(protocol)) {
                listeners.put(protocol, new ArrayList<ITuyaGetBeanCallback<String>>());
            }
            listeners.get(protocol).add(callback);
        }

        @Override
        public synchronized void publish(String devId, String json, String version, JSONObject message, int protocol) {
            final String text = message.toJSONString();
            Log.i("TuyaHomeSdk", "publish " + protocol + " " + devId + " " + text);
            final List<ITuyaGetBeanCallback<String>> list = listeners.containsKey(protocol)
                    ? new ArrayList<>(listeners.get(protocol)) : new ArrayList<ITuyaGetBeanCallback<String>>();
            Device.MAIN.post(() -> {
                for (ITuyaGetBeanCallback<String> l : list) {
                    l.onResult(text);
                }
            });
        }
    }

    private static class Device implements ITuyaDevice {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final String devId;
        private IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void publishDps(final String dps, final IResultCallback callback) {
            Log.i("TuyaHomeSdk", "publishDps " + devId + " " + dps);
            final DeviceBean dev = getDataInstance().getDeviceBean(devId);
            final String error = dev == null ? "device not found" : !Boolean.TRUE.equals(dev.getIsOnline()) ? "device offline" : null;
            if (error == null) {
                dev.getDps().putAll(JSON.parseObject(dps));
            }
            MAIN.post(() -> {
                if (error != null) {
                    if (callback != null) {
                        callback.onError("11001", error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                List<IDevListener> list = getDataInstance().listeners.get(devId);
                for (IDevListener l : list == null ? new ArrayList<IDevListener>() : new ArrayList<>(list)) {
                    l.onDpUpdate(devId, dps);
                }
            });
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            Map<String, List<IDevListener>> all = getDataInstance().listeners;
            if (!all.containsKey(devId)) {
                all.put(devId, new ArrayList<IDevListener>());
            }
            all.get(devId).add(listener);
        }

        @Override
        public void unRegisterDevListener() {
            List<IDevListener> list = getDataInstance().listeners.get(devId);
            if (list != null && listener != null) {
                list.remove(listener);
            }
            listener = null;
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }
}
