/*
 * Runs the camera message center screen. It shows a paged list of messages that can be filtered by
 * a day picked on a calendar and by a category picked from a four-column grid, and the list can
 * switch to an edit mode for deleting several messages at once. The activity builds the views and
 * forwards user actions to CameraMoreMotionPresenter. The presenter answers through the
 * IMoreMotionView methods near the end to fill the list, calendar days, categories and delete
 * count. Startup creates the presenter before anything else, then the toolbar, the views and
 * finally the data, because initData writes to labels that initView looks up. The presenter holds
 * the selection mode, and the menu item, cancel text and back key all read or change it.
 */
package com.tuya.smart.camera.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.message.adapter.CameraMessageTypeAdapter;
import com.tuya.smart.camera.message.adapter.CameraMoreMotionAdapter;
import com.tuya.smart.camera.message.bean.CameraMessageBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;
import com.tuya.smart.camera.message.model.IMoreMotionPanelModel;
import com.tuya.smart.camera.message.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.camera.message.view.IMoreMotionView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.MessageCenterCalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;

/**
 * Implements IRxCallback so the activity itself can be registered through RXClickUtils as the
 * delete button's click handler in rxOnClick.
 */
public class CameraMessageCenterActivity extends BaseCameraActivity implements IMoreMotionView, RXClickUtils.IRxCallback {
    private CameraMoreMotionAdapter moreMotionAdapter;
    private CameraMessageTypeAdapter messageTypeAdapter;
    private RecyclerView mRecycleView;
    private RecyclerView classifyRv;
    private TextView emptyTxt;
    private CameraMoreMotionPresenter mPresenter;
    private Button mTbnDeleteConfirm;
    private TextView mTBtitleView;
    private MenuItem mMenuItem;
    private TextView titleCancelTxt;
    private TextView dateSelectorTxt;
    private TextView classSelectorTxt;
    private List<CameraMessageClassifyBean> classifyList;
    private MessageCenterCalendarView calendarView;
    private LinearLayout classifyView;

