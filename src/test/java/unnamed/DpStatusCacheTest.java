/*
 * Feeds a report with one bool and one enum dp into DpStatusCache. Before setDevice nothing
 * happens; afterwards the device bean's dps, a cloud m.ble.dps.report request and a handler
 * message all carry the new values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DpStatusCacheTest {

    @Test
    public void reportedDpsUpdateTheDeviceGoToTheCloudAndReachTheListener() {
        TuyaHomeSdk.reload();
        final List<Message> told = new ArrayList<>();
        // The looper recycles each message after dispatch, so a copy is kept for the asserts.
        DpStatusCache cache = new DpStatusCache(new Handler(Looper.getMainLooper(), msg -> told.add(Message.obtain(msg))));
        BLEDpResponseBean response = new BLEDpResponseBean();
        response.getDpList().add(new BLEDpBean(1, BLEDpBean.BOOL, new byte[]{0}));
        response.getDpList().add(new BLEDpBean(2, BLEDpBean.ENUM, new byte[]{2}));

        // no device set yet: nothing is reported
        cache.onDpsReported(0, response);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.isEmpty());

        cache.setDevice("aa:bb", "lamp01");
        cache.onDpsReported(0, response);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01").getDps();
        assertEquals(false, dps.get("1"));
        // The enum byte 2 comes out as the name "scene" and the bool byte 0 as false.
        assertEquals("scene", dps.get("2"));
        ApiParams report = Business.REQUESTS.get(Business.REQUESTS.size() - 1);
        assertEquals("m.ble.dps.report", report.getApiName());
        // The report is the last recorded request and names the device by id.
        assertEquals("lamp01", report.getPostData().get("devId"));
        // The listener message has what 300 and a Result whose object is the dps as a JSON string.
        assertEquals(300, told.get(0).what);
        assertEquals("scene", JSON.parseObject((String) ((Result) told.get(0).obj).getObj()).get("2"));
    }
}
