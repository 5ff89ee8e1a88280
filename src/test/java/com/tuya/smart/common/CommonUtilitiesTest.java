/*
 * Robolectric tests of the shared utilities: the loggers, the statistics delegate, bean conversion
 * and stored user data. DelegatingLogger is checked through the CSV file its own thread writes,
 * PrettyLogger through an adapter that collects tag and level, and FileLogStrategy through the
 * file it rolls over to. The other tests cover the calls AnalysisEventDelegate passes to
 * AnalysisManager and LogDispatcher, BeanConverter's renaming of home, room and member fields, and
 * UserInfoStorage's store, load and remove on top of SecurityStorage.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.security.jaq.SecurityStorage;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.statsdk.AnalysisManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

    @Test
    public void delegatingLoggerWritesCsvLinesToFileOnItsThread() throws Exception {
        // The line break in the message must come out as " <br> " so that one record stays on one
        // CSV line.
        new DelegatingLogger().log(Log.WARN, "Net", "first\nsecond");
        File file = new File(Environment.getExternalStorageDirectory(), "logger/logs_0.csv");
        // The file is written on the logger's own thread, so the test polls up to 100 times every
        // 20 ms, about two seconds, for it to appear.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
        String line = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Five comma-separated fields: a timestamp in yyyy.MM.dd HH:mm:ss.SSS form, the level
        // name, the tag with the PRETTY_LOGGER- prefix, and the message, after an unchecked first
        // field.
        String[] fields = line.trim().split(",");
        assertEquals(5, fields.length);
        assertTrue(fields[1].matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
        assertEquals("WARN", fields[2]);
        assertEquals("PRETTY_LOGGER-Net", fields[3]);
        assertEquals("first <br> second", fields[4]);
    }

    @Test
    public void prettyLoggerKeepsOwnTagForEmptyOrSameCallTagAndNamesUnknownLevels() {
        final List<String> lines = new ArrayList<>();
        PrettyLogger logger = PrettyLogger.newBuilder().setTag("APP")
                .setLogAdapter((priority, tag, message) -> lines.add(tag + "|" + message.split(",")[2])).build();
        logger.log(Log.DEBUG, "", "a");
        logger.log(Log.ERROR, "APP", "b");
        // An empty tag or one equal to "APP" keeps "APP", any other tag is appended as "APP-X",
        // and priority 42 is named UNKNOWN.
        logger.log(42, "X", "c");
        assertEquals(List.of("APP|DEBUG", "APP|ERROR", "APP-X|UNKNOWN"), lines);
    }

    @Test
    public void fileLogStrategyStartsNextFileWhenOneIsFull() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roll");
        FileLogStrategy.WriteHandler handler = new FileLogStrategy.WriteHandler(
                android.os.Looper.getMainLooper(), dir.getPath(), 10);
        FileLogStrategy strategy = new FileLogStrategy(handler);
        // This message is 11 characters, more than 10, so the next message must start logs_1.csv.
        strategy.log(Log.INFO, "t", "0123456789\n");
        strategy.log(Log.INFO, "t", "next\n");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("next\n", new String(Files.readAllBytes(new File(dir, "logs_1.csv").toPath())));
    }

    @Test
    public void statisticsReachTheServiceByReflectionAndRecordsAreDispatched() {
        AnalysisManager.EVENTS.clear();
        LogDispatcher.RECORDS.clear();
        EventTracker tracker = new AnalysisEventDelegate(new AnalysisManagerProxy());
        tracker.sendEvent("open", null);
        tracker.beginEvent("code", "key", null, null);
        tracker.trackEvent("key", null, null);
        tracker.endEvent("key", null, null);
        tracker.recordEvent("record", Collections.singletonMap("a", "1"));

        assertEquals("event", AnalysisManager.EVENTS.get(0).get(0));
        assertEquals("open", AnalysisManager.EVENTS.get(0).get(1));
        // A null map reaches the service as an empty map.
        assertTrue(((Map<?, ?>) AnalysisManager.EVENTS.get(0).get(2)).isEmpty());
        assertEquals(120L, AnalysisManager.EVENTS.get(1).get(5));
        assertEquals("trackEvent", AnalysisManager.EVENTS.get(2).get(0));
        assertEquals("endEvent", AnalysisManager.EVENTS.get(3).get(0));
        assertEquals("record", LogDispatcher.RECORDS.get(0).getEvent());
        // recordEvent turns the map into JSON content and stamps the record with a positive time.
        assertEquals("{\"a\":\"1\"}", LogDispatcher.RECORDS.get(0).getContent());
        assertTrue(LogDispatcher.RECORDS.get(0).getTime() > 0);
    }

    @Test
    public void beanConverterRenamesHomeRoomAndMemberFields() {
        RoomResponseBean room = new RoomResponseBean();
        room.setId(3);
        room.setName("Kitchen");
        HomeResponseBean home = new HomeResponseBean();
        home.setGid(7);
        home.setName("Home");
        home.setNickName("Ann");
        home.setDealStatus(2);
        home.setRooms(Collections.singletonList(room));
        MemberResponseBean member = new MemberResponseBean();
        member.setGid(7);
        member.setId(11);
        member.setName("Bob");
        member.setUsername("bob@example.com");
        member.setDealStatus(1);

        // Conversion renames gid to homeId, nickName to inviteName and dealStatus to homeStatus,
        // and a room's id to roomId.
        HomeBean converted = BeanConverter.convertHomes(Collections.singletonList(home)).get(0);
        assertEquals(7, converted.getHomeId());
        assertEquals("Home", converted.getName());
        assertEquals("Ann", converted.getInviteName());
        assertEquals(2, converted.getHomeStatus());
        assertEquals(3, converted.getRooms().get(0).getRoomId());
        assertEquals("Kitchen", converted.getRooms().get(0).getName());
        // For members, id becomes memberId, name becomes nickName, username becomes account and
        // dealStatus becomes memberStatus.
        MemberBean m = BeanConverter.convertMembers(Collections.singletonList(member)).get(0);
        assertEquals(7, m.getHomeId());
        assertEquals(11, m.getMemberId());
        assertEquals("Bob", m.getNickName());
        assertEquals("bob@example.com", m.getAccount());
        assertEquals(1, m.getMemberStatus());
    }

    @Test
    public void userStorageStoresLoadsAndRemovesAndIgnoresUnreadableData() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUid("u-1");
        // Each step uses a new UserInfoStorage, so the data must persist through the context's
        // storage and not in the object.
        assertTrue(new UserInfoStorage(context).store(user));
        assertEquals("u-1", new UserInfoStorage(context).load().getUid());
        assertTrue(new UserInfoStorage(context).remove());
        assertNull(new UserInfoStorage(context).load());

        // Unparseable JSON written straight under "tuya_user_info" must make load return null
        // instead of throwing.
        new SecurityStorage(context).putString("tuya_user_info", "{not json");
        assertNull(new UserInfoStorage(context).load());
    }
}
