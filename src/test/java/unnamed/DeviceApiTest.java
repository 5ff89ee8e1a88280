package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

    private static <T> Business.ResultListener<T> into(final List<Object> out) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                out.add("failed " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                out.add(result);
            }
        };
    }

    @Test
    public void fetchesI18nAndBindsToTheCurrentHome() {
        GroupInfoHolder.getInstance().setCurrentHomeId(1001);
        List<Object> answers = new ArrayList<>();
        new DeviceApi().fetchI18n("lamp", into(answers));
        new DeviceApi().bindDevice("token1", "plug02", "Europe/Berlin", DeviceApiTest.<CommonDeviceBean>into(answers));
        shadowOf(Looper.getMainLooper()).idle();

        ApiParams i18n = Business.REQUESTS.get(Business.REQUESTS.size() - 2);
        assertEquals("tuya.m.i18n.get", i18n.getApiName());
        assertEquals("{productId=lamp, moduleName=h5, endId=2, osId=0}", i18n.getPostData().toString());
        assertTrue(((String) answers.get(0)).contains("Brightness"));
        ApiParams bind = Business.REQUESTS.get(Business.REQUESTS.size() - 1);
        assertEquals("tuya.m.device.user.bind", bind.getApiName());
        assertEquals(1001, bind.getGid());
        assertEquals("Hall plug", ((CommonDeviceBean) answers.get(1)).getName());
    }

    @Test
    public void tagsNameDevicesAndGroups() {
        TuyaHomeSdk.reload();
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01");
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(501);
        String devTag = DeviceTagUtils.toDeviceTag(lamp);
        String groupTag = DeviceTagUtils.toGroupTag(group);
        assertTrue(DeviceTagUtils.isDeviceTag(devTag) && !DeviceTagUtils.isGroupTag(devTag));
        assertEquals("lamp01", DeviceTagUtils.extractDeviceId(devTag));
        assertEquals(501, DeviceTagUtils.extractGroupId(groupTag));
        assertEquals(-1, DeviceTagUtils.extractGroupId(""));
        assertTrue(DeviceTagUtils.hasBleSupport(org.robolectric.RuntimeEnvironment.getApplication()));
    }
}
