/*
 * Converts devices and groups to string tags and back, by adding or stripping a fixed prefix.
 * Example: device id "abc" gives "dev-abc", and group id 12 gives "group-12", which extractGroupId
 * turns back into 12L.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class DeviceTagUtils {

    private static final String DEVICE_PREFIX = "dev-";
    private static final String GROUP_PREFIX = "group-";

    /**
     * True when either the BLE flag or the BLE-mesh boolean resource is set.
     */
    public static boolean hasBleSupport(Context context) {
        boolean bleMeshSupport = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        return context.getResources().getBoolean(R.bool.is_need_ble_support) || bleMeshSupport;
    }

    public static String toDeviceTag(DeviceBean deviceBean) {
        return DEVICE_PREFIX + getDeviceId(deviceBean);
    }

    public static String toGroupTag(GroupBean groupBean) {
        return GROUP_PREFIX + getGroupId(groupBean);
    }


    /**
     * A null bean gives "", so toDeviceTag(null) returns just the prefix.
     */
    public static String getDeviceId(DeviceBean deviceBean) {
        if (deviceBean != null) {
            return deviceBean.getDevId();
        }
        return "";
    }

    /**
     * The numeric group id is turned into a string; a null bean gives "".
     */
    public static String getGroupId(GroupBean groupBean) {
        if (groupBean != null) {
            return String.valueOf(groupBean.getId());
        }
        return "";
    }


    public static boolean isDeviceTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith(DEVICE_PREFIX);
    }

    public static boolean isGroupTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith(GROUP_PREFIX);
    }


    /**
     * Drops the first four characters whether or not the tag starts with the device prefix; an
     * empty or null tag gives "".
     */
    public static String extractDeviceId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }

        return tag.substring(DEVICE_PREFIX.length());
    }

    /**
     * Returns -1 for an empty or null tag; a suffix that is not a number makes Long.parseLong
     * throw NumberFormatException.
     */
    public static long extractGroupId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }

        return Long.parseLong(tag.substring(GROUP_PREFIX.length()));
    }
}
