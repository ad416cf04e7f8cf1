/*
 * Shows face codes as inline pictures: insertGif scans the string with FACE_CODE, looks each name
 * up as a drawable of the app's package, and lays an ImageSpan over the code, so the text itself
 * is unchanged and only drawn differently.
 */
package com.elrivia.pregnant.doctor.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows text with face codes: a code "[name]" whose name is a drawable of the
 * app is drawn as that image at the text's height; other text shows as is.
 */
public class MyTextViewEx extends TextView {

	/**
	 * Only lowercase letters, digits and underscores count as a name, so "[Smile]" or "[a b]"
	 * stays plain text.
	 */
	private static final Pattern FACE_CODE = Pattern.compile("\\[([a-z0-9_]+)\\]");

	public MyTextViewEx(Context context) {
		super(context);
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets content as the text, with its face codes shown as images. */
	public void insertGif(String content) {
		if (content == null) {
			setText("");
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		Matcher matcher = FACE_CODE.matcher(content);
		// Pictures are square at 1.3 times the text size: a 20 px text gives 26 px images.
		int size = (int) (getTextSize() * 1.3f);
		while (matcher.find()) {
			int resId = getResources().getIdentifier(matcher.group(1), "drawable",
					getContext().getPackageName());
			// getIdentifier gives 0 when no drawable has that name, and the code then stays as
			// text.
			if (resId == 0) {
				continue;
			}
			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(builder);
	}
}
