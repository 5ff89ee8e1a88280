// Stand-in for the maker SDK's LAN gateway descriptor (used as a type only).
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
}
