/*
 * Fetches the state of the device's AI vision added service and opens the purchase page in a
 * hybrid view. Both public methods only send a request to FaceServiceStatueModel. handleMessage
 * then turns code 3101 into a view update and code 3102 into a page launch.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;
import com.tuya.smart.camera.model.FaceServiceStatueModel;
import com.tuya.smart.camera.model.IFaceServiceStatueModel;
import com.tuya.smart.camera.view.IFaceAddedServiceStatueView;

import java.util.Locale;

import unnamed.AppContextProvider;
import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;

public class FaceServiceStatuePresenter extends BasePresenter {

    private IFaceAddedServiceStatueView view;
    private IFaceServiceStatueModel model;

    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView view, String mDevId) {
        super(context);
        this.view = view;
        model = new FaceServiceStatueModel(context, mDevId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3101:
                // An arg1 of 0 means success with the bean in msg.obj; any other value sends null,
                // so the view has to accept a null state.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean faceServiceStatueBean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(faceServiceStatueBean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            case 3102: {
                String url = (String) msg.obj;
                StringBuilder builder = new StringBuilder();
                // A URL U becomes
                // U?instanceId=<uuid>&deviceId=<uuid>&lang=<language>&serveType=ai_vision&homeId=<home
                // id>, with one UUID in both id fields.
                builder.append(url)
                        .append("?instanceId=").append(model.getUUID())
                        .append("&deviceId=").append(model.getUUID())
                        .append("&lang=").append(Locale.getDefault().getLanguage())
                        .append("&serveType=").append("ai_vision")
                        .append("&homeId=").append(GroupInfoHolder.getInstance().getCurrentHomeId());
                // The application context is used because this presenter keeps no Context of its
                // own.
                HybridPageLauncher.launch(AppContextProvider.getAppContext(), builder.toString());
            }
            break;
        }
        return super.handleMessage(msg);
    }

    public void getServiceState() {
        model.getServiceState();
    }

    public void gotoBuyAIService() {
        model.getAiAddedServiceUrl();
    }
}
