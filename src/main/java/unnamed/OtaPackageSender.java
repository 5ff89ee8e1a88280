package unnamed;

import android.os.Handler;

import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Cuts a firmware file into the OTA payloads of the BLE link:
 * <pre>
 * 13 file info: type 0 | productId 8 chars (0-padded) | version u32 ("1.2.3" = 0x010203) | length u32 | md5[16]
 * 15 data:      type 0 | packet number u16 | length u16 | data (at most the device's maxLimit bytes)
 * </pre>
 * loadFile posts 302 when the file is read, 303 when it cannot be.
 */
public class OtaPackageSender {
    private final Handler handler;
    private final String version;
    private final String path;
    private byte[] firmware = new byte[0];
    private int packageSize = 128;
    private int position;
    private int packageNo;

    public OtaPackageSender(Handler handler, String version, String path) {
        this.handler = handler;
        this.version = version;
        this.path = path;
    }

    public void setPackageSize(int packageSize) {
        if (packageSize > 0) {
            this.packageSize = packageSize;
        }
    }

    public void loadFile() {
        try {
            firmware = Files.readAllBytes(new File(path).toPath());
            handler.sendEmptyMessage(firmware.length > 0 ? 302 : 303);
        } catch (IOException | RuntimeException e) {
            handler.sendEmptyMessage(303);
        }
    }

    public byte[] getFileInfoPackage(String productId) {
        byte[] pid = Arrays.copyOf(productId == null ? new byte[0] : productId.getBytes(StandardCharsets.US_ASCII), 8);
        return ByteBuffer.allocate(1 + 8 + 4 + 4 + 16).put((byte) 0).put(pid).putInt(versionCode(version))
                .putInt(firmware.length).put(PacketBuilder.md5(firmware)).array();
    }

    static int versionCode(String version) {
        int code = 0;
        String[] parts = version == null ? new String[0] : version.split("\\.");
        for (int i = 0; i < 3; i++) {
            code = (code << 8) | (i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) & 0xFF : 0);
        }
        return code;
    }

    /** The offset the device already holds of this very file (its md5 must match), else 0. */
    public int getResumeOffset(OTAFileRep rep) {
        if (rep.offset <= 0 || rep.offset > firmware.length || rep.md5 == null) {
            return 0;
        }
        return Arrays.equals(rep.md5, PacketBuilder.md5(Arrays.copyOf(firmware, rep.offset))) ? rep.offset : 0;
    }

    public void setOffsetIndex(int offset) {
        position = Math.max(0, Math.min(offset, firmware.length));
    }

    /** Restarts the packet numbers; the data goes on from the offset. */
    public void reset() {
        packageNo = 0;
    }

    public byte[] nextPackage() {
        if (position >= firmware.length) {
            return null;
        }
        int length = Math.min(packageSize, firmware.length - position);
        byte[] out = ByteBuffer.allocate(5 + length).put((byte) 0).putShort((short) packageNo).putShort((short) length)
                .put(firmware, position, length).array();
        position += length;
        packageNo++;
        return out;
    }

    public int getProgress() {
        return firmware.length == 0 ? 0 : (int) (position * 100L / firmware.length);
    }
}
