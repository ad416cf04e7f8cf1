/*
 * Two static helpers. showpopUpDialog runs the same confirm dialog flow on the popupdialog layout.
 * showLearnItem drops a four-option menu beside an anchor view and reports the chosen option as a
 * code from 1 to 4. popupWindowItem is static state shared between showLearnItem and its click
 * handlers, and each call replaces it.
 */
package com.elrivia.pregnant.doctor.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.utils.ToolUtils;

public class PopUpForChat {
	/**
	 * Handlers read this field when clicked, not when created, so they dismiss whichever menu was
	 * created most recently.
	 */
	private static PopupWindow popupWindowItem;
	
	public static void showpopUpDialog(Context context,String titleStr,String msgStr,String cancelStr,String sureStr,
			final ChatCallback chatback){
		final AlertDialog dlg=new AlertDialog.Builder(context).create();
		dlg.show();
		Window window=dlg.getWindow();
		window.setContentView(R.layout.popupdialog);
		
		TextView  tv_title=(TextView) window.findViewById(R.id.dialog_title);//标题
		TextView tv_msg=(TextView) window.findViewById(R.id.dialog_txt);//内容
		TextView tv_cancel=(TextView) window.findViewById(R.id.dialog_cancel);//取消按钮
		TextView tv_confirm=(TextView) window.findViewById(R.id.dialog_confirm);//确定按钮
		
		tv_title.setText(titleStr);
		tv_msg.setText(msgStr);
		tv_cancel.setText(cancelStr);
		tv_confirm.setText(sureStr);
		// An empty cancelStr hides the cancel button; a null one throws, since equals is called on
		// it.
		if(cancelStr.equals("")){
			tv_cancel.setVisibility(View.GONE);
		}
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fires with "" and 1 before closing; cancelling calls nothing.
				chatback.onCallback("",1);
				dlg.cancel();
			}
		});
	}

	public static void showLearnItem(final Context context,View v,final ChatCallback chatback){
		View view=View.inflate(context, R.layout.learn_item, null);
		
		LinearLayout ll_all=(LinearLayout) view.findViewById(R.id.layout_all);
		LinearLayout ll_one=(LinearLayout) view.findViewById(R.id.layout_onemonth);
		LinearLayout ll_three=(LinearLayout) view.findViewById(R.id.layout_threemonth);
		LinearLayout ll_six=(LinearLayout) view.findViewById(R.id.layout_sixmonth);
		
		// The codes map layout_all to 1, layout_onemonth to 2, layout_threemonth to 3 and
		// layout_sixmonth to 4, always with an empty string, and each handler closes the menu
		// after reporting.
		ll_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chatback.onCallback("", 1);
				popupWindowItem.dismiss();
			}
		});
		ll_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chatback.onCallback("", 2);
				popupWindowItem.dismiss();
			}
		});
		ll_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chatback.onCallback("", 3);
				popupWindowItem.dismiss();
			}
		});
		ll_six.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chatback.onCallback("", 4);
				popupWindowItem.dismiss();
			}
		});
		
		// Focusable (true), so the menu takes key input. An empty BitmapDrawable background is set
		// because on older Android versions a PopupWindow closes on an outside touch or the back
		// key only when it has a background; that close calls no callback.
		popupWindowItem=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowItem.setBackgroundDrawable(new BitmapDrawable());
		popupWindowItem.setOutsideTouchable(true);
		popupWindowItem.setTouchable(true);
		
		int[] location = new int[2];
        v.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural width before
        // it is on screen. The x position below needs that width, together with the anchor's
        // screen position that getLocationOnScreen wrote into location.
        popupWindowItem.getContentView().measure(0, 0);
        int width=popupWindowItem.getContentView().getMeasuredWidth();
        // NO_GRAVITY takes x and y as screen coordinates. The popup's right edge sits 10dp left of
        // the anchor's right edge, its top 10dp above the anchor's bottom. Example: anchor x=500,
        // width 100, popup width 300, 10dp=20px gives x=280, right edge 580.
        popupWindowItem.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - width - ToolUtils.dip2px(context, 10.0F) + v.getWidth(), location[1]+v.getHeight()-ToolUtils.dip2px(context, 10.0F));
	
	}
}
