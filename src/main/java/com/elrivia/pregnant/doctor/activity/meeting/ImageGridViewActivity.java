/*
 * Lets the user pick up to a set number of gallery images, then writes a converted copy and a
 * thumbnail of each to the record folder and returns their file names. initdata reads the image
 * folders from MediaStore and posts the newest folder's bucket id to the handler. The handler
 * builds a PhotoGridViewAdpter for that folder, and the folder dialog posts other bucket ids the
 * same way. The adapter reports selection changes through viewChanged, which enables the quit
 * button. Quit collects the adapter's images into picpaths, and SavaImagAsync saves them behind
 * the progress dialog made by onCreateDialog(0).
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.ImageCatelogAdapter;
import com.elrivia.pregnant.doctor.adapter.PhotoGridViewAdpter;
import com.elrivia.pregnant.doctor.interfaces.ViewChangeValueListener;
import com.elrivia.pregnant.doctor.model.ImageObjectVO;
import com.elrivia.pregnant.doctor.model.ThumbnailVO;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 检测图片列表
 */
@SuppressLint("HandlerLeak")
public class ImageGridViewActivity extends BaseActivity implements ViewChangeValueListener{

    private final String TAG = "ImageGridViewActivity";


    /**
     * Replaced with a new instance each time the handler loads a folder; null until the first
     * folder loads, in which case quit simply finishes.
     */
    private PhotoGridViewAdpter adapter = null;
    private GridView imageGridView = null;
    private TextView img_list, list_title_name, quit;
    public AlertDialog dlg_img_folder;


    /**可以选择图片的总数*/
    private int maxImage;
    private int mImageThumbSpacing;
    /**
     * Full source paths of the chosen images, filled by addImagePath and read by SavaImagAsync.
     */
    private ArrayList<String > picpaths=new ArrayList<String>();
    /**
     * File names only (not full paths) of the saved copies, returned to the caller under
     * "savepicpaths".
     */
    private ArrayList<String > savepicpaths=new ArrayList<String>();
    private LinearLayout newcases_back_img;
    private ProgressDialog mDialog;

