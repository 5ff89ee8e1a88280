/*
 * Popup menu of function entries backed by a FuncAdapter in a vertical RecyclerView with dividers.
 * Item clicks go to the listener passed in, and the popup window is created on the first showAt
 * and reused after that.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.FuncAdapter;
import com.tuya.smart.homepage.view.classic.utils.DividerItemDecoration;

public final class ToolsPopupMenu {
    private View contentView;
    private FuncAdapter funcAdapter;
    private PopupWindow popupWindow;

    public ToolsPopupMenu(Context context, View.OnClickListener itemClickListener) {
        funcAdapter = new FuncAdapter(context, itemClickListener);
        contentView = LayoutInflater.from(context).inflate(R.layout.homepage_pop_window_func, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_func);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(funcAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void showAt(View anchorView) {
        if (popupWindow == null) {
            // The popup sizes itself to its content and is created focusable.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int offset = anchorView.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // The negative y offset moves the dropdown up by the dp_12 dimension so it overlaps the
        // anchor's bottom edge.
        popupWindow.showAsDropDown(anchorView, 0, -offset);

        // The adapter is refreshed on each show so the entries are rebuilt.
        funcAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the menu has never been shown.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
