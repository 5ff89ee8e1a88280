/*
 * Drives a BLE device through connection, characteristic discovery, notification setup, cloud
 * register and activate, and hands the protocol steps to subclasses. Every stage is posted as an
 * integer message to a main-looper handler, and handleMessage picks the next stage, so the chain
 * runs in order on the main thread: connect, discoverServices, frame notify (202), data-point
 * notify (204), then dispatchStep(1). Cloud callbacks post 104 and 106 to move on, 108 reports
 * success, and the listed error codes disconnect and report failure. The state integer, the
 * connecting flag and pairBean are shared across these stages. Queued requests go to a
 * BleWriteWorker, and writeFrame reports each write result back to it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.open.ITuyaBleController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JELLY_BEAN_MR2 (API 18) is the first Android level with BLE GATT support, which every step here
 * relies on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleConnection
        implements Handler.Callback, ITuyaBleController {

    /**
     * MAC of the target device, copied from the link bean's config in setLinkBean. An empty
     * address makes connectDevice return early and writeFrame return false.
     */
    protected String address;
    private BLELinkBean linkBean;
    private BLELinkPresenter.OnUpgradeListener upgradeListener;
    /**
     * Copy-on-write, so adding a listener from another thread while a notify loop runs does not
     * throw ConcurrentModificationException.
     */
    private final List<BLELinkBean.OnBLEConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private final List<BLELinkBean.OnBLENotifyListener> notifyListeners = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper in the constructor, so handleMessage and every step it starts run
     * on the main thread. It is also given to DpStatusCache, which posts message 300 here.
     */
    protected SafeHandler handler;
    private BleWriteWorker sendQueue;

    /**
     * Set by message 301 and cleared by upgrade success or failure. A disconnect while it is set
     * reports an upgrade failure before the disconnect itself.
     */
    protected AtomicBoolean upgrading = new AtomicBoolean(false);
    /**
     * Filled by discoverServices from the matching characteristic UUIDs. The write pair and notify
     * characteristic are required, the dp pair is optional, and the indicate and status pairs are
     * only recorded.
     */
    private UUID writeServiceUuid = null;
    private UUID writeCharUuid = null;
    private UUID notifyServiceUuid = null;
    private UUID notifyCharUuid = null;
    private UUID indicateServiceUuid = null;
    private UUID indicateCharUuid = null;
    private UUID statusServiceUuid = null;
    private UUID statusCharUuid = null;
    private UUID dpServiceUuid = null;
    private UUID dpCharUuid = null;

    /**
     * Identity and keys for the device. It is filled from the link bean, then updated by register
     * (devId) and activate (loginKey), and its fields are passed to every config listener call.
     */
    protected PairBean pairBean;
    protected DpStatusCache dpsCache;
    // 0: idle, 1: configuring, 2: config success, 3: disconnected or failed
    private AtomicInteger state = new AtomicInteger(0);

    /**
     * True from connectToGatt until the connect response arrives, so status changes during the
     * attempt are not reported as a disconnect.
     */
    private boolean connecting = false;
    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            L.d("ble_xx_connect", "onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + connecting + ", this " + String.valueOf(this));
            logInfo("onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + connecting + ", this " + String.valueOf(this));
            // Any status other than 16 outside a connect attempt is handled as a disconnect.
            if (status != 16 && !connecting) {
                notifyDisconnect();
            }
        }
    };

    private BleNotifyResponse dpNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onResponse(int code) {
            // Code 0 posts 205, which starts the device info step; any other code posts 203.
            if (code == 0) {
                postMessage(205);
            } else {
                postMessage(203);
            }
        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] data) {
            // Ignore this callback.
        }
    };

    private BleNotifyResponse frameNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // Every frame from the notify characteristic goes to the subclass, on whichever thread
            // the client library calls back.
            onNotifyFrame(value);
        }

        @Override
        public void onResponse(int code) {
            // Success chains to the data-point notify setup through message 204.
            if (code == 0) {
                postMessage(204);
            } else {
                postMessage(203);
            }
        }
    };

    protected DeviceBindBusiness business = new DeviceBindBusiness();

    public BleConnection() {
        this.handler = new SafeHandler(Looper.getMainLooper(), this);
        // The write worker is started once per instance, before any address is known.
        this.sendQueue = new BleWriteWorker(this);
        this.sendQueue.start();

        pairBean = new PairBean();
        dpsCache = new DpStatusCache(handler);
    }

    /**
     * Receives each raw frame from the notify characteristic; it is not routed through the
     * handler.
     */
    abstract void onNotifyFrame(byte[] value);

    /**
     * Step 1, run once both notifications are set up (message 205).
     */
    abstract void onInfoRequested();

    /**
     * Step 2, run after cloud activation succeeds (message 106).
     */
    abstract void onPairRequested();

    /**
     * Step 3, run after message 108 has told listeners of success and sent the bind confirmation.
     */
    abstract void onAuthRequested();

    /**
     * Step 4, run when an upgrade listener is set (message 301).
     */
    abstract void onUpgradeRequested();

    /**
     * Read on message 306 and passed unchanged to the upgrade listener.
     */
    abstract int getUpgradeProgress();

    /**
     * Setting a listener also starts the upgrade: message 301 sets upgrading and calls
     * onUpgradeRequested on the main thread.
     */
    protected void setUpgradeListener(BLELinkPresenter.OnUpgradeListener listener) {
        this.upgradeListener = listener;
        postMessage(301);
    }

    /**
     * Appends every listener in the list without filtering duplicates, unlike addNotifyListener,
     * so a listener added twice is called twice.
     */
    public void addConfigListeners(List<BLELinkBean.OnBLEConfigListener> configListener) {
        if (configListener == null) {
            return;
        }
        this.configListeners.addAll(configListener);
    }

    public void addNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        if (listener == null || notifyListeners.contains(listener)) {
            return;
        }
        notifyListeners.add(listener);
    }

    public void removeNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        if (listener == null) {
            return;
        }
        notifyListeners.remove(listener);
    }

    /**
     * Must run before connectDevice, since it supplies the address. A non-empty virtual dev id
     * marks the device as already paired. The status listener registered here is unregistered by
     * disconnect.
     */
    public void setLinkBean(BLELinkBean linkBean) {
        this.linkBean = linkBean;
        address = linkBean.getConfigBean().address;
        pairBean.loginKey = linkBean.getLoginKey();
        pairBean.devId = linkBean.getVirtualDevId();
        pairBean.isPaired = !TextUtils.isEmpty(pairBean.devId);
        pairBean.uuid = linkBean.getUuid();
        pairBean.productId = linkBean.getProductId();
        pairBean.devName = linkBean.getConfigBean().deviceName;
        BleClientHolder.getInstance().getClient().registerConnectStatusListener(address, connectStatusListener);

    }

    public BLELinkBean getLinkBean() {
        return linkBean;
    }

    /**
     * While configuring (state 1) it does nothing. When already configured (state 2) it replays
     * success to the listeners. From idle or after a failure (0 or 3) it starts a new GATT
     * connection.
     */
    public void connectDevice() {
        L.d("ble_xx_connect", "connectDevice() called " + this + ",address = " + address);
        logInfo("connectDevice() called " + this + ",address = " + address);

        if (TextUtils.isEmpty(address)) {
            L.e("ble_xx_connect", "checkAddress: address is null,");
            return;
        }
        if (state.get() == 1) {   //正在蓝牙配网过程中
            L.e("ble_xx_connect", "connectDevice: already for " + "STATUS_CONFIG_ING");
            return;
        }
        if (state.get() == 2) {    //已经建立蓝牙连接成功
            L.i("ble_xx_connect", "connectDevice: " + "STATUS_CONFIG_CONNECT_SUCCESS");
            notifyConfigSuccess();
            return;
        }
        connectToGatt();
    }

    public boolean isConfigured() {
        return state.get() == 2;
    }

    public boolean isConfiguring() {
        return state.get() == 1;
    }

    protected void enqueueRequest(BleRequest request) {
        sendQueue.addRequest(request);
    }

    private void connectToGatt() {
        L.d("ble_xx_connect", "connectToGatt: ");
        logInfo("connectToGatt: ");
        // Moves to configuring before connecting, so repeated connectDevice calls return early.
        state.set(1);
        connecting = true;

        // Worked limits: up to 3 connect retries at 10 s each and 3 discovery retries at 3 s each,
        // all inside the 60 s watchdog below.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(10000)   // 连接超时10s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(3000)  // 发现服务超时3s
                .build();

        // Overall watchdog. If neither success nor an error has removed message 111 within 60 s,
        // it is handled as error 111, which disconnects and reports failure.
        handler.sendEmptyMessageDelayed(111, 60000L);
        BleClientHolder.getInstance().getClient().connect(address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d("ble_xx_connect", "connect onResponse code " + code);
                // Resets the worker's sequencer before any frame is exchanged on this connection.
                sendQueue.resetSequencer();
                connecting = false;
                // A null profile is treated as error 200; otherwise the services are scanned.
                if (data == null) {
                    postMessage(200);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    public boolean isGattConnected() {
        return BleClientHolder.getInstance().getClient().getConnectStatus(address) == 2;
    }

    /**
     * Drops every pending message, including the watchdog and any queued step. It then reports
     * error 1 to the config listeners before tearing down the link, so state ends at 3.
     */
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        notifyConfigError(1, BleErrorCodes.describe(1));
        BleClientHolder.getInstance().getClient().disconnect(address);
        BleClientHolder.getInstance().getClient().unregisterConnectStatusListener(address, connectStatusListener);
    }

    /**
     * Cancels the watchdog, marks state 2 and points the dp cache at this device before telling
     * the listeners. Without setDevice, the cache rejects data-point reports for lack of a dev id.
     */
    private void notifyConfigSuccess() {
        L.e("ble_xx_connect", "notifyConfigSuccess , listener size = " + configListeners.size());
        logInfo("notifyConfigSuccess , listener size = " + configListeners.size());
        handler.removeMessages(111);
        state.set(2);
        dpsCache.setDevice(address, pairBean.devId);
        synchronized (configListeners) {
            // Listeners are called on a snapshot, so one that adds listeners during the callback
            // does not affect this round.
            List<BLELinkBean.OnBLEConfigListener> listenerSet = new ArrayList<>(configListeners);
            for (BLELinkBean.OnBLEConfigListener listener : listenerSet) {
                listener.onConfigSuccess(pairBean.devId, pairBean.uuid, pairBean.devName);
            }
            listenerSet.clear();
        }
    }

    /**
     * errMsg is passed to the listeners as given, while the log line derives its text from the
     * code again.
     */
    private void notifyConfigError(int errCode, String errMsg) {
        L.e("ble_xx_connect", "notifyConfigError  code = " + errCode + ", msg = " + BleErrorCodes.describe(errCode) + ", listener size = " + configListeners.size());
        handler.removeMessages(111);
        logInfo("onErrorPrint() called with: code = [" + errCode + "], disconnect address = " + address);
        state.set(3);
        synchronized (configListeners) {
            List<BLELinkBean.OnBLEConfigListener> listenerSet = new ArrayList<>(configListeners);
            for (BLELinkBean.OnBLEConfigListener listener : listenerSet) {
                listener.onError(pairBean.devId, pairBean.uuid, pairBean.devName, String.valueOf(errCode), errMsg);
            }
            listenerSet.clear();
        }
    }

    /**
     * An upgrade in progress is reported as failed before the config listeners hear of the
     * disconnect. The last onDisConnect argument is always false.
     */
    private void notifyDisconnect() {
        L.d("ble_xx_connect", "notifyDisconnect() called size = " + configListeners.size());
        logInfo("notifyDisconnect() called size = " + configListeners.size());
        handler.removeMessages(111);
        if (upgrading.get()) { // on upgrading now.
            notifyUpgradeFail();
        }
        state.set(3);
        synchronized (configListeners) {
            List<BLELinkBean.OnBLEConfigListener> listenerSet = new ArrayList<>(configListeners);
            for (BLELinkBean.OnBLEConfigListener listener : listenerSet) {
                listener.onDisConnect(pairBean.devId, pairBean.uuid, pairBean.devName, false);
            }
            listenerSet.clear();
        }
    }

    /**
     * Scans every characteristic of every service and keeps the last match for each known UUID. If
     * the write service, write characteristic or notify characteristic is missing, error 201 is
     * posted. Otherwise frame notify is enabled after a 200 ms delay through message 202.
     */
    private void discoverServices(List<BleGattService> serviceList) {
        L.d("ble_xx_connect", "discoverServices...");
        for (BleGattService service : serviceList) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().toString().equals("00002b10-0000-1000-8000-00805f9b34fb")) {
                    notifyServiceUuid = service.getUUID();
                    notifyCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b11-0000-1000-8000-00805f9b34fb")) {
                    writeServiceUuid = service.getUUID();
                    writeCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b12-0000-1000-8000-00805f9b34fb")) {
                    indicateServiceUuid = service.getUUID();
                    indicateCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b24-0000-1000-8000-00805f9b34fb")) {
                    dpServiceUuid = service.getUUID();
                    dpCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b23-0000-1000-8000-00805f9b34fb")) {
                    statusServiceUuid = service.getUUID();
                    statusCharUuid = character.getUuid();
                }
            }
        }
        if (writeServiceUuid == null || writeCharUuid == null || notifyCharUuid == null) {
            L.d("ble_xx_connect", "initRemoteDeviceData ... data error.");
            postMessage(201);
        } else {
            L.d("ble_xx_connect", "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            handler.sendEmptyMessageDelayed(202, 200L);
        }
    }

    private void enableFrameNotify() {
        BleClientHolder.getInstance().getClient().notify(address, notifyServiceUuid, notifyCharUuid, frameNotifyResponse);
    }

    /**
     * Devices without the dp characteristic skip straight to 205, so the dp channel is optional.
     */
    private void enableDpNotify() {
        if (dpCharUuid == null) {
            postMessage(205);
        } else {
            BleClientHolder.getInstance().getClient().notify(address, dpServiceUuid, dpCharUuid, dpNotifyResponse);
        }
    }

    private void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Sends uuid, authKey hashed with md5AsBase64For16, productId and MAC. Success stores the new
     * dev id in both pairBean and linkBean and posts 104, which starts activation; failure posts
     * error 103.
     */
    private void registerDevice() {
        business.register(pairBean.uuid, MD5Util.md5AsBase64For16(pairBean.authKey),
                pairBean.productId, address, new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, BLERegisterBean bleRegisterBean, String errMessage) {
                        L.d("ble_xx_connect", "error msg " + businessResponse.getErrorMsg());
                        logInfo("[register]error msg " + businessResponse.getErrorMsg());
                        postMessage(103);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, BLERegisterBean bleRegisterBean, String message) {
                        L.i("ble_xx_connect", "onSuccess: mVirtualDevId = " + bleRegisterBean.getDevId());
                        logInfo("[register]onSuccess devId =  " + bleRegisterBean.getDevId());
                        pairBean.devId = bleRegisterBean.getDevId();
                        linkBean.setVirtualDevId(bleRegisterBean.getDevId());
                        postMessage(104);
                    }
                });
    }

    /**
     * Uses the dev id from registration or from the link bean. Success posts 106, which starts the
     * pair step; failure posts error 105.
     */
    private void activeDevice() {
        L.d("ble_xx_connect", "active() called mVirtualDevId = " + pairBean.devId +
                ",productId = " + pairBean.productId);

        business.activate(pairBean.devId, MD5Util.md5AsBase64For16(pairBean.authKey), pairBean.productId,
                pairBean.pv, pairBean.dv,
                new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, BLEActiveBean bleActiveBean, String errMessage) {
                        L.d("ble_xx_connect", "error code = " + businessResponse.getErrorCode() + "msg = " + businessResponse.getErrorMsg());
                        logInfo("[active]error msg " + businessResponse.getErrorMsg());
                        postMessage(105);

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, BLEActiveBean bleActiveBean, String message) {
                        String localKey = bleActiveBean.getLocalKey();
                        // Only the first six characters of the local key become the login key: for
                        // abcdefgh12 that is abcdef. A key shorter than six characters makes
                        // substring throw.
                        String mLoginKey = localKey.substring(0, 6);
                        L.d("ble_xx_connect", "active mLoginKey received");
                        logInfo("[active] active mLoginKey received");
                        pairBean.loginKey = mLoginKey;
                        linkBean.setLoginKey(mLoginKey);
                        postMessage(106);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("ble_xx_connect", "handleMessage: msg.what = " + msg.what + ", codeMsg = " + BleErrorCodes.describe(msg.what));
        logInfo("handleMessage: msg.what = " + msg.what + ", codeMsg = " + BleErrorCodes.describe(msg.what));
        switch (msg.what) {
            case 301:
                upgrading.set(true);
                dispatchStep(4);
                break;

            case 202:
                enableFrameNotify();
                break;

            case 204:
                enableDpNotify();
                break;

            case 205:
                L.d("ble_xx_connect", "handleMessage: connect success start get Device Info");
                dispatchStep(1);
                break;

            case 102:
                registerDevice();
                break;
            case 104:
                activeDevice();
                break;
            case 106:
                dispatchStep(2);
                break;
            // Listeners hear of success before the bind is confirmed with the server, and the
            // confirm result does not affect state.
            case 108:       //3.配网流程全部成功
                L.d("ble_xx_connect", "handleMessage: config sucess");
                notifyConfigSuccess();
                reportConfigSuccess();
                dispatchStep(3);
                break;

            case 300:
                Result result = (Result) msg.obj;
                // String.valueOf turns a null payload into the text null, which is not empty and
                // is passed on to the listeners.
                String content = String.valueOf(result.getObj());
                notifyDpStatus(content);
                break;
            case 304:
                notifyUpgradeFail();
                break;
            case 305:
                notifyUpgradeSuccess();
                break;
            case 306:
                notifyUpgradeProgress(getUpgradeProgress());
                break;

            // Handled like the error group below; only the log line differs.
            case 107:
                L.e("ble_xx_connect", "handleMessage: config fail");
                handleError(msg.what);
                break;
            // Each of these codes disconnects and reports a config error, and 111 is the 60 s
            // watchdog. Codes without a case are only logged.
            case 2:
            case 101:
            case 103:
            case 105:
            case 109:
            case 110:
            case 111:
            case 200:
            case 201:
                handleError(msg.what);
                break;
        }
        return false;
    }

    /**
     * Clears upgrading even when no listener is set.
     */
    private void notifyUpgradeFail() {
        L.e("ble_xx_connect", "upgradeFail() called with: msg = []");
        upgrading.set(false);
        if (upgradeListener != null) {
            upgradeListener.onFail("error", "upgrade fail");
        }
    }

    private void notifyUpgradeSuccess() {
        upgrading.set(false);
        L.d("ble_xx_connect", "upgradeSuccess() called with:");
        if (upgradeListener != null) {
            upgradeListener.onSuccess();
        }
    }

    private void notifyUpgradeProgress(final int progress) {
        if (upgradeListener != null) {
            upgradeListener.onProgress(progress);
        }
    }

    /**
     * Empty content is only logged. Otherwise every notify listener gets the JSON text on the main
     * thread.
     */
    private void notifyDpStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            L.e("ble_xx_connect", "notifyDpStatusReport parse fault or listener is null." + data);
        } else {
            synchronized (notifyListeners) {
                List<BLELinkBean.OnBLENotifyListener> listenerSet = new ArrayList<>(notifyListeners);
                for (BLELinkBean.OnBLENotifyListener listener : listenerSet) {
                    listener.onNotifyDpStatus(data);
                }
            }
        }
    }

    /**
     * Skipped when there is no dev id. Both callbacks are empty, so a failed confirmation changes
     * nothing.
     */
    private void reportConfigSuccess() {
        if (pairBean.devId == null) {
            return;
        }
        business.confirmBind(pairBean.devId, pairBean.dv, pairBean.pv, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
            }
        });
    }

    /**
     * Disconnects the link first, then reports the error, which sets state 3 and cancels the
     * watchdog.
     */
    private void handleError(int errCode) {
        L.d("ble_xx_connect", "onErrorPrint() called with: code = [" + errCode + "], disconnect address = " + address);
        BleClientHolder.getInstance().getClient().disconnect(address);
        notifyConfigError(errCode, BleErrorCodes.describe(errCode));
    }

    public void logConnectState() {
        L.e("ble_xx_connect", "checkStateLock: isConnected = " + isGattConnected());
    }

    /**
     * Returns false without writing when the address or write characteristic is unknown. A true
     * result only means the write was issued; the worker learns the outcome from
     * onChunkWritten(code == 0).
     */
    public boolean writeFrame(byte[] frame) {
        L.v("ble_xx_connect", "writeFrame frame =[" + BytesFormatter.formatHex(frame) + "]");
        if (!TextUtils.isEmpty(address) && (writeServiceUuid != null && writeCharUuid != null)) {
            BleClientHolder.getInstance().getClient().write(address, writeServiceUuid, writeCharUuid, frame, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    L.i("ble_xx_connect", "onResponse: code = " + code);
                    sendQueue.onChunkWritten(code == 0);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    protected void logInfo(String info) {
        LinkLogger.INSTANCE.info(address, info);
    }

    protected void logWarn(String warn) {
        LinkLogger.INSTANCE.warn(address, warn);
    }

    // 1: device info, 2: pair, 3: auth, 4: upgrade
    private void dispatchStep(int step) {
        // Any other step number does nothing.
        switch (step) {
            case 2: {
                onPairRequested();
                break;
            }

            case 3: {
                onAuthRequested();
                break;
            }
            case 4: {
                onUpgradeRequested();
                break;
            }
            case 1: {
                onInfoRequested();
                break;
            }
        }
    }

}
