/*
 * Screen helpers that convert between dip and pixels using the display density, and classify the
 * screen from that density and the static width and height fields. Those fields start at 0 and
 * must be filled in before judgeScreenSize can return anything other than SIZE_UNKNOW. Further
 * helpers measure a view at its natural size, compute the screen width minus a view's padding, and
 * append horizontal row layouts to a group.
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class UITools {
	public static int width = 0;
	public static int height = 0;
	
	public static int SIZE_UNKNOW = 0;
	
	public static int SIZE_BIG_800_480 = 1;
	
	public static int SIZE_SUPERBIG_1200_800 = 2;
	
	public static int SIZE_MID_480_320 = 3;
	
	public static int SIZE_SMALL_320_240 = 4;
	/**
	 * 获取当前手机的屏幕密度
	 * @param cxt
	 * @return
	 */
	public static float getDensity(Context cxt)
	{
		return cxt.getResources().getDisplayMetrics().density;
	}

	/**
	 *  dip转换成 pixel 单位
	 * @param cxt
	 * @param dip
	 * @return
	 */
	public static int convertDiptoPix2(Context cxt, int dip) {

		float scale = getDensity(cxt);
		// Adding 0.5f before truncation rounds to the nearest pixel for positive values: 7 dip at
		// density 1.5 gives 10.5 + 0.5 = 11.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * pixel to dip 单位
	 * @param cxt
	 * @param pixel
	 * @return
	 */
	public static int convertPixtoDip2(Context cxt, int pixel) {
		float scale = getDensity(cxt);
		// Adding 0.5 rounds to the nearest dip. For example, 15 px at density 1.5 gives 10 + 0.5 =
		// 10.5, which becomes 10.
		return (int) (pixel / scale + 0.5f);
	}
	/**
	 * Scales by a fixed factor chosen by density: half at 0.75, three quarters at 1, and unchanged
	 * otherwise. For example, 20 at density 1 gives 15. If reading the density fails, it falls
	 * back to 1.
	 */
	private static int changeDipToPx(Context cxt, float s) {
		double density = 1;
		try {
			density = cxt.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			density =1;
		}
		if (density == 0.75) {
			return (int) (s * 0.5);
		} else if (density == 1) {
			return (int) (s* 0.75);
		} else {
			return (int) (s);
		}

	}
	
	/**
	 * 根据不同机型判断屏幕大小
	 * @return
	 */
	public static int judgeScreenSize(Context cxt)
	{
		double density = 1;
		
		try {
			density = cxt.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			density =1;
		}
		int widthPixels = UITools.width;
        int heightPixels = UITools.height;
        
		// At density 1.5 no case matches and SIZE_UNKNOW results. At density 1, either side being
		// at least 800 wins before the exact 320 or 480 width checks, so 480x800 gives
		// SIZE_SUPERBIG_1200_800.
		if(cxt.getResources().getDisplayMetrics().density ==1.5)
		{
			
		}else if(cxt.getResources().getDisplayMetrics().density ==1)
		{
			if ((widthPixels >= 800) || heightPixels >=800) {
				return SIZE_SUPERBIG_1200_800;
			} else 
			if(widthPixels ==320)
			{
				return SIZE_SMALL_320_240;
			}else
			if(widthPixels ==480){
				return SIZE_BIG_800_480;
			}
		}else 
		if(cxt.getResources().getDisplayMetrics().density ==0.75)
		{
			// At density 0.75, only a width of exactly 240 is recognised.
			if (widthPixels ==240){
				return SIZE_SMALL_320_240;
			}
		}
		return SIZE_UNKNOW;
	}
	
	
	//--------------------------------------------------------------------
	public static int getViewMeasureWidth(View view)
	{
		// Both measure specs are UNSPECIFIED, so the view reports its natural width, and 10 px is
		// then added.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		return width + 10;
	}
	public static int getAvaiableSpaceWidth(Context context,View view){
		DisplayMetrics dm = new DisplayMetrics();

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		// Subtracts twice the view's left-plus-right padding from the screen width: at 1080 px
		// with 16 and 16 padding the result is 1080 - 64 = 1016.
		return screenWidth - (view.getPaddingLeft() + view.getPaddingRight())* 2 ;
	}
	
    public static LinearLayout getRowLinearLayout(Context context, LinearLayout groupLayout){
    	LinearLayout itemRowLayout = new LinearLayout(context);
    	itemRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The new row fills the group's width and wraps its content height, and it is returned so
		// the caller can add children to it.
		groupLayout.addView(itemRowLayout, 
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
		return itemRowLayout;
    }
	
}
