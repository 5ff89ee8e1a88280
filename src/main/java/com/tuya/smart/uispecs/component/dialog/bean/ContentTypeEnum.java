/*
 * The four page kinds. buildPage builds a single-choice list for any kind other than the three it
 * names.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

public enum ContentTypeEnum {
    TYPE_SINGLECHOOSE, TYPE_SEEKBAR, TYPE_COUNT_DOWN, TYPE_NUMBERPICKER
}
