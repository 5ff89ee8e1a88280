/*
 * Declares a flat set of numeric constants with no methods or state: three small byte values, two
 * small int values, and a block of int codes from 0x8000 to 0x804E. Callers compare or emit these
 * values directly. Because each one is a compile-time constant, javac copies its value into every
 * class that reads it. A changed value therefore only takes effect once those classes are
 * recompiled.
 */
package com.tuya.smart.common;

public class ProtocolFlags {
    /**
     * The small values mix types and are out of name order. FLAG_01, FLAG_03 and FLAG_04 are byte,
     * while FLAG_02 and FLAG_05 are int. FLAG_03 is 3 and FLAG_04 is 2.
     */
    public static final byte FLAG_01 = 0;
    public static final int FLAG_02 = 1;
    public static final byte FLAG_03 = 3;
    public static final byte FLAG_04 = 2;
    public static final int FLAG_05 = 6;
    /**
     * From here on, values exceed Short.MAX_VALUE. For example, 0x8000 is 32768, which reads as
     * -32768 if narrowed to a short. As ints the values stay positive and fit in two unsigned
     * bytes.
     */
    public static final int FLAG_06 = 0x8000;
    public static final int FLAG_07 = 0x8001;
    public static final int FLAG_08 = 0x8002;
    /**
     * Declaration order does not follow value order: FLAG_09 is 0x8008, yet FLAG_10 is 0x8003. A
     * name's number says nothing about its value.
     */
    public static final int FLAG_09 = 0x8008;
    public static final int FLAG_10 = 0x8003;
    public static final int FLAG_11 = 0x8009;
    public static final int FLAG_12 = 0x800A;
    public static final int FLAG_13 = 0x800F;
    public static final int FLAG_14 = 0x800C;
    public static final int FLAG_15 = 0x800B;
    public static final int FLAG_16 = 0x800D;
    public static final int FLAG_17 = 0x800E;
    public static final int FLAG_18 = 0x8011;
    public static final int FLAG_19 = 0x8010;
    public static final int FLAG_20 = 0x8012;

    public static final int FLAG_21 = 0x8013;
    public static final int FLAG_22 = 0x8015;
    public static final int FLAG_23 = 0x8014;

    public static final int FLAG_24 = 0x8016;
    public static final int FLAG_25 = 0x8017;
    public static final int FLAG_26 = 0x801A;
    public static final int FLAG_27 = 0x801B;
    public static final int FLAG_28 = 0x801C;
    public static final int FLAG_29 = 0x801F;
    public static final int FLAG_30 = 0x801E;
    public static final int FLAG_31 = 0x8020;
    public static final int FLAG_32 = 0x8021;
    public static final int FLAG_33 = 0x8024;
    public static final int FLAG_34 = 0x8022;
    public static final int FLAG_35 = 0x8023;
    public static final int FLAG_36 = 0x8025;
    public static final int FLAG_37 = 0x8027;
    public static final int FLAG_38 = 0x8026;
    public static final int FLAG_39 = 0x8028;
    public static final int FLAG_40 = 0x8029;
    public static final int FLAG_41 = 0x802B;
    public static final int FLAG_42 = 0x802A;
    public static final int FLAG_43 = 0x802C;
    public static final int FLAG_44 = 0x802D;
    /**
     * No two codes in the 0x80xx block share a value, but the range has gaps. For example, 0x8004
     * to 0x8007 and 0x802F to 0x8037 are not used.
     */
    public static final int FLAG_45 = 0x8039;
    public static final int FLAG_46 = 0x802E;
    public static final int FLAG_47 = 0x803A;
    public static final int FLAG_48 = 0x803B;
    public static final int FLAG_49 = 0x803D;
    public static final int FLAG_50 = 0x803C;
    public static final int FLAG_51 = 0x803E;
    public static final int FLAG_52 = 0x803F;
    public static final int FLAG_53 = 0x804C;
    public static final int FLAG_54 = 0x8044;
    public static final int FLAG_55 = 0x8041;
    public static final int FLAG_56 = 0x8040;
    public static final int FLAG_57 = 0x8042;
    public static final int FLAG_58 = 0x8043;
    public static final int FLAG_59 = 0x8046;
    public static final int FLAG_60 = 0x8045;
    public static final int FLAG_61 = 0x8047;
    public static final int FLAG_62 = 0x8048;
    public static final int FLAG_63 = 0x804A;
    public static final int FLAG_64 = 0x8049;
    public static final int FLAG_65 = 0x804B;
    public static final int FLAG_66 = 0x804E;
    public static final int FLAG_67 = 0x804D;
    /**
     * These last four constants take values that fall inside earlier runs: 0x8038, 0x801D, 0x8018
     * and 0x8019.
     */
    public static final int FLAG_68 = 0x8038;
    public static final int FLAG_69 = 0x801D;
    public static final int FLAG_70 = 0x8018;
    public static final int FLAG_71 = 0x8019;

}
