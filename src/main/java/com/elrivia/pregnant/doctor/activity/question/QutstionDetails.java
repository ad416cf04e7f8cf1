/*
 * Shows one question thread to a doctor and lets them reply to it, hand it back or report it.
 * initdata reads the Intent extras, chooses which input controls and footer show, and starts
 * questionInfo, which loads the thread and either rebuilds the header, footer and adapter or
 * appends a page. Text, voice and photo replies all end in questionAnswer, which sends the shared
 * fields filename, FilePath and mTime, clears both paths and reloads the thread on success.
 * Recording is driven by a long press, a touch listener and mTimeHandler's one-second ticks, with
 * isLongTouch linking them. isonRefresh, isLoadMore and start_num must be set before each
 * questionInfo run, because they decide whether it shows a dialog, where it starts and whether it
 * appends.
 */
package com.elrivia.pregnant.doctor.activity.question;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.NewGuideActivity;
import com.elrivia.pregnant.doctor.adapter.QuestionDetailsAdapter;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Abandon;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.model.QuestionDetailsList;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.tools.PopUpForChat;
import com.elrivia.pregnant.doctor.utils.AudioUtil;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.ReportDialog;
import com.elrivia.pregnant.doctor.utils.UITools;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.CustomProgressDialog;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.elrivia.pregnant.doctor.view.RefreshListView.OnLoadMoreListener;
import com.elrivia.pregnant.doctor.view.RefreshListView.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 问答详情
 */
public class QutstionDetails extends BaseActivity {
    /**
     * Header views, filled from the first entry of each full load in questionInfo.
     */
    private ImageView user_photo;
    private TextView nike_name, hospital_name, user_role_type,giveup;
    private Button btnInputAndRecord; // 切换录音
    private RefreshListView browse_list;
    private Button btnRecord; // 发送录音
    private RatingBar rbReputation;
    /**
     * Null until the first successful full load; each full load replaces it, so callers outside
     * questionInfo check it first.
     */
    private QuestionDetailsAdapter questionDetailsAdapter;
    /**
     * false while the text field shows and true while the hold-to-record button shows; flipped by
     * btnInputAndRecord.
     */
    private boolean isVoiceMode = false;
    private EditText editContent;
    private TextView xiangji; // 照相
    private QuestionDetailsList questionDetailsList;
    /**
     * All four come from the launching Intent. A non-null question_answer_len means first-reply
     * mode: the reply must reach that many characters, and the camera and voice toggle stay hidden
     * until a reply is accepted.
     */
    private String question_id, question_answer_len,
            type, doctor_user_id;
    /**
     * Whole seconds of the current recording, reset by each long press, raised by mTimeHandler and
     * sent with the reply.
     */
    private int mTime = 0;//录音时间
    private List<String> goodAtList;
    private int intRandom = 0; // 已创建的子布局计数
    private FontTextView yu;//评论
    private LinearLayout ll_good;//擅长
    /**
     * Width available to tag rows, measured on first use by getReleaseRowLayoutWidth; 0 means not
     * measured yet.
     */
    private int avaiableSpaceWidth = 0;
    private RelativeLayout bottom_navigation;//底部
    private MediaRecorder recorder;
    private String recordName;
    /**
     * questionAnswer reads both paths and then clears them, so each reply carries only the audio
     * or picture captured for it.
     */
    private String filename = ""; // 录音路径和名称
    private String FilePath = ""; // 图片路径和名称
    /**
     * Picture size in whole megabytes, by integer division, so 2.9 MB counts as 2; above 2 the
     * picture is shrunk by Sava before it is sent.
     */
    private int pic_m = 0; // 用户上传图片大小是否超标
    private View mFooterView;

    /**
     * Replaced by a new list on each full load and appended to on load more; its size is compared
     * with count to decide whether more can load.
     */
    private ArrayList<Question> questions = new ArrayList<Question>();
    /**
     * true makes questionInfo show and close the progress dialog. Pull-to-refresh and load-more
     * set it false to rely on the list's own indicator, and onPostExecute restores it to true.
     */
    private boolean isonRefresh = true;
    /**
     * Makes questionInfo append the fetched page instead of rebuilding the header, footer and
     * adapter.
     */
    private boolean isLoadMore = false;
    /**
     * Offset sent with each load: 0 for a full load and questions.size() for load more. Example:
     * with 20 rows held, the next page starts at 20.
     */
    private int start_num = 0;// 从第几条开始
    private int count = 0;// 分页总条数
    /**
     * Set false when a keyboard reply goes out and back to true in its callback, so repeated Done
     * presses while the request is open only show a toast.
     */
    private boolean isClick = true;// 控制点击

