/*
 * Feeds a wheel from an array, turning each element into text with String.valueOf.
 */
package com.elrivia.pregnant.doctor.timeview;

/**
 * Wheel adapter over an array of items; length is the maximum item length used for the width.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];
	private int length;

	public ArrayWheelAdapter(T items[], int length) {
		this.items = items;
		// length is stored as given, not derived from the items.
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null instead of throwing; a null element becomes the text
		// "null".
		if (index >= 0 && index < items.length) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
