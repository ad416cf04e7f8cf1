/*
 * A TextView that, when built from XML, reads the boolean stored under "textSize" through
 * SharedPrefUtil and, if it is true, converts its pixel text size to dip with ToolUtils.px2dip and
 * sets it 3 dip larger. Any exception is swallowed and leaves the default size.
 */
package com.elrivia.pregnant.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.utils.SharedPrefUtil;
import com.elrivia.pregnant.doctor.utils.ToolUtils;

public class FontTextView extends TextView {
	
    private float textSize;
    private boolean isBig;
    private static final String TEXT_SIZE = "textSize";
	/**
	 * Views created in code skip the preference check and keep the default text size.
	 */
	public FontTextView(Context context) {
		super(context);
	}

	@Override
	public float getTextSize() {
		return super.getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			SharedPrefUtil shared = new SharedPrefUtil(context, "com.sunnymum");
			isBig = shared.getBoolean(TEXT_SIZE, false);
			textSize = getTextSize();
			if (isBig) {
				float dip = ToolUtils.px2dip(context, textSize);
				setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip + 3);
			}
		} catch (Exception e) {
			
		}
	}

}
