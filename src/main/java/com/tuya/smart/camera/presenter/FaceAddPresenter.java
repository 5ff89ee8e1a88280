/*
 * Drives a screen that steps through the home's unconfirmed faces one page at a time and lets the
 * user accept or refuse each. initList fetches the faces and stores them in AddFaceModel, then
 * asks the view to build its pager. initViewPager attaches an adapter over the model's items and
 * keeps the progress line, the page counter and the model's current index in step as pages change.
 * agreeOrRefuseAdd sends a decision for the face at that index and moves on only after the server
 * reports success. initList must therefore complete before initViewPager can show any faces.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.adapter.FaceViewPagerAdapter;
import com.tuya.smart.camera.bean.FacePhoto;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.model.AddFaceModel;
import com.tuya.smart.camera.view.ICameraAddFaceView;
import com.tuya.smart.camera.widget.AddFaceItemViewPager;
import com.tuya.smart.camera.widget.ProgressLine;

import java.util.ArrayList;

import unnamed.GroupInfoHolder;

public class FaceAddPresenter extends BasePresenter {

    private Context context;
    private ICameraAddFaceView mView;
    private AddFaceModel addFaceModel;

    public FaceAddPresenter(Context context, ICameraAddFaceView iCameraAddFaceView) {
        super(context);
        this.context = context;
        this.mView = iCameraAddFaceView;
        // The model receives the base presenter's mHandler, so its results can come back through
        // that handler.
        this.addFaceModel = new AddFaceModel(context, mHandler);
    }


    public void initViewPager(AddFaceItemViewPager mViewPager, final ProgressLine progressLine) {
        final FaceViewPagerAdapter faceViewPagerAdapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());
        // User swiping is turned off, so the page moves only from code, such as the view's
        // scrollToNext after a decision.
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(faceViewPagerAdapter);
        // The counter is 1-based. With 5 faces and current index 0, the view receives (5, 1).
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex() + 1);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The position is 0-based. On the third page the log, the progress target and the
                // counter all show 3, while the model stores the raw index 2 so that
                // getCurFaceItemId refers to the face on screen.
                L.i("onPageSelected", (position + 1) + "");

                progressLine.setTarget(position + 1);
                mView.setStringCount(addFaceModel.getFaceSum(), position + 1);
                addFaceModel.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The progress line's total comes from viewPagerSize, while the text counter uses
        // getFaceSum.
        progressLine.setSum(addFaceModel.viewPagerSize());
    }



    public void initList() {
        AIBusiness business = new AIBusiness();
        business.getUnConfirmFace(GroupInfoHolder.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> o, String apiName) {
                L.i("initNewFaceList", "failed");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> facePhotos, String apiName) {
                L.i("initNewFaceList", "Success");
                // The model is filled before initViewPager is requested, so the adapter built
                // there sees the fetched faces. On failure only a log line is written and the
                // pager is never built.
                addFaceModel.initFaceList(facePhotos);
                mView.initViewPager();
            }
        });
    }

    public void agreeOrRefuseAdd(boolean isAdded) {
        //state: agree 1, refuse 2
        int state;

        state = isAdded ? 1 : 2;
        // An empty id for the current face means there is nothing to send, so the pager just
        // advances without a request.
        if (TextUtils.isEmpty(addFaceModel.getCurFaceItemId())) {
            mView.scrollToNext();
            return;
        }
        AIBusiness business = new AIBusiness();
        // The two empty strings are sent as they are. On failure the pager stays on the same face,
        // so the user can decide again.
        business.confirmFace(GroupInfoHolder.getInstance().getCurrentHomeId(), addFaceModel.getCurFaceItemId(), state, "", "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                L.i("aggreeOrRefuseAdd", "Failed");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                L.i("aggreeOrRefuseAdd", "Success");
                mView.scrollToNext();
            }
        });

    }

    public void closePage() {
        mView.closeActivity();
    }


}
