package com.elrivia.pregnant.doctor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 用于封装 ProgressDialog对象。
 */
public class ProgressDialogWrapper {
	/**
	 * 显示并返回ProgressDialog对象
	 * @param cxt
	 * @param title - 标题，中文
	 * @param msg - 内容详情
	 * @return
	 */
	public static ProgressDialog showDialog(Context cxt, String title,
			String msg) {
		// Stays null if show throws, so callers must null-check the result.
		ProgressDialog dlg = null;

		// Catch any exception thrown when showing Dialog
		try {
			// Indeterminate and created non-cancelable; the next line makes it cancelable, so Back
			// can close it.
			dlg = ProgressDialog.show(cxt, title, msg, true, false );

			// allow the ProgressDialog to be cancelled
			dlg.setCancelable(true);				
		}
		catch (Exception e) {
			// do nothing, no dialog being shown.
		}

		return dlg;
	}
	

}
