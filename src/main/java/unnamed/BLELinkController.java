/*
 * Runs the app side of a BLE device link. Each notification frame is parsed here, and
 * dealWithResponse dispatches it by command code. Depending on the code, it updates the shared
 * pairBean, posts numeric messages to the inherited handler, acks device reports or moves the OTA
 * transfer on one step. Every outgoing command is an EncryptedRequest built from a command code, a
 * payload, a key and a key index, and is queued with enqueueRequest. Keys come from pairBean
 * fields, and the device-info reply supplies srand and authKey, so that exchange must finish
 * before pairing or any key-index-5 command. OTA advances one step per device reply: start (12),
 * file info (13, sent on handler message 302), offset (14), data packages (15) and a final request
 * (16).
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.DeviceStatusSendRep;
import com.tuya.smart.bluetooth.packet.bean.DpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.DpsSendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;
import com.tuya.smart.bluetooth.packet.bean.OTAOffsetRep;
import com.tuya.smart.bluetooth.packet.bean.OTAResultRep;
import com.tuya.smart.bluetooth.packet.bean.OTASendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAStartRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.Time1ReqRep;
import com.tuya.smart.bluetooth.packet.bean.Time2ReqRep;
import com.tuya.smart.bluetooth.packet.bean.TimeDpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.UnbindRep;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Calendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLELinkController extends BleConnection {
    private static final String TAG = "ble_xx_controller2";

    /**
     * The parser holds a reference to this controller, and every notification frame goes through
     * it; a null result is dropped without dispatch or reply.
     */
    private FrameParser frameParser = new FrameParser(this);

    @Override
    void onNotifyFrame(byte[] value) {
        L.d(TAG, "onNotificationReceived: " + BytesFormatter.formatHex(value));
        logInfo( "received: " + BytesFormatter.formatHex(value));
        Ret ret = frameParser.parseFrame(value);
        if (ret != null) {
            if (!ret.reps.success()) {
                L.e(TAG, "onNotificationReceived: parse error " + ret);
            }
            logInfo("[parsed] " + ret);
            dealWithResponse(ret);
        }
    }

    public String getUuid() {
        return pairBean.uuid;
    }

    public String getVirtualDevId() {
        return pairBean.devId;
    }

    /**
     * Codes 0 to 16 answer requests this class sent, and their numbers match setCode on the
     * outgoing side. Codes 32769 and up are frames the device starts itself. In each branch,
     * reps.success() is checked first and then the concrete reply type via instanceof, so a reply
     * of the wrong type, or an unlisted code, is ignored silently.
     */
    private void dealWithResponse(Ret ret) {
        L.w(TAG, "dealWithResponse: parse = " + ret);
        if (ret.code == 0) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_INFO parse error " + ret);
            } else {
                if (ret.reps instanceof DeviceInfoRep) {
                    // These copies feed key derivation: buildAuthSecret and buildSessionSecret
                    // read srand (and authKey), and they return empty arrays until this reply has
                    // arrived.
                    DeviceInfoRep deviceInfo = (DeviceInfoRep) ret.reps;
                    pairBean.dv = deviceInfo.deviceVersion;
                    pairBean.pv = deviceInfo.protocolVersion;
                    pairBean.srand = deviceInfo.srand;
                    pairBean.authKey = deviceInfo.authKey;

                    // With no config, a device that already reports isBind ends the flow with
                    // message 101, and an unbound one posts 102. A configured pairBean always
                    // posts 106, whatever isBind says.
                    if (pairBean.isNoConfig()) {
                        if (pairBean.isNoConfig() && deviceInfo.isBind) {
                            L.e(TAG, "dealWithResponse: FUN_SENDER_DEVICE_INFO device is already bind , stop config");
                            handler.sendEmptyMessage(101);
                        } else {
                            handler.sendEmptyMessage(102);
                        }
                    } else {
                        handler.sendEmptyMessage(106);
                    }
                }
            }
        } else if (ret.code == 1) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
            } else {
                if (ret.reps instanceof PairRep) {
                    // Only bindStatus true sets isPaired; either outcome is reported through a
                    // handler message, 108 or 107.
                    if (((PairRep) ret.reps).bindStatus) {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        pairBean.isPaired = true;
                        handler.sendEmptyMessage(108);
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        handler.sendEmptyMessage(107);
                    }
                }
            }
        } else if (ret.code == 5) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND parse error " + ret);
            } else {
                if (ret.reps instanceof UnbindRep) {
                    L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + ((UnbindRep) ret.reps).status);
                }
            }
        } else if (ret.code == 2) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DPS parse error " + ret);
            } else {
                if (ret.reps instanceof DpsSendRep) {
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + ((DpsSendRep) ret.reps).status);
                }
            }
        } else if (ret.code == 3) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS parse error " + ret);
            } else {
                if (ret.reps instanceof DeviceStatusSendRep) {
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + ((DeviceStatusSendRep) ret.reps).status);
                }
            }
        } else if (ret.code == 32769) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_DP parse error " + ret);

                //回复设备端不正确
                sendAckReply(32769, ret.sn, false);

            } else {
                if (ret.reps instanceof DpsReportRep) {
                    //回复设备端
                    sendAckReply(32769, ret.sn, true);
                    dpsCache.onDpsReported(0, ((DpsReportRep) ret.reps).bleDpResponseBean);
                }
            }
        } else if (ret.code == 32771) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP parse error " + ret);

                //回复设备端不正确
                sendAckReply(32771, ret.sn, false);
            } else {
                if (ret.reps instanceof TimeDpsReportRep) {
                    //回复设备端
                    sendAckReply(32771, ret.sn, true);
                    // A timed report passes the device's dpTime along with the data.
                    dpsCache.onDpsReported(((TimeDpsReportRep) ret.reps).dpTime, ((TimeDpsReportRep) ret.reps).bleDpResponseBean);
                }
            }
        } else if (ret.code == 32785) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME1_REQ parse error " + ret);
            } else {
                if (ret.reps instanceof Time1ReqRep) {
                    //1、获取当前时间
                    //2、回复设备端
                    requestTime(ret.sn, ret.code);
                }
            }
        } else if (ret.code == 32786) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME2_REQ parse error " + ret);
            } else {
                if (ret.reps instanceof Time2ReqRep) {
                    //1、获取当前时间
                    //2、回复设备端
                    requestTime(ret.sn, ret.code);
                }
            }
        } else if (ret.code == 12) {
            logWarn("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_START parse error " + ret);
                handler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAStartRep) {
                    if (((OTAStartRep) ret.reps).allowUpdate && ((OTAStartRep) ret.reps).otaVersion == 3) {
                        // The device's maxLimit becomes the package size the upgrader cuts the
                        // file into, and it must be set before loadFile.
                        otaUpgrader.setPackageSize(((OTAStartRep) ret.reps).maxLimit);
                        otaUpgrader.loadFile();
                    } else {
                        handler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 13) {
            logWarn("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_FILE parse error " + ret);
                handler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAFileRep) {
                    if (((OTAFileRep) ret.reps).state == 0) {
                        // State 0 lets the upgrader derive a resume offset from the reply, and
                        // that offset is then asked of the device with command 14.
                        int resumeOffset = otaUpgrader.getResumeOffset((OTAFileRep) ret.reps);
                        sendOffsetRequest(resumeOffset);
                    } else {
                        handler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 14) {
            logWarn("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_OFFSET parse error " + ret);
                handler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAOffsetRep) {
                    // The offset the device confirms becomes the starting index, and reset runs
                    // before the first package is taken from it.
                    otaUpgrader.setOffsetIndex(((OTAOffsetRep) ret.reps).offset);
                    otaUpgrader.reset();
                    sendNextPackage();
                }
            }
        } else if (ret.code == 15) {
            logWarn("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
                handler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTASendRep) {
                    // Each accepted package starts the next one, so only one package is in flight
                    // at a time and the device's replies set the pace.
                    if (((OTASendRep) ret.reps).state == 0) {
                        sendNextPackage();
                    } else {
                        handler.sendEmptyMessage(304);
                    }
                }
            }
        } else if (ret.code == 16) {
            logWarn("[receive] ret = " + ret);
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
                handler.sendEmptyMessage(304);
            } else {
                if (ret.reps instanceof OTAResultRep) {
                    // A final state of 0 posts 305; any other state or a failed parse posts 304.
                    if (((OTAResultRep) ret.reps).state == 0) {
                        handler.sendEmptyMessage(305);
                    } else {
                        handler.sendEmptyMessage(304);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg " + msg.what);
        // Message 302 sends the file info and 303 is re-posted as 304 without calling super. Every
        // other message goes to the base class, and the two cases handled here return false.
        switch (msg.what) {
            case 302: {
                sendFileInfo();
                break;
            }
            case 303: {
                handler.sendEmptyMessage(304);
                return false;
            }
            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Stays null until startOtaUpgrade runs, and only getUpgradeProgress guards against that, so
     * startOtaUpgrade must come before onUpgradeRequested.
     */
    private OtaPackageSender otaUpgrader;

    @Override
    void onInfoRequested() {
        fetchAuthKey();
    }

    /**
     * Without config, the auth key for pairBean.uuid is fetched from the server, then a code-0
     * request is sent under the server key, with key index 1 and the server's random as IV. With
     * config, it goes straight to code 0 under the login secret with key index 4 and no IV.
     */
    private void fetchAuthKey() {
        if (pairBean.isNoConfig()) {
            business.getAuthKey(pairBean.uuid, new Business.ResultListener<AuthKeyBean>() {

                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean apiResult, String s) {
                    L.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    // Emptying serverAuthKey makes buildServerKey return a zero-length key if it
                    // is called later.
                    pairBean.serverAuthKey = "";
                    handler.sendEmptyMessage(110);
                    logInfo("[getAuthKey]onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s + "]");
                    logInfo("onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s + "]");

                    // This must be stored before the next line, because buildServerKey reads the
                    // field rather than taking the value as an argument.
                    pairBean.serverAuthKey = authKeyBean.encryptedAuthKey;

                    sendKeyCommand(buildServerKey(), HexDecoder.decodeHex(authKeyBean.random), 1);
                }
            });
        } else {
            sendKeyCommand(buildLoginSecret(), null, 4);
        }
    }

    /**
     * Always command 0 with an empty payload. random becomes the IV and is null on the configured
     * path.
     */
    private void sendKeyCommand(byte[] secretKey, byte[] random, int keyIndex) {
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(0)
                .setPayload(new byte[0])
                .setPayloadLength(0)
                .setKey(secretKey)
                .setIv(random)
                .setKeyIndex(keyIndex)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
    }

    /**
     * The payload is the uuid bytes followed by the loginKey bytes, so its length is the sum of
     * both. Without config it uses the auth secret and key index 2, otherwise the session secret
     * and key index 5. Both secrets need srand from the device-info reply, or they come out as
     * empty arrays.
     */
    @Override
    void onPairRequested() {
        byte[] uuid = HexDecoder.asciiBytes(pairBean.uuid);
        byte[] loginKey = HexDecoder.asciiBytes(pairBean.loginKey);
        final byte[] payload = ByteArrayUtils.concat(uuid, loginKey);
        int keyIndex;
        byte[] secretKey;
        if (pairBean.isNoConfig()) {
            keyIndex = 2;
            secretKey = buildAuthSecret();
        } else {
            keyIndex = 5;
            secretKey = buildSessionSecret();
        }

        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(1)
                .setPayload(payload)
                .setPayloadLength(payload.length)
                .setKey(secretKey)
                .setKeyIndex(keyIndex)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
    }

    @Override
    void onAuthRequested() {
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(3)
                .setPayload(new byte[0])
                .setPayloadLength(0)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
    }

    @Override
    void onUpgradeRequested() {
        byte[] payload = new byte[]{0};
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(12)
                .setPayload(payload)
                .setPayloadLength(payload.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
        logWarn("request OTA");
    }

    @Override
    int getUpgradeProgress() {
        if (otaUpgrader != null) {
            return otaUpgrader.getProgress();
        } else {
            return 0;
        }
    }

    /**
     * Runs when handler message 302 arrives. The payload comes from the upgrader for
     * pairBean.productId, and the device's reply is handled in the code-13 branch.
     */
    private void sendFileInfo() {
        byte[] payload = otaUpgrader.getFileInfoPackage(pairBean.productId);
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(13)
                .setPayload(payload).setPayloadLength(payload.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).build();
        enqueueRequest(gattRequestBean);
    }

    private void sendOffsetRequest(int offsetIndex) {
        // A leading 0x00 byte followed by the bytes HexDecoder.intToBytes gives for the offset.
        byte[] data = ByteArrayUtils.concat(new byte[]{0x00}, HexDecoder.intToBytes(offsetIndex));
        EncryptedRequest request = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(14)
                .setPayload(data)
                .setPayloadLength(data.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).build();
        enqueueRequest(request);
    }

    private void sendNextPackage() {
        // Message 306 is posted before every send here, the last one included, so the base class
        // sees each step of the transfer.
        handler.sendEmptyMessage(306);
        byte[] otaData = otaUpgrader.nextPackage();
        EncryptedRequest request;
        // A null from nextPackage means the file is used up, so command 16 is sent instead, and
        // the code-16 branch reads the device's final state.
        if (otaData != null) {
            request = new EncryptedRequest.Builder()
                    .setAckSn(0)
                    .setCode(15)
                    .setPayload(otaData)
                    .setPayloadLength(otaData.length)
                    .setKey(buildSessionSecret())
                    .setKeyIndex(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    }).build();
        } else {
            // no package left: report the end of the transfer
            otaData = new byte[]{0x00};
            request = new EncryptedRequest.Builder()
                    .setAckSn(0)
                    .setCode(16)
                    .setPayload(otaData)
                    .setPayloadLength(otaData.length)
                    .setKey(buildSessionSecret())
                    .setKeyIndex(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    }).build();
        }
        enqueueRequest(request);
    }

    /**
     * Hex-decodes the server's encrypted auth key; TextUtils.isEmpty treats both null and "" as
     * missing, and gives a zero-length key.
     */
    public byte[] buildServerKey() {
        L.d(TAG, "getSecretKey1() called");
        logInfo("[secretKey]getSecretKey1");
        if (!TextUtils.isEmpty(pairBean.serverAuthKey)) {
            return HexDecoder.decodeHex(pairBean.serverAuthKey);
        }
        return new byte[0];
    }

    /**
     * md5(md5(authKey bytes) followed by srand), so a 16-byte hash plus srand is hashed again into
     * 16 bytes. getBytes uses the platform default charset, and the result is an empty array until
     * device info has set both fields.
     */
    public byte[] buildAuthSecret() {
        L.d(TAG, "getSecretKey2() called");
        logInfo("[secretKey]getSecretKey2");
        if (pairBean.srand != null && pairBean.authKey != null) {
            byte[] md5 = PacketBuilder.md5(pairBean.authKey.getBytes());
            byte[] concat = ByteArrayUtils.concat(md5, pairBean.srand);
            return PacketBuilder.md5(concat);
        }
        return new byte[0];
    }

    public byte[] buildSecretKey3() {
        logInfo("[secretKey]getSecretKey3");
        return new byte[0];
    }

    /**
     * The md5 of the loginKey bytes, used only for the configured key exchange with key index 4.
     */
    public byte[] buildLoginSecret() {
        L.d(TAG, "getSecretKey4() called");
        logInfo("[secretKey]getSecretKey4");
        if (!TextUtils.isEmpty(pairBean.loginKey)) {
            return PacketBuilder.md5(HexDecoder.asciiBytes(pairBean.loginKey));
        }
        return new byte[0];
    }

    /**
     * md5(loginKey bytes followed by srand), the key for every key-index-5 request. It stays an
     * empty array until loginKey is set and the device-info reply has filled srand.
     */
    public byte[] buildSessionSecret() {
        L.d(TAG, "getSecretKey5() called");
        logInfo("[secretKey]getSecretKey5");
        if (!TextUtils.isEmpty(pairBean.loginKey) && pairBean.srand != null) {
            byte[] loginKey = HexDecoder.asciiBytes(pairBean.loginKey);
            byte[] concat = ByteArrayUtils.concat(loginKey, pairBean.srand);
            return PacketBuilder.md5(concat);
        }
        return new byte[0];
    }

    /**
     * If encoding yields a null list or no dp ids, callback.onError is called at once and nothing
     * is sent, so callback must not be null. Otherwise the result reaches callback through the
     * XResponse, and the device's code-2 reply is only logged.
     */
    public void sendDps(final String devId, String dpData, final IResultCallback callback) {
        L.d(TAG, "sendDps() called with: devId = [" + devId + "], dps = [" + dpData + "], iControlCallback = [" + callback + "]");
        logInfo("[publish] dps = " + dpData);
        DpsEncoder.EncodedDps data = DpsEncoder.encode(2, devId, dpData);
        if (data.dpIdList == null || data.dpTypes == null || data.dpValues == null || data.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            logInfo("[publish]no dps or dps is invalid");
            callback.onError("error", "no dps or dps is invalid");
            return;
        }
        // The three parallel lists from the encoder become one payload holding every dp.
        final byte[] payload = PacketBuilder.buildMultiFrame(data.dpIdList, data.dpTypes, data.dpValues);
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(2)
                .setPayload(payload)
                .setPayloadLength(payload.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        logInfo("[publish] error " + e.getMessage());
                        callback.onError("error", e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        logInfo("[publish] onCommandSuccess ");
                        callback.onSuccess();
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
    }

    /**
     * Command 5 with no payload. Both outcomes end in disconnect: right after an error, or 1000 ms
     * after success, once callback.onSuccess has already been called.
     */
    public void resetFactory(final IResultCallback callback) {
        L.d(TAG, "resetFactory() called with: iControlCallback = [" + callback + "]");
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(5)
                .setPayload(new byte[0])
                .setPayloadLength(0)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        callback.onError("error", e.getMessage());
                        disconnect();
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        callback.onSuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                disconnect();
                            }
                        }, 1000);
                    }
                })
                .build();
        // Kind 1 is set only on this request; every other request here keeps the builder's
        // default.
        gattRequestBean.setResponseKind(1);
        enqueueRequest(gattRequestBean);
    }

    /**
     * Each call replaces any previous upgrader, so progress starts again from the new file at
     * otaPath. It has to run before onUpgradeRequested.
     */
    public void startOtaUpgrade(String otaPath, String version, BLELinkPresenter.OnUpgradeListener upgradeListener) {
        otaUpgrader = new OtaPackageSender(handler, version, otaPath);
        super.setUpgradeListener(upgradeListener);
    }

    /**
     * Unlike requests started here, which use ack sn 0, an ack carries the device frame's sn. Its
     * one-byte payload is 0x00 on success and 0x01 on failure.
     */
    private void sendAckReply(int command, int sn, boolean success) {
        byte status = success ? (byte) (0x00) : (byte) (0x01);
        byte[] response = new byte[]{status};
        EncryptedRequest gattRequestBean = new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(command)
                .setPayload(response)
                .setPayloadLength(response.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        enqueueRequest(gattRequestBean);
    }


    /**
     * A failed server call is only logged, so the device gets no time reply. The result is
     * multiplied by 1000 because both senders treat their argument as milliseconds.
     */
    private void requestTime(final int sn, final int commandType) {
        business.getTime(new Business.ResultListener<Long>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Long aVoid, String s) {
                L.e(TAG, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                logInfo("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                logInfo("update Time = " + aLong);
                if (commandType == 32785) {
                    sendTimeUpdate(aLong * 1000, sn);
                } else if (commandType == 32786) {
                    sendTime2Update(aLong * 1000, sn);
                }
            }
        });
    }

    /**
     * The millisecond value is left-padded with zeros to 13 digits, so 123456 becomes
     * "0000000123456", and longer strings stay as they are. The zone id bytes are appended after
     * those 13 digit bytes.
     */
    private void sendTimeUpdate(long time, int sn) {
        String timeStr = String.valueOf(time);
        StringBuilder timeBuilder = new StringBuilder(timeStr);
        int timeLength = timeStr.length();
        for (int i = timeLength; i < 13; i++) {
            timeBuilder.insert(0, "0");
        }
        byte[] timeByte = Utf8Codec.stringToUtf8Bytes(timeBuilder.toString());

        byte[] zoneByte = HexDecoder.asciiBytes(TimeZoneUtils.getZoneId());
        logInfo("update Time = " + timeBuilder.toString() + ",zone=  " + TimeZoneUtils.getZoneId());
        byte[] data = ByteArrayUtils.concat(timeByte, zoneByte);

        EncryptedRequest request = new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(32785)
                .setPayload(data)
                .setPayloadLength(data.length)
                .setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).build();
        enqueueRequest(request);
    }

    private void sendTime2Update(long time, int sn) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Subtracting the default zone's offset makes the fields read in that zone show UTC wall
        // time: at UTC+8 the offset is 28 800 000 ms, so 12:00 local reads as 04:00.
        instance.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(time));
        // Calendar months start at 0, hence +1; DAY_OF_WEEK - 1 maps Sunday to 0 and Saturday to
        // 6. Each field is then cast to one byte.
        int year = instance.get(Calendar.YEAR) - 2000;
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        int hours = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        int sec = instance.get(Calendar.SECOND);
        int week = instance.get(Calendar.DAY_OF_WEEK) - 1;
        logInfo("update2 Time " + " year = " + year
                + ",month = " + month
                + ",day = " + day
                + ",hour = " + hours
                + ",min = " + min
                + ",sec = " + sec
                + ",week= " + week
                + ", zone = " + TimeZoneUtils.getZoneId());

        // Seven one-byte fields (year minus 2000, month, day, hour, minute, second, weekday)
        // followed by the zone id bytes.
        byte[] data = ByteArrayUtils.concat(new byte[]{(byte) year, (byte) month, (byte) day, (byte) hours, (byte) min, (byte) sec, (byte) week}, HexDecoder.asciiBytes(TimeZoneUtils.getZoneId()));

        EncryptedRequest request = new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(32786)
                .setPayload(data)
                .setPayloadLength(data.length).setKey(buildSessionSecret())
                .setKeyIndex(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).build();
        enqueueRequest(request);
    }
}
