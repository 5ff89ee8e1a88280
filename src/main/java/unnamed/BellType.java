/*
 * Maps numeric bell codes to enum constants, each carrying the URI of the sound it plays. The
 * constructor picks the URI once per constant when the enum is first loaded, so AppContextProvider
 * must already hold a context by then. The to() method resolves a code back to its constant.
 */
package unnamed;

import android.media.RingtoneManager;

import com.tuya.smart.mediaplayer.R;

public enum BellType {
    COMMON(100), SHORTBELL(12), LONGBELL(13), DOORBELL(15);

    public int type;
    public String mediaFile;

    BellType(int t) {
        type = t;
        // Codes 12, 13 and 15 point at bundled raw resources through an android.resource URI built
        // from the app's package name. COMMON's 100 falls through to the system default
        // notification sound.
        switch (type) {
            case 12:
                mediaFile = "android.resource://" + AppContextProvider.getAppContext().getPackageName() + "/" + R.raw.shortbell;
                break;
            case 13:
                mediaFile = "android.resource://" + AppContextProvider.getAppContext().getPackageName() + "/" + R.raw.longbell;
                break;
            case 15:
                mediaFile = "android.resource://" + AppContextProvider.getAppContext().getPackageName() + "/" + R.raw.doorbell;
                break;
            default:
                mediaFile = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
                break;
        }
    }

    public static BellType to(int typeValue) {
        BellType[] values = BellType.values();
        for (BellType type : values) {
            if (typeValue == type.type) {
                return type;
            }
        }
        // An unknown code, such as 7, falls back to COMMON rather than null.
        return COMMON;
    }
}
