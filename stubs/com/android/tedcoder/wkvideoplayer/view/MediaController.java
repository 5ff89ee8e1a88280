// Stand-in for the open-source video player's control bar (com.android.tedcoder.wkvideoplayer, not
// served by any registry): a play/pause button, the played time, a full-screen toggle and a close
// button, laid out in one row. PageType: EXPAND = full screen.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class MediaController extends LinearLayout {

    public enum PageType {
        EXPAND,
        SHRINK
    }

    final TextView play;
    final TextView time;
    final TextView page;
    final TextView close;

    public MediaController(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        play = button("||");
        time = button("00:00");
        time.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        page = button("[ ]");
        close = button("X");
        addView(play);
        addView(time);
        addView(page);
        addView(close);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    void setPlaying(boolean playing) {
        play.setText(playing ? "||" : ">");
    }

    void setTime(int positionMs, int durationMs) {
        time.setText(format(positionMs) + " / " + format(durationMs));
    }

    private static String format(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setPageType(PageType type) {
        page.setText(type == PageType.EXPAND ? "] [" : "[ ]");
    }
}
