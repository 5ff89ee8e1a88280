/*
 * Delegate for the last-tip row: it claims a position only when the item there is a HomeUILastTip
 * and renders it with the homepage_item_last layout.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.adapter.NaTipDelegate;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class LastTipDelegate extends NaTipDelegate {
    public LastTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    /**
     * The position must be a valid index, or List.get throws.
     */
    protected boolean isLastTipAt(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUILastTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_last;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return isLastTipAt(items, position);
    }

}
