package com.rr.lovecalculator;

import java.util.Date;

public class Biorhythm {

	/**
	 * Values of a 28-day sine cycle, scaled to -100..100, for each day from
	 * -limit to +limit around today, counted from the given date.
	 * All values are 0 if the calculation fails.
	 */
	public static double[] Calculate(Date date, int limit){
		double[] result = new double[limit * 2 + 1];
		try{
			// Whole days since date, truncated; a future date gives a negative count. Day 7 of the
			// cycle gives 100·sin(π/2) = 100.
			double day = (int)((new Date().getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
			int step = 0;
			for(double i = -limit; i <= limit; i++){
				result[step++] = 100 * Math.sin(2 * Math.PI * ((day + i)/28));
			}
		}catch(Exception e){
			int step = 0;
			for(double i = -limit; i <= limit; i++){
				result[step++] = 0;
			}
		}
		return result;
	}
}
