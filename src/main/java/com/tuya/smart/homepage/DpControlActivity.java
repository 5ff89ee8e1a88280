package com.tuya.smart.homepage;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DpControlPresenterHolder;

/**
 * A see-through screen holding the quick dp control dialog; it closes with the dialog. Extras:
 * DpControlPresenter.EXTRA_DEV_ID and EXTRA_DP_IDS.
 */
public class DpControlActivity extends Activity {
    private DpControlPresenterHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = new DpControlPresenterHolder(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Control runs only while the screen is started: it begins on each onStart and ends on
        // onStop.
        holder.startControl();
    }

    @Override
    protected void onStop() {
        holder.stopControl();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The holder is released before the activity itself.
        holder.onDestroy();
        super.onDestroy();
    }
}
