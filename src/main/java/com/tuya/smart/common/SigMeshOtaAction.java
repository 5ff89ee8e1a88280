/*
 * Drives a firmware update over a BLE proxy connection as a chain of asynchronous steps, each
 * started from the callback of the one before. start enables notifications after 2000 ms, and once
 * they are ready setFilterType sends a proxy filter-type message. Its opcode 3 reply triggers
 * addAddressToFilter, and a successful send of that message leads to sendStopCommand,
 * sendStartCommand and then writeNextData. writeNextData writes the firmware as 20-byte packets
 * from the inner OtaPacketSource, one write per completed response, and the last packet's write
 * leads to sendOtaEndCommand, which stops the update and reports finish. Failed writes stop the
 * update and report failure through callback.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.ArrayList;
import java.util.List;

public class SigMeshOtaAction extends BleOtaAction {
    private static final String TAG = "SigOtaAction";
    /**
     * Created in start only while started is false, so a repeated start call neither builds
     * another handler nor enables notifications again.
     */
    private SigNotifyHandler notifier;

    public static final int CMD_DATA = 0xFF00;
    public static final int CMD_START = 0xFF01;
    public static final int CMD_END = 0xFF02;
    private MeshNetworkKey networkKey;
    /**
     * Mesh address of the target device, turned into destination bytes for both proxy filter
     * messages.
     */
    private int unicastAddress;


    @Override
    public void start() {
        // Set on every call, so the duration logged in sendOtaEndCommand counts from the latest
        // start.
        startTime = System.currentTimeMillis();

        MeshLog.d(TAG, "sendOtaData");
        if (!started) {
            notifier = new SigNotifyHandler(macAddress, notifyCallback);
            // Notifications are enabled 2000 ms later on handler; onNotifyReady in notifyCallback
            // carries the chain on from there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifier.enable();
                }
            }, 2000);
            started = true;
        }
    }


    public SigMeshOtaAction(ActionContext ctx) {
        super(ctx);
        this.unicastAddress = ctx.getUnicastAddress();
        networkKey = MeshManager.getInstance().getNetworkKey();
        // packetSource is fed firmwareData from the superclass here, so the packet count is fixed
        // at construction; setData reads its length, so firmwareData must be non-null by now.
        packetSource = new OtaPacketSource();
        packetSource.setData(firmwareData);
    }

    private SigNotifyHandler.Callback notifyCallback = new SigNotifyHandler.Callback() {
        @Override
        public void onNotify(byte[] value) {
            MeshLog.d(TAG, "Notify onUnSecretNotify --> " + HexUtils.bytesToHex(value, ":"));
            // The first byte selects the handling: 0 is ignored, 2 is decrypted with the network
            // key, and any other value is dropped without a log.
            int type = value[0];
            if (type == 0) {
                return;
            } else if (type == 2) {
                try {
                    final Message message = networkKey.decrypt(value);
                    // A null result is only logged, as the log text says reassembly may not be
                    // finished; later notifications are handled the same way.
                    if (message != null) {
                        if (message instanceof ControlMessage) {
                            final ControlMessage msg = (ControlMessage) message;
                            final MeshState state = MeshManager.getInstance().getState();
                            final int opcode = msg.getOpCode();
                            // Opcode 3 answers both filter steps, and the current MeshManager
                            // state tells which one it answers. Only the reply to the filter-type
                            // set moves on to addAddressToFilter.
                            switch (opcode) {
                                case 3:
                                    if (state instanceof ProxyFilterSetState) {
                                        MeshLog.i(TAG, "Proxy Config SetFilter Type success");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                addAddressToFilter();
                                            }
                                        }, 500);
                                    } else if (state instanceof ProxyAddAddressState) {
                                        MeshLog.i(TAG, "Proxy Config AddAddress To Filter success");
                                    }
                                    break;
                            }
                        }
                    } else {
                        MeshLog.w(TAG, "Message reassembly may not be completed yet!");
                    }
                } catch (ExtendedInvalidCipherTextException e) {
                    // A decryption failure is logged and swallowed, so the update neither fails
                    // nor advances on that notification.
                    MeshLog.i(TAG, "Decryption failed in " + e.getTag() + " : " + e.getMessage());
                }
            }
        }

        @Override
        public void onNotifyReady(String macAddress) {
            // Setting the filter type is the first proxy message, sent 500 ms after notifications
            // are ready.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFilterType();
                }
            }, 500);
        }

        // The chain never starts in this case, since setFilterType is reached only from
        // onNotifyReady; the failure goes to callback with the code as a string.
        @Override
        public void onNotifyFail(String code, String message) {
            MeshLog.i(TAG, "notify fail " + code + "  " + message);
            if (callback != null) {
                callback.onFail(String.valueOf(code), "start notify error");
            }
        }

        @Override
        public void onNotifyClosed() {

        }
    };

    /**
     * Builds an add-address message with two entries, this node's own two address bytes from
     * MeshManager and the address 0xFFFF, and sends it to unicastAddress. Only a successful send
     * moves on, 500 ms later, to sendStopCommand; the proxy's opcode 3 reply to it is only logged.
     */
    private void addAddressToFilter() {
        List<FilterEntry> list = new ArrayList<FilterEntry>();
        list.add(new FilterEntry(MeshManager.getInstance().getAddress()[0], MeshManager.getInstance().getAddress()[1]));
        list.add(new FilterEntry((byte) 0xFF, (byte) 0xFF));
        ProxyAddAddressState addAddressState = new ProxyAddAddressState(list);
        byte[] src = MeshManager.getInstance().getAddress();
        byte[] dst = MeshCryptoUtil.getAddressBytes(unicastAddress);
        addAddressState.encrypt(macAddress, networkKey, src, dst, new MeshSender.MeshCallback() {
            @Override
            public void onSuccess() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendStopCommand();
                    }
                }, 500);
            }

            @Override
            public void onFail(String code, String message) {
                if (callback != null) {
                    callback.onFail(String.valueOf(code), "start notify error");
                }
            }
        });
    }

    /**
     * Sends filter type 0 to the proxy. Its onSuccess does nothing because the next step waits for
     * the opcode 3 reply in notifyCallback instead.
     */
    private void setFilterType() {
        ProxyFilterSetState filterSetState = new ProxyFilterSetState(0);
        byte[] src = MeshManager.getInstance().getAddress();
        byte[] dst = MeshCryptoUtil.getAddressBytes(unicastAddress);
        filterSetState.encrypt(macAddress, networkKey, src, dst, new MeshSender.MeshCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String code, String message) {
                if (callback != null) {
                    callback.onFail(String.valueOf(code), "start notify error");
                }
            }
        });
    }

    /**
     * Splits the firmware into 16-byte chunks and frames each as a 20-byte packet: the index at
     * bytes 0-1 little-endian, data from byte 2, the CRC at bytes 18-19, and any unused bytes
     * 0xFF. packetIndex holds the last packet handed out and starts at -1, so getPacketIndex gives
     * the next index to send.
     */
    class OtaPacketSource extends PacketSource {
        private byte[] data;
        private int packetCount;
        private int progressPercent;

        @Override
        public void setData(byte[] data) {
            // reset runs first so the index and progress restart for the new data.
            reset();
            this.data = data;
            int dataLength = this.data.length;

            // Ceiling division: 40 bytes gives 40 / 16 + 1 = 3 packets, while 32 bytes gives
            // exactly 2.
            if (dataLength % 16 == 0) {
                packetCount = dataLength / 16;
            } else {
                packetCount = (int) Math.floor((dataLength / 16 + 1));
            }
        }

        @Override
        public void reset() {
            progressPercent = 0;
            packetCount = 0;
            packetIndex = -1;
            data = null;
        }

        @Override
        public boolean hasMorePackets() {
            // With 3 packets this is true while packetIndex is -1, 0 or 1; an empty array gives 0
            // packets and so no packet at all.
            return packetCount > 0 && packetIndex + 1 < packetCount;
        }

        /**
         * Checked right after nextPacket in writeNextData, when packetIndex already holds the
         * packet just built, so it is true for that final packet.
         */
        public boolean isLastPacket() {
            return packetIndex + 1 == packetCount;
        }

        @Override
        public int getPacketIndex() {
            return packetIndex + 1;
        }

        /**
         * Builds first and advances packetIndex only afterwards, so a build that throws leaves the
         * position unchanged.
         */
        @Override
        public byte[] nextPacket() {
            final int index = getPacketIndex();
            byte[] packet = buildPacket(index);
            packetIndex = index;
            return packet;
        }

        @Override
        public byte[] buildPacket(int index) {
            int length = data.length;
            // Firmware of 16 bytes or fewer goes out as one packet with its whole length.
            // Otherwise each packet carries 16 bytes except the last, which carries the remainder:
            // for 40 bytes, index 2 carries 40 - 32 = 8.
            if (length > 16) {
                if (index + 1 == packetCount) {
                    length = length - index * 16;
                } else {
                    length = 16;
                }
            }

            // The 4 extra bytes stand for index and CRC and are subtracted again for the copy,
            // which lands at offset 2 and leaves a short tail as 0xFF before the CRC.
            length += 4;
            byte[] packet = new byte[20];
            for (int i = 0; i < 20; i++) {
                packet[i] = (byte) 0xff;
            }

            System.arraycopy(data, index * 16, packet, 2, length - 4);
            writeIndex(packet, index);
            // The CRC is written last so that it covers the index as well as the data.
            writeCrc(packet, crc16(packet));
            return packet;
        }

        /**
         * Unlike data packets this one is 16 bytes long, so writeCrc puts the CRC in bytes 14-15.
         * It carries the next index without advancing packetIndex.
         */
        @Override
        public byte[] buildPaddingPacket() {
            byte[] packet = new byte[16];
            for (int i = 0; i < 16; i++) {
                packet[i] = (byte) 0xff;
            }
            writeIndex(packet, getPacketIndex());
            writeCrc(packet, crc16(packet));
            return packet;
        }

        @Override
        public void writeIndex(byte[] packet, int packetIndex) {
            // Little-endian: index 300 (0x012C) becomes 0x2C, 0x01.
            packet[0] = (byte) (packetIndex & 0xFF);
            packet[1] = (byte) ((packetIndex >> 8) & 0xFF);
        }

        @Override
        public void writeCrc(byte[] packet, int crc) {
            // Taken from the array length, so the CRC lands in the last two bytes of both the
            // 20-byte and the 16-byte layouts.
            int index = packet.length - 2;
            packet[index] = (byte) (crc & 0xFF);
            packet[index + 1] = (byte) ((crc >> 8) & 0xFF);
        }

        @Override
        public int crc16(byte[] data) {
            int l = data.length - 2; // 除去末尾crc占用的两个字节
            // Reflected CRC-16 with polynomial 0xA001 and start value 0xFFFF, worked one bit at a
            // time from the low bit. The table picks 0xA001 when the low bit of crc XOR the data
            // bit is 1, and 0 otherwise.
            short[] d = {0x0000, (short) 0xA001};
            int crc = 0xffff;
            for (int i = 0; i < l; i++) {
                int ds = data[i];

                for (int j = 0; j < 8; j++) {
                    crc = (d[(crc ^ ds) & 1] & 0xffff) ^ (crc >> 1);
                    ds >>= 1;
                }
            }

            return crc;
        }

        @Override
        public int getProgress() {
            return progressPercent;
        }

        public int getLastPacketIndex() {
            return packetIndex;
        }

        @Override
        protected boolean updateProgress() {
            // Percent of packets handed out so far, floored: after index 0 of 3, getPacketIndex is
            // 1 and the result is 33. Returns true only when the percent changes.
            final int percent = (int) Math.floor((getPacketIndex() / (float) packetCount * 100));
            if (percent == progressPercent) return false;
            progressPercent = percent;
            return true;
        }
    }


    @Override
    public boolean writeNextData() {
        // Each write's response sends the next packet, so only one packet is in flight at a time,
        // and a non-zero code stops the update. When no packets are left nothing is written; the
        // method returns false on every path.
        if (packetSource.hasMorePackets()) {
            final byte[] packet = packetSource.nextPacket();
            CommandBean commandBean = CommandBean.newInstance();
            commandBean.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
            commandBean.macAddress = macAddress;
            commandBean.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
            commandBean.data = packet;
            // Read after nextPacket, so it tells whether this packet is the final one.
            final boolean isLast = ((OtaPacketSource) packetSource).isLastPacket();
            writeCommand(commandBean, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        stopOta();
                        if (callback != null) {
                            callback.onFail(String.valueOf(code), "command ota data fail");
                        }
                    } else {
                        if (isLast) {
                            sendOtaEndCommand();
                        } else {
                            writeNextData();
                        }
                        // Runs after the next write or the end command has been started.
                        notifyProgress();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Writes the two bytes 0x00 0xFF and, on success, goes straight to sendStartCommand.
     */
    private void sendStopCommand() {
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
        commandBean.data = new byte[]{0x00, (byte) 0xff};
        writeCommand(commandBean, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    stopOta();
                    if (callback != null) {
                        callback.onFail(String.valueOf(code), "command ota data fail");
                    }
                } else {
                    sendStartCommand();
                }
            }
        });
    }

    /**
     * Writes 0x01 0xFF; on success the first data packet follows 350 ms later.
     */
    private void sendStartCommand() {
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
        commandBean.data = new byte[]{0x01, (byte) 0xff};
        writeCommand(commandBean, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    stopOta();
                    if (callback != null) {
                        callback.onFail(String.valueOf(code), "command ota data fail");
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            writeNextData();
                        }
                    }, 350);
                }
            }
        });
    }

    private void sendOtaEndCommand() {

        MeshLog.d(TAG, "sendOtaEndCommand");
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
        // Index of the last packet written, which is 2 for 40 bytes of firmware. The message is
        // 0x02 0xFF, then the index little-endian, then its bitwise complement little-endian: ~2
        // is 0xFFFFFFFD, giving 0xFD 0xFF.
        int index = ((OtaPacketSource) packetSource).getLastPacketIndex();
        byte[] data = new byte[6];
        data[0] = 0x02;
        data[1] = (byte) 0xff;
        data[2] = (byte) (index & 0xff);
        data[3] = (byte) ((index >> 8) & 0xFF);
        int crc = ~index;
        data[4] = (byte) (crc & 0xFF);
        data[5] = (byte) ((crc >> 8) & 0xFF);

        commandBean.data = data;
        writeCommand(commandBean, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Finish is reported whatever code comes back, since the code is only logged.
                MeshLog.i(TAG, "update finish consume time " + (System.currentTimeMillis() - startTime));
                MeshLog.d(TAG, "last read packet response code: " + code);
                stopOta();
                notifyProgress();
                if (callback != null) {
                    callback.onFinish();
                }
            }

        });
    }


    /**
     * Reads the read characteristic. With more than 4 bytes, bytes 2 and 3 are read as ASCII and
     * joined with a dot, so 0x31 and 0x35 give "1.5"; 4 or fewer bytes report an empty version.
     */
    @Override
    public void requestFirmware(final FirmwareCallback callback) {
        CommandBean commandBean = CommandBean.newInstance();
        commandBean.serviceUUID = MeshUuids.READ_SERVICE_UUID;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = MeshUuids.READ_CHARACTERISTIC_UUID;
        MeshLog.i(TAG, "read requestFirmware");
        readCommand(commandBean, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code != 0) {
                    MeshLog.i(TAG, "requestFirmware fail code:" + code);
                    callback.onFail(String.valueOf(code), "requestFirmware fail");
                } else {
                    MeshLog.i(TAG, "requestFirmware code:" + code + "   data:" + HexUtils.bytesToHex(data, ":"));
                    String ver = "";
                    if (data.length > 4) {
                        ver = ByteUtils.byteToAsciiString(new byte[]{data[2]}) + "." + ByteUtils.byteToAsciiString(new byte[]{data[3]});
                    }
                    callback.onVersion(ver);
                }

            }
        });
    }

    /**
     * True every eighth packet: the sent bytes are the next index times 16, so indexes 8, 16 and
     * 24 give 128, 256 and 384. In that case a read is issued, and its response resumes
     * writeNextData whatever the code.
     */
    @Override
    protected boolean readPacketIfNeeded() {
        int sentBytes = packetSource.getPacketIndex() * 16;
        boolean read = sentBytes > 0 && sentBytes % 128 == 0;
        if (read) {
            MeshLog.d(TAG, "onCommandSampled ota read packet " + packetSource.getPacketIndex());
            CommandBean commandBean = CommandBean.newInstance();
            commandBean.serviceUUID = MeshUuids.READ_SERVICE_UUID;
            commandBean.macAddress = macAddress;
            commandBean.characteristicUUID = MeshUuids.READ_CHARACTERISTIC_UUID;
            readCommand(commandBean, new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    MeshLog.i(TAG, "read response code:" + code + "   data:" + HexUtils.bytesToHex(data, ":"));
                    writeNextData();
                }
            });
            return true;
        }

        return false;
    }

}
