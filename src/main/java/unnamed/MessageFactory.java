package unnamed;

import android.os.Message;

/**
 * Builds the handler messages the models send their presenters: what, result (arg1) and payload.
 */
public class MessageFactory {
    public static Message createMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message createMessage(int what, Object obj) {
        Message msg = createMessage(what);
        msg.obj = obj;
        return msg;
    }

    public static Message createMessage(int what, int arg1) {
        Message msg = createMessage(what);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message createMessage(int what, int arg1, Object obj) {
        Message msg = createMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }
}
