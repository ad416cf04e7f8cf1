/*
 * Builds a bottom-anchored dialog with one tappable row per Abandon item and a final cancel row.
 * createDialog wraps the caller's listener so that any tap first dismisses the dialog and then
 * passes the clicked view on. The caller can tell rows apart by view id: the item id for an item
 * row, or DEFAULT_BTN_CANCEL_ID for cancel. initView builds the view tree in code; it adds the
 * title only when it is non-empty, and a stored "textSize" preference enlarges the text of every
 * row.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.Abandon;

import java.util.ArrayList;

/**
 * This helper class shows dialogs with standardized message and button
 */

public class ReportDialog {


	// 默认的取消按钮id
	public static final int DEFAULT_BTN_CANCEL_ID = -1;

	/**
	 * 根据参数创建信息提示框
	 *
	 * @param context
	 * @param questionList
	 * @param title
	 * @return
	 */
	public static Dialog createDialog(Context context,
									  ArrayList<Abandon> questionList, String title,
									  android.view.View.OnClickListener onClick) {

		// The style resource supplies the dialog theme, and a tap outside the dialog cancels it.
		final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
		dialog.setCanceledOnTouchOutside(true);

		// 共用dialog的onClick事件, 然后自动消失
		OnClickListener mOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the caller's listener runs with the dialog already
				// closed; with a null caller listener, any row still closes the dialog.
				dialog.dismiss();
				if (onClick != null) {
					onClick.onClick(v);
				}
			}
		};
		dialog.setContentView(initView(context, questionList,
				title, mOnClickListener));

		Window dialogWindow = dialog.getWindow();
		// The window is made full width and content height and is pinned to the bottom edge, with
		// its own window animation style.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setWindowAnimations(R.style.dialogAnimation);
		// Writing the edited attributes back with setAttributes lets the window apply the new size
		// and gravity.
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * 新建view
	 *
	 * @param context
	 * @param mOnClickListener
	 * @return
	 */
	public static View initView(Context context,
								ArrayList<Abandon> questionList,
								String title,
								OnClickListener mOnClickListener) {
		// getDimension returns pixels, so both sizes are later applied with COMPLEX_UNIT_PX, and
		// the cast drops any fractional pixel.
		int textSize = (int) context.getResources().getDimension(R.dimen.dialog_textSize);

		int titleTextSize = (int) context.getResources().getDimension(R.dimen.dialog_title_textSize);

		//跟布局
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(params);

		//title
		TextView txtTitle = new TextView(context);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		txtTitle.setText(title);
		txtTitle.setTextColor(0xFFFF7D7D);
		txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		// The title view is always built but is attached only for a non-null, non-empty title, so
		// with no title the first item row sits at the top.
		if (title != null && !title.equals("")) {
			layout.addView(txtTitle);
		}

		//btn样式
		LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dialog_btn_height));
		btnParams.gravity = Gravity.CENTER;

		//question_abandon
		for (int i = 0; i < questionList.size(); i++) {
			TextView btn = new TextView(context);
			btn.setText(questionList.get(i).getQuestion_abandon_txt());
			btn.setBackgroundColor(Color.WHITE);
			// The item id becomes the view id that the click listener receives to identify the
			// chosen item, and the tag keeps the row text.
			btn.setId(Integer.valueOf(questionList.get(i).getQuestion_abandon_id()));
			btn.setTag(questionList.get(i).getQuestion_abandon_txt());
			btn.setTextColor(0xFFFF7D7D);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context, "com.sunnymum");
			// When the stored "textSize" flag is true, the pixel size is converted to dip with
			// ToolUtils.px2dip and enlarged by 5 dip.
			boolean isBig = mSPrefUtil.getBoolean("textSize", false);
			if (isBig)
			{
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((ToolUtils.px2dip(context, textSize)) + 5));
			}
			btn.setOnClickListener(mOnClickListener);
			btn.setGravity(Gravity.CENTER);
			// A 1-pixel grey divider follows every item row, including the last one, so the cancel
			// row always sits below a divider.
			LayoutParams params_line = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			View line = new View(context);
			line.setBackgroundColor(0xFFCDCDCD);
			line.setLayoutParams(params_line);
			btn.setLayoutParams(btnParams);
			layout.addView(btn);
			layout.addView(line);
		}

		//button 取消
		String strCancel = "取消";
		TextView btn = new TextView(context);
		btn.setGravity(Gravity.CENTER);

		btn.setOnClickListener(mOnClickListener);
		btn.setText(strCancel);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

		SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context, "com.sunnymum");
		boolean isBig = mSPrefUtil.getBoolean("textSize", false);
		if (isBig)
		{
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,((ToolUtils.px2dip(context,textSize)) + 5));
		}
		btn.setTextColor(0xFFFF7D7D);
		// The cancel row uses the same wrapped listener, so it also dismisses the dialog and is
		// forwarded to the caller with id -1.
		btn.setId(DEFAULT_BTN_CANCEL_ID);
		btn.setBackgroundColor(Color.WHITE);
		layout.addView(btn, btnParams);
		return layout;
	}
}
