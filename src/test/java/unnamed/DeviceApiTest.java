/*
 * Checks two things. CommonExampleActivity, once its main looper is idled, must send an i18n
 * request followed by a device bind and show their results. DeviceTagUtils tags for a device and a
 * group must round-trip to their ids.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.CommonExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

    @Test
    public void commonExampleFetchesI18nAndBindsToTheCurrentHome() {
        ViewGroup scroll = (ViewGroup) Robolectric.setupActivity(CommonExampleActivity.class).findViewById(android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();

        // The i18n request must be the second-to-last recorded and the bind the last, so no other
        // request may follow them.
        ApiParams i18n = Business.REQUESTS.get(Business.REQUESTS.size() - 2);
        assertEquals("tuya.m.i18n.get", i18n.getApiName());
        assertEquals("{productId=lamp, moduleName=h5, endId=2, osId=0}", i18n.getPostData().toString());
        ApiParams bind = Business.REQUESTS.get(Business.REQUESTS.size() - 1);
        assertEquals("tuya.m.device.user.bind", bind.getApiName());
        // The bind is sent with gid 1001.
        assertEquals(1001, bind.getGid());
        // The shown lines are the TextViews in the first child of the content view's first child;
        // the check needs both the translated dp_3 name and the bound device.
        ViewGroup lines = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((TextView) lines.getChildAt(i)).getText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("\"dp_3\":\"Brightness\"") && shown.toString().contains("bound: plug02 Hall plug"));
    }

    @Test
    public void tagsNameDevicesAndGroups() {
        // Reloading the SDK data makes lamp01 and group 501 available.
        TuyaHomeSdk.reload();
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01");
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(501);
        String devTag = DeviceTagUtils.toDeviceTag(lamp);
        String groupTag = DeviceTagUtils.toGroupTag(group);
        assertTrue(DeviceTagUtils.isDeviceTag(devTag) && !DeviceTagUtils.isGroupTag(devTag));
        assertEquals("lamp01", DeviceTagUtils.extractDeviceId(devTag));
        assertEquals(501, DeviceTagUtils.extractGroupId(groupTag));
        // An empty tag yields -1 rather than an exception.
        assertEquals(-1, DeviceTagUtils.extractGroupId(""));
        // Under Robolectric's application, BLE support is reported as present.
        assertTrue(DeviceTagUtils.hasBleSupport(org.robolectric.RuntimeEnvironment.getApplication()));
    }
}