    /**
     * Builds the launch intent: the device id and the day go under IPanelModel's EXTRA_CAMERA_UUID
     * and EXTRA_CAMERA_DAY.
     */
    public static Intent getCameraMoreMotionActivityIntent(String devId, String daytime, Context context) {
        Intent intent = new Intent(context, CameraMessageCenterActivity.class);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_DAY, daytime);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_more_motion);
        // The presenter must exist before checkCameraInit is asked. When that check fails the
        // activity finishes without finding any views, so none of the view fields are set.
        initPresenter();

        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            initData();
        } else {
            finish();
        }

    }

    private void initPresenter() {
        mPresenter = new CameraMoreMotionPresenter(this, getIntent(), mDevId, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        titleCancelTxt = (TextView) findViewById(R.id.tv_title_cancel);

        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        setMenu(R.menu.camera_motion_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu title always names the next action. In SELECT_NONE a tap selects all
                // and offers deselect, and in SELECT_ALL a tap clears the selection and offers
                // select all. EDIT ignores the tap. Any other mode, such as UN_EDIT, enters
                // editing with nothing selected, shows the cancel text in place of the back icon
                // and disables both filters.
                switch (mPresenter.getSelectMode()) {
                    case EDIT:
                        break;
                    case SELECT_ALL:
                        setMenuTitle(R.string.ty_ez_select_all);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        break;
                    case SELECT_NONE:
                        setMenuTitle(R.string.ty_ez_deselect);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_ALL);
                        break;
                    default:
                        changeTitleState(true);
                        setMenuTitle(R.string.ty_ez_select_all);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        changeSelectEnable(false);
                        break;
                }
                return true;
            }
        });
        // Looked up only after setMenu has inflated the menu, and still null-checked everywhere it
        // is used.
        mMenuItem = mToolBar.getMenu().findItem(R.id.action_choice);
        titleCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes what entering edit mode did: it restores the back icon and the
                // menu title, returns the presenter to UN_EDIT and re-enables the filter labels.
                changeTitleState(false);
                setMenuTitle(R.string.ipc_motion_data_choose_action);
                mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
                changeSelectEnable(true);
            }
        });
    }

    private void changeTitleState(boolean show) {
        titleCancelTxt.setVisibility(show ? View.VISIBLE : View.GONE);
        // Passing null removes the navigation icon while the cancel text is shown, so the two
        // never appear together.
        setNavigationIcon(show ? null : AppCompatResources.getDrawable(CameraMessageCenterActivity.this, R.drawable.tysmart_back_white));
    }

    private void initView() {
        dateSelectorTxt = (TextView) findViewById(R.id.date_selector_tv);
        classSelectorTxt = (TextView) findViewById(R.id.class_selector_tv);
        emptyTxt = (TextView) findViewById(R.id.empty_tv);
        mTbnDeleteConfirm = (Button) findViewById(R.id.camera_message_delete_confirm);
        mRecycleView = (RecyclerView) findViewById(R.id.camera_more_motion_rv);
        initRecycleMotion();

        calendarView = (MessageCenterCalendarView) findViewById(R.id.message_center_calendar_layout);
        initCalendar();

        classifyView = (LinearLayout) findViewById(R.id.message_center_classify_layout);
        initClassifyRecycle();

        // The selected state is read before it is flipped, so isSelected true means the calendar
        // is being closed. For example, a closed label becomes selected, the calendar appears and
        // the menu item is disabled. Opening the calendar always closes the category panel and
        // deselects its label, so at most one panel is open.
        dateSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every tap of the label, whether the calendar is opening or closing.
                mPresenter.showCalendar();
                boolean isSelected = dateSelectorTxt.isSelected();
                dateSelectorTxt.setSelected(!isSelected);
                calendarView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                classSelectorTxt.setSelected(false);
                classifyView.setVisibility(View.GONE);
                if (mMenuItem != null) {
                    mMenuItem.setEnabled(isSelected);
                }
            }
        });

        classSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = classSelectorTxt.isSelected();
                classSelectorTxt.setSelected(!isSelected);
                classifyView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                dateSelectorTxt.setSelected(false);
                calendarView.setVisibility(View.GONE);
                if (mMenuItem != null) {
                    mMenuItem.setEnabled(isSelected);
                }
            }
        });
    }

    private void initData() {
        // The first load passes no day, and the label starts as the today string to match it.
        dateSelectorTxt.setText(R.string.ipc_notifi_center_today);
        classSelectorTxt.setText(R.string.ipc_notifi_center_all);
        mPresenter.getCameraMotionList();
    }

    private void initRecycleMotion() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        moreMotionAdapter = new CameraMoreMotionAdapter(this, mOnMoreMotionClickListener);
        mRecycleView.setAdapter(moreMotionAdapter);
        // Reaching the end of the list asks the presenter for the next page, which it delivers
        // through updateMotionView.
        mRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getMoreCameraMotionList();
            }
        });
    }

    private void initCalendar() {
        calendarView.resetSelectCurrentDay();
        calendarView.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean off, int column, int row) {
                // Only choices with off false are acted on; any other choice leaves the filter and
                // the calendar as they were.
                if (!off) {
                    calendarView.setCurrentSelectedDay(year, month, day);
                    String chooseDay = calendarView.getChooseDayText();
                    String todayStr = calendarView.getTodayText();
                    // The label shows the today string when the chosen day's text equals today's
                    // text, and the chosen text otherwise. The list is then reloaded for that
                    // day's string and the calendar closes.
                    dateSelectorTxt.setText(chooseDay.equals(todayStr) ? getString(R.string.ipc_notifi_center_today) : chooseDay);
                    mPresenter.getCameraMotionList(calendarView.getChooseDayString());
                    calendarView.setVisibility(View.GONE);
                    dateSelectorTxt.setSelected(false);
                }
            }
        });

        calendarView.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                // The query flag is raised before each month lookup and cleared again in
                // updateCalendarData when the presenter returns that month's days.
                calendarView.setQuery(true);
                mPresenter.queryCalendarData(year,month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                calendarView.setQuery(true);
                mPresenter.queryCalendarData(year,month);
            }

            public void cancel() {

            }
        });
    }

    private void initClassifyRecycle() {
        classifyRv = (RecyclerView) findViewById(R.id.message_center_type_rv);
        // Categories are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        classifyRv.setLayoutManager(layoutManager);
        // The adapter keeps this same list object, so updateClassifyData refills it in place
        // rather than replacing it.
        classifyList = new ArrayList<>();
        messageTypeAdapter = new CameraMessageTypeAdapter(this, classifyList);
        classifyRv.setAdapter(messageTypeAdapter);
        messageTypeAdapter.setOnItemClickListener(new CameraMessageTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // A null entry at the tapped position leaves the current selection, label and
                // filter unchanged.
                if (classifyList.get(pos) == null) {
                    return;
                }
                // After this loop exactly one entry, the tapped one, is marked selected, and only
                // that entry's description and bean reach the label and the presenter.
                for (int i = 0; i < classifyList.size(); i++) {
                    classifyList.get(i).setSelected(i == pos);
                    if (i == pos) {
                        classSelectorTxt.setText(classifyList.get(i).getDescribe());
                        // 更新当前数据
                        mPresenter.setSelectClassify(classifyList.get(i));
                    }
                }
                messageTypeAdapter.notifyDataSetChanged();
                classifyView.setVisibility(View.GONE);
                classSelectorTxt.setSelected(false);
            }
        });
    }

    private void changeSelectEnable(boolean isEnabled) {
        dateSelectorTxt.setEnabled(isEnabled);
        // Disabled labels are dimmed to half opacity and restored to full opacity when enabled.
        dateSelectorTxt.setAlpha(isEnabled ? 1.0f : 0.5f);
        classSelectorTxt.setEnabled(isEnabled);
        classSelectorTxt.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_motion_data_title);
    }

    /**
     * Instance field initializers run when the activity is constructed, before onCreate, so this
     * listener already exists when initRecycleMotion passes it to the adapter. mPresenter is read
     * only at click time.
     */
    private CameraMoreMotionAdapter.OnItemClickListener mOnMoreMotionClickListener = new CameraMoreMotionAdapter.OnItemClickListener() {
        @Override
        public void onClick(CameraMessageBean bean) {
            mPresenter.cameraMessageClick(bean);
        }

        @Override
        public void onMediaClick(CameraMessageBean bean) {
            mPresenter.onMediaClick(bean);
        }
    };

    @Override
    public void setMenuTitle(int titleResId) {
        if (mMenuItem != null) {
            mMenuItem.setTitle(titleResId);
        }
    }

    @Override
    public void queryCalendarData() {
        // Asks for the month the calendar is currently showing, using the same flag protocol as
        // the month-shift callbacks.
        calendarView.setQuery(true);
        mPresenter.queryCalendarData(calendarView.getCurYear(),calendarView.getCurMonth());
    }

    @Override
    public void updateCalendarData(Map<String, List<String>> dateList) {
        // Clears the query flag that the month requests raised, then marks the returned days as
        // usable.
        calendarView.setQuery(false);
        calendarView.addUsableDays(dateList);
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> listData) {
        // Refilled in place with clear and addAll so the adapter, which holds this list, sees the
        // new categories.
        classifyList.clear();
        classifyList.addAll(listData);
        messageTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeMotionRecyclewView(boolean isEditMode) {
        moreMotionAdapter.setSelectToDelete(isEditMode);
        moreMotionAdapter.notifyDataSetChanged();
        // In edit mode the delete button appears and is bound to this activity. Leaving edit mode
        // hides the button and unbinds it with null, so rxOnClick cannot fire for it.
        if (isEditMode) {
            mTbnDeleteConfirm.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mTbnDeleteConfirm, this);
        } else {
            mTbnDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mTbnDeleteConfirm, null);
        }
    }

    @Override
    public void updateMotionView(List<CameraMessageBean> beanList) {
        // A null or empty list shows the empty text, hides the list and disables the menu item. In
        // that case the adapter is not updated, so it keeps its previous rows behind the hidden
        // list.
        if (beanList != null && beanList.size() > 0) {
            emptyTxt.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            moreMotionAdapter.updateData(beanList);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(true);
            }

        } else {
            emptyTxt.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(false);
            }
        }
    }

    @Override
    public void updateDeleteMessageCount(int size) {
        // For a count of 3, the button reads the confirm_delete string followed by " (3)".
        mTbnDeleteConfirm.setText(getString(R.string.confirm_delete) + " (" + size + ")");
    }

    @Override
    public void rxOnClick(View v) {
        // Only the delete confirm button triggers deletion, since it is the one view registered
        // with this callback.
        if (R.id.camera_message_delete_confirm == v.getId()) {
            mPresenter.deleteMessage();
        }
    }

    @Override
    public void showToast(int textId, int state) {
        // A state of 0 shows the success icon, 1 shows the error icon, and any other value shows
        // the alert icon.
        ToastUtil.show(this, textId, state == 0 ? R.drawable.camera_success_tip : state == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip);
    }


    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the presenter's mode reports a state above zero, back acts like tapping the cancel
        // text and leaves the mode through that listener instead of closing the screen.
        if (mPresenter.getSelectMode().getState() > 0) {
            titleCancelTxt.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
