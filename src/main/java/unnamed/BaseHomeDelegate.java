/*
 * Base for home-list delegates that render a list of IHomeUIItem, holding the inflater and context
 * given at construction and a presenter attached afterwards. The presenter stays null until
 * attachPresenter is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public abstract class BaseHomeDelegate extends BaseDelegate<List<IHomeUIItem>>{

    protected HomePresenter presenter;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseHomeDelegate(LayoutInflater inflater, Context context) {
        this.context = context;
        this.inflater = inflater;
    }

    public void attachPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException unless the presenter passed in is a HomePresenter.
        this.presenter = (HomePresenter) presenter;
    }

    public void onRelease() {

    }
}
