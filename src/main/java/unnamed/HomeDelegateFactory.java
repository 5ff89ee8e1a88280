/*
 * Builds the two delegate lists for the home list. Both lists hold an empty-tip, share-tip and
 * last-tip delegate after a first device delegate that sets the style. Each call creates new
 * instances from the given inflater and context.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.adapter.NaEmptyTipDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaShareTipDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaFewStyleDevDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

public final class HomeDelegateFactory {

    /**
     * The device delegate here is the few-style variant; the other three entries match
     * buildMultiStyleDelegates in the same order.
     */
    public static List<BaseHomeDelegate> buildFewStyleDelegates(Context context, LayoutInflater inflater) {
        List<BaseHomeDelegate> delegates = new ArrayList<>();

        delegates.add(new NaFewStyleDevDelegate(inflater, context));
        delegates.add(new NaEmptyTipDelegate(inflater, context));
        delegates.add(new NaShareTipDelegate(inflater, context));
        delegates.add(new LastTipDelegate(inflater, context));

        return delegates;
    }

    /**
     * Same as buildFewStyleDelegates except the device delegate is the multi-style variant.
     */
    public static List<BaseHomeDelegate> buildMultiStyleDelegates(Context context, LayoutInflater inflater) {
        List<BaseHomeDelegate> delegates = new ArrayList<>();

        delegates.add(new NaMultiStyleDevDelegate(inflater, context));
        delegates.add(new NaEmptyTipDelegate(inflater, context));
        delegates.add(new NaShareTipDelegate(inflater, context));
        delegates.add(new LastTipDelegate(inflater, context));

        return delegates;
    }

}
