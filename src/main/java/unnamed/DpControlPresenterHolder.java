/*
 * Bridges DpControlPresenter and the dialog UI. It owns a presenter created with itself as the
 * view, forwards the start, stop and destroy calls to it, and opens a view-pager dialog whose
 * value changes go back to the presenter by page index.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;
import java.util.Map;

public class DpControlPresenterHolder implements IDpControlView {

    private Context context;

    private DpControlPresenter controller;


    public DpControlPresenterHolder(Context context) {
        this.context = context;
        // The presenter gets this holder as its view, so its callbacks return here.
        controller = new DpControlPresenter(context, this);
    }

    @Override
    public void startControl() {
        if (controller != null) {
            controller.start();
        }
    }

    @Override
    public void stopControl() {
        if (controller != null) {
            controller.stop();
        }
    }

    @Nullable
    @Override
    public CustomDialog showControlDialog(List<ContentViewPagerBean> contentViewPagerBeans, final ITuyaDevice device) {

        if (contentViewPagerBeans != null && !contentViewPagerBeans.isEmpty()) {
            return FamilyDialogUtils.showViewPagerDialog(context, contentViewPagerBeans, new FamilyDialogUtils.ConfirmReturnListener() {
                @Override
                public void onConfirm(Map<Integer, Object> map) {
                    // the device is only needed while the dialog is open
                    if (null != device) {
                        // On confirm the device's listener is removed and the device destroyed, so
                        // a device passed in can no longer be used after the dialog is confirmed.
                        device.unRegisterDevListener();
                        device.onDestroy();
                    }
                }

                @Override
                public void onItemChanged(int index, Object obj) {
                    // Changing and selecting an item both report the same way, with the page index
                    // and the new value.
                    controller.onValueChanged(index, obj);
                }

                @Override
                public void onItemSelected(int index, Object obj) {
                    controller.onValueChanged(index, obj);
                }
            });
        }

        return null;
    }

    @Override
    public void showToast(int strId) {
        ToastUtil.showToast(context, strId);
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
    }
}
