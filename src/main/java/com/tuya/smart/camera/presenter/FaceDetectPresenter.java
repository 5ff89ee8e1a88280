/*
 * Backs the face recognition screen for one device. It loads the home's acquaintance faces into
 * CameraFaceDetectModel and shows or hides the grid depending on whether any came back. It checks
 * the count of unconfirmed faces to prompt the user. It opens the add, delete and merge screens,
 * passing the model's face list to the last two. FaceServiceStatueModel fetches the AI service
 * state and the purchase URL; both results come back through mHandler to handleMessage, which
 * updates the view or opens a web page. initRecyclerView and the edit colour read the model, so
 * they reflect the faces only after a list load has succeeded.
 */
package com.tuya.smart.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.camera.adapter.FaceDetectAdapter;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.AquaintanceFaceBean;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.model.CameraFaceDetectModel;
import com.tuya.smart.camera.model.FaceServiceStatueModel;
import com.tuya.smart.camera.view.IFaceDetectView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppContextProvider;
import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;

public class FaceDetectPresenter extends BasePresenter {

    private Context mContext;
    private FaceServiceStatueModel faceServiceStatueModel;

    private IFaceDetectView mView;

    private CameraFaceDetectModel mCameraFaceDetectModel;

    public FaceDetectPresenter(Context context, IFaceDetectView faceDetectView, String devId) {
        super(context);
        mView = faceDetectView;
        mContext = context;
        // Both models share this presenter's mHandler and the same devId, so their replies all
        // arrive in handleMessage below.
        mCameraFaceDetectModel = new CameraFaceDetectModel(context, mHandler, devId);
        faceServiceStatueModel = new FaceServiceStatueModel(context, devId, mHandler);
    }

    /**
     * The open flag is read from and written to CameraFaceDetectModel; this presenter keeps no
     * copy of it.
     */
    public boolean getIsOpen() {
        return mCameraFaceDetectModel.isOpenFace();
    }

    public void setOpen(boolean isChecked) {
        mCameraFaceDetectModel.setOpenFace(isChecked);
    }

    /**
     * The colour reflects whether the model holds faces at the moment of the call, so calling this
     * before a list has loaded gives gray.
     */
    public void initEditButton() {
        updateEditStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // service state loaded
            case 3101:
                // An arg1 of 0 means obj carries the state bean; any other arg1 makes the view
                // receive null instead.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean faceServiceStatueBean = (FaceServiceStatueBean) msg.obj;
                    mView.updateServiceState(faceServiceStatueBean);
                } else {
                    mView.updateServiceState(null);
                }
                break;
            // purchase page url loaded
            case 3102: {
                String gotoAddAIServiceUrl = (String) msg.obj;
                // The query string takes instanceId and deviceId from getUUID, lang from the
                // default locale's language code such as "en", a fixed serveType, and homeId from
                // GroupInfoHolder. These are appended to the base URL received in obj.
                String url = gotoAddAIServiceUrl + "?instanceId=" + faceServiceStatueModel.getUUID()
                        + "&deviceId=" + faceServiceStatueModel.getUUID()
                        + "&lang=" + Locale.getDefault().getLanguage()
                        + "&serveType=ai_vision&homeId=" + GroupInfoHolder.getInstance().getCurrentHomeId();

                // The page is launched with the application context from AppContextProvider rather
                // than mContext.
                HybridPageLauncher.launch(AppContextProvider.getContext(), url);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    public void addFace() {
        mView.gotoActivity(FaceRecognitionAddFaceActivity.gotoAddFaceActivity(mContext));
    }

    public void deleteFace() {
        // Delete and merge receive whatever list the model holds when tapped; the add screen below
        // gets no list.
        mView.gotoActivity(FaceRecognitionDeleteFaceActivity.gotoDeleteFaceActivity(mContext, mCameraFaceDetectModel.getFaceList()));
    }

    public void mergeFace() {
        mView.gotoActivity(FaceRecognitionMergeFaceActivity.gotoMergeFaceActivity(mContext, mCameraFaceDetectModel.getFaceList()));
    }

    public void showEditDialog() {
        // The dialog opens only when the model reports a list; otherwise the tap does nothing.
        if (mCameraFaceDetectModel.isHaveList()) {
            mView.showDialog();
        }
    }

    private void showAddFaceDialog(int count) {
        mView.showAddFaceListDialog(count);
    }

    private void updateEditStatus() {
        if (mCameraFaceDetectModel.isHaveList()) {
            // The face_TC1 colour is used when faces exist and gray otherwise, so the edit
            // control's look follows list presence.
            mView.setEditColor(mContext.getResources().getColor(R.color.face_TC1));
        } else {
            mView.setEditColor(Color.GRAY);
        }
    }

    /**
     * On failure the view's buttons are still initialised, but the model and list visibility stay
     * unchanged. On success the model is reloaded first, so showList reads the new data.
     */
    public void getAcquaintanceFaceListAndInit() {
        AIBusiness business = new AIBusiness();
        business.getAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> o, String apiName) {
                mView.initButton();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaces, String apiName) {
                mCameraFaceDetectModel.initList(aquaintanceFaces);
                mView.initButton();
                showList(mCameraFaceDetectModel.isHaveList());
            }
        });
    }

    /**
     * This sends the same request and handles the result the same way as
     * getAcquaintanceFaceListAndInit.
     */
    public void updateAcquintaceFaceList() {
        AIBusiness business = new AIBusiness();
        business.getAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> o, String apiName) {
                mView.initButton();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaces, String apiName) {
                mCameraFaceDetectModel.initList(aquaintanceFaces);
                mView.initButton();
                showList(mCameraFaceDetectModel.isHaveList());
            }
        });
    }

    public void checkHaveFace() {
        AIBusiness business = new AIBusiness();
        business.getUnConfirmFaceCount(GroupInfoHolder.getInstance().getCurrentHomeId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                // The value is read from the "count" key. The dialog appears only for a positive
                // count, so a count of 0 and any failure both show nothing.
                int count = jsonObject.getInteger("count");
                if (count > 0) {
                    showAddFaceDialog(count);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
            }
        });
    }

    public void initRecyclerView(RecyclerView recyclerView, final Activity activity) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setNestedScrollingEnabled(false);

        // When there are no faces, no adapter is set, so this must run after a successful list
        // load for the grid to show anything.
        if (mCameraFaceDetectModel.isHaveList()) {
            FaceDetectAdapter faceDetectAdapter = new FaceDetectAdapter(mContext, mCameraFaceDetectModel.getFaceList(), FaceDetectAdapter.STATUS.CHOSE_PERSON);
            faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
                @Override
                public void clickItem(FaceDetectItem faceDetectItem) {
                    // In CHOSE_PERSON mode a tap opens that face's detail screen instead of
                    // toggling a selection as the delete screen does.
                    mView.gotoFaceDetailActivity(faceDetectItem);
                }
            });
            recyclerView.setAdapter(faceDetectAdapter);
        }
    }

    private void showList(boolean isShow) {
        if (isShow) {
            mView.showList();
        } else {
            mView.hideList();
        }
    }

    public CameraFaceDetectModel.AIRecognitionState getRecognitionState() {
        return mCameraFaceDetectModel.getRecognitionState();
    }

    /**
     * This only starts the request; the result arrives later in handleMessage under the
     * service-state case.
     */
    public void getServiceState() {
        faceServiceStatueModel.getServiceState();
    }

    /**
     * The URL arrives asynchronously in handleMessage, which builds the query and launches the
     * page.
     */
    public void gotoBuyAIService() {
        faceServiceStatueModel.getAiAddedServiceUrl();
    }
}
