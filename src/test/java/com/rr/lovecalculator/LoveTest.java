/*
 * Plain JVM tests of the Love score, both with stored names and with names passed directly, and of
 * the values Biorhythm.Calculate returns.
 */
package com.rr.lovecalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class LoveTest {

	@Test
	public void scoreComesFromTheLetterCountsWhateverTheCase() {
		// ANN + BOB + LOVES counts A1 N2 B2 O2 L1 V1 E1 S1; pairing from both ends gives 2 3 3 3,
		// then 5 6: 56 %.
		Love love = new Love();
		love.setNames("Ann", "Bob");
		assertEquals(56, love.getLovePer());
		assertEquals(56, love.getLovePer("aNN", "BOB"));
	}

	@Test
	public void scoreForOtherNamesLeavesTheStoredNames() {
		Love love = new Love();
		love.setNames("Ann", "Bob");
		// The three-argument call must not replace the stored names; the next line checks this.
		assertEquals(97, love.getLovePer("Romeo", "Juliet"));
		assertEquals(56, love.getLovePer());
	}

	@Test
	public void biorhythmGivesTwoLimitsPlusOneValuesPeakingOnDaySeven() {
		// The date is seven days and one second ago, so just over seven whole days have passed. A
		// span of 7 gives 2·7+1 = 15 values with the middle at index 7.
		double[] values = Biorhythm.Calculate(new Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000 - 1000), 7);
		assertEquals(15, values.length);
		assertEquals(100, values[7], 1e-9);
		assertEquals(0, values[0], 1e-9);
	}

	@Test
	public void biorhythmWithoutADateIsAllZero() {
		// A null date still returns 2·2+1 = 5 values, all zero.
		double[] values = Biorhythm.Calculate(null, 2);
		assertEquals(5, values.length);
		for (double value : values)
			assertEquals(0, value, 0);
	}
}
