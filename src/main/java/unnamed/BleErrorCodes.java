/*
 * Maps the link's numeric handler and config codes to short English texts for display.
 */
package unnamed;

/** Text of the link's handler codes and config errors. */
public final class BleErrorCodes {
    private BleErrorCodes() {
    }

    public static String describe(int code) {
        // Codes fall into ranges: 1 user disconnect, 101 to 111 configuration, 200 to 205
        // connection setup, 300 to 306 reports and upgrade.
        switch (code) {
            case 1: return "disconnected by user";
            case 101: return "device already bound";
            case 102: return "register";
            case 103: return "register failed";
            case 104: return "activate";
            case 105: return "activate failed";
            case 106: return "pair";
            case 107: return "pair failed";
            case 108: return "config success";
            case 110: return "get auth key failed";
            case 111: return "config timeout";
            case 200: return "connect failed";
            case 201: return "characteristics missing";
            case 202: return "enable frame notify";
            case 203: return "notify failed";
            case 204: return "enable dp notify";
            case 205: return "device info";
            case 300: return "dp report";
            case 301: return "start upgrade";
            case 302: return "send ota file info";
            case 303: return "ota file load failed";
            case 304: return "upgrade failed";
            case 305: return "upgrade success";
            case 306: return "upgrade progress";
            // Unlisted codes, including 109 in the config range, fall back to the number:
            // describe(109) returns "code 109".
            default: return "code " + code;
        }
    }
}
