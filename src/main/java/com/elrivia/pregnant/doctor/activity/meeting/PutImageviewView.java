/*
 * Lays out picture thumbnails three to a row inside the activity's ll_groupmanage_index container,
 * with an add tile in the slot after the last picture while fewer than 9 are held. showView counts
 * one slot more than there are paths to make room for that tile. getAttachmentView splits the slot
 * count into full rows and a remainder, setView builds the rows, and buildSingleMediaView builds
 * each cell. A cell's delete icon goes through setonClick, which removes the path from the
 * activity's own savepicpaths and sends an empty message to the activity's handler.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.UITools;

import java.util.ArrayList;

public class PutImageviewView {
	private AddMeetingActivity addMeetingActivity;
	private Context context;

	public PutImageviewView(AddMeetingActivity addMeetingActivity, Context context) {
		this.addMeetingActivity = addMeetingActivity;
		this.context = context;
	}

	/**
	 * Example: 4 paths give usersize 5, so linnumber 1 and remainder 2: one full row for slots 0
	 * to 2, then a row for slot 3 and the add tile at slot 4.
	 */
	private void getAttachmentView(int screenwidth, int usersize, final ArrayList<String> savepicpaths) {
		int colnumber = 3;
		int marginssize = UITools.convertDiptoPix2(context, 10);
		int img_size = UITools.convertDiptoPix2(context, 100);

		// 获取显示的行数
		int linnumber = usersize / colnumber;

		// 获取余数
		int remainder = usersize % colnumber;

		setView(linnumber, colnumber, remainder, marginssize, img_size, savepicpaths);
	}

	private void setView(int rownumber, int colnumber, final int remainder, int marginssize, int imgsize, final ArrayList<String> savepicpaths) {
		LinearLayout linearLayout;
		// Slot numbers run row by row, i * colnumber + j, so each cell's index matches its
		// position in savepicpaths.
		for (int i = 0; i < rownumber; i++) {
			linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int j = 0; j < colnumber; j++) {
				linearLayout.addView(buildSingleMediaView(imgsize, marginssize,
								i * colnumber + j, savepicpaths));
			}
			addMeetingActivity.ll_groupmanage_index.addView(linearLayout);
		}
		// The trailing row is built only below 9 paths. With 9 paths, usersize 10 leaves remainder
		// 1, and that lone slot would be the add tile, so the row is left out. With a remainder of
		// 0, an empty row is still added.
		if (savepicpaths.size() < 9) {
			linearLayout = new LinearLayout(context);
			for (int i = 0; i < remainder; i++) {
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.addView(buildSingleMediaView(imgsize, marginssize,
								rownumber * colnumber + i, savepicpaths));
			}
			addMeetingActivity.ll_groupmanage_index.addView(linearLayout);
		} 

	}

	private View buildSingleMediaView(int imgsize, int marginssize, final int index, final ArrayList<String> savepicpaths) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgsize, imgsize);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(marginssize, marginssize, marginssize, marginssize);
		View view = View.inflate(context, R.layout.putimage_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_user_icon);
		ImageView img_groupmanage_delete = (ImageView) view.findViewById(R.id.img_groupmanage_delete);
		// A slot equal to the list size is the one past the last picture, which is the add tile.
		// Because setView drops the trailing row at 9 paths or more, this branch is reached only
		// below 9.
		if (savepicpaths.size() == index) {
			if (savepicpaths.size() < 9) {
				img_groupmanage_delete.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.add_people);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The size is read again at tap time, not when the tile was built; below
						// the limit, the activity's remindReplyInfo takes over.
						if (savepicpaths.size() > 9) {
							Toast.makeText(context, "选择图片不能多余9张", Toast.LENGTH_LONG).show();
						} else {
							addMeetingActivity.remindReplyInfo();
						}
					}
				});
			}          
		} else {
			img_groupmanage_delete.setVisibility(View.VISIBLE);
			// Entries in savepicpaths are file names relative to the external record directory, so
			// the full path is rebuilt here, and 80, 80 is passed as the decode size.
			imageView.setImageBitmap(ImageUtils
							.decodeBitmapFromFile(IOUtils
											.getExternalDirForRecord().toString()
											+ "/"+ savepicpaths.get(index),80,80));
			img_groupmanage_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The final index is captured, and the path is looked up only when the delete
					// icon is tapped.
					setonClick(savepicpaths.get(index));
				}
			});
		}
		return view;
	}

	/**
	 * List.remove(Object) drops the first entry equal to the argument. The handler then gets a
	 * blank Message with what 0 as its only signal.
	 */
	public void setonClick(Object object){
		addMeetingActivity.savepicpaths.remove(object);
		Message msg=new Message();
		addMeetingActivity.handler.sendMessage(msg);
		
	}
	/**
	 * The +1 reserves the slot for the add tile.
	 */
	public void showView(int screenwidth, ArrayList<String> savepicpaths) {
		getAttachmentView(screenwidth, savepicpaths.size() + 1, savepicpaths);
	}

	

}
