/*
 * Callbacks a face-adding screen implements for progress, paging, counters and closing.
 */
package com.tuya.smart.camera.view;

public interface ICameraAddFaceView {
    void setLineProgress(int value);

    void scrollToNext();

    void setStringCount(int total, int current);

    void initViewPager();

    void closeActivity();
}
