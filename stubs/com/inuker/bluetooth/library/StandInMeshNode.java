// Stand-in for a SIG-mesh proxy node with an OTA service: it reads proxy PDUs with the app's mesh codec
// (com.tuya.smart.common.MeshNetworkKey), answers filter messages with Filter Status (opcode 3), logs access
// messages it can open with its app key, and takes OTA commands and 20-byte packets (index, 16 bytes, CRC-16).
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.smart.common.MeshNetworkKey;
import com.tuya.smart.common.MeshSender;
import com.tuya.smart.common.MeshUuids;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.BytesFormatter;
import unnamed.HexDecoder;
import unnamed.PacketBuilder;

public class StandInMeshNode extends StandInDevice {
    /** The network this node is provisioned into, its app key and its unicast address. */
    public static final String NET_KEY_HEX = "7dd7364cd842ad18c17c2b820c84c3d6";
    public static final String APP_KEY_HEX = "6351a8f2f6682d87a87fec9357e0a69f";
    public static final int UNICAST = 0x0105;

    private final MeshNetworkKey networkKey = new MeshNetworkKey(HexDecoder.decodeHex(NET_KEY_HEX), 0);
    /** The app key this node opens access messages with. */
    public byte[] appKey = HexDecoder.decodeHex(APP_KEY_HEX);
    private final MeshSender.Joiner joiner = new MeshSender.Joiner();
    private int seq = 0x100;
    private int nextPacket;
    public int packetsOk;
    public int packetsBad;
    public boolean otaEnded;

    public StandInMeshNode(String mac, String name) {
        super(mac, name);
    }

    @Override
    List<BleGattService> services() {
        return Arrays.asList(service(0x1828, 0x2ADD, 0x2ADE), service(0x7FD0, 0x7FD1, 0x7FD2));
    }

    @Override
    byte[] onRead(UUID character) {
        return new byte[]{0, 0, '1', '2', 0};
    }

    @Override
    void onWrite(UUID character, byte[] value) {
        if (MeshUuids.PROXY_DATA_IN_UUID.equals(character)) {
            byte[] pdu = joiner.join(value);
            if (pdu != null) {
                proxy(pdu);
            }
        } else if (MeshUuids.WRITE_CHARACTERISTIC_UUID.equals(character)) {
            ota(value);
        }
    }

    private void proxy(byte[] pdu) {
        try {
            Message message = networkKey.decrypt(pdu);
            if (message instanceof ControlMessage) {
                int opcode = ((ControlMessage) message).getOpCode();
                log("proxy config opcode " + opcode + " " + BytesFormatter.formatHex(message.getPayload()));
                // Filter Status here always gives filter type 0 and, for opcode 1, a list size of
                // half this message's payload length, or zero for other opcodes; a proxy node
                // built to the mesh spec keeps the filter type the app set and reports the running
                // size of its list.
                byte[] status = networkKey.encryptProxyConfig(++seq, new byte[]{0x01, 0x05},
                        new byte[]{3, 0, 0, (byte) (opcode == 1 ? (message.getPayload().length / 2) : 0)});
                byte[] out = new byte[status.length + 1];
                out[0] = 2;
                System.arraycopy(status, 0, out, 1, status.length);
                notifyApp(MeshUuids.PROXY_DATA_OUT_UUID, out);
            } else {
                byte[] access = networkKey.openAccess(appKey, message);
                log("access message to " + String.format("%04x", message.getDst()) + ": "
                        + (access == null ? "does not open" : BytesFormatter.formatHex(access)));
            }
        } catch (Exception e) {
            log("proxy pdu not read: " + e.getMessage());
        }
    }

    private void ota(byte[] value) {
        if (value.length == 2) {
            log(value[0] == 0 ? "ota prepare" : "ota start");
            nextPacket = 0;
        } else if (value.length == 6 && value[0] == 2) {
            int index = (value[2] & 0xFF) | ((value[3] & 0xFF) << 8);
            int check = (value[4] & 0xFF) | ((value[5] & 0xFF) << 8);
            otaEnded = index == nextPacket - 1 && check == (~index & 0xFFFF);
            log("ota end at packet " + index + (otaEnded ? ", all " : ", MISSING ") + packetsOk + " packets good, " + packetsBad + " bad");
        } else if (value.length == 20) {
            int index = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
            int crc = (value[18] & 0xFF) | ((value[19] & 0xFF) << 8);
            if (index == nextPacket && crc == PacketBuilder.crc16(value, 18)) {
                packetsOk++;
                nextPacket++;
            } else {
                packetsBad++;
            }
        }
    }
}
