/*
 * Computes a love percentage from two names by counting letters and repeatedly folding the counts.
 * setNames stores the names upper-cased, getCount tallies the letters of both names plus "LOVES",
 * and getLovePer folds those tallies until two digits remain. The two-argument overload swaps in
 * new names for one calculation and then restores the old ones.
 */
package com.rr.lovecalculator;

import android.annotation.SuppressLint;

import java.util.Vector;

public class Love {

	private String name1 = "";
	private String name2 = "";

	/**
	 * set the names
	 */
	@SuppressLint("DefaultLocale")
	public void setNames(String name1, String name2) {
		// Upper-casing makes the tally case-insensitive, so "a" and "A" count as one letter.
		this.name1 = name1.toUpperCase();
		this.name2 = name2.toUpperCase();
	}

	private Vector<String> getCount() {
		// Parallel vectors hold a letter in first-seen order and its count at the same index; that
		// order matters because the fold pairs counts by position.
		Vector<String> vectAlaphabet = new Vector<String>();
		Vector<Integer> vectAlaphabetCount = new Vector<Integer>();
		String love = "LOVES";
		String string1 = name1;
		String string2 = name2;

		for (int i = 0; i < string1.length(); i++) {
			String letter = String.valueOf(string1.charAt(i));
			if (vectAlaphabet.contains(letter)) {
				int index = vectAlaphabet.indexOf(letter);
				vectAlaphabetCount.set(index,
						vectAlaphabetCount.get(index) + 1);
			} else {
				vectAlaphabet.add(letter);
				vectAlaphabetCount.add(1);
			}
		}

		for (int i = 0; i < string2.length(); i++) {
			String letter = String.valueOf(string2.charAt(i));
			if (vectAlaphabet.contains(letter)) {
				int index = vectAlaphabet.indexOf(letter);
				vectAlaphabetCount.set(index,
						vectAlaphabetCount.get(index) + 1);
			} else {
				vectAlaphabet.add(letter);
				vectAlaphabetCount.add(1);
			}
		}

		// "LOVES" is always tallied, so even two empty names give five entries.
		for (int i = 0; i < love.length(); i++) {
			String letter = String.valueOf(love.charAt(i));
			if (vectAlaphabet.contains(letter)) {
				int index = vectAlaphabet.indexOf(letter);
				vectAlaphabetCount.set(index,
						vectAlaphabetCount.get(index) + 1);
			} else {
				vectAlaphabet.add(letter);
				vectAlaphabetCount.add(1);
			}
		}

		// Counts are returned as strings because getLovePer later splits sums into single-digit
		// strings.
		Vector<String> vectAlaphabetCountTmp = new Vector<String>();
		for (int i = 0; i < vectAlaphabetCount.size(); i++) {
			vectAlaphabetCountTmp.add(Integer.toString(vectAlaphabetCount
					.get(i)));
		}

		return vectAlaphabetCountTmp;
	}

	/**
	 * get love percentage name1 loves name2
	 */
	public int getLovePer() {
		Vector<String> vectAlphaCount = getCount();

		if (vectAlphaCount.size() == 1) {
			return Integer.parseInt("" + vectAlphaCount.get(0).toString());
		}
		if (vectAlphaCount.size() == 2) {
			return Integer.parseInt(vectAlphaCount.get(0).toString()
					+ vectAlphaCount.get(1).toString());
		}

		// Each pass adds the first and last counts, then the second and second-last, and so on; a
		// two-digit sum becomes two entries, and an odd middle entry is carried over. For example,
		// [1,2,3,4,5] becomes [6,6,3], then [9,6], which is returned as 96.
		while (true) {
			Vector<String> newAlphaCount = new Vector<String>();
			int limit = vectAlphaCount.size() / 2;

			for (int i = 0; i < limit; i++) {
				String value = ""
						+ (Integer.parseInt(vectAlphaCount.get(i).toString()) + Integer
								.parseInt(vectAlphaCount.get(
										vectAlphaCount.size() - 1 - i)
										.toString()));
				if (value.length() == 2) {
					newAlphaCount.add("" + value.charAt(0));
					newAlphaCount.add("" + value.charAt(1));
				} else {
					newAlphaCount.add(value);
				}

			}

			if (limit * 2 != vectAlphaCount.size()) {
				newAlphaCount.add(vectAlphaCount.get(limit));
			}

			vectAlphaCount = new Vector<String>();

			// The loop ends only when exactly two entries remain; they are joined into the
			// two-digit result.
			if (newAlphaCount.size() == 2) {
				return Integer.parseInt(newAlphaCount.get(0).toString()
						+ newAlphaCount.get(1).toString());
			}else{
				vectAlphaCount  = newAlphaCount;
			}
		}
	}

	/**
	 * get love percentage
	 */
	public int getLovePer(String name1, String name2){
		// Restoring the saved names leaves the instance's own names unchanged after the call.
		String bufferName1 = this.name1, bufferName2 = this.name2;
		setNames(name1, name2);
		int per = getLovePer();
		setNames(bufferName1, bufferName2);
		return per;
	}
}
