/*
 * Builds a full-width option sheet anchored to the bottom of the screen. Item text is drawn in the
 * text_red colour, and an optional title row sits above the options. createDialog places the
 * layout from initView in a themed Dialog at the bottom of the screen. Every button shares a
 * listener that dismisses, then passes the clicked view to the caller. The caller reads the item
 * index or DEFAULT_BTN_CANCEL_ID from the view's id.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

public class MeetingFiltrateDialog {

    /* 取消按钮的id */
    public static final int DEFAULT_BTN_CANCEL_ID = -1;


    public static Dialog createDialog(final Context context, final String[] items, String title, final View.OnClickListener onClick) {
        final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
        // An outside tap closes the sheet without calling onClick, so the caller receives no id.
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first and happens on every press, even with a null onClick.
                dialog.dismiss();
                if(onClick != null){
                    onClick.onClick(v);
                }
            }
        };
        dialog.setContentView(initView(context, items, title, mOnClickListener));

        Window dialogWindow = dialog.getWindow();
        // The window attributes are edited in place and applied only by the setAttributes call
        // below.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.height = LayoutParams.WRAP_CONTENT;
        // FILL_PARENT is the older name of MATCH_PARENT; with BOTTOM gravity the sheet fills the
        // width along the bottom edge.
        lp.width = LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public static View initView(final Context context, final String[] items, String title, final View.OnClickListener mOnClickListener) {

        // getDimension yields pixels, so sizes are set with COMPLEX_UNIT_PX to avoid double
        // scaling.
        int textSize = (int) context.getResources().getDimension(R.dimen.meeting_dialog_textSize);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.index_bg);
        layout.setLayoutParams(params);

        TextView txtTitle = new TextView(context);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // The title row is added first, and only when title is non-null and non-empty; a null or
        // "" title leaves only the buttons.
        if (title != null && !title.equals("")) {
            layout.addView(txtTitle);
        }

        // Option rows fill the width, with their height taken from a dimension resource.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(R.dimen.dialog_btn_height));

        btnParams.gravity = Gravity.CENTER;

        // 设置>线
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.dialog_view_height));

        // Each item adds a button, then a divider, with the cancel button after the last divider;
        // with no items only the title and cancel remain.
        for (int i = 0; i < items.length; i++) {

            Button btn;
            LinearLayout.LayoutParams p;

            btn = new Button(context);
            btn.setText(items[i]);
            btn.setBackgroundResource(R.color.index_bg);
            // The id is the array index, e.g. items {"Today","Week"} give ids 0 and 1.
            btn.setId(i);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btn.setOnClickListener(mOnClickListener);
            btn.setTextColor(context.getResources().getColor(R.color.text_red));

            // The first button gets a copy of btnParams. Every later button shares the btnParams
            // object, and the two inner branches set the same params.
            if (i == 0) {
                p = new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) btnParams);
                btn.setLayoutParams(p);
            } else {
                if (i == items.length - 1) {
                    btn.setLayoutParams(btnParams);
                } else {
                    btn.setLayoutParams(btnParams);
                }
            }
            View view = new View(context);
            view.setBackgroundResource(R.color.line);
            view.setLayoutParams(viewParams);
            layout.addView(btn);
            layout.addView(view);
        }

        // 添加取消按钮
        String strCancel = "取消";
            Button btn;
            LinearLayout.LayoutParams p;

            btn = new Button(context);
            // Cancel shares the wrapping listener, so it dismisses and forwards with id -1.
            btn.setOnClickListener(mOnClickListener);
            btn.setText(strCancel);
            p = new LinearLayout.LayoutParams(
                    (ViewGroup.MarginLayoutParams) btnParams);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btn.setTextColor(context.getResources().getColor(R.color.text_black));
            btn.setId(DEFAULT_BTN_CANCEL_ID);
            btn.setBackgroundResource(R.color.white);
            // The cancel button is added last, with its own copy of the row params and a white
            // background.
            layout.addView(btn, p);
        return layout;
    }

    /* 添加抖动动画 */
    public static void startSelectedAnimation(Context context,View view){
        // The shake animation is loaded on each call, then started on the view.
        Animation shake = AnimationUtils.loadAnimation(context,R.anim.shake);
        view.startAnimation(shake);
    }
}