    /**
     * Emptied by the handler on each folder load.
     */
    List<ImageObjectVO> list=new ArrayList<ImageObjectVO>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.image_gridview_layout);
    }

    @Override
    protected void initView() {
        imageGridView = (GridView) findViewById(R.id.imageGridView);
        img_list = (TextView) findViewById(R.id.img_list);
        list_title_name = (TextView) findViewById(R.id.list_title_name);
        quit = (TextView) findViewById(R.id.quit);
        // Stays disabled until viewChanged reports at least one image.
        quit.setEnabled(false);
        newcases_back_img = (LinearLayout) findViewById(R.id.newcases_back_img);
    }

    @Override
    protected void initdata() {
        // 获取可选择的图片数量
        maxImage = 9 - Integer.parseInt(getIntent().getStringExtra("picsize"));
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        // The selection closes the provider's WHERE parenthesis and appends a GROUP BY on the
        // bucket id, so each row is one folder, with count(*) as its image count.
        String selection = "1=1" + ") group by (" + Media.BUCKET_ID;
        Cursor imglist = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { "count(*) as _count",
                Media._ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA, Media.BUCKET_ID, Media.DATE_ADDED },
                selection, null, Media.DATE_ADDED + " desc ");
        imglistname = ImageObjectVO.readCursor(imglist);
        // The first row is the folder with the newest DATE_ADDED, because the query sorts
        // descending; with no folders the grid stays empty.
        if (imglistname.size() > 0) {
            ImageObjectVO imgObj = imglistname.get(0);
            String bucket_id = imgObj.bucket_id;
            picpaths.clear(); // 清除掉以前选择的图片
            Message msg = new Message();
            msg.obj = bucket_id;
            // Posted rather than loaded inline, so the grid is built on the main looper after
            // initdata returns.
            handler.sendMessage(msg);
            list_title_name.setText(imgObj.bucket_display_name);

        }
    }

    @Override
    protected void setOnClickListener() {
        img_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openImgFolderDlg();
            }

        });
        // 退出页面
        newcases_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 将选择图片的路径返回，退出页面
        quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    addImagePath(adapter);
                    // addImagePath must run first, because the task only saves what is already in
                    // picpaths.
                    new SavaImagAsync().execute();
                }else{
                    finish();
                }

            }

        });

    }


    /**
     * 选择图片 异步处理方法
     */
    public class SavaImagAsync extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        @Override
        protected String doInBackground(String... params) {
            for (String  path: picpaths) {
                // The name comes from the current millisecond, so the copy and its "c_" thumbnail
                // share one base name.
                String imgpath = System.currentTimeMillis()+".jpg";
                String ImgName = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
                ImageUtils.convertPOIImagePath2m(context,path,ImgName);
                // 获取sd压缩文件缩略图
                String mimgThumbnailpath = IOUtils.getExternalDirForRecord().toString()+ "/c_"
                        + imgpath;
                // The thumbnail is cut from the original path, not from the converted copy, at 100
                // by 100.
                ImageUtils.extractThumbnail(mimgThumbnailpath, path,100,100);
                savepicpaths.add(imgpath);
            }
            return "";
        }

        protected void onPostExecute(String result) {
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("savepicpaths", savepicpaths);
            intent.putExtras(bundle);
            // Result code 0 is used whether or not any image was saved.
            setResult(0,intent);
            // mDialog is set only by onCreateDialog(0), which showDialog(0) in onPreExecute calls
            // first, so it is not null here.
            mDialog.dismiss();
            finish();
        };
    }


    /**
     * Created on the main thread with no looper argument, so each folder load runs on the UI
     * thread; msg.obj must carry a bucket id, and any failure is only logged.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                list.clear();
                String bucket_id = msg.obj.toString();
                ArrayList<ThumbnailVO> lists = ImageObjectVO.loadThumbnail(context);
                Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                        new String[] { Media._ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA, Media.BUCKET_ID,
                                Media.DATE_ADDED }, "bucket_id=?", new String[] { bucket_id }, Media.DATE_ADDED + " desc ");
                // Matches the folder's images, newest first, with the thumbnails loaded above;
                // maxImage caps how many the adapter allows.
                List<ImageObjectVO> list = ImageObjectVO.readCursor(cursor, lists);
                adapter = new PhotoGridViewAdpter(ImageGridViewActivity.this, context, imageGridView, list, maxImage);
                imageGridView.setAdapter(adapter);

                // Runs on every layout pass. Each cell is a quarter of the grid width minus the
                // spacing; for example, width 1080 and spacing 8 give 270 - 8 = 262 pixels.
                imageGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (adapter != null && adapter.getCount() > 0) {
                            int width = imageGridView.getWidth();
                            int columnWidth = (width / 4) - mImageThumbSpacing;
                            adapter.setItemHeight(columnWidth);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    };

    /**
     * 检查多余选择的图片数量
     *
     * @param adatper
     */
    private void addImagePath(PhotoGridViewAdpter adatper) {
        if (picpaths.size() > 9) {
            Toast.makeText(context, "每次选择图片最多不能超过9张图片", Toast.LENGTH_LONG).show();
        } else {
            // Sorted newest first, so picpaths follows date order; a path already in picpaths is
            // skipped, so a repeated image is added once.
            List<ImageObjectVO> imageObjectVOs = adapter.getmImgList();
            ComparatorUser comparator = new ComparatorUser();
            Collections.sort(imageObjectVOs, comparator);
            for (ImageObjectVO objectVO : imageObjectVOs) {
                if (!picpaths.contains(objectVO.data)) {
                    picpaths.add(objectVO.data);
                }
            }
        }
    }

    /**
     * 加载文件夹的列表
     */
    private List<ImageObjectVO> imglistname;
    private void openImgFolderDlg() {
        ViewGroup menuView = (ViewGroup) getLayoutInflater().inflate(R.layout.image_catelog_pop, null);
        ListView pplistview = (ListView) menuView.findViewById(R.id.pplistview);
        pplistview.setVerticalScrollBarEnabled(false);
        ImageCatelogAdapter imageGridPpListAdapter = new ImageCatelogAdapter(context, imglistname);
        pplistview.setAdapter(imageGridPpListAdapter);
        pplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // Drops the current adapter until the handler builds the one for the chosen
                    // folder; in between, quit only finishes.
                    adapter = null;
                }
                ImageObjectVO imgObj = (ImageObjectVO) parent.getItemAtPosition(position);
                list_title_name.setText(imgObj.bucket_display_name);
                Message msg = new Message();
                msg.obj = imgObj.bucket_id;
                handler.sendMessage(msg);
                if (dlg_img_folder != null) {
                    dlg_img_folder.dismiss();
                }
            }

        });
        dlg_img_folder = new AlertDialog.Builder(this).setTitle("选择图片目录").setView(menuView).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dlg_img_folder.dismiss();
            }
        }).create();
        dlg_img_folder.show();
    }

    /**
     * 时间排序
     */
    public class ComparatorUser implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            ImageObjectVO image0 = (ImageObjectVO) arg0;
            ImageObjectVO image1 = (ImageObjectVO) arg1;
            int flag = image1.create_date.compareTo(image0.create_date);
            if (flag == 0) {
                flag = image1.id.compareTo(image0.id);
            }
            return flag;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity. Other keys return false without reaching super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected synchronized Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id){
            case 0:
                // A single ProgressDialog is made once and reused each time id 0 is shown.
                if (this.mDialog == null) {
                    this.mDialog = new ProgressDialog(this);
                    this.mDialog.setMessage("请稍等，图片保存中...");
                    this.mDialog.setIndeterminate(true);
                }
                dialog = this.mDialog;
                break;
            default:
                dialog =super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("内存回收了");
    }

    @Override
    public void viewChanged(final ArrayList<ImageObjectVO> ls) {
        try {
            final int size=ls.size();
            if (quit != null) {
                if (size >0) {
                    quit.setEnabled(true);
                } else if (size == 0) {
                    quit.setEnabled(false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }
}
