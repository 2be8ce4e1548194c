/*
 * Checks that reset on a running Stopwatch, about 20 ms after start, puts its currentTime back to
 * zero.
 */
package com.galdavia.framework.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

	@Test
	public void resetWhileRunningStartsFromZero() throws Exception {
		Stopwatch watch = new Stopwatch();
		watch.start();
		Thread.sleep(20);
		watch.reset();
		assertEquals(0, watch.currentTime);
	}
}
