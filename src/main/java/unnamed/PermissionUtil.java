package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. A request goes to the Activity given as the context; its
 * onRequestPermissionsResult gets the answer under the request code given.
 */
public final class PermissionUtil {

    /** [0] the microphone (request code 11), [1] the storage (request code 10). */
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** checkPermission's answer for a permission neither granted nor asked for yet. */
    public static final int PERMISSION_NOT_ASKED = 1;

    /**
     * Preferences file holding a true entry for each permission once it has been requested.
     * checkPermission uses it to tell DENIED from not asked.
     */
    private static final String PREFS_ASKED = "permission_asked";

    private PermissionUtil() {
    }

    /** GRANTED, DENIED once asked for and not granted, or PERMISSION_NOT_ASKED. */
    public static int checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // When the permission is not granted, DENIED is returned only if requestPermission
        // recorded an earlier request.
        return asked(context).getBoolean(permission, false) ? PackageManager.PERMISSION_DENIED : PERMISSION_NOT_ASKED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted. No permissions at all gives true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasRecordPermission() {
        // Uses the application context, so no Activity is needed.
        return hasPermissions(AppContextProvider.getAppContext(), Manifest.permission.RECORD_AUDIO);
    }

    /** True when granted; otherwise asks for it (see requestPermission) and returns false. */
    public static boolean checkPermission(Context context, String permission, int requestCode, int tipResId) {
        if (hasPermissions(context, permission)) {
            return true;
        }
        requestPermission(context, permission, requestCode, tipResId);
        return false;
    }

    /**
     * Asks the system for the permission; once it was refused for good only the settings can
     * grant it, so the tip saying so is shown instead.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipResId) {
        if (hasPermissions(context, permission)) {
            return true;
        }
        // Reached only when not granted. The context must then be an Activity, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        // Asked before and no rationale to show counts as refused for good, so no request is made.
        if (checkPermission(context, permission) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtil.showToast(context, tipResId);
        } else {
            // Stored before requesting, so any later check that finds it not granted answers
            // DENIED.
            asked(context).edit().putBoolean(permission, true).apply();
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        // False even after a request, because the answer arrives later through
        // onRequestPermissionsResult.
        return false;
    }

    private static SharedPreferences asked(Context context) {
        return context.getSharedPreferences(PREFS_ASKED, Context.MODE_PRIVATE);
    }
}
