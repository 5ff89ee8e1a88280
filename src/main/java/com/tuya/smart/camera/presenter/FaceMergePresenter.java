/*
 * Runs a face-merge screen: it fills a four-column grid with faces passed in the starting Intent,
 * lets the user pick faces, and merges the picked ones on the server. The model keeps the list and
 * each item's selection status. Its UPDATELIST, NON_CLICK and CAN_CLICK messages drive the grid
 * refresh and the merge button, which gets the merge click listener only in the CAN_CLICK case.
 * After a successful merge the face list is fetched again and pushed back into the model and the
 * grid. initRecyclerView has to run before any of these messages or list updates, as they all use
 * faceDetectAdapter.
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
import com.tuya.smart.camera.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.camera.adapter.FaceDetectAdapter;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.AquaintanceFaceBean;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.model.CameraDeleteOrMergeFaceModel;
import com.tuya.smart.camera.view.ICameraMergeView;

import java.util.ArrayList;

import unnamed.GroupInfoHolder;

public class FaceMergePresenter extends BasePresenter {
    private static final String TAG = "FaceMergePresenter";
    private CameraDeleteOrMergeFaceModel cameraDeleteOrMergeFaceModel;
    private ICameraMergeView mView;
    private Context context;
    private FaceDetectAdapter faceDetectAdapter;
    /**
     * Attached to the button only on a CAN_CLICK message, so a merge can start only while that
     * state holds.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mergeFace();
        }
    };

    public FaceMergePresenter(Context context, ICameraMergeView view) {
        super(context);
        this.context = context;
        mView = view;
        cameraDeleteOrMergeFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);
    }

    private void mergeFace() {
        // Collects only the items marked MERGE_SELECTED; the same id string is logged if the call
        // fails.
        final String faceIds = cameraDeleteOrMergeFaceModel.getSelectedIds(FaceDetectItem.STATUS.MERGE_SELECTED);
        new AIBusiness().mergeAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), faceIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                L.i(TAG, "faceIds = " + faceIds);
                L.i(TAG, "merge fail");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                L.i(TAG, "merge success");
                // The dialog is shown before the refetch starts, so it appears even if updateList
                // later fails.
                mView.showSuccessDialog();
                updateList();
            }
        });
    }

    private void updateList() {
        new AIBusiness().getAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaceBeans, String apiName) {
                L.i(TAG, "updateList success");
                // The model's list is replaced with the server's current faces and the grid is
                // redrawn. After that the button gets a null listener and the unselected
                // background, so a second merge cannot start from this state.
                cameraDeleteOrMergeFaceModel.updateList(aquaintanceFaceBeans);
                faceDetectAdapter.notifyDataSetChanged();
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> aquaintanceFaceBeans, String apiName) {
                L.i(TAG, "updateList failed");
            }
        });
    }

    public void initModel(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras the model gets no list at all.
        if (bundle != null) {
            ArrayList<FaceDetectItem> list = bundle.getParcelableArrayList(FaceRecognitionMergeFaceActivity.LIST_KEY);
            //将传过来的数据转换
            cameraDeleteOrMergeFaceModel.initList(list);
        }
    }

    public void closePage() {
        mView.closeActivity();
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter is built over the model's face list in merge-select mode. Later model
        // changes reach the screen through notifyDataSetChanged on this same adapter.
        faceDetectAdapter = new FaceDetectAdapter(context, cameraDeleteOrMergeFaceModel.getFaceList(), FaceDetectAdapter.STATUS.MERGE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem item) {
                // Each tap runs the model's check with argument 1, the same step selectAll runs
                // after changing every item.
                cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
            }
        });
        recyclerView.setAdapter(faceDetectAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraDeleteOrMergeFaceModel.UPDATELIST:
                faceDetectAdapter.notifyDataSetChanged();
                break;
            case CameraDeleteOrMergeFaceModel.NON_CLICK:
                // NON_CLICK passes a null listener, so the button does nothing when tapped.
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            case CameraDeleteOrMergeFaceModel.CAN_CLICK:
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_merge_shape));
                break;
        }
        return super.handleMessage(msg);
    }

    public void selectAll(boolean selected) {
        // Passing true marks every item MERGE_SELECTED, and passing false resets every item to
        // UNDERMINED.
        cameraDeleteOrMergeFaceModel.setListStatusAll(selected ? FaceDetectItem.STATUS.MERGE_SELECTED : FaceDetectItem.STATUS.UNDERMINED);
        cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
    }
}