    /**
     * Reason chosen in Reportpost and sent by question_rollback; still empty when giveup calls
     * rollback directly.
     */
    private String question_abandon_txt = ""; // 放弃问题举报内容
    /**
     * Reasons fetched by question_abandon and listed by Reportpost.
     */
    private ArrayList<Abandon> abandons = new ArrayList<Abandon>();

    /**
     * Shown while recording; mTimeHandler updates its message with the seconds.
     */
    private CustomProgressDialog mRecorderPd;
    /**
     * true from the long press that starts recording until the recording ends, by finger lift or
     * by the 60-second limit; the touch listener only stops a recording while it is set.
     */
    private boolean isLongTouch;// 录音键的长按
    private ImageView newguide,jb_img; // 新手引导、举报
    @Override
    protected void setContentView() {
        setContentView(R.layout.qutstiondetails);
    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("问答详情");
        bottom_navigation = (RelativeLayout) findViewById(R.id.bottom_navigation);
        btnRecord = (Button) findViewById(R.id.btnRecord);
        editContent = (EditText) findViewById(R.id.editContent);
        xiangji = (TextView) findViewById(R.id.xiangji);
        btnInputAndRecord = (Button) findViewById(R.id.btnInputAndRecord);

        browse_list = (RefreshListView) findViewById(R.id.browse_list);
        // Load more stays off until a full load finds fewer held rows than count.
        browse_list.setCanLoadMore(false);
        Util.closeKeyboard(context, browse_list);// 默认隐藏键盘
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.qutstiondetailsheader, null);
        // The header scrolls with the replies and carries the asker's name, hospital, role and the
        // report button.
        browse_list.addHeaderView(mHeaderView);// 将头部填充到该列表中
        mRecorderPd = CustomProgressDialog.createDialog(this);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.qutstiondetailsfooterview, null);
        rbReputation = (RatingBar) mFooterView.findViewById(R.id.rbReputation);
        yu = (FontTextView) mFooterView.findViewById(R.id.yu);
        ll_good = (LinearLayout) mFooterView.findViewById(R.id.ll_good);

        user_photo = (ImageView) mHeaderView.findViewById(R.id.user_photo);
        nike_name = (TextView) mHeaderView.findViewById(R.id.nike_name);
        hospital_name = (TextView) mHeaderView.findViewById(R.id.hospital_name);
        user_role_type = (TextView) mHeaderView.findViewById(R.id.user_role_type);
        // giveup and newguide belong to the activity layout, not to the header inflated above.
        giveup = (TextView) findViewById(R.id.giveup);
        jb_img =(ImageView)mHeaderView.findViewById(R.id.jb_img);
        newguide = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void initdata() {
        // 未看过新手引导时弹出新手引导
        if (!MyPreferences.getNewerGuide(context, "newguide1")) {
            Intent mintent = new Intent(context, NewGuideActivity.class);
            mintent.putExtra("guide", 1);
            startActivity(mintent);
        }
        // question_id names the thread. question_answer_len is present only in first-reply mode,
        // and type and doctor_user_id are read only when it is absent.
        question_id = getIntent().getStringExtra("question_id");
        question_answer_len = getIntent().getStringExtra("question_answer_len");
        type = getIntent().getStringExtra("type");
        doctor_user_id = getIntent().getStringExtra("doctor_user_id");
        // Three set-ups result: first-reply mode hides the camera and voice toggle; type "3" hides
        // the input bar and adds the rating footer; otherwise the input bar shows only when
        // doctor_user_id equals the logged-in user's id. On the latter two paths type and
        // doctor_user_id must be present, since equals is called on them.
        if (question_answer_len != null) {// 不为空时不显示相机和切换录音按钮
            xiangji.setVisibility(View.GONE);
            btnInputAndRecord.setVisibility(View.GONE);
        } else {
            if (type.equals("3")) {// 等于3时隐藏底部，显示评价
                bottom_navigation.setVisibility(View.GONE);
                browse_list.addFooterView(mFooterView);
            } else {// 如果id相同，显示输入框，否则，不显示
                User user = MyPreferences.getUser(context);
                if (doctor_user_id.equals(user.getUserid())) {
                    bottom_navigation.setVisibility(View.VISIBLE);
                } else {
                    bottom_navigation.setVisibility(View.GONE);
                }
            }
        }
        // The first load runs with isonRefresh true and start_num 0, so it shows the progress
        // dialog and builds the whole screen.
        new questionInfo().execute();
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected void setOnClickListener() {
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL comes from an Enter key and IME_ACTION_DONE from the soft keyboard's
                // action key; other actions do nothing.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (NetworkUtil.isNetwork(context)) {
                            if (editContent.getText().toString().equals("")) {
                                Toast.makeText(context, "请输入回复内容", Toast.LENGTH_SHORT).show();
                            } else {
                                Util.closeKeyboard(context, editContent);
                                if (isClick) {
                                    // With no minimum (null, empty or "0"), any non-empty text is
                                    // sent; otherwise the text must have at least
                                    // question_answer_len characters. Example: with "10", a
                                    // 7-character reply only shows a toast.
                                    if (TextUtils.isEmpty(question_answer_len) || question_answer_len.equals("0")) {
                                        isClick = false;
                                        questionAnswer();
                                    } else {
                                        int size = Integer.parseInt(question_answer_len);
                                        if (editContent.getText().toString().length() < size) {
                                            Toast.makeText(context, "首次请输入回复内容不少于" + size + "个字符", Toast.LENGTH_SHORT).show();
                                        } else {
                                            isClick = false;
                                            questionAnswer();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "服务器正在响应,请稍后再点", Toast.LENGTH_SHORT).show();
                                }
                                Util.closeKeyboard(context, v);
                            }
                        } else {
                            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        System.out.println("===发布问答" + e);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        // Any touch on the list hides the keyboard; returning false keeps scrolling and item taps
        // working.
        browse_list.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.closeKeyboard(context, v);
                return false;
            }
        });

        // 长按开始录音
        btnRecord.setOnLongClickListener(new View.OnLongClickListener() {
            // Starts a recording. FilePath is cleared so the reply carries only audio, mTime
            // restarts at 0, and filename points at a new timestamped .amr file in the record
            // directory, which questionAnswer later sends.
            @Override
            public boolean onLongClick(View v) {
                FilePath = "";
                isLongTouch = true;
                btnRecord.setText("松开结束");
                mTime = 0;
                // The first tick comes one second after the press; mTimeHandler posts each
                // following tick itself.
                mTimeHandler.sendEmptyMessageDelayed(200, 1000);
                if (!mRecorderPd.isShowing()) {
                    mRecorderPd.setCancelable(true);
                    mRecorderPd.show();
                }
                recordName = System.currentTimeMillis() + ".amr";
                recorder = AudioUtil.recordStart(IOUtils.getExternalDirForRecord() + "/", recordName);
                filename = IOUtils.getExternalDirForRecord() + "/" + recordName;
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Ends a recording when the finger lifts. On a hold the long-click listener runs first, so
        // isLongTouch tells a finished hold from a short tap, and a short tap only clears
        // FilePath.
        btnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isRecord = false;
                FilePath = "";
                if (isLongTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    isRecord = true;
                    btnRecord.setText("按住向上滑动说话");
                    AudioUtil.recordStop(recorder);
                    mRecorderPd.dismiss();
                    // mTime counts whole ticks, so a hold under about two seconds gives 0 or 1 and
                    // is dropped: filename is cleared and nothing is sent. Example: lifting at 1.5
                    // s leaves mTime at 1.
                    if (mTime <= 1) {
                        mTimeHandler.removeMessages(200);
                        Toast.makeText(context, "录音时间太短", Toast.LENGTH_LONG).show();
                        filename = "";
                    } else {
                        mTimeHandler.removeMessages(200);
                        questionAnswer();
                    }
                    isLongTouch = false;
                }
                // Only a lift that ended a recording is consumed; other events reach the button's
                // own handling, which is what lets the long press fire.
                return isRecord;
            }
        });

        // 调相机或相册
        xiangji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both paths are cleared so the photo reply carries only the picture chosen next.
                FilePath = "";
                filename = "";
                remindReplyInfo();
            }
        });

        browse_list.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0 without the progress dialog and rebuilds
                // the screen.
                isLoadMore = false;
                isonRefresh = false;
                start_num = 0;
                new questionInfo().execute();
            }
        });

        browse_list.setOnLoadListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // More is requested while the held count differs from the server's total, starting
                // after the rows already held.
                if (questions.size() != count) {
                    isLoadMore = true;
                    isonRefresh = false;
                    start_num = questions.size();
                    new questionInfo().execute();
                } else {
                    browse_list.setCanLoadMore(false);
                    alertToast("没有更多数据", Toast.LENGTH_SHORT);
                }
            }
        });

        btnInputAndRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap swaps the text field and the record button, and switches the toggle's
                // icon to match.
                if (isVoiceMode) {
                    Util.closeKeyboard(context, v);
                    editContent.setVisibility(View.VISIBLE);
                    btnRecord.setVisibility(View.GONE);
                    isVoiceMode = false;
                    btnInputAndRecord.setBackgroundResource(R.drawable.yuyin_1);
                } else {
                    Util.closeKeyboard(context, v);
                    isVoiceMode = true;
                    btnInputAndRecord.setBackgroundResource(R.drawable.jianpan_1);
                    editContent.setVisibility(View.GONE);
                    btnRecord.setVisibility(View.VISIBLE);
                }
            }
        });
        // Asks for confirmation first; only chatFlag 1 from the dialog sends the report.
        jb_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PopUpForChat.showpopUpDialog(context, "提示", "确认将问题交回管理员处理吗？", "取消", "确定", new ChatCallback() {

                    @Override
                    public void onCallback(String pChatValue, int chatFlag) {
                        switch (chatFlag) {
                            case 1:
                                question_report();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        giveup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 放弃回答问题
                if(questions.get(0).getQuestion_one().equals("1")){
                    question_abandon();
                }else{
                    question_rollback();
                }
            }
        });

        newguide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the key that questionInfo checks before showing the hint, so the hint does
                // not show again.
                MyPreferences.setNewerGuide(context, "newguide5", true); // 移除新手引导
                newguide.setVisibility(View.GONE);
            }
        });

    }

    // 回复问题
    public void remindReplyInfo() {
        // Lets the user pick camera or gallery; the camera's result returns to onActivityResult
        // under request code 0.
        String[] items = new String[]{"相机", "本地相册"};
        DialogUtils.createDialog(this, items, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch treats the clicked view's id as the index of the chosen entry in
                // items.
                switch (v.getId()) {
                    case 0:
                        FilePath = "";
                        pic_m = 0;
                        // Without mounted external storage no path is made and only a toast shows.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // 格式化名字
                            String imgpath = System.currentTimeMillis() + ".jpg";
                            // The camera writes the full-size photo to this path through
                            // EXTRA_OUTPUT, and onActivityResult reads FilePath back, so it must
                            // stay unchanged until the result arrives.
                            FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;
                            Intent i = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            i.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(FilePath)));
                            startActivityForResult(i, 0x00);
                        } else {
                            Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        FilePath = "";
                        pic_m = 0;
                        // 调取本地相册
                        ImageUtils.toGallery(context);
                        break;
                }
            }
        }).show();
    }

    /**
     * Splits the tag string on "~" and lays the tags out in rows of ll_good. Example: "A~B~C"
     * gives A, B and C; a string with no "~" gives one tag, and a trailing "~" leaves an empty
     * last tag.
     */
    private void setData(String doctor_comment_tag) {
        goodAtList = new ArrayList<String>();

        while (doctor_comment_tag.indexOf("~") != -1) {
            goodAtList.add(doctor_comment_tag.substring(0,
                    doctor_comment_tag.indexOf("~")));
            doctor_comment_tag = doctor_comment_tag.substring(doctor_comment_tag
                    .indexOf("~") + 1, doctor_comment_tag.length());
        }

        goodAtList.add(doctor_comment_tag);

        List<View> viewList = new ArrayList<View>();
        for (String tag : goodAtList) {
            viewList.add(getChildItemView(tag));
        }
        // A new row is taken for the first tag; further rows are added only when a tag does not
        // fit.
        LinearLayout itemRowLayout = UITools.getRowLinearLayout(context, ll_good);

        for (int i = 0; i < viewList.size(); i++) {
            View childView = viewList.get(i);
            // A tag joins the current row while the row's free width is at least the tag's
            // measured width. Example: with 300 free and tags of 120, 120 and 100, the first two
            // fit with 60 left and the third starts a new row.
            if (getReleaseRowLayoutWidth(itemRowLayout) >= UITools
                    .getViewMeasureWidth(childView)) {
                itemRowLayout.addView(childView);
            } else {
                itemRowLayout = UITools.getRowLinearLayout(context, ll_good);
                itemRowLayout.addView(childView);
            }
        }
    }

    // 发布回答
    public void questionAnswer() {
        // Sends one reply built from the trimmed text, mTime, filename and FilePath through
        // AaynctaskUtil to question_answer.php; any of these may be empty, depending on which flow
        // called.
        showProgressDialog();
        ArrayList<NameValuePair> data = HttpPostDate
                .questionAnswer(context, question_id, editContent.getText()
                        .toString().trim(), mTime + "", filename,FilePath);
        // The paths go with this request, so a later text reply does not resend them.
        final String sentRecord = filename;
        FilePath = "";
        filename = "";
        ArrayList<String> aTaskNameList = new ArrayList<String>();// 任务名
        aTaskNameList.add("question_answer_aac");
        aTaskNameList.add("question_answer_pic");
        new AaynctaskUtil(context, "question_answer.php", data,
                aTaskNameList, new Callback<String>() {

            @Override
            public void onCallback(String result) {
                // isClick is set back to true after every outcome, so a failed send still allows
                // another one.
                closeDialog();
                if (result != null) {
                    String run_number = JsonUtil.getrun_Number(result);
                    // run_number 1 is success; 11 goes to UserUtil.userPastDue; any other value
                    // shows the message held in Util and then clears it.
                    switch (Integer.parseInt(run_number)) {
                        case 1:// 发布成功
                            // An accepted first reply reveals the camera and voice toggle.
                            if (question_answer_len != null) {
                                xiangji.setVisibility(View.VISIBLE); // 显示输入语音框
                                btnInputAndRecord.setVisibility(View.VISIBLE);
                            }
                            // 判断文件删除
                            if (FileUtils.getFilePath(sentRecord)) {
                                File mfile = new File(sentRecord);
                                FileUtils.delete(mfile);
                            }
                            editContent.setText("");
                            // Clearing question_answer_len ends first-reply mode, so later replies
                            // have no minimum length and the input bar stays shown.
                            if (question_answer_len != null && !question_answer_len.equals("0")) {
                                question_answer_len = null;
                                bottom_navigation.setVisibility(View.VISIBLE);
                            }
                            // The held entries are dropped, and the bound adapter is told; the
                            // refetch rebuilds them from offset start_num.
                            questions.clear();
                            if (questionDetailsAdapter != null) {
                                questionDetailsAdapter.notifyDataSetChanged();
                            }
                            new questionInfo().execute();
                            break;
                        case 11:
                            UserUtil.userPastDue(context);
                            break;
                        default:
                            Toast.makeText(context, Util.getRun_mess(),
                                    Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            break;
                    }
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                }
                isClick = true;
            }
        });
    }

    // 问题举报
    public void question_report() {
        // Reports the question with an empty task-name list; on success it stores "2" through
        // Util.setType, shows the server message and closes the screen.
        showProgressDialog();
        ArrayList<NameValuePair> data = HttpPostDate.question_report(context,
                question_id);
        ArrayList<String> aTaskNameList = new ArrayList<String>();// 任务名
        new AaynctaskUtil(context, "question_report.php", data,
                aTaskNameList, new Callback<String>() {

            @Override
            public void onCallback(String result) {
                closeDialog();
                if (result != null) {
                    String run_number = JsonUtil.getrun_Number(result);
                    switch (Integer.parseInt(run_number)) {
                        case 1:
                            Util.setType("2");
                            Toast.makeText(context, Util.getRun_mess(),
                                    Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            finish();
                            break;
                        case 11:
                            UserUtil.userPastDue(context);
                            break;
                        default:
                            Toast.makeText(context, Util.getRun_mess(),
                                    Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            break;
                    }
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 问题转交
    public void question_rollback() {
        // Sends the question back with question_abandon_txt as the reason; the reply is handled as
        // in question_report, including closing the screen on success.
        showProgressDialog();
        ArrayList<NameValuePair> data = HttpPostDate.question_rollback(context,question_id,question_abandon_txt);
        ArrayList<String> aTaskNameList = new ArrayList<String>();// 任务名
        new AaynctaskUtil(context, "question_rollback.php", data,aTaskNameList, new Callback<String>() {

            @Override
            public void onCallback(String result) {
                closeDialog();
                if (result != null) {
                    String run_number = JsonUtil.getrun_Number(result);
                    switch (Integer.parseInt(run_number)) {
                        case 1:
                            Util.setType("2");
                            Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            finish();
                            break;
                        case 11:
                            UserUtil.userPastDue(context);
                            break;
                        default:
                            Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            break;
                    }
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 问题放弃--弹出选择框
    public void question_abandon() {
        // Fetches the reasons the doctor can pick from. After JsonUtil.getListAbandon parses the
        // result, the status is read from Util.getRun_number(), and only a success opens
        // Reportpost.
        showProgressDialog();
        ArrayList<NameValuePair> data = HttpPostDate.question_abandon(context);
        ArrayList<String> aTaskNameList = new ArrayList<String>();// 任务名
        new AaynctaskUtil(context, "question_abandon.php", data,aTaskNameList, new Callback<String>() {

            @Override
            public void onCallback(String result) {
                closeDialog();
                if (result != null) {
                    abandons = JsonUtil.getListAbandon(result);
                    switch (Integer.parseInt(Util.getRun_number())) {
                        case 1:
                            Reportpost(); // 这个弹出放弃理由选择的弹框
                            break;
                        case 11:
                            UserUtil.userPastDue(context);
                            break;
                        default:
                            Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                            Util.setRun_mess("");
                            break;
                    }
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shrinks a picture over 2 MB before it is sent: onPreExecute shows the dialog, doInBackground
     * loads FilePath and hands the bitmap, pic_m and FilePath to ImageUtils.saveImg, and
     * onPostExecute sends the reply.
     */
    public class Sava extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Bitmap bitmap = ImageUtils.BitmapFromFile(context, FilePath);
            ImageUtils.saveImg(context, bitmap, pic_m, FilePath);
            // Recycled right after saving to free the bitmap's pixels before the upload starts.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            closeDialog();
            // The reply is sent on the main thread once this dialog is closed, and questionAnswer
            // then shows its own.
            questionAnswer();

        }
    }


    // 获取详情信息
    public class questionInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isonRefresh) {
                showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs the request on the worker thread and returns the raw response; onPostExecute
            // reports null as a timeout.
            return HttpPostDate.questionInfo(context, question_id,
                    start_num + "", "1000");
        }

        @Override
        protected void onPostExecute(String str) {
            if (str != null) {
                // count and run_number are read from Util right after this parse, not from the
                // parsed object.
                questionDetailsList = JsonUtil.getQuestionInfo(str);
                count = Integer.parseInt(Util.getCount());
                switch (Integer.parseInt(Util.getRun_number())) {
                    case 1:
                        ArrayList<Question> list = questionDetailsList
                                .getQuestions();
                        // list must be non-empty here: its first entry carries the thread's state,
                        // rating, comment, tags and asker details. A state of "1" hides the input
                        // bar.
                        if (list.get(0).getQuestion_state().equals("1")) {
                            bottom_navigation.setVisibility(View.GONE);
                        }
                        if (isLoadMore) {
                            boolean isshow = false;
                            for (Question qu : list) {
                                // Any fetched entry with user_type "2" ends the scan early and
                                // switches the controls to the replied layout.
                                if (qu.getUser_type().equals("2")) {
                                    isshow = true;
                                    break;
                                }
                            }
                            xiangji.setVisibility(View.GONE);
                            btnInputAndRecord.setVisibility(View.GONE);
                            if (isshow) {// 代表问题已回复
                                xiangji.setVisibility(View.VISIBLE);
                                btnInputAndRecord.setVisibility(View.VISIBLE);
                                giveup.setVisibility(View.GONE);// 不显示放弃
                            } else {
                                // With no such entry yet, giveup shows in first-reply mode, or
                                // when the logged-in user's id equals doctor_user_id.
                                if(question_answer_len != null){
                                    giveup.setVisibility(View.VISIBLE); // 显示放弃问题
                                }else{
                                    User user = MyPreferences.getUser(context);
                                    if (doctor_user_id.equals(user.getUserid())) {// 当前用户是该医生时显示放弃
                                        giveup.setVisibility(View.VISIBLE);
                                    } else {
                                        giveup.setVisibility(View.GONE);
                                    }
                                }
                            }
                            for (Question qu : list) {
                                questions.add(qu);
                            }
                            // Load more only runs after a full load, which is what creates
                            // questionDetailsAdapter.
                            questionDetailsAdapter.notifyDataSetChanged();
                            browse_list.onLoadMoreComplete();

                        } else {
                            // A new list drops rows from earlier loads, so a refresh or the reload
                            // after a reply does not duplicate them.
                            questions = new ArrayList<Question>();
                            boolean isshow = false;
                            for (Question qu : list) {
                                if (qu.getUser_type().equals("2")) {
                                    isshow = true;
                                    break;
                                }
                            }
                            xiangji.setVisibility(View.GONE);
                            btnInputAndRecord.setVisibility(View.GONE);
                            if (isshow) {// 代表问题已回复
                                xiangji.setVisibility(View.VISIBLE);
                                btnInputAndRecord.setVisibility(View.VISIBLE);
                                giveup.setVisibility(View.GONE);// 不显示放弃
                            } else {
                                if(question_answer_len != null){
                                    giveup.setVisibility(View.VISIBLE); // 显示放弃问题
                                }else{
                                    User user = MyPreferences.getUser(context);
                                    if (doctor_user_id.equals(user.getUserid())) {// 当前用户是该医生时显示放弃
                                        giveup.setVisibility(View.VISIBLE);
                                    } else {
                                        giveup.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // question_star is parsed as a whole number of stars.
                            rbReputation
                                    .setRating(Integer.parseInt(list.get(0)
                                            .getQuestion_star()));
                            yu.setText(list.get(0).getQuestion_comment());
                            // An empty tag string hides the tag area; otherwise setData lays the
                            // tags out.
                            if (!list.get(0).getDoctor_comment_tag().equals("")) {
                                ll_good.setVisibility(View.VISIBLE);
                                setData(list.get(0).getDoctor_comment_tag());
                            } else {
                                ll_good.setVisibility(View.GONE);
                            }

                            nike_name.setText(list.get(0).getNike_name());
                            hospital_name.setText(list.get(0)
                                    .getHospital_name());
                            // An empty role, or a value outside 1 to 4, leaves the photo
                            // background and role label as they were.
                            if (!list.get(0).getUser_role_type().equals("")) {
                                switch (Integer.parseInt(list.get(0)
                                        .getUser_role_type())) {
                                    case 1:
                                        user_photo
                                                .setBackgroundResource(R.drawable.lady);
                                        user_role_type.setText("备孕中");
                                        break;
                                    case 2:
                                        user_photo
                                                .setBackgroundResource(R.drawable.pregnancy);
                                        user_role_type.setText("怀孕中");
                                        break;
                                    case 3:
                                        user_photo
                                                .setBackgroundResource(R.drawable.baby);
                                        user_role_type.setText("家有宝贝");
                                        break;
                                    case 4:
                                        user_photo
                                                .setBackgroundResource(R.drawable.lady);
                                        user_role_type.setText("阳光女性");
                                        break;
                                }
                            }
                            for (Question qu : list) {
                                questions.add(qu);
                            }
                            // Load more stays on only while the held rows differ from count.
                            // Example: count 25 with 25 held turns it off.
                            if (questions.size() == count) {
                                browse_list.setCanLoadMore(false);
                            } else {
                                browse_list.setCanLoadMore(true);
                            }
                            // Each full load makes and sets a new adapter over the new list.
                            questionDetailsAdapter = new QuestionDetailsAdapter(
                                    context, questions);
                            browse_list.setAdapter(questionDetailsAdapter);
                            browse_list.onRefreshComplete();
                        }
                        break;
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    default:
                        Toast.makeText(context, Util.getRun_mess(),
                                Toast.LENGTH_LONG).show();
                        Util.setRun_mess("");
                        break;
                }
            } else {
                Toast.makeText(context, "网络请求超时", Toast.LENGTH_LONG).show();
            }

            // A silent load sets isonRefresh back to true, so the next load started outside the
            // refresh and load-more listeners shows the dialog again.
            if (isonRefresh) {
                closeDialog();
            } else {
                isonRefresh = true;
            }
            // The giveup hint shows whenever giveup is visible and newguide5 has not been set by
            // tapping the hint.
            if(giveup.getVisibility() ==View.VISIBLE && !MyPreferences.getNewerGuide(context, "newguide5")){
                newguide.setVisibility(View.VISIBLE);
            }
        }
    }

    // 回调接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a photo the camera returned with RESULT_OK is sent, from the path set before
            // launch; a cancelled camera sends nothing.
            case 0:// 相机
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Size in whole megabytes by two integer divisions. Example: 3,500,000 bytes gives
                // 3,417 KB and then 3 MB, which is over the 2 MB limit.
                pic_m = FileUtils.getFileSize(FilePath) / 1024 / 1024;
                // Over 2 MB, an upright photo (EXIF angle 0) is shrunk by Sava, while a rotated
                // one is passed to convertPOIImagePath2m with FilePath as both source and target
                // and then sent at once.
                if (pic_m > 2) { // 超过2M
                    int angle = ImageUtils.getExifOrientation(FilePath);
                    if (angle == 0) {
                        new Sava().execute();
                    } else {
                        ImageUtils.convertPOIImagePath2m(context, FilePath, FilePath);
                        questionAnswer();
                    }
                } else {
                    // 角度纠正
                    int angle = ImageUtils.getExifOrientation(FilePath);
                    if (angle != 0) {
                        ImageUtils.convertPOIImagePath2m(context, FilePath,FilePath);
                        questionAnswer();
                    } else {
                        questionAnswer();
                    }
                }
                break;
            case 1:// 图库
                // The gallery branch needs a returned Uri and returns without one. The picked
                // image is loaded as a bitmap, written by setMinSize to a new timestamped file in
                // the record directory, and sent directly or through Sava by the same 2 MB rule.
                if (data != null) {
                    if (data.getData() == null) {
                        return;
                    }
                    if (data != null) {
                        ContentResolver resolver = this.getContentResolver();
                        Uri originalUri = data.getData();
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                    resolver, originalUri);
                            // 格式化名字
                            String imgpath = System.currentTimeMillis() + ".jpg";
                            FilePath = IOUtils.getExternalDirForRecord().toString() + "/" +
                                    imgpath;
                            ImageUtils.setMinSize(context, bitmap, 100, FilePath);
                            pic_m = FileUtils.getFileSize(FilePath) / 1024 / 1024;
                            if (pic_m > 2) {
                                new Sava().execute();
                            } else {
                                questionAnswer();
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                        } catch (Exception ex) {
                            // If loading the bitmap throws, everything after it is skipped, so no
                            // reply is sent.
                            ex.printStackTrace();
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback the adapter runs; the adapter exists only after a full load, hence
        // the null check.
        if (questionDetailsAdapter != null) {
            questionDetailsAdapter.stopPlaying();
        }
        // A recording still running when the screen goes is stopped, and its timer with it, so
        // nothing is sent later from the closed screen.
        mTimeHandler.removeMessages(200);
        if (isLongTouch) {
            AudioUtil.recordStop(recorder);
        }
    }

    /**
     * Ticks once per second while recording: each message with what 200 adds a second to mTime,
     * shows it and posts the next tick. Example: the press posts the first tick at 1 s, the 60th
     * tick brings mTime to 60, and the 61st, about 61 s after the press, stops the recording.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // At the limit the handler stops the recording and sends the reply itself, and
                // clearing isLongTouch makes the later finger lift do nothing.
                if (mTime >= 60) {
                    btnRecord.setText("按住向上滑动说话");
                    AudioUtil.recordStop(recorder);
                    mRecorderPd.dismiss();
                    mTimeHandler.removeMessages(200);
                    questionAnswer();
                    isLongTouch = false;
                } else {
                    mTime++;
                    mRecorderPd.setMessage("正在录制" + mTime + "秒");
                    mTimeHandler.sendEmptyMessageDelayed(200, 1000);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    // 放弃问题 反馈窗口
    public void Reportpost() {
        // Lists the abandon reasons. A tap whose view id is BUTTON_POSITIVE does nothing; any
        // other tap sends question_rollback with the tapped view's tag as the reason, so that tag
        // must be set.
        ReportDialog.createDialog(QutstionDetails.this, abandons, "",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case DialogInterface.BUTTON_POSITIVE: // 正
                                break;
                            default:
                                question_abandon_txt = v.getTag().toString(); // 获取理由
                                question_rollback(); // 放弃问题
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Free width of a row: the cached width available in ll_good minus the measured width of each
     * child already in the row. Example: 300 available with children of 120 and 90 leaves 90.
     */
    private int getReleaseRowLayoutWidth(LinearLayout itemRowLayout) {
        if (avaiableSpaceWidth == 0) {
            avaiableSpaceWidth = UITools.getAvaiableSpaceWidth(context, ll_good);
        }
        int totalSize = avaiableSpaceWidth;
        if (itemRowLayout.getChildCount() > 0) {
            for (int i = 0; i < itemRowLayout.getChildCount(); i++) {
                final View childView = itemRowLayout.getChildAt(i);
                final int childViewWidth = UITools
                        .getViewMeasureWidth(childView);
                totalSize -= childViewWidth;
            }
            return totalSize;
        } else {
            return totalSize;
        }
    }

    /**
     * 得到子布局
     */
    private View getChildItemView(String tag) {

        if (intRandom > 9) {
            intRandom = 0;
        }
        View childItemView = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
        TextView title_text = (TextView) childItemView.findViewById(R.id.tv);
        intRandom++;
        title_text.setText(tag);
        childItemView.setTag(title_text.getText().toString());
        return childItemView;
    }

}
