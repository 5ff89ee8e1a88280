package com.tuya.smart.common;

/** Cuts firmware into numbered OTA packets; packetIndex is the index of the last packet taken. */
public abstract class PacketSource {
    /**
     * Stays -1 until the first packet is taken.
     */
    protected int packetIndex = -1;

    public abstract void setData(byte[] data);

    public abstract void reset();

    public abstract boolean hasMorePackets();

    public abstract int getPacketIndex();

    public abstract byte[] nextPacket();

    public abstract byte[] buildPacket(int index);

    public abstract byte[] buildPaddingPacket();

    public abstract void writeIndex(byte[] packet, int packetIndex);

    public abstract void writeCrc(byte[] packet, int crc);

    public abstract int crc16(byte[] data);

    /**
     * A percentage. updateProgress reports whether it changed.
     */
    public abstract int getProgress();

    /** True when the percentage changed. */
    protected abstract boolean updateProgress();
}
