/*
 * Checks that CookieHelper stores a cookie per URL and ignores empty input. Also checks that the
 * push route, which BaseRouter knows from application start, toggles PushManager registration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void cookieHelperSetsAndGetsUrlCookieAndSkipsEmptyInput() {
        CookieHelper.setCookie("http://localhost/", "sid=42");
        assertEquals("sid=42", CookieHelper.getCookie("http://localhost/"));
        // A null cookie and an empty URL are both ignored, so the earlier sid=42 stays, and an
        // empty URL reads back null.
        CookieHelper.setCookie("http://localhost/", null);
        CookieHelper.setCookie("", "sid=1");
        assertEquals("sid=42", CookieHelper.getCookie("http://localhost/"));
        assertNull(CookieHelper.getCookie(""));
    }

    @Test
    public void pushRouterRegisteredAtStartRoutesRegisterAndUnregister() {
        Bundle extras = new Bundle();
        extras.putString("action", "register");
        // The test registers no route, so "push" must come from the application's start-up.
        assertTrue(BaseRouter.open(RuntimeEnvironment.getApplication(), "push", extras, 0));
        assertTrue(PushManager.getInstance().isRegistered());
        extras.putString("action", "refresh");
        // A refresh leaves the registration in place.
        BaseRouter.open(RuntimeEnvironment.getApplication(), "push", extras, 0);
        assertTrue(PushManager.getInstance().isRegistered());
        extras.putString("action", "unregister");
        BaseRouter.open(RuntimeEnvironment.getApplication(), "push", extras, 0);
        assertFalse(PushManager.getInstance().isRegistered());
        // An unknown route makes open return false.
        assertFalse(BaseRouter.open(RuntimeEnvironment.getApplication(), "nowhere", extras, 0));
    }
}
