package unnamed;

import com.tuya.smart.bluetooth.sender.XResponse;

import java.util.List;

/** One request for the write worker: the chunks to write for a sequence number, and who hears the result. */
public abstract class BleRequest {
    /**
     * Null when no one listens for the result.
     */
    protected XResponse response;
    /** 1: the request counts as sent even if its last write fails (the device may drop the link at once). */
    private int responseKind;

    /**
     * The chunks for this request numbered sn; an exception fails the request before anything is
     * written.
     */
    abstract List<byte[]> chunks(int sn) throws Exception;

    public void setResponseKind(int responseKind) {
        this.responseKind = responseKind;
    }

    public int getResponseKind() {
        return responseKind;
    }
}
