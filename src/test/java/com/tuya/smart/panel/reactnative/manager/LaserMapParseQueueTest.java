/*
 * Queues three tasks, holds the first on a latch and checks that the others have not run yet. It
 * then releases the first and expects all three to finish in the order a, b, c.
 */
package com.tuya.smart.panel.reactnative.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Maps are parsed one at a time, in order. */
@RunWith(RobolectricTestRunner.class)
public class LaserMapParseQueueTest {

    @Test
    public void runsOneAtATimeInOrder() throws Exception {
        final LaserMapParseQueue queue = new LaserMapParseQueue();
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch all = new CountDownLatch(3);
        for (final String name : Arrays.asList("a", "b", "c")) {
            queue.enqueue(name, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (name.equals("a")) {
                            // Task a blocks for up to 2 s until the test counts release down,
                            // which keeps the queue busy.
                            release.await(2, TimeUnit.SECONDS);
                        }
                    } catch (InterruptedException ignored) {
                    }
                    done.add(name);
                    all.countDown();
                    // Each task calls processNext itself when it is done, and the test relies on
                    // that call to reach b and c.
                    queue.processNext();
                }
            });
        }
        // If the queue ran tasks in parallel, b and c would finish during this 100 ms pause.
        Thread.sleep(100);
        assertTrue("b and c wait for a", done.isEmpty());
        release.countDown();
        assertTrue(all.await(2, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c"), done);
    }
}
