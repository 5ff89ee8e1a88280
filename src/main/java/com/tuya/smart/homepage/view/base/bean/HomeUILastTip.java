package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/** The row closing every list. */
public class HomeUILastTip implements IHomeUIItem {
}
