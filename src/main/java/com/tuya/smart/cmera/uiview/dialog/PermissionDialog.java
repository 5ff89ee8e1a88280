/*
 * Shows a full-screen, bottom-anchored dialog with a row each for the microphone and storage
 * permissions, a skip link and a next arrow. convertView binds the views from the holder and runs
 * permissionChecker, which marks each row's icon as success or failure, disables that row, and
 * enables the next arrow only when both permissions are granted. Tapping a row requests its
 * permission, the arrow dismisses once both are held, and skip dismisses after a confirmation if
 * any are missing. The back key is swallowed, and each dismissal is passed on to an optional
 * external listener.
 */
package com.tuya.smart.cmera.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.PermissionUtil;
import unnamed.ViewHolder;

/**
 * The view fields below are filled only in convertView and stay null until then; permissionChecker
 * and the click listener both read them.
 */
public class PermissionDialog extends BaseDialog {

    private TextView mTvSkip;

    private ImageView mIvPermissionMicro;

    private ImageView mIvPermissionStorage;

    private RelativeLayout mRvMicroPermission;

    private RelativeLayout mRvStoragePermission;

    private ImageView mIvNext;

    /**
     * Called from onDismiss after the base class has handled the dismissal; null means nobody is
     * told.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * onDismiss reads the field at dismissal time, so this can be set before or after showing and
     * the last value set wins.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Each call makes a new dialog; its click handlers dismiss that dialog itself.
     */
    public static PermissionDialog getInstance(String deviceId) {
        PermissionDialog fragment = new PermissionDialog();

        // The device id travels in the fragment arguments under the key "deviceId", so it is kept
        // with the arguments if the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the default dialog title; the rest of the look comes from the
        // permissionDialog style resource.
        setStyle(STYLE_NO_TITLE, R.style.permissionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before calling super.onCreateView so that the base call sees this layout id.
        setLayoutId(R.layout.camera_permission_dialog);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mTvSkip is only assigned in convertView, so this line needs that binding to have
        // happened during super.onCreateView.
        mTvSkip.setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        mTvSkip = (TextView) holder.findView(R.id.tv_permission_skip);
        mIvPermissionMicro = (ImageView) holder.findView(R.id.iv_permission_micro);
        mIvPermissionStorage = (ImageView) holder.findView(R.id.iv_permission_storage);
        mRvMicroPermission = (RelativeLayout) holder.findView(R.id.rv_micro_permission);
        mRvStoragePermission = (RelativeLayout) holder.findView(R.id.rv_storage_permission);
        // The rows get the shared listener here; the next arrow's listener is instead set or
        // cleared by permissionChecker according to the current grants.
        mRvMicroPermission.setOnClickListener(mOnClickListener);
        mRvStoragePermission.setOnClickListener(mOnClickListener);
        mIvNext = (ImageView) holder.findView(R.id.iv_permission_next);
        // The optional external hook runs on the same holder before the permission state is
        // applied, so permissionChecker's icon and enabled changes are applied last.
        if (mViewConvertListener != null) {
            mViewConvertListener.convertView(holder, dialog);
        }
        permissionChecker();
    }

    /**
     * Does nothing until the dialog exists. A permission row is disabled once its result is either
     * granted or denied, so it is only tappable while not asked yet. The host calls this again
     * from its onRequestPermissionsResult.
     */
    public void permissionChecker() {
        if (getDialog() != null) {
            // Index 0 of PermissionUtil.PERMISSIONS is treated as the microphone permission and
            // index 1 as storage, both here and in the click handler.
            int microPermissionResult = PermissionUtil.checkPermission(getContext(), PermissionUtil.PERMISSIONS[0]);
            if (microPermissionResult == PackageManager.PERMISSION_GRANTED) {
                mIvPermissionMicro.setImageResource(R.drawable.camera_permission_success);
                mRvMicroPermission.setEnabled(false);
            } else if (microPermissionResult == PackageManager.PERMISSION_DENIED) {
                mIvPermissionMicro.setImageResource(R.drawable.camera_permission_failure);
                mRvMicroPermission.setEnabled(false);
            }

            int storagePermissionResult = PermissionUtil.checkPermission(getContext(), PermissionUtil.PERMISSIONS[1]);
            if (storagePermissionResult == PackageManager.PERMISSION_GRANTED) {
                mIvPermissionStorage.setImageResource(R.drawable.camera_permission_success);
                mRvStoragePermission.setEnabled(false);
            } else if (storagePermissionResult == PackageManager.PERMISSION_DENIED) {
                mIvPermissionStorage.setImageResource(R.drawable.camera_permission_failure);
                mRvStoragePermission.setEnabled(false);
            }
            // Example: microphone granted but storage denied leaves both rows disabled, yet the
            // arrow takes the else branch, dims to 0.4 and loses its listener.
            if (microPermissionResult == PackageManager.PERMISSION_GRANTED && storagePermissionResult == PackageManager.PERMISSION_GRANTED) {
                mIvNext.setEnabled(true);
                mIvNext.setAlpha(1f);
                mIvNext.setOnClickListener(mOnClickListener);
            } else {
                // Removing the listener as well as disabling keeps the arrow from dismissing; a
                // later call with both permissions granted puts the listener back.
                mIvNext.setEnabled(false);
                mIvNext.setOnClickListener(null);
                mIvNext.setAlpha(0.4f);
            }
        }

    }

    /**
     * One listener serves the skip text, the next arrow and both permission rows, branching on the
     * clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.tv_permission_skip == v.getId()) {
                // When every permission is already held this branch does nothing, leaving the next
                // arrow as the way to close.
                if (!PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS)) {
                    // Skipping with a permission still missing asks for confirmation first.
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                            getContext(),
                            getString(R.string.ipc_permission_skip_dialog),
                            "",
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    // Only the confirm button dismisses; cancel leaves the dialog
                                    // open with no change.
                                    dismiss();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }
                    );
                }

            } else if (R.id.iv_permission_next == v.getId()) {
                // Checks the live permission state rather than the arrow's enabled flag, so the
                // dialog stays open unless both permissions are held at tap time.
                if (PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS)) {
                    dismiss();
                }
            } else if (R.id.rv_storage_permission == v.getId()) {
                // Storage and microphone requests use the distinct request codes 10 and 11, each
                // with its own prompt string.
                PermissionUtil.requestPermission(
                        getContext(),
                        PermissionUtil.PERMISSIONS[1],
                        10,
                        R.string.pps_open_storage
                );
            } else if (R.id.rv_micro_permission == v.getId()) {
                PermissionUtil.requestPermission(
                        getContext(),
                        PermissionUtil.PERMISSIONS[0],
                        11,
                        R.string.pps_open_recording
                );
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, and then no key or
        // window setup happens.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes both its down and up events, so
                    // back does not cancel this dialog; any other key returns false and gets
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            // getActivity() is used without a null check, so this relies on the fragment being
            // attached when onStart runs.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // Bottom gravity with MATCH_PARENT on both axes makes the dialog window span the whole
            // screen.
            p.gravity = Gravity.BOTTOM;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);     //设置生效
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the base dismissal handling finishes before the external listener is
        // told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
