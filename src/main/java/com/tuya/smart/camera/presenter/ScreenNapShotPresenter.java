/*
 * Lets the user choose a screen region on a camera snapshot. The last saved snapshot image is
 * shown, and the stored region is loaded and mapped to view coordinates. The chosen rectangle is
 * then sent back to the model. handleMessage routes region loads to handleScreenGet and region
 * saves to handleScreenSet, which closes the view. The model is created in the constructor and
 * destroyed in onDestroy.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.camera.model.IScreenNapShotModel;
import com.tuya.smart.camera.model.ScreenNapShotModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.view.IScreenNapShotView;

import unnamed.ScreenRegionBounds;

public class ScreenNapShotPresenter extends BasePresenter {
    private IScreenNapShotModel mModel;
    private Context mContext;
    private IScreenNapShotView mView;

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new ScreenNapShotModel(mContext, devId, mHandler);
        // Any saved image is drawn before the region request goes out; if no image exists, the
        // view gets no bitmap.
        renderBitmap();
        mModel.getScreenNapShot();
    }

    public void setScreenSnapShot(int left, int top, int right, int bottom) {
        mModel.setScreenNapShot(left, top, right, bottom);
    }

    public void renderBitmap() {
        // The image file is tuya_camera.png inside the device's snapshot folder from
        // Constants.recordSnapshotPath.
        Bitmap bitmap = Constants.getImage(Constants.recordSnapshotPath(mModel.getDevId()) + "tuya_camera.png");
        if (bitmap != null) {
            mView.renderBitmap(bitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenNapShotModel.MSG_SCREENSHOT_GET:
                handleScreenGet(msg);
                break;
            case ScreenNapShotModel.MSG_SCREENSHOT_SET:
                handleScreenSet(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleScreenGet(Message msg) {
        if (msg.arg1 == 0) {
            CameraMotionDesignatedScreenBean cameraBean = (CameraMotionDesignatedScreenBean) msg.obj;
            CameraMotionDesignatedScreenBean.Region region = cameraBean.getRegion0();
            // regionToNative fits the stored region into the ScreenRegionBounds box and returns
            // left, top, right and bottom in that order.
            int[] result = Constants.regionToNative(region, ScreenRegionBounds.left, ScreenRegionBounds.top, ScreenRegionBounds.right, ScreenRegionBounds.bottom);

            mView.setNapShotView(result[0], result[1], result[2], result[3]);
        } else {
            //失败默认设置区域 x=0, y=0, xlen=100, ylen=100
            CameraMotionDesignatedScreenBean.Region temp = new CameraMotionDesignatedScreenBean.Region();
            temp.setX(0);
            temp.setY(0);
            temp.setYlen(100);
            temp.setXlen(100);
            // The default region goes through the same mapping as a loaded one, so the view always
            // receives a rectangle.
            int[] result = Constants.regionToNative(temp, ScreenRegionBounds.left, ScreenRegionBounds.top, ScreenRegionBounds.right, ScreenRegionBounds.bottom);
            mView.setNapShotView(result[0], result[1], result[2], result[3]);


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    private void handleScreenSet(Message msg) {
        // Any save reply closes the view, since neither arg1 nor obj is checked.
        mView.finish();
    }
}
