/*
 * Builds a bottom-anchored option sheet with white rows of TextViews and 1-pixel grey dividers,
 * using fixed ARGB colours instead of colour resources. createDialog puts the layout from initView
 * into a themed Dialog and pins its window to the bottom at full width. A shared listener
 * dismisses the dialog, then forwards the clicked view to the caller. The caller identifies the
 * choice by id: the item's index, or DEFAULT_BTN_CANCEL_ID for the cancel row.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

public class DialogUtils {

    /**
     * Id of the cancel row; item ids run from 0 upward, so -1 never matches an item.
     */
    public static final int DEFAULT_BTN_CANCEL_ID = -1;
    public static Dialog createDialog(final Context context, final String[] items, String title, final View.OnClickListener onClick) {
        final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
        // Touching outside dismisses without invoking onClick, so no id reaches the caller.
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first and happens even if onClick is null.
                dialog.dismiss();
                if(onClick != null){
                    onClick.onClick(v);
                }
            }
        };
        dialog.setContentView(initView(context, items, title, mOnClickListener));

        Window dialogWindow = dialog.getWindow();
        // The attributes are edited in place and take effect only when setAttributes is called
        // below.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public static View initView(final Context context, final String[] items, String title, final View.OnClickListener mOnClickListener) {

        // Dimension values are in pixels, hence the COMPLEX_UNIT_PX sizes used for the rows.
        int textSize = (int) context.getResources().getDimension(R.dimen.dialog_textSize);
        int titleTextSize = (int) context.getResources().getDimension(R.dimen.dialog_title_textSize);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(params);

        TextView txtTitle = new TextView(context);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        txtTitle.setText(title);
        txtTitle.setTextColor(0xFFFF7D7D);
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(R.dimen.dialog_btn_height));

        // Every item row and the cancel row share this single params instance, so changing it
        // changes all rows.
        btnParams.gravity = Gravity.CENTER;

        // Each item yields a row plus a divider beneath it; with zero items only the cancel row is
        // shown.
        for (int i = 0; i < items.length; i++) {
            TextView btn;

            btn = new TextView(context);
            btn.setText(items[i]);
            btn.setBackgroundColor(Color.WHITE);
            // The row id is the array index, e.g. items {"A","B"} give ids 0 and 1.
            btn.setId(i);
            btn.setTextColor(0xFF16C5AB);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btn.setOnClickListener(mOnClickListener);
            btn.setGravity(Gravity.CENTER);

            // Each row gets a new divider exactly 1 pixel high, not a scaled dimension.
            LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            View line = new View(context);
            line.setBackgroundColor(0xFFCDCDCD);
            line.setLayoutParams(params_line);

            btn.setLayoutParams(btnParams);
            layout.addView(btn);
            layout.addView(line);
        }

        // 对话框添加>取消
        String strCancel = "取消";
        TextView btn;

        btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(mOnClickListener);
        btn.setText(strCancel);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btn.setTextColor(0xFF16C5AB);
        // The caller's listener sees -1 for cancel and can tell it apart from any item index.
        btn.setId(DEFAULT_BTN_CANCEL_ID);
        btn.setBackgroundColor(Color.WHITE);
        // The cancel row is added last, after the final divider, using the shared row params.
        layout.addView(btn, btnParams);

        return layout;
    }


    /* 添加抖动动画 */
    public static void startSelectedAnimation(Context context,View view){
        // The animation resource is loaded on each call, then started on the passed view.
        Animation shake = AnimationUtils.loadAnimation(context,R.anim.shake);
        view.startAnimation(shake);
    }
}
