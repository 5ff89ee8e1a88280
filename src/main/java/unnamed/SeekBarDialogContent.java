/*
 * Wraps a custom SeekBar with minus and plus buttons for choosing an integer within the bean's
 * range. Type 0 passes the type through unchanged. Types 2 and 3 remap the range to a 0–100 or
 * 1–100 percentage through ProgressMath, and getValue maps it back. Other types use progress type
 * 1 on the raw range. Every progress change writes into the bean, but the listener's onItemChanged
 * fires only when a drag is released or a button is pressed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

/**
 * SeekBar prompt manager.
 *
 * SeekBar prompt class is used for prompting the user with the seekbar, which means that this could be used in range selecting cases.
 */
public class SeekBarDialogContent implements IContentManager {

    private View contentView;
    private TextView leftLabel;
    private TextView rightLabel;
    private SeekBar seekBar;
    /**
     * Holds the initial progress, which is in percent for types 2 and 3 and in bean units
     * otherwise.
     */
    private int currentValue;
    /**
     * Taken from the bean and sent back with every onItemChanged, so the receiver can tell which
     * item changed.
     */
    private int position = -1;
    private WeakReference<Context> mContext;
    private ContentTypeSeekBarBean bean;
    private ImageView ivDelete, ivAdd;
    private IDialogListener listener;
    /**
     * Uses the main looper so the floater posts run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public SeekBarDialogContent(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        mContext = new WeakReference<>(context);
        this.bean = bean;
        this.listener = listener;
        position = bean.getPosition();
        contentView = LayoutInflater.from(mContext.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        initView();
    }

    private void initView() {
        ivAdd = contentView.findViewById(R.id.iv_add);
        ivDelete = contentView.findViewById(R.id.iv_delete);
        leftLabel = contentView.findViewById(R.id.tv_left);
        rightLabel = contentView.findViewById(R.id.tv_right);
        seekBar = contentView.findViewById(R.id.seekbar);

        seekBar.setStep(bean.getStep());
        seekBar.setScale(bean.getScale());
        int max = bean.getMax();
        int min = bean.getMin();
        currentValue = bean.getCurrent();

        // types 2 and 3 show the value as a percentage
        switch (bean.getType()) {
            case 0:
                seekBar.setProgressType(bean.getType());
                break;
            case 2:
                seekBar.setProgressType(1);
                // The bar now works in percent. getValue converts back with the matching
                // ProgressMath inverse.
                currentValue = ProgressMath.valueToPercent(bean.getCurrent(), bean.getMin(), bean.getMax());
                max = 100;
                min = 0;
                break;
            case 3:
                seekBar.setProgressType(1);
                currentValue = ProgressMath.valueToPercentFromOne(bean.getCurrent(), bean.getMin(), bean.getMax());
                max = 100;
                min = 1;
                break;
            default:
                seekBar.setProgressType(1);
                break;
        }
        // Progress is set last, after the range it belongs to.
        seekBar.setUnit(bean.getUnit());
        seekBar.setMax(max);
        seekBar.setMin(min);
        seekBar.setProgress(currentValue);

        seekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // fromUser is ignored, so button presses and programmatic changes update the bean
                // too. The value is in bean units, and currentObject becomes null when it equals
                // the first value.
                bean.setCurrent((int) SeekBarDialogContent.this.getValue());
                if (bean.getFirst() != (Integer) SeekBarDialogContent.this.getValue()) {
                    bean.setCurrentObject(SeekBarDialogContent.this.getValue());
                } else {
                    bean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Drags notify once on release, not on every progress step.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, SeekBarDialogContent.this.getValue());
                }
            }
        });

        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);

        // Custom icons need at least two entries: index 0 is the minus icon and index 1 is the
        // plus icon. Otherwise the layout's own images stay.
        if (bean.getIconResourceId() != null && bean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(bean.getIconResourceId()[1]);
            ivDelete.setImageResource(bean.getIconResourceId()[0]);
        }

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one bean step in progress units. For types 2 and 3 that means one step in
                // percent. The listener is told on each press.
                seekBar.setProgress(seekBar.getProgress() + bean.getStep());
                seekBar.showFloater();

                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, getValue());
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(seekBar.getProgress() - bean.getStep());
                seekBar.showFloater();

                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(position, getValue());
                }
            }
        });
    }

    /**
     * Method for showing the floater and auto hide.
     */
    public void showFloaterBriefly() {

        // The floater appears at 400 ms and hides at 1500 ms, so it is visible for about 1.1 s.
        // The posts are never removed, so overlapping calls interleave.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.showFloater(seekBar);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBar.hideFloater();
            }
        }, 1500);
    }

    /**
     * Method for hiding the floater.
     */
    public void hideFloater() {
        seekBar.hideFloater();
    }


    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        int progress = seekBar.getProgress();
        // Converts percent progress back to the bean's range for types 2 and 3. Other types return
        // the progress as is.
        if (bean.getType() == 2) {
            progress = ProgressMath.percentToValue(progress, bean.getMin(), bean.getMax());
        } else if (bean.getType() == 3) {
            progress = ProgressMath.percentFromOneToValue(progress, bean.getMin(), bean.getMax());
        }
        return progress;
    }
}
