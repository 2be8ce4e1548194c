/*
 * Checks the Utils time text, distance and rounding helpers against hand-worked values.
 */
package com.galdavia.framework.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void runTimeIsMinutesAndSeconds() {
		char[] out = { '0', '0', ':', '0', '0' };
		// 83450 ms is 83 s, which is 1 minute and 23 seconds.
		Utils.msToString(83450, out);
		assertEquals("01:23", new String(out));
	}

	@Test
	public void timeStringsShortAndWithHours() {
		assertEquals("01:23", Utils.msTimeString(83450, true));
		assertEquals("00:00", Utils.msTimeString(0, true));
		// 3723000 ms is 3723 s, which is 1 h, 2 min and 3 s.
		assertEquals("1:02:03", Utils.msTimeString(3723000, false));
	}

	@Test
	public void distancesAndRounding() {
		assertEquals(2.5f, Utils.px2m(48, 120), 0f);
		assertEquals(12.3f, Utils.roundFloat(12.34f, 1), 0f);
		// 12.35 × 10 rounds up to 124, which gives 12.4.
		assertEquals(12.4f, Utils.roundFloat(12.35f, 1), 0f);
	}
}
