/*
 * Collects a new meeting's details, dates, province and city, and up to nine pictures, then checks
 * them and sends them to the server. Province and city choices come from the http task: it fetches
 * a list for the current id and, when the status is 1, opens a picker dialog through listhandler,
 * which writes back id or city_id. Pictures from the camera or the album picker build up in
 * savepicpaths, and handler redraws the thumbnail area after each change. On submit, judge returns
 * the first validation message, and meeting_add posts the form. It then uploads each picture
 * against the returned meeting_id before opening the published-meeting screen.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.CityAdapter2;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.City;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.DateCustomView;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 发布会议

public class AddMeetingActivity extends BaseActivity {
    private FontEditText meeting_title, meeting_info, meeting_place,
            meeting_people, meeting_memo, meeting_fee;
    private FontTextView meeting_sign_time, meeting_endtime, meeting_starttime;
    private TextView submit;
    /**
     * Absolute path the camera is told to write to. It is set before the camera starts and read
     * again when its result comes back.
     */
    private String FilePath = "";

    /**
     * Filled from the meeting_add response and used to tie each picture upload to the new meeting.
     */
    private String meeting_id;
    /**
     * City picked in the dialog, sent as city_id. It is cleared whenever a new province is picked.
     */
    private String city_id;
    /**
     * Parent id for the list request: set to "0" together with cityType 1 for the province list,
     * and to the picked province's id after a province choice.
     */
    private String id;

    public LinearLayout ll_groupmanage_index;

    private TextView tv_province, tv_city;
    /**
     * Picture names relative to the record directory, in upload order. meeting_file_add prepends
     * that directory, and an entry's index plus one becomes its meeting_num.
     */
    public ArrayList<String> savepicpaths = new ArrayList<String>();

    /**
     * Latest list parsed by http, replaced on each response and indexed directly by the picker's
     * click position.
     */
    private ArrayList<City> cities = new ArrayList<City>();
    /**
     * Which list the picker shows and which field a choice fills: 1 for provinces, 2 for cities, 0
     * before any request.
     */
    private int cityType = 0;

    @Override
    protected void setContentView() {

        setContentView(R.layout.addmeeting);

    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布会议");
        this.ll_groupmanage_index = (LinearLayout) findViewById(R.id.ll_groupmanage_index);
        meeting_title = (FontEditText) findViewById(R.id.meeting_title);
        meeting_info = (FontEditText) findViewById(R.id.meeting_info);
        meeting_place = (FontEditText) findViewById(R.id.meeting_place);
        meeting_people = (FontEditText) findViewById(R.id.meeting_people);
        meeting_memo = (FontEditText) findViewById(R.id.meeting_memo);
        meeting_fee = (FontEditText) findViewById(R.id.meeting_fee);
        submit = (TextView) findViewById(R.id.submit);
        meeting_sign_time = (FontTextView) findViewById(R.id.meeting_sign_time);
        meeting_endtime = (FontTextView) findViewById(R.id.meeting_endtime);
        meeting_starttime = (FontTextView) findViewById(R.id.meeting_starttime);
        this.tv_province = (TextView) findViewById(R.id.tv_province);
        this.tv_city = (TextView) findViewById(R.id.tv_city);

    }

    @Override
    protected void initdata() {

        // An empty message makes handler draw the picture area once at start, before any picture
        // exists.
        Message msg = new Message();
        handler.sendMessage(msg);

    }

    @Override
    protected void setOnClickListener() {
        meeting_sign_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The signup deadline picker takes TimeUtil.getTimeYMD() as its Mindt. The start
                // and end pickers below take TimeUtil.getNextTimeYMD(1) instead.
                Date curdate = Date.valueOf(TimeUtil.getTimeYMD());
                showDateTimePicker(meeting_sign_time,
                        meeting_sign_time.getText().toString(), curdate);
            }
        });

        meeting_endtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date curdate = Date.valueOf(TimeUtil.getNextTimeYMD(1));
                showDateTimePicker(meeting_endtime,
                        meeting_endtime.getText().toString(), curdate);

            }
        });

        meeting_starttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date curdate = Date.valueOf(TimeUtil.getNextTimeYMD(1));
                showDateTimePicker(meeting_starttime,
                        meeting_starttime.getText().toString(), curdate);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // judge returns "" only when every check passes. Otherwise it is called a second
                // time to get the message to show.
                if (judge().equals("")) {
                    // 友盟事件添加发布会议
                    MobclickAgent.onEvent(context, "postmeeting", "发布会议");
                    meeting_add();
                } else {
                    alertToast(judge(), Toast.LENGTH_SHORT);
                }
            }


        });

        tv_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A province must be picked first, since id then holds the province whose cities
                // are fetched.
                if (!TextUtils.isEmpty(id)) {
                    cityType = 2;
                    new http().execute();
                } else {
                    Toast.makeText(context, "请先选择省份", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting id to "0" makes the request fetch provinces again instead of the
                // cities of an earlier pick.
                id = "0";
                cityType = 1;
                new http().execute();
            }
        });
    }

    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Clearing first stops views from an earlier draw from staying next to the new ones.
            // The screen width and the whole savepicpaths list are then handed to
            // PutImageviewView.
            ll_groupmanage_index.removeAllViews();
            int screenwidth = getWindowManager().getDefaultDisplay().getWidth();
            new PutImageviewView(AddMeetingActivity.this, context).showView(
                    screenwidth, savepicpaths);

        };
    };

    // 返回
    public void goBack(View v) {
        finish();
    }

    // 获取省份列表
    public void goProvince(View v) {
        // Same steps as the tv_province click listener.
        id = "0";

        cityType = 1;
        new http().execute();
    }

    // 获取城市列表
    public void goCity(View v) {

        // Same guard and request as the tv_city click listener.
        if (!TextUtils.isEmpty(id)) {
            cityType = 2;
            new http().execute();
        } else {
            Toast.makeText(context, "请先选择省份", Toast.LENGTH_LONG).show();
        }

    }

    public void remindReplyInfo() {

        // More than eight entries means nine are already held, so the chooser is refused. With
        // eight, one more may still be added.
        if (savepicpaths.size() > 8) {
            Toast.makeText(context, "每次选择图片最多不能超过9张图片", Toast.LENGTH_LONG)
                    .show();
        } else {
            String[] items2 = new String[]{"相机", "本地相册"};
            DialogUtils.createDialog(this, items2, "",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Id 0 starts the camera and id 1 the album picker. Request codes 1
                            // and 0 let onActivityResult tell the two results apart.
                            switch (v.getId()) {
                                case 0:
                                    if (Environment.getExternalStorageState()
                                            .equals(Environment.MEDIA_MOUNTED)) {

                                        // A name made from the current time in milliseconds gives
                                        // each shot a new file in the record directory.
                                        String imgpath = String.valueOf(System
                                                .currentTimeMillis()) + ".jpg";

                                        FilePath = IOUtils
                                                .getExternalDirForRecord()
                                                .toString() + "/" + imgpath;

                                        // 指定调用相机拍照后的照片存储的路径
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(FilePath)));
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Toast.makeText(context, "请确认已经插入SD卡",
                                                Toast.LENGTH_LONG).show();
                                    }

                                    break;

                                case 1:
                                    Intent intent = new Intent();
                                    intent.setClass(context,
                                            ImageGridViewActivity.class);
                                    // The album picker is told, as a string extra, how many
                                    // pictures are already held.
                                    intent.putExtra("picsize", savepicpaths
                                            .size() + "");
                                    startActivityForResult(intent, 0);
                                    break;
                            }
                        }
                    }).show();
        }
    }

    @SuppressWarnings({"unchecked", "static-access"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any exception, such as result data missing, is printed and leaves savepicpaths
        // unchanged.
        try {
            if (requestCode == 0) {

                // Every name returned by the album picker is appended after the existing ones,
                // keeping earlier pictures first in upload order.
                ArrayList<String> picpaths = (ArrayList<String>) data
                        .getExtras().getSerializable("savepicpaths");

                for (String picpath : picpaths) {
                    savepicpaths.add(picpath);
                }

                // The area is redrawn only when the list ends up non-empty.
                if (savepicpaths.size() != 0) {
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }

            }

            if (requestCode == 1) {

                // The camera result goes on only when FileUtils.getFilePath reports true for the
                // shot file.
                if (FileUtils.getFilePath(FilePath)) {

                    // 拍成功之后保存到本地在进行上传
                    new SavaImagAsync().execute();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs ImageUtils.convertPOIImagePath2m from the raw camera file into a second file in the
     * record directory and appends the new name. onPostExecute then redraws the picture area,
     * while a progress dialog covers the work.
     */
    public class SavaImagAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();

        }

        @Override
        protected String doInBackground(String... arg0) {

            // A fresh timestamp gives the converted copy a name of its own, separate from the raw
            // shot at FilePath.
            String imgpath = String.valueOf(System.currentTimeMillis())
                    + ".jpg";

            String ImgName = IOUtils.getExternalDirForRecord().toString()
                    + "/" + imgpath;

            ImageUtils.convertPOIImagePath2m(context, FilePath, ImgName);

            // Only the bare name is stored, the form meeting_file_add expects before it prepends
            // the directory.
            savepicpaths.add(imgpath);

            return "";
        }


        protected void onPostExecute(String result) {
            Message msg = new Message();
            handler.sendMessage(msg);
            closeDialog();
        }

    }

    // 显示会议开始结束时间
    private void showDateTimePicker(TextView textView, String time, Date Mindt) {
        // A null or empty current text falls back to TimeUtil.getNextTimeYMD(1) as the picker's
        // starting value. Mindt is passed on unchanged.
        if (time == null || time.equals("")) {
            time = TimeUtil.getNextTimeYMD(1);
        }
        DateCustomView.showDateTimePicker(context, textView, time, Mindt);
    }


    // 选择城市地址
    private void selectAddressDialog() {

        // show() comes first so that the custom layout set on the dialog's window afterwards
        // replaces the default AlertDialog content.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_perfect_data_city);
        LinearLayout cancel_lin = (LinearLayout) window
                .findViewById(R.id.cancel_lin);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        GridView gv_city = (GridView) window.findViewById(R.id.gv_city);
        ListView lv_city = (ListView) window.findViewById(R.id.lv_city);
        CityAdapter2 cityAdapter = new CityAdapter2(context, cities);

        // Provinces and cities both use the grid and hide the list, and only the title differs.
        // Any other cityType leaves the grid without an adapter.
        switch (cityType) {
            case 1:
                lv_city.setVisibility(View.GONE);
                tv_title.setText("选择省份");
                gv_city.setAdapter(cityAdapter);
                break;
            case 2:
                lv_city.setVisibility(View.GONE);
                tv_title.setText("选择城市");
                gv_city.setAdapter(cityAdapter);
                break;

            default:
                break;
        }

        cancel_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The click position indexes cities directly, the same list handed to
                // CityAdapter2.
                City city = cities.get(arg2);
                switch (cityType) {
                    case 1:
                        id = city.getCityid();
                        tv_province.setText(city.getCityname());
                        // A new province clears the city id and text, so a city belonging to the
                        // previous province cannot be submitted with it.
                        city_id = "";
                        tv_city.setText("");
                        break;
                    case 2:
                        city_id = city.getCityid();
                        tv_city.setText(city.getCityname());
                        break;

                    default:
                        break;
                }
                dlg.cancel();
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // List items only close the dialog, since the list is hidden in both cases.
                dlg.cancel();
            }
        });
    }

    // 获取省份城市列表
    public class http extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            // Requests the list for the current id off the main thread. A null result skips the
            // parsing, and onPostExecute only closes the progress dialog.
            return HttpPostDate.city_List(context, id);

        }

        @Override
        protected void onPostExecute(String result) {


            if (result != null) {

                cities = JsonUtil.getListCity(result);

                // Status read from Util after parsing. 1 opens the picker through listhandler, and
                // 11 runs the expired-user handling. Any other value shows the stored message and
                // then clears it so it is not shown again.
                switch (Integer.parseInt(Util.getRun_number())) {

                    case 1: {

                        Message msg = new Message();
                        listhandler.sendMessage(msg);
                    }
                    break;

                    case 11: {
                        UserUtil.userPastDue(context);
                    }
                    break;
                    default: {
                        alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
                        Util.setRun_mess("");
                    }
                    break;
                }
            }
            closeDialog();
        }
    }

    public Handler listhandler = new Handler() {

        public void handleMessage(Message msg) {

            // Runs on the main thread after http has stored the new list in cities.
            selectAddressDialog();

        }

        ;
    };

    // JudgeText 判断文本输入

    public String judge() {
        // Checks run in the chain's order, and the first failing one's message is returned, so
        // only one problem is reported per tap.
        String startStr = meeting_starttime.getText().toString();
        String endStr = meeting_endtime.getText().toString();
        String signStr = meeting_sign_time.getText().toString();
        Date dt = null;
        // dt is the day before the start date. setDate rolls an out-of-range day over, so a start
        // on the 1st gives the last day of the previous month. Date.valueOf needs yyyy-[m]m-[d]d
        // text and throws otherwise.
        if (!startStr.trim().equals("")) {
            dt = Date.valueOf(startStr);
            dt.setDate(dt.getDate() - 1);
        }

        // Every empty-field test comes before the two date comparisons. So when TimeUtil.isDateBig
        // runs, start, end and sign texts are all present and dt is not null.
        return meeting_title.getText().toString().length() < 1 ? "会议名称不能为空"
                : meeting_place.getText().toString().length() < 1 ? "会议地点不能为空"
                : meeting_info.getText().toString().length() < 1 ? "会议简介不能为空"
                : meeting_people.getText().toString().length() < 1 ? "人数限制不能为空"
                : meeting_fee.getText().toString().length() < 1 ? "参会费用不能为空"
                : meeting_sign_time.getText().toString().length() < 1 ? "报名截至时间不能为空"
                : meeting_starttime.getText().toString().length() < 1 ? "会议开始时间不能为空"
                : meeting_endtime.getText().toString().length() < 1 ? "会议结束时间不能为空"
                : tv_city.getText().toString().length() < 1 ? "城市不能为空"
                : TimeUtil.isDateBig(startStr, endStr) ? "会议开始日期不能晚于会议结束时间"
                : TimeUtil.isDateBig(signStr, dt.toString()) ? "报名截至时间应小于会议开始时间"
                : "";

    }

    // 添加会议
    private void meeting_add() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        // The empty list built above is replaced by Util.getPublicParams, and the form fields are
        // appended to that list.
        params = Util.getPublicParams(context);

        params.add(new NameValuePair("user_key", MyPreferences.getUser(
                context).getUser_key()));
        params.add(new NameValuePair("meeting_title", meeting_title.getText()
                .toString()));

        params.add(new NameValuePair("meeting_starttime", meeting_starttime
                .getText().toString()));
        params.add(new NameValuePair("meeting_endtime", meeting_endtime
                .getText().toString()));
        params.add(new NameValuePair("meeting_info", meeting_info.getText()
                .toString()));
        params.add(new NameValuePair("meeting_people", meeting_people
                .getText().toString()));
        params.add(new NameValuePair("meeting_fee", meeting_fee.getText()
                .toString()));
        params.add(new NameValuePair("meeting_memo", meeting_memo.getText()
                .toString()));
        params.add(new NameValuePair("meeting_sign_time", meeting_sign_time
                .getText().toString()));
        params.add(new NameValuePair("meeting_address", meeting_place
                .getText().toString()));

        // city_id comes from the picker, not from any text field.
        params.add(new NameValuePair("city_id", city_id));

        // file_count reports how many pictures go with the meeting. The pictures themselves are
        // sent one by one by meeting_file_add once the meeting id is known.
        params.add(new NameValuePair("file_count", savepicpaths.size() + ""));

        showProgressDialog();

        // The file-name list is empty, unlike the one meeting_file_add passes with "file_path".
        ArrayList<String> arrayList = new ArrayList<>();
        new AaynctaskUtil(context, "meeting_add.php", params, arrayList,
                new com.elrivia.pregnant.doctor.interfaces.Callback<String>() {

                    @Override
                    public void onCallback(String result) {

                        if (result != null) {

                            String run_number = JsonUtil
                                    .getrun_Number(result);

                            switch (Integer.parseInt(run_number)) {

                                case 1: {
                                    try {
                                        JSONObject jsonObject = null;

                                        jsonObject = new JSONObject(result);

                                        // meeting_id becomes "" when the key is absent. If the
                                        // response cannot be parsed as JSON, it keeps its earlier
                                        // value.
                                        meeting_id = jsonObject.optString(
                                                "meeting_id", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (savepicpaths.size() > 0) {

                                        // Numbering starts at 1: index 0 is sent as meeting_num
                                        // "1". The upload callbacks do nothing, so the next screen
                                        // opens without any upload result being checked.
                                        for (int i = 0; i < savepicpaths.size(); i++) {
                                            meeting_file_add(
                                                    meeting_id,
                                                    (i + 1) + "",
                                                    savepicpaths
                                                            .get(i));

                                        }
                                    }
                                    alertToast("提交成功", Toast.LENGTH_SHORT);
                                    Intent intent = new Intent(context,
                                            MyPublishMeetingActivity.class);
                                    intent.putExtra("meeting_id", meeting_id);
                                    context.startActivity(intent);
                                    // Finishing after starting the next screen removes this form
                                    // from the back stack.
                                    finish();
                                }
                                break;
                                case 11:
                                    UserUtil.userPastDue(context);
                                    break;

                                default:
                                    alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
                                    Util.setRun_mess("");
                                    break;
                            }
                        } else {
                            // A null result means the request produced no response, so the dialog
                            // is closed and a network message shown.
                            closeDialog();
                            Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
                                    .show();
                        }
                        closeDialog();
                    }
                });
    }

    /**
     * meeting_num is the picture's 1-based position. file is a name inside the record directory,
     * turned here into a full path.
     */
    private void meeting_file_add(String meeting_id, String meeting_num,
                                  String file) {

        // Rebuilds the full path from the bare name stored in savepicpaths.
        String file_path = IOUtils.getExternalDirForRecord().toString() + "/"
                + file;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params = Util.getPublicParams(context);

        params.add(new NameValuePair("user_key", MyPreferences.getUser(
                context).getUser_key()));
        params.add(new NameValuePair("meeting_num", meeting_num));

        params.add(new NameValuePair("meeting_id", meeting_id));

        params.add(new NameValuePair("file_path", file_path));

        ArrayList<String> arrayList = new ArrayList<>();
        // "file_path" is the only name in this list and matches the parameter holding the
        // picture's full path.
        arrayList.add("file_path");

        new AaynctaskUtil(context, "meeting_file_add.php", params, arrayList,
                new com.elrivia.pregnant.doctor.interfaces.Callback<String>() {

                    @Override
                    public void onCallback(String result) {

                    }
                });
    }
}
