// Stand-in for the TUTK library's video view, named only by the deprecated camera interface ICameraOperateMode.
package com.tuya.tutk.view;

import android.content.Context;
import android.view.View;

public class TutkMoniterVideoView extends View {
    public TutkMoniterVideoView(Context context) {
        super(context);
    }
}
