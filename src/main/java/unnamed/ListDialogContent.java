/*
 * Shows the given strings as a vertical RecyclerView list through TextAdapter. Tapping a row
 * passes its adapter position to the listener's onConfirm and then dismisses the dialog. The
 * dialog is known only after the framework calls getContentView, so taps before that just notify.
 * getValue returns null because the choice travels through the listener instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.TextAdapter;

import java.lang.ref.WeakReference;

/**
 * Manager of the prompt which contains text and select.
 */
public class ListDialogContent implements IContentManager {

    private RecyclerView recyclerView;
    private View contentView;
    private WeakReference<Context> mContext;
    private String[] items;
    private TextAdapter adapter;
    private BooleanConfirmAndCancelListener listener;
    /**
     * Set by getContentView and cleared after the first dismissal, so later taps still notify but
     * never dismiss twice.
     */
    private Dialog dialog;

    public ListDialogContent(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        mContext = new WeakReference<>(context);
        this.items = items;
        this.listener = listener;
        contentView = LayoutInflater.from(mContext.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }


    private void initView() {
        recyclerView = contentView.findViewById(R.id.rv_text);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        adapter = new TextAdapter(items, mContext.get());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                // The listener is optional. The position is passed on exactly as TextAdapter
                // reports it.
                if (listener != null) {
                    listener.onConfirm(position);
                }
                if (dialog != null) {
                    // Dismiss runs after the listener has been notified, and the reference is
                    // dropped so the dialog is not kept alive.
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Capturing the dialog here is what lets a row tap close it.
        this.dialog = dialog;
        return contentView;
    }

    @Override
    public Object getValue() {
        // There is no stored selection, since the row index was already sent to onConfirm.
        return null;
    }
}
