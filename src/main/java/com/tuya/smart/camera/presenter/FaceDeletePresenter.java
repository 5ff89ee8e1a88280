/*
 * Runs a face-deletion grid. initModel loads the faces passed in the launching Intent into
 * CameraDeleteOrMergeFaceModel, and initRecyelerView shows them in a four-column grid. Each tap or
 * select-all asks the model to re-check the selection, and the model replies through mHandler.
 * Those replies refresh the grid and switch the delete button between an inactive state with no
 * listener and an active state whose listener opens a confirmation dialog. deleteFace sends the
 * selected ids and closes the screen on success. initRecyelerView must run before the model sends
 * UPDATELIST, since faceDetectAdapter is assigned there.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.FaceDetectAdapter;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.model.CameraDeleteOrMergeFaceModel;
import com.tuya.smart.camera.view.ICameraDeleteView;

import unnamed.GroupInfoHolder;

public class FaceDeletePresenter extends BasePresenter {
    private Context context;
    private ICameraDeleteView mView;

    private CameraDeleteOrMergeFaceModel cameraDeleteFaceModel;
    private FaceDetectAdapter faceDetectAdapter;

    /**
     * This listener is installed only in the CAN_CLICK case. It deletes nothing itself; it only
     * asks the view for the confirmation dialog, from which deleteFace is expected to be called.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showWarning();
        }
    };

    public FaceDeletePresenter(Context context, ICameraDeleteView mView) {
        super(context);
        this.context = context;
        this.mView = mView;
        this.cameraDeleteFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // face list updated
            case CameraDeleteOrMergeFaceModel.UPDATELIST:
                faceDetectAdapter.notifyDataSetChanged();
                break;
            // button not clickable
            case CameraDeleteOrMergeFaceModel.NON_CLICK:
                // A null listener together with the unselected shape leaves the button with
                // nothing to do when tapped.
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            // button clickable
            case CameraDeleteOrMergeFaceModel.CAN_CLICK:
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_shape));
                break;

            default:
                break;
        }
        // Every message, matched or not, is also passed to the base presenter's handleMessage.
        return super.handleMessage(msg);
    }

    public void initModel(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras the model's list is not initialised from the Intent. The key "list" must
        // match the one the launching screen used.
        if (bundle != null) {
            cameraDeleteFaceModel.initList(bundle.getParcelableArrayList("list"));
        }
        // The button starts inactive, using a different drawable from the one the NON_CLICK case
        // applies later.
        mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
    }

    public void deleteFace() {
        final AIBusiness business = new AIBusiness();
        // Only items in DELETED_SELECTED status go into the request, and the model builds the
        // single ids string.
        String ids = cameraDeleteFaceModel.getSelectedIds(FaceDetectItem.STATUS.DELETED_SELECTED);

        business.deleteAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // On failure the screen stays open and the selection is left as it was.
                L.i("deleteFace", "Failed");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                L.i("deleteFace", "Success");
                mView.closeActivity();
            }
        });
    }

    public void closePage() {
        mView.closeActivity();
    }

    public void selectAll(boolean isChecked) {
        // Unchecking sets every item to UNDERMINED. checkAndUpdate then re-evaluates the selection
        // so the button state can follow.
        cameraDeleteFaceModel.setListStatusAll(isChecked ? FaceDetectItem.STATUS.DELETED_SELECTED : FaceDetectItem.STATUS.UNDERMINED);
        cameraDeleteFaceModel.checkAndUpdate(0);
    }

    public void showWarning() {
        mView.showDeleteDialog();
    }

    public void initRecyelerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter runs in DELETE_SELECT mode over the model's face list, so the model's status
        // changes appear after notifyDataSetChanged.
        faceDetectAdapter = new FaceDetectAdapter(context, cameraDeleteFaceModel.getFaceList(), FaceDetectAdapter.STATUS.DELETE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem faceDetectItem) {
                // The tapped item itself is ignored; the whole selection is re-checked through the
                // model instead.
                cameraDeleteFaceModel.checkAndUpdate(0);
            }
        });
        recyclerView.setAdapter(faceDetectAdapter);
    }

}
