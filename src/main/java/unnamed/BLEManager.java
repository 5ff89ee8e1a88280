/*
 * Turns device ids into scan targets, matches them with BLE scan results by uuid, and feeds each
 * match into BLELinkManager's configuration queue. addScanLinkTasks builds a bean per id from the
 * home SDK's device cache and calls scanOrMatch, which matches at once and starts a scan unless
 * something is configuring; each scanner list update reruns the match. Every bean built here
 * registers the shared configListener, whose callbacks report the outcome, advance the queue with
 * startNext and resume scanning when nothing is left configuring. The remaining public methods
 * forward to BLELinkManager unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BLEManager {

    private static final String TAG = "BLEManagerHuohuo";


    /**
     * Only read and written through the accessors below; -1 until set.
     */
    private long scanTime = -1;

    private static BLEManager instance;

    /**
     * One listener instance serves every bean built in this class, so its callbacks tell devices
     * apart only by their arguments.
     */
    private BLELinkBean.OnBLEConfigListener configListener = new BLELinkBean.OnBLEConfigListener() {

        @Override
        public void onConfigSuccess(String devId, String uuid, String devName) {
            L.d(TAG, "onConfigSuccess() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "]");
            // The uuid is marked in the scanner and every waiting target with it is dropped, so a
            // later match cannot queue this device again.
            BLEScanner.getInstance().markConfigured(uuid);

            removeSameUuidTask(uuid);
            errorReporter.reportSuccess(devId, uuid, devName);
            ConfigStateNotifier.notifyConfigResult(devId, true);
            // startNext runs before the isConfiguring check, so a task it starts suppresses the
            // rescan.
            BLELinkManager.getInstance().startNext();


            if (!BLELinkManager.getInstance().isConfiguring()) {
                scanOrMatch();
            }

        }

        @Override
        public void onDisConnect(String devId, String uuid, String extend, boolean isOtaOver) {
            L.e(TAG, "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
            // Disconnects are reported under code "1001", with extend passed where the other calls
            // pass the device name.
            errorReporter.reportError(uuid, "1001", extend, "disconnect");
            ConfigStateNotifier.notifyConfigResult(devId, false);
            // Failure paths still advance the queue, so the beans queued after a failed device
            // still get started.
            BLELinkManager.getInstance().startNext();

            if (!BLELinkManager.getInstance().isConfiguring()) {
                scanOrMatch();
            }

        }

        @Override
        public void onError(String devId, String uuid, String devName, String errorCode, String errorMsg) {
            L.e(TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
            errorReporter.reportError(uuid, errorCode, devName, errorMsg);
            ConfigStateNotifier.notifyConfigResult(devId, false);

            BLELinkManager.getInstance().startNext();

            if (!BLELinkManager.getInstance().isConfiguring()) {
                scanOrMatch();
            }
        }
    };


    //保存接收的任务
    private List<BLELinkBean> scanTargetList = new ArrayList<>();
    private ConfigErrorReporter errorReporter = new ConfigErrorReporter();

    private BLEManager() {
        // Registered once, from the singleton constructor. The onDeviceListUpdated() callback reruns matching.
        BLEScanner.getInstance().addScanListener(new BLEScanner.OnScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceListUpdated() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResultAndTask();
            }
        });
    }

    /**
     * Synchronized lazy creation; the first call also registers the scan listener from the
     * constructor.
     */
    public static synchronized BLEManager getInstance() {
        if (instance == null) {
            instance = new BLEManager();
        }
        return instance;
    }

    /**
     * Uses the iterator's remove so that every target with this uuid can be dropped during one
     * pass without a ConcurrentModificationException.
     */
    private void removeSameUuidTask(String uuid) {
        Iterator<BLELinkBean> iterator = scanTargetList.iterator();

        while (iterator.hasNext()) {
            BLELinkBean linkBean = iterator.next();
            if (TextUtils.equals(linkBean.getUuid(), uuid)) {
                iterator.remove();
                L.e(TAG, "remove same UUID = " + uuid);
            }
        }
        L.d(TAG, "removeSameTask: mScanTargetList size= " + scanTargetList);
    }

    /**
     * 添加任务
     *
     * @param idJsonString id列表
     */
    public void addScanLinkTasks(String idJsonString) {
        L.d(TAG, "addAScanLinkTask idJsonString" + idJsonString);
        List<String> devIds = JSONArray.parseArray(idJsonString, String.class);
        // Each id becomes a bean from the cached device; ids missing from the cache give null
        // beans, which addScanLinkTask rejects. scanOrMatch runs once after all ids are added.
        for (String devId : devIds) {
            //封装scanBean
            BLELinkBean bean = createLinkBean(devId);

            //添加到任务列表
            addScanLinkTask(bean);
        }

        scanOrMatch();
    }

    /**
     * 添加scanBean
     *
     * @param linkBean 蓝牙对象
     */
    private void addScanLinkTask(BLELinkBean linkBean) {
        // A target needs a login key and a virtual device id; beans from createLinkBean lack the
        // key when the cached device had a null or empty local key.
        if (linkBean == null
                || TextUtils.isEmpty(linkBean.getLoginKey())
                || TextUtils.isEmpty(linkBean.getVirtualDevId())) {
            L.e(TAG, "addScanLinkTask fail. something wrong  curLink " + linkBean);
            return;
        }

        // Devices whose presenter is paired or whose controller is configured are not scanned for
        // again.
        if (BLELinkManager.getInstance().isTaskAlreadyReady(linkBean)) {
            L.e(TAG, "addScanLinkTask: already paired  cancel task");
            return;
        }
        //还未配网
        if (!scanTargetList.contains(linkBean)) {
            //通过任务列表校验
            L.d(TAG, "addScanLinkTask  add curLink " + linkBean);
            // contains and the remove below rely on BLELinkBean.equals, which decides what counts
            // as the same task.
            scanTargetList.add(linkBean);

        } else {
            // Reached when an equal bean is already waiting; hasError is set if any waiting bean
            // with the same uuid has a different login key or virtual id.
            boolean hasError = false;
            //uuid相同但是其他参数不同
            for (BLELinkBean newTask : scanTargetList) {
                if (TextUtils.equals(newTask.getUuid(), linkBean.getUuid())) {
                    if (!TextUtils.equals(newTask.getLoginKey(), linkBean.getLoginKey())
                            || !TextUtils.equals(newTask.getVirtualDevId(), linkBean.getVirtualDevId())) {
                        hasError = true;
                        L.e(TAG, "addScanLinkTask: errorAppear " + newTask + ",curBean = " + linkBean);
                    }
                }
            }

            if (hasError) {
                //如果参数不同，替换
                scanTargetList.remove(linkBean);
                scanTargetList.add(linkBean);
            } else {
                L.i(TAG, "addScanLinkTask:  already contain" + linkBean);
            }
        }
    }

    /**
     * Clears every waiting target before calling the scanner's stopAllScan().
     */
    public void notifyNoneForScan() {

        L.e(TAG, "!!!!!notifyNoneForScan: " + scanTargetList.size( ));
        //停止一切扫描
        scanTargetList.clear();
        BLEScanner.getInstance().stopAllScan();

    }

    /**
     * Does nothing when no target waits or a configuration is running. Matching comes before the
     * scan so that devices the scanner already lists are queued without waiting for a new update.
     */
    private void scanOrMatch() {
        L.d(TAG, "scanOrMatch " + scanTargetList.size() + ",isConfiging = " + BLELinkManager.getInstance( ).isConfiguring( ));
        //如果还有未配网的设备
        if (!scanTargetList.isEmpty()) {
            //如果在配网中，则不开启扫描,匹配和开启
            if (!BLELinkManager.getInstance().isConfiguring()) {
                matchScanResultAndTask();
                scanByConfig();
            }
        }
    }

    private void scanByConfig() {
        BLEScanner.getInstance().startScan();
    }

    /**
     * 检测扫描结果并匹配任务
     */
    private void matchScanResultAndTask() {

        // Copies the version and scan bean into each matching target and queues it. Matched
        // targets are removed after the loops, so the list is not changed while it is iterated.
        // The scanner's stopAllScan() is called only if something matched.
        List<BLEScanDevBean> configDevBeenList = BLEScanner.getInstance().getConfigurableDevices();

        L.d(TAG, "  matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        List<BLELinkBean> matchList = new ArrayList<>();
        for (BLEScanDevBean scanBean : configDevBeenList) {
            L.i(TAG, "mac: " + scanBean.address + "，isBind = " + scanBean.isBind);
            for (BLELinkBean linkBean : scanTargetList) {
                //符合uuid匹配
                if (scanBean.isTuyaDevice && TextUtils.equals(scanBean.devUuId, linkBean.getUuid())) {
                    //添加到队列中
                    scanBean.productId = linkBean.getProductId();
                    // The scanned version decides the path in BLELinkManager.startConfig: 0 goes
                    // to a presenter, anything else to a controller.
                    linkBean.setVersion(scanBean.version);
                    linkBean.setDevBean(scanBean);
                    // BLELinkManager ignores a bean whose devUuId is already queued, but this
                    // target is still counted as matched and removed below.
                    BLELinkManager.getInstance().addLinkBean(linkBean);
                    matchList.add(linkBean);
                }
            }
        }

        L.d(TAG, "matchScanResultAndTask() called  matchList = " + matchList.size());
        boolean isNotify = false;
        if (!matchList.isEmpty()) {
            isNotify = true;
            // Matched targets leave the wait list even if the queue rejected them as duplicates;
            // tryStartNextConfig then starts one only if nothing is configuring.
            scanTargetList.removeAll(matchList);
            //需要进行通知
            BLELinkManager.getInstance().tryStartNextConfig();
        }

        L.i(TAG, "matchScanResultAndTask: " + isNotify + "， " + scanTargetList.isEmpty());
        //匹配到任务则停止扫描
        if (isNotify) {
            BLEScanner.getInstance().stopAllScan();
        }
    }

    private BLELinkBean createLinkBean(String devId) {
        BLELinkBean curLink = null;
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the home SDK cache yields null.
        if (null == bean) {
            return curLink;
        }
        curLink = new BLELinkBean();
        String localKey = bean.getLocalKey();
        // The login key is the local key's first six characters, or all of it when shorter:
        // "abcdefgh" gives "abcdef", "abc" stays "abc", and null stays null.
        String devLocalKey = localKey == null ? null : (localKey.length() >= 6 ? localKey.substring(0, 6) : localKey);
        curLink.setLoginKey(devLocalKey);
        curLink.setUuid(bean.getUuid());
        curLink.setProductId(bean.getProductId());
        curLink.setVirtualDevId(devId);
        curLink.registerOnBLEConfigListener(configListener);
        return curLink;
    }


    /**
     * Searches the scanner's getScannedDevices() list. A uuid that is not found is reported with code 10003.
     */
    public void startConfigByDevUuid(String uuid) {
        BLEScanDevBean scanDevBean = null;
        // Searches every scanned device, not only the configurable list used by matching, and
        // takes the first with this uuid.
        for (BLEScanDevBean bean : BLEScanner.getInstance().getScannedDevices()) {
            if (TextUtils.equals(uuid, bean.devUuId)) {
                scanDevBean = bean;
                break;

            }
        }
        //如果找到了对应的设备信息
        if (scanDevBean != null) {
            //开始配网
            startConfigForScanBean(scanDevBean);
        } else {
            errorReporter.reportError(uuid, "10003", "", "bean not found");
        }
    }


    /**
     * Builds a bean straight from the scan result, with no login key or virtual device id, and
     * queues it without the wait list or the already-paired check that addScanLinkTask applies;
     * scanning is then stopped with stopScan, whereas matching uses stopAllScan.
     */
    private void startConfigForScanBean(BLEScanDevBean scanBean) {
        BLELinkBean curLink = new BLELinkBean();
        curLink.registerOnBLEConfigListener(configListener);
        curLink.setDevBean(scanBean);
        curLink.setVersion(scanBean.version);
        curLink.setUuid(scanBean.devUuId);
        curLink.setProductId(scanBean.productId);

        BLELinkManager.getInstance().addLinkBean(curLink);

        //通知配网流程
        BLELinkManager.getInstance().tryStartNextConfig();

        //停止扫描
        BLEScanner.getInstance().stopScan();

    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    // 发送dps
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback callback) {
        // Forwarders from here on pass their arguments and results unchanged to BLELinkManager;
        // this one also logs the request.
        L.d(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);
        return BLELinkManager.getInstance( ).publishDps(virtualDevId, dps, uuid, callback);
    }

    // 解绑定
    public boolean unpairDevice(String uuid, IResultCallback callback) {
        return BLELinkManager.getInstance( ).unpairDevice(uuid, callback);
    }

    // 读取rssi
    public int readRssi(String virtualDevId, BleRssiListener listener) {
        return BLELinkManager.getInstance( ).readRssi(virtualDevId, listener);
    }

    // 获取在线状态
    public int queryLinkOnlineStatus(String virtualDevId) {
        return BLELinkManager.getInstance( ).queryLinkOnlineStatus(virtualDevId);
    }

    /**
     * Returns nothing; a missing presenter is reported through dataChannelListener.onFail.
     */
    public void initDataChannel(String virtualDevId, String secKey, DataChannelListener dataChannelListener) {
        BLELinkManager.getInstance( ).initDataChannel(virtualDevId, secKey, dataChannelListener);

    }

    public boolean upgradeDevice(String uuid, String upgradeFile, String version, BLELinkPresenter.OnUpgradeListener listener) {
        return BLELinkManager.getInstance( ).upgradeDevice(uuid, upgradeFile, version, listener);
    }

    public String getPanelInitDpsPanel(String devId) {
        return BLELinkManager.getInstance( ).getPanelInitDpsPanel(devId);
    }

    public boolean registerNotifyListener(String uuid, BLELinkBean.OnBLENotifyListener listener) {
        return BLELinkManager.getInstance( ).registerNotifyListener(uuid, listener);
    }

    public void bindNotifyListener(String virtualDevId, BLELinkBean.OnBLENotifyListener listener) {
        BLELinkManager.getInstance( ).bindNotifyListener(virtualDevId, listener);
    }

}
