/*
 * Coordinates BLE device configuration as a process-wide singleton: a FIFO of pending link beans,
 * plus the presenters (beans of version 0) and controllers (any other version) that connect and
 * configure them. addLinkBean queues a bean, tryStartNextConfig starts the head only while no
 * presenter or controller reports configuring, and startConfig hands it to a presenter or
 * controller that is either reused by uuid or newly made; startNext is how finished work advances
 * the queue. Later calls find the bean by uuid or virtual device id, choose presenter or
 * controller by the bean's version, and forward to it. Only getInstance is synchronized; the three
 * lists have no locking.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BLELinkManager {

    private static final String TAG = "BLELinkManagerHuohuo";


    /**
     * Created lazily by getInstance and never reset, so the three lists below live as long as the
     * process.
     */
    private static BLELinkManager instance;

    //保存当前正在处理的BLELinkPresenter
    private List<BLELinkPresenter> presenters = new ArrayList<>();


    //保存当前正在配置的任务
    private List<BLELinkBean> pendingLinks = new ArrayList<>();

    /**
     * Handles beans whose version is not 0. Entries are removed only by unpairDevice, while
     * presenters are also removed by the link bean lookups when a controller shares their key.
     */
    private List<BLELinkController> controllers = new ArrayList<>();

    /**
     * Synchronized so that two threads making the first call cannot create two managers with
     * separate queues.
     */
    public static synchronized BLELinkManager getInstance() {
        if (instance == null) {
            instance = new BLELinkManager();
        }
        return instance;
    }

    private BLELinkManager() {
    }

    /**
     * 是否正在配网, 用于判断当前是否能进行下一步
     */
    public boolean isConfiguring() {
        // True if any presenter's isConfiguring() or any controller's isConfiguring() is true. Controllers are
        // checked only when no presenter matched, and empty lists give false.
        boolean configuring = false;
        //配网1.0的
        for (BLELinkPresenter presenter : presenters) {
            L.i(TAG, "mLinkList isConfiging: " + presenter.isConfiguring() );
            if (presenter.isConfiguring()) {
                configuring = true;
                break;
            }
        }

        if (!configuring) {
            //获取配网2.0的
            for (BLELinkController controller : controllers) {
                L.i(TAG, "mLink2List isConfiging: " + controller.isConfiguring());
                if (controller.isConfiguring()) {
                    configuring = true;
                    break;
                }
            }
        }
        return configuring;


    }

    /**
     * 尝试启动下一个
     */
    public void tryStartNextConfig() {
        //没有config则返回
        if (pendingLinks.isEmpty()) {
            L.d(TAG, "queue is empty.");
            return;
        }

        //正在config中
        if (isConfiguring()) {
            // The bean stays at the head of the queue and is started by a later tryStartNextConfig
            // or startNext once isConfiguring returns false. For queue [A, B] with a presenter
            // busy, nothing happens; after that presenter stops reporting configuring and
            // startNext runs, A is removed and started while B waits.
            L.d(TAG, "is config ing.");
            return;
        }

        //启动下一个
        startConfig(pendingLinks.remove(0));
    }

    /**
     * Queues a bean without starting it, so callers follow with tryStartNextConfig. Duplicates are
     * judged by the config bean's devUuId, not by getUuid(), so getConfigBean() must be non-null
     * for the new bean and every queued one. A duplicate is only logged, and the earlier bean,
     * with its listeners, stays queued.
     */
    public void addLinkBean(BLELinkBean bean) {

        //队列中有该蓝牙对象（防止重复）
        boolean isTaskIn = false;
        for (BLELinkBean item : pendingLinks) {
            if (TextUtils.equals(item.getConfigBean().devUuId, bean.getConfigBean().devUuId)) {
                //已存在
                isTaskIn = true;
                break;
            }
        }

        if (!isTaskIn) {
            L.d(TAG, "add a linkBean " + bean);
            pendingLinks.add(bean);
        } else {
            L.e(TAG, "add linkBean fail " + bean);
        }

    }

    /**
     * 开始配置
     *
     * @param bean 蓝牙对象
     */
    private void startConfig(BLELinkBean bean) {
        L.d(TAG, "startConfigQueue() called with: linkBean = [" + bean + "]");
        // Version 0 goes to a presenter and any other version to a controller, each reused per
        // uuid. If the reused one reports isPaired() or isConfigured(), this bean is dropped and the next
        // queued bean is tried through startNext.
        if (bean.getVersion() == 0) {

            //1.0
            BLELinkPresenter presenter = findPresenterByUuid(bean.getUuid());
            // No presenter for this uuid yet: a new one is built on the SDK application context
            // and kept for reuse by later beans and lookups with the same uuid.
            if (presenter == null) {
                L.d(TAG, "startConfigQueue new a BLELinkPresenter... " + bean);
                presenter = new BLELinkPresenter(TuyaSdk.getApplication());
                presenters.add(presenter);
            } else if (presenter.isPaired()) {
                startNext();
                return;
            }
            // A reused presenter that is not paired gets the new bean in place of its old one
            // before it is started again.
            presenter.setLinkBean(bean);
            presenter.startConfig();

        } else {
            //2.0
            BLELinkController controller = findControllerByUuid(bean.getUuid());
            if (controller == null) {
                L.i(TAG, "addDeviceConfig: new controller = " + bean);
                controller = new BLELinkController();
                // Config listeners are copied from the bean only when the controller is created; a
                // reused controller keeps those of its first bean, and later beans' listeners are
                // not added.
                controller.addConfigListeners(bean.getOnBLEConfigListenerList());
                controllers.add(controller);
            } else if (controller.isConfigured()) {
                startNext();
                return;
            }
            controller.setLinkBean(bean);
            controller.connectDevice();

        }
    }


    /**
     * Public entry used after a configuration ends; it simply retries the queue, so it does
     * nothing while pendingLinks is empty or anything still reports configuring.
     */
    public void startNext() {
        L.e(TAG, "startNext");
        tryStartNextConfig();
    }

    /**
     * Forwards to every presenter and every controller with a matching virtual id, not just the
     * first. Presenters whose getVirtualDevId() is empty are skipped.
     */
    public void bindNotifyListener(String virtualDevid, BLELinkBean.OnBLENotifyListener listener) {
        //如果是1.0
        for (BLELinkPresenter presenter : presenters) {
            // The emptiness check also covers null, so equals is never called on a null id; a null
            // or empty argument matches no presenter.
            if (!TextUtils.isEmpty(presenter.getVirtualDevId())) {
                if (presenter.getVirtualDevId().equals(virtualDevid)) {
                    presenter.bindNotifyListener(listener);
                }
            }
        }

        for (BLELinkController controller : controllers) {
            // TextUtils.equals is null-safe, so a null virtualDevid does match any controller
            // whose getVirtualDevId() is null.
            if (TextUtils.equals(virtualDevid, controller.getVirtualDevId())) {
                controller.addNotifyListener(listener);
            }
        }

    }

    /**
     * Returns the matching controller's bean, otherwise the bean from the presenter's getLinkBean(),
     * otherwise null. When a controller matches, a presenter with the same uuid is taken off the
     * list and destroyed. The controller itself stays registered.
     */
    private BLELinkBean findLinkBeanByUuid(String uuid) {

        BLELinkBean bean;
        BLELinkController controller = findControllerByUuid(uuid);
        //如果为config2.0
        if (controller != null) {
            bean = controller.getLinkBean();
            //将presenter从列表中移除
            BLELinkPresenter presenter = findPresenterByUuid(uuid);
            if (presenter != null) {
                presenters.remove(presenter);
                presenter.onDestroy();
            }
        } else {
            //1.0
            BLELinkPresenter presenter = findPresenterByUuid(uuid);
            if (presenter != null) {
                bean = presenter.getLinkBean();
            } else {
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Same rules as findLinkBeanByUuid, keyed by virtual device id.
     */
    public BLELinkBean findLinkBeanByVirtualDevId(String virtualDevId) {
        BLELinkBean bean;
        BLELinkController controller = findControllerByVirtualDevId(virtualDevId);
        //如果为config2.0
        if (controller != null) {
            bean = controller.getLinkBean();
            //将presenter从列表中移除
            BLELinkPresenter presenter = findPresenterByVirtualDevId(virtualDevId);
            if (presenter != null) {
                presenters.remove(presenter);
                presenter.onDestroy();
            }
        } else {
            //1.0
            BLELinkPresenter presenter = findPresenterByVirtualDevId(virtualDevId);
            if (presenter != null) {
                bean = presenter.getLinkBean();
            } else {
                bean = null;
            }
        }
        return bean;
    }

    private BLELinkPresenter findPresenterByUuid(String uuid) {
        for (BLELinkPresenter presenter : presenters) {
            // getUuid() is dereferenced here, so it must not return null for any registered presenter.
            if (presenter.getUuid().equals(uuid)) {
                // Returns the first presenter whose uuid matches; startConfig adds a presenter
                // only when this search finds none, so that path keeps at most one presenter per
                // uuid.
                return presenter;
            }
        }
        return null;
    }

    /**
     * Same null-safe matching as bindNotifyListener, but stops at the first presenter with this
     * id.
     */
    private BLELinkPresenter findPresenterByVirtualDevId(String virtualDevId) {
        for (BLELinkPresenter presenter : presenters) {
            if (!TextUtils.isEmpty(presenter.getVirtualDevId())) {
                if (presenter.getVirtualDevId().equals(virtualDevId)) {
                    return presenter;
                }
            }
        }
        return null;
    }

    private BLELinkController findControllerByUuid(String uuid) {
        for (BLELinkController controller : controllers) {
            // Null-safe comparison: a null uuid matches a controller whose getUuid() is null.
            if (TextUtils.equals(controller.getUuid(), uuid)) {
                return controller;
            }
        }
        return null;
    }

    private BLELinkController findControllerByVirtualDevId(String virtualDevId) {
        for (BLELinkController controller : controllers) {
            if (TextUtils.equals(virtualDevId, controller.getVirtualDevId())) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Looks only at presenters; a device handled by a controller gives null, as does an unknown
     * uuid.
     */
    public String getVirtualDevIdByUuid(String uuid) {
        //查看1.0中是否有该设备
        BLELinkPresenter match = null;
        for (BLELinkPresenter presenter : presenters) {
            if (presenter.getUuid().equals(uuid)) {
                match = presenter;
                break;
            }
        }
        String devId = null;
        if (match != null) {
            devId = match.getVirtualDevId();
        }
        return devId;
    }

    //判断设备是否配网成功
    public boolean isTaskAlreadyReady(BLELinkBean bean) {
        // Presenter state is checked first and the controller is consulted only when that gives
        // false, so either one being done is enough. Example: presenter unpaired and controller
        // configured gives true; neither found gives false.
        boolean isPaired;
        //查看1.0中是否有该设备
        BLELinkPresenter presenter = findPresenterByUuid(bean.getUuid());
        if (presenter != null) {
            //已经配网成功
            isPaired = presenter.isPaired();
        } else {
            isPaired = false;
        }

        if (!isPaired) {
            //查看2.0中是否有该设备
            BLELinkController controller = findControllerByUuid(bean.getUuid());
            if (controller != null){
                // 已经配网成功
                isPaired = controller.isConfigured();
            }
        }
        L.e(TAG, "isTaskAlreadyReady: isPaired= " + isPaired);
        return isPaired;
    }

    /**
     * Returns "" when no bean is found, which makes readRssi fail. The lookup can also destroy a
     * presenter, as findLinkBeanByVirtualDevId does.
     */
    private String getDeviceAddress(String virtualDevId) {
        BLELinkBean linkBean = findLinkBeanByVirtualDevId(virtualDevId);
        if (linkBean != null) {
            // getConfigBean() is dereferenced here, so a found bean must carry a config bean.
            return linkBean.getConfigBean().address;
        } else {
            return "";
        }

    }

    /**
     * Returns true as soon as the dps are handed to a presenter or controller; delivery success is
     * reported only through callback. False means an empty uuid, no bean, or no handler of the
     * bean's version, and callback is not called then. The bean lookup may destroy a presenter as
     * a side effect.
     */
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback callback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);

        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        BLELinkBean linkBean;

        linkBean = findLinkBeanByUuid(uuid);
        if (linkBean == null) {
            return false;
        }

        if (linkBean.getVersion() == 0) {
            BLELinkPresenter presenter = findPresenterByUuid(uuid);

            if (presenter == null) {
                // If no presenter has this uuid, fall back to the one bound to the virtual device
                // id.
                presenter = findPresenterByVirtualDevId(virtualDevId);
            }

            if (presenter == null) {
                L.e(TAG, "publishDps dps can not found curLinkManger..");
                return false;
            }

            presenter.publishDps(virtualDevId, dps, callback);
        } else {

            BLELinkController controller = findControllerByUuid(uuid);

            if (controller == null) {
                return false;
            }

            controller.sendDps(virtualDevId, dps, callback);
        }

        return true;
    }

    /**
     * The device is looked up by its uuid. On success the presenter or controller is
     * removed, so later lookups miss it. Only the not-paired version 0 case reports through the
     * callback; the other false returns are silent.
     */
    public boolean unpairDevice(String uuid, IResultCallback callback) {

        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BLELinkBean linkBean = findLinkBeanByUuid(uuid);
        if (linkBean == null) {
            return false;
        }

        if (linkBean.getVersion() == 0) {
            BLELinkPresenter presenter = findPresenterByUuid(uuid);
            if (presenter == null || !presenter.isPaired()) {
                if (callback != null) {
                    callback.onError("", "none pair..");
                }
                return false;
            }

            // The presenter leaves the list right after unpair is called, without waiting for the
            // callback, and is not destroyed here.
            presenter.unpair(callback);

            presenters.remove(presenter);
        } else {

            BLELinkController controller = findControllerByUuid(uuid);

            if (controller == null) {
                return false;
            }

            // Same for the controller: resetFactory is started and the controller is dropped from
            // the list at once.
            controller.resetFactory(callback);
            controllers.remove(controller);
        }

        return true;
    }

    /**
     * 设备升级
     */
    public boolean upgradeDevice(String uuid, String upgradeFile, String version, BLELinkPresenter.OnUpgradeListener listener) {
        // Returns true when the upgrade was handed off; progress and outcome go to listener.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BLELinkBean linkBean = findLinkBeanByUuid(uuid);
        if (linkBean == null) {
            return false;
        }
        if (linkBean.getVersion() == 0) {
            BLELinkPresenter presenter = findPresenterByUuid(uuid);
            if (presenter != null) {
                // The version 0 path passes only version, so upgradeFile is not used there; the
                // controller path takes both.
                presenter.upgrade(version, listener);
                return true;
            }
        } else {
            BLELinkController controller = findControllerByUuid(uuid);
            if (controller != null) {
                controller.startOtaUpgrade(upgradeFile, version, listener);
                return true;
            }
        }
        // Reached when no presenter or controller of the bean's version has this uuid.
        return false;
    }

    /**
     * 查询设备链接在线状态
     *
     * @param virtualDevId 设备ID
     * @return 返回链接状态 (10: 离线, 11: 配网中, 12: 已配网)
     */
    public int queryLinkOnlineStatus(String virtualDevId) {
        // Status checks run paired before configuring, so a handler that reports both gives 12.
        // Any lookup miss gives 10, and the lookup can destroy a presenter that shares the id with
        // a controller.
        L.i(TAG, "queryLinkOnlineStatusByDevId: virtualDevId = " + virtualDevId);
        BLELinkBean linkBean = findLinkBeanByVirtualDevId(virtualDevId);
        if (linkBean == null) {
            return 10;
        }
        if (linkBean.getVersion() == 0) {
            BLELinkPresenter presenter = findPresenterByVirtualDevId(virtualDevId);
            if (presenter == null) {
                return 10;
            } else if (presenter.isPaired()) {
                return 12;
            } else if (presenter.isConfiguring()) {
                return 11;
            } else {
                return 10;
            }
        } else {
            BLELinkController controller = findControllerByVirtualDevId(virtualDevId);
            if (controller == null) {
                return 10;
            } else if (controller.isConfigured()) {
                return 12;
            } else if (controller.isConfiguring()) {
                return 11;
            } else {
                return 10;
            }
        }
    }

    public void initDataChannel(String virtualDevId, String secKey, DataChannelListener dataChannelListener) {
        BLELinkPresenter presenter = findPresenterByVirtualDevId(virtualDevId);
        if (presenter == null) {
            // Only presenters can open a data channel; with none for this id the listener gets
            // onFail 256 at once, so dataChannelListener must not be null.
            dataChannelListener.onFail(256, "ERROR_DC_INIT");
        } else {
            presenter.initDataChannel(secKey, dataChannelListener);
        }

    }

    public int readRssi(String virtualDevId, final BleRssiListener listener) {
        // An empty address means no bean was found, or the bean's address was null or empty.
        String deviceAddress = getDeviceAddress(virtualDevId);
        if (!TextUtils.isEmpty(deviceAddress)) {
            // The client comes from the shared BleClientHolder; the result arrives later on the
            // response callback while this method returns 0 right away.
            BleClientHolder.getInstance().getClient().readRssi(deviceAddress, new BleReadRssiResponse() {
                @Override
                public void onResponse(int code, Integer data) {
                    integerResponse(code, data);
                }

                // Plain helper, not an override: maps code 0 to success and passes the rssi
                // through.
                public void integerResponse(int code, Integer data) {
                    if (listener != null) {
                        listener.onResult(code == 0, data);
                    }
                }
            });
            return 0;
        } else {
            if (listener != null) {
                // No address: the listener hears false with rssi 0 before the method returns -1.
                listener.onResult(false, 0);
            }
            return -1;
        }
    }

    //设置蓝牙监听
    public boolean registerNotifyListener(String uuid, BLELinkBean.OnBLENotifyListener listener) {

        // Unlike bindNotifyListener, looks up by uuid, stops at the first handler of the bean's
        // version, and reports whether one was found.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        BLELinkBean linkBean = findLinkBeanByUuid(uuid);
        if (linkBean == null) {
            return false;
        }
        if (linkBean.getVersion() == 0) {
            BLELinkPresenter presenter = findPresenterByUuid(uuid);

            if (presenter == null) {
                L.e(TAG, "registerOnBLENotifyListener ,can not found curLinkManger...");
                return false;
            }

            presenter.registerNotifyListener(listener);
        } else {
            BLELinkController controller = findControllerByUuid(uuid);
            if (controller == null) {
                return false;
            }
            controller.addNotifyListener(listener);
        }

        return true;

    }


    /**
     * Builds the panel's initial dp state as a JSON object string, from the cached DeviceBean for
     * devId and the dps last received by the presenter bound to that id.
     */
    public String getPanelInitDpsPanel(String devId) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        L.d(TAG, "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + bean);
        return JSONObject.toJSONString(buildInitDpsMap(getDpList(devId), bean));
    }

    /**
     * Starts from the device's dps map and overlays each dp from dpList under its id as a string,
     * so received values win. Example: cached {"1":true,"2":5} and a dp with id 2 and value 7 give
     * {"1":true,"2":7}. A missing bean, list, dps or schema map becomes empty, so the result is
     * never null.
     */
    private Map<String, Object> buildInitDpsMap(List<BLEDpBean> dpList, DeviceBean bean) {
        Map<String, Object> dps = null;
        Map<String, SchemaBean> schemaMap = null;
        if (bean != null) {
            dps = bean.getDps();
            schemaMap = bean.getSchemaMap();
        }

        if (dpList == null) {
            dpList = new ArrayList<>( );
        }

        if (dps == null) {
            dps = new HashMap<>( );
        }

        if (schemaMap == null) {
            schemaMap = new HashMap<>( );
        }

        // Only logs the cached values; it changes nothing.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            L.i(TAG, "caches packageDpValue:  per  {\"" + k + "\":" + v + "}");
        }

        Object value = null;
        for (BLEDpBean dpBean : dpList) {

            // 4: 枚举类型
            if (dpBean.getType() == BLEDpBean.ENUM) {
                // Enum dps are resolved with the schema of the same id; with no schema entry, null
                // is passed.
                value = dpBean.getDpValueEnum(schemaMap.get(String.valueOf(dpBean.getId())));
            } else {
                value = dpBean.getDpValueExceptEnum();
            }
            dps.put(String.valueOf(dpBean.getId()), value);

            L.i(TAG, "-----device update packageDpValue:  per  {\"" + dpBean.getId() + "\":" + value + "}");
        }

        return dps;
    }


    /**
     * Returns null when there is no presenter or getDpResponse() is null. Controllers are not consulted.
     */
    private List<BLEDpBean> getDpList(String devId) {
        BLEDpResponseBean bean = null;
        BLELinkPresenter presenter = findPresenterByVirtualDevId(devId);
        if (presenter != null) {
            bean = presenter.getDpResponse();
            if (bean != null) {
                return bean.getDpList();
            }
        }

        return null;
    }


}
