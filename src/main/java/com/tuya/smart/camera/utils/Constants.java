/*
 * Static helpers shared by the camera screens: temperature text with a unit picked from the SIM
 * country, zero-padding for calendar fields, folder paths under external storage that are created
 * on demand, two-option alarm beans, scaling of detection rectangles between screen and region
 * coordinates, bitmap load and save, opening a hybrid page, an AM/PM label and rounding a value to
 * tens. It also holds string and numeric keys and codes used elsewhere. No state is shared between
 * the methods. translateTemperatureUnit calls the private country lookup, and the region methods
 * convert in opposite directions.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppContextProvider;
import unnamed.HybridPageLauncher;

public final class Constants {
    /**
     * Fahrenheit = Celsius × 1.8 + 32; both constants are used only by translateTemperatureUnit.
     */
    private static final int TEMPERATURE_DIFF = 32;
    private static final float TEMPERATURE_RATIO = 1.8f;
    /**
     * 如果服务不存在
     */
    public static final String SERVED_NOT_EXISTED = "no_service";
    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_EXPIRE = "expire";
    public static final String CLOUD_RELEASE = "release";
    public static final int DISMISS_CLOUD_TIP_DELAY_TIME = 6000;
    public static final int CAMERA_CLOUD_POINT_EDIT_NAME_LIMIT = 10;
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_HAS_FORMAT_SDCARD = "extra_has_formart_sdcard";
    public static final int RESULT_UPGRADE_SUCC = 11100;
    public static final int RESULT_REMOVE_DEVICE = 11102;
    public static final int RESULT_RESTART_DEVICE = 11103;
    public static final int TIP_SUCCESS = 0;
    public static final int TIP_ERROR = 1;
    public static final int TIP_ALARM = 2;
    public static final int SELECTED_WRONG_YEAR = -3;
    public static final int BT_STATUS_UNENABLE = 0;
    public static final int BT_STATUS_NORMAL = 1;
    public static final int BT_STATUS_SELECTED = 2;
    /**
     * Together the two give a 9:16 ratio.
     */
    public static final int ASPECT_RATIO_ELEMENT = 9;
    public static final int ASPECT_RATIO_DENO = 16;
    public static final String CAMERA_CONFIG = "camera_config";
    public static final String DUPLEX_MARK = "duplex";
    public static final String IS_SHOW_PERMISSION = "is_show_permission";
    public static final String SHARE_PREFERENCE_IPC_PERMISSION = "ipc_permission";
    public static final int SINGLE_SPEAK = 1;
    public static final int DOUBLE_SPEAK = 2;
    public static final int OLD_THEME_ID = 2;
    public static final int NEW_THEME_ID = 1;
    public static final String SPU_CAMERA_PANEL_GUIDE = "CameraPanelActivity_tip";
    public static final String SPU_CAMERA_PANEL_GUIDE_KEY = "isFirst";

    /**
     * Private, so the class serves only through its static members.
     */
    private Constants() {
    }

    /**
     * Looks up the SIM country ISO code in the CountryCodes array, whose entries are "code,iso"
     * pairs. It returns the code of the first match, or an empty string when nothing matches.
     */
    private static String getCountryZipCode(Context context) {
        String zipCode = "";
        //获取手机里面sim卡的国家码
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        String[] codes = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < codes.length; i++) {
            // Each entry needs a comma; an entry without one has no index 1 and throws
            // ArrayIndexOutOfBoundsException.
            String[] codeAndIso = codes[i].split(",");
            if (codeAndIso[1].trim().equals(iso.trim())) {
                zipCode = codeAndIso[0];
                break;
            }
        }
        return zipCode;
    }

    /**
     * Returns "--" for null, empty or "0". Otherwise it converts to Fahrenheit when the SIM's
     * country code is one of the five listed values, and else appends the Celsius sign to the
     * input unchanged.
     */
    public static String translateTemperatureUnit(Context context, String temperature) {
        if (TextUtils.isEmpty(temperature) || "0".equals(temperature)) {
            return "--";
        }
        String code = getCountryZipCode(context);
        if ("1".equals(code) ||"242".equals(code) ||
                "501".equals(code) || "345".equals(code) || "680".equals(code)){
            // parseInt needs a whole number here, so "25.5" throws NumberFormatException. Example:
            // "25" gives 25 × 1.8 + 32 = 77, formatted as "77.0" with the Fahrenheit sign.
            double resultTemp = Integer.parseInt(temperature) * TEMPERATURE_RATIO + TEMPERATURE_DIFF;
            return new DecimalFormat("#.0").format(resultTemp) + "\u2109";
        }
        // The text is not parsed on this branch, so any non-empty string other than "0" passes
        // through as it is.
        return temperature + "\u2103";
    }

    /**
     * Pads single digits: 7 becomes "07" and 12 stays "12". Every value below 10, negatives
     * included, gets the leading zero.
     */
    public static String formatCalendar(int time) {
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * Returns <external storage>/Camera/<devId>/ with a trailing slash, creating the folder and
     * any missing parents. The path is returned even if mkdirs fails.
     */
    public static String recordSnapshotPath(String devId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Camera/" + devId + "/";
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return path;
    }

    /**
     * Same pattern as recordSnapshotPath, but under Camera/Thumbnail/<devId>/.
     */
    public static String recordPath(String devId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Camera/Thumbnail/" + devId + "/";
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return path;
    }

    public static String recordThumbnailPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Camera/Thumbnail/";
        File file = new File(path);
        // mkdir creates only the last folder, so Camera/ must already exist for Thumbnail/ to
        // appear.
        if (!file.exists()) file.mkdir();
        return path;
    }

    /**
     * Builds a two-option switch bean. Key true pairs by index with openStatus and key false with
     * closeStatus; selectedBt is stored as given.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName,String openStatus,
                                         String closeStatus, int selectedBt) {
        AlarmDpBean alarmDpBean = new AlarmDpBean();
        alarmDpBean.setDpId(dpId);
        alarmDpBean.setDpName(dpName);
        List<Object> rangeKeys = new ArrayList<>();
        rangeKeys.add(true);
        rangeKeys.add(false);
        alarmDpBean.setRangeKeys(rangeKeys);
        List<String> rangeValues = new ArrayList<>();
        rangeValues.add(openStatus);
        rangeValues.add(closeStatus);
        alarmDpBean.setSelected(selectedBt);
        alarmDpBean.setRangeValues(rangeValues);
        return alarmDpBean;
    }

    /**
     * Scales a screen rectangle given by two corners into a region of size width × height,
     * returning its origin and lengths. Example: startX 100, endX 300, screenWidth 1000 and width
     * 100 give x 10 and xlen 20. The casts truncate toward zero, and an end before the start gives
     * a negative length.
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int startX, int startY,
                                                                         int endX, int endY, float width, float height,
                                                                         float screenWidth, float screenHeight) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();

        region.setX((int) (startX * width/screenWidth));
        region.setY((int) (startY * height/screenHeight));
        region.setXlen((int)((endX - startX)*width/screenWidth));
        region.setYlen((int)((endY - startY)*height/screenHeight));
        return region;
    }

    /**
     * Inverse of nativeToRegion: returns left, top, right and bottom in layout pixels, where right
     * and bottom are origin plus length. Example: x 10, xlen 20, width 100 and layoutWidth 500
     * give 50 and 150. Both directions truncate, so a round trip can lose a pixel.
     */
    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region,
                                       float width, float height, float layoutWidth, float layoutHeight) {
        int [] position = new int[4];
        position[0] = (int) (region.getX() * layoutWidth / width);
        position[1] = (int) (region.getY() * layoutHeight / height);
        position[2] = (int) ((region.getXlen() + region.getX())  * layoutWidth / width);
        position[3] = (int) ((region.getYlen() + region.getY()) * layoutHeight / height);
        return position;
    }

    /**
     * Scales the corners (left, top, right, bottom) to the layout; both axes divide by the same
     * screenSize.
     */
    public static int [] regionToNative(int startX, int startY,
                                       int endX, int endY, float screenSize,float layoutWidth, float layoutHeight) {
        int [] position = new int[4];
        // Example: startX 50 with screenSize 100 and layoutWidth 400 gives 200.
        position[0] = (int) (startX * layoutWidth / screenSize);
        position[1] = (int) (startY * layoutHeight / screenSize);
        position[2] = (int) (endX * layoutWidth / screenSize);
        position[3] = (int) (endY * layoutHeight / screenSize);
        return position;
    }

    /**
     * Reads the app-private file <devId>.png, which is the name saveImage writes when given that
     * file name. Returns null if the file is missing, cannot be read or does not decode.
     */
    public static Bitmap getImage(String devId, Context context) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = context.openFileInput(devId + ".png");
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns null when the path does not exist or the file is not a decodable image.
     */
    public static Bitmap getImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Overwrites the private file named fileName with lossless PNG. Errors are only logged.
     */
    public static void saveImage(Context context, String fileName, Bitmap bitmap) {
        try {
            FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the URI under the "Uri" key and opens the page route built for "tuyaweb" with the
     * application context, so this method needs no Activity.
     */
    public static void gotoCloudHybridActivity(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URI, uri);
        HybridPageLauncher.open(HybridPageLauncher.buildRoute(AppContextProvider.getAppContext(), "tuyaweb", bundle));
    }

    /**
     * Returns a string resource id, not text. Hours 0–11 in the device's default time zone give
     * timer_am, and 12–23 give timer_pm.
     */
    public static int timeAMPM(long ctime) {
        Date curDate = new Date(ctime);
        int hours = curDate.getHours();
        if (hours > 11)
            return R.string.timer_pm;
        else
            return R.string.timer_am;
    }

    /**
     * Maps value to tens: (value − 1) / 10 is rounded half up and multiplied by 10, with 5
     * returned when the rounded result is below 1. Examples: 56 → 5.5 → 60; 15 → 1.4 → 10; 5 → 0.4
     * → 5.
     */
    public static int displayElectricValue(int value) {
        float floatValue = (value - 1) / 10.0f;
        int intValue = Math.round(floatValue);
        return intValue < 1 ? 5 : intValue * 10;
    }

}
