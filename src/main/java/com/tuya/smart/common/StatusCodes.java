/*
 * Declares int status constants with no methods or state, each followed by its decimal value. Most
 * lie between 0x8201 and 0x829F, and five small ones lie between 94 and 205. All are compile-time
 * constants inlined into the classes that read them.
 */
package com.tuya.smart.common;

public class StatusCodes {
    /**
     * The high byte 0x82 keeps these codes apart from the 0x8000 to 0x804E values in
     * ProtocolFlags.
     */
    public static final int CODE_01 = 0x8201;//33281
    public static final int CODE_02 = 0x8202;//33282
    /**
     * Numbering does not track value: CODE_03 is 0x8204, while CODE_04 is 0x8203.
     */
    public static final int CODE_03 = 0x8204;//33284
    public static final int CODE_04 = 0x8203;//33283
    public static final int CODE_05 = 0x8205;//33285
    public static final int CODE_06 = 0x8206;//33286
    public static final int CODE_07 = 0x8207;//33287
    public static final int CODE_08 = 0x8208;//33288
    public static final int CODE_09 = 0x824C;//33356
    public static final int CODE_10 = 0x824B;//33355
    public static final int CODE_11 = 0x824D;//33357
    public static final int CODE_12 = 0x824E;//33358

    public static final int CODE_13 = 0x8264;//33380
    public static final int CODE_14 = 0x825E;//33374
    public static final int CODE_15 = 0x825D;//33373
    public static final int CODE_16 = 0x825F;//33375
    public static final int CODE_17 = 0x8260;//33376
    public static final int CODE_18 = 0x8266;//33382
    public static final int CODE_19 = 0x8265;//33381
    public static final int CODE_20 = 0x826D;//33389

    public static final int CODE_21 = 0x8276;//33398
    public static final int CODE_22 = 0x8278;//33400
    public static final int CODE_23 = 0x8277;//33399

    /**
     * These small codes fit in one unsigned byte, but 201 read as a signed byte becomes -55.
     */
    public static final int CODE_24 = 0x00C9;//201
    public static final int CODE_25 = 0x00CA;//202
    public static final int CODE_26 = 0x005E;//94

    public static final int CODE_27 = 0x8245;//33349

    public static final int CODE_28 = 0x8241;//33345
    public static final int CODE_29 = 0x8243;//33347
    public static final int CODE_30 = 0x8242;//33346
    public static final int CODE_31 = 0x8246;//33350
    public static final int CODE_32 = 0x8247;//33351
    /**
     * CODE_33 and CODE_34 sit far above the 0x8241 to 0x8247 group they are declared among.
     */
    public static final int CODE_33 = 0x829E;//33438
    public static final int CODE_34 = 0x829F;//33439
    public static final int CODE_35 = 0x8244;//33348

    public static final int CODE_36 = 0x00CC;//204
    public static final int CODE_37 = 0x00CD;//205

}
