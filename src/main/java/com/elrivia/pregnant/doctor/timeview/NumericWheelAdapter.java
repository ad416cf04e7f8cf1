/*
 * Feeds a wheel the consecutive integers from minValue to maxValue, computing each item rather
 * than storing a list.
 */
package com.elrivia.pregnant.doctor.timeview;

/**
 * Numeric wheel adapter: the items are the numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range 1..12 gives 12 items; if maxValue is below minValue the count is 0, not
		// negative.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		// Room for the minus sign: min -5 and max 3 give a largest magnitude of 5, one digit, plus
		// one, so 2.
		if (minValue < 0) {
			len++;
		}
		return len;
	}
}
