/*
 * Lists questions for a doctor in three tabs, with pull-to-refresh and pages of 10 items. The
 * current tab is held in Util's shared type value ("1", "2" or "3"), which the tab listeners,
 * onResume and the list task all read. Every reload first sets isLoadMore, isonRefresh and
 * start_num, then runs questionList, whose onPostExecute either appends a page or replaces the
 * list and adapter. Tapping an item whose doctor user ID is "0" runs questionAnswerForestall,
 * which opens QutstionDetails only on success; any other item opens QutstionDetails directly.
 */
package com.elrivia.pregnant.doctor.activity.question;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.QuestionAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.model.QuestionList;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 问诊
 */
public class QutstionActivity extends BaseFragement {

    private RelativeLayout question_01;

    private ImageView question_01_line;

    private TextView question_01_tx;

    private RelativeLayout question_02;

    private ImageView question_02_line;

    private TextView question_02_tx;

    private RelativeLayout question_03;

    private ImageView question_03_line;

    private TextView question_03_tx;

    private RefreshListView browse_list;

    private String question_id, doctor_user_id;     //问题ID, 医生用户ID

    /**
     * Answer length taken from the last list reply when an item is grabbed; onResume reloads tab 1
     * only while it is not "0", then resets it.
     */
    private String question_answer_len = "0";

    private ArrayList<Question> questions = new ArrayList<Question>();

    /**
     * True makes a load show the progress dialog; pull-to-refresh sets it false for one load, and
     * onPostExecute sets it back to true.
     */
    private boolean isonRefresh = true;

    /**
     * Chooses between appending the reply to questions (true) and replacing both the list and the
     * adapter (false).
     */
    private boolean isLoadMore = false;

    /**
     * Offset sent with each list request: 0 for a fresh load, or the current list size for
     * load-more.
     */
    private int start_num = 0;

    /**
     * Total item count, read from Util.getCount() after each reply and compared with
     * questions.size() to decide whether more pages exist.
     */
    private int count = 0;

    private QuestionAdapter questionAdapter;

    private QuestionList questionList;

    /**
     * Star filter, sent only with tab 3 requests; empty means no filter. The value is kept when
     * switching tabs.
     */
    private String star = "";

    private boolean isCreate = false;

    private RadioGroup group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qutstionindex);
        isCreate = true;
    }

    @Override
    protected void initView() {

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("问诊");

        findViewById(R.id.lin_left).setVisibility(View.GONE);

        question_01 = (RelativeLayout) findViewById(R.id.question_01);
        question_02 = (RelativeLayout) findViewById(R.id.question_02);
        question_03 = (RelativeLayout) findViewById(R.id.question_03);

        question_01_tx = (TextView) findViewById(R.id.question_01_tx);
        question_02_tx = (TextView) findViewById(R.id.question_02_tx);
        question_03_tx = (TextView) findViewById(R.id.question_03_tx);

        question_01_line = (ImageView) findViewById(R.id.question_01_line);
        question_02_line = (ImageView) findViewById(R.id.question_02_line);
        question_03_line = (ImageView) findViewById(R.id.question_03_line);

        group = (RadioGroup) findViewById(R.id.layout_no);

        browse_list = (RefreshListView) findViewById(R.id.browse_list);
        // Load-more starts disabled and is enabled only by a replace load, after questionAdapter
        // has been created.
        browse_list.setCanLoadMore(false);
    }

    @Override
    protected void initdata() {


        // Without a network nothing is loaded, and the list stays empty until another load is
        // triggered.
        if (NetworkUtil.isNetwork(context)) {
            UmengUpdateAgent.setUpdateCheckConfig(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(context);
            // Tab 1 is the starting tab. The type must be set before the task runs, because
            // doInBackground picks its request by it.
            Util.setType("1");
            new questionList().execute();
        } else {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void setOnClickListener() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown ID leaves star unchanged but still triggers a reload.
                switch (checkedId) {
                    case R.id.rg_all: {
                        star = "";
                        break;
                    }
                    case R.id.rg_five: {
                        star = "5";
                        break;
                    }
                    case R.id.rg_four: {
                        star = "4";
                        break;
                    }
                    case R.id.rg_three: {
                        star = "3";
                        break;
                    }
                    default:
                        break;
                }
                // Each change reloads the current tab from offset 0 with the dialog shown. The
                // group is visible only on tab 3, the only tab whose request carries star.
                isLoadMore = false;
                isonRefresh = true;
                start_num = 0;
                new questionList().execute();
            }
        });
        question_01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLoadMore = false;
                isonRefresh = true;
                start_num = 0;
                // The type is set before setTab and the task run, since both read it.
                Util.setType("1");
                // The star row is hidden on tabs 1 and 2 because their requests do not send star.
                group.setVisibility(View.GONE);
                setTab();
                new questionList().execute();
            }
        });

        question_02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLoadMore = false;
                isonRefresh = true;
                start_num = 0;
                Util.setType("2");
                group.setVisibility(View.GONE);
                setTab();
                new questionList().execute();
            }
        });

        question_03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLoadMore = false;
                isonRefresh = true;
                start_num = 0;
                Util.setType("3");
                setTab();
                group.setVisibility(View.VISIBLE);
                new questionList().execute();
            }
        });

        browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a question, so list position n maps to questions index n - 1;
                // for example, tapping position 3 uses questions.get(2).
                if (position > 0) {
                    // 1. 选中的问题ID 2. 选中的问题的医生ID
                    question_id = questions.get(position - 1).getQuestion_id();
                    doctor_user_id = questions.get(position - 1).getDoctor_user_id();
                    // A doctor user ID of "0" routes the tap through the grab request first. Any
                    // other ID opens details directly, without question_answer_len.
                    if (questions.get(position - 1).getDoctor_user_id().equals("0")) {
                        // Read from the last list reply, so it can be sent to details after a
                        // successful grab and checked later in onResume.
                        question_answer_len = questionList.getQuestion_answer_len();

                        MobclickAgent.onEvent(context, "grabquestion", "抢题");
                        new questionAnswerForestall().execute();
                    } else {
                        Intent intent = new Intent(context, QutstionDetails.class);
                        intent.putExtra("type", Util.getType());
                        intent.putExtra("question_id", question_id);
                        intent.putExtra("doctor_user_id", doctor_user_id);
                        startActivity(intent);
                    }
                }
            }
        });

        browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // isonRefresh is false so the progress dialog is skipped while the list shows its
                // own refresh state. start_num 0 reloads from the first page.
                isLoadMore = false;
                isonRefresh = false;
                start_num = 0;
                new questionList().execute();
            }
        });

        browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Example: with 10 loaded and count 25, start_num becomes 10 and the next 10 items
                // are appended. At 25 of 25, load-more is turned off and a toast reports no more
                // data.
                if (questions.size() != count) {
                    isLoadMore = true;
                    isonRefresh = false;
                    start_num = questions.size();
                    new questionList().execute();
                } else {
                    browse_list.setCanLoadMore(false);
                    alertToast("没有更多数据", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab 1 reloads on return only after a grab has recorded a non-"0" answer length, and the
        // value is reset so the next resume skips the reload. Tab 2 reloads on every resume, and
        // tab 3 is not reloaded here.
        if (Util.getType().equals("1") && !question_answer_len.equals("0")) {
            setTab();
            question_answer_len = "0";
            isonRefresh = true;
            isLoadMore = false;
            start_num = 0;
            new questionList().execute();
        } else if (Util.getType().equals("2")) {
            setTab();
            isonRefresh = true;
            isLoadMore = false;
            start_num = 0;
            new questionList().execute();
        }

    }

    private void setTab() {
        // Util's type must hold a numeric string, or parseInt throws. Any value other than 1 to 3
        // leaves the tab look unchanged.
        switch (Integer.parseInt(Util.getType())) {
            case 1:
                question_01_line.setVisibility(View.VISIBLE);
                question_02_line.setVisibility(View.GONE);
                question_03_line.setVisibility(View.GONE);
                question_01_tx.setTextColor(getResources().getColor(R.color.titie_bg));
                question_02_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                question_03_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            case 2:
                question_01_line.setVisibility(View.GONE);
                question_02_line.setVisibility(View.VISIBLE);
                question_03_line.setVisibility(View.GONE);
                question_01_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                question_02_tx.setTextColor(getResources().getColor(R.color.titie_bg));
                question_03_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                break;
            case 3:
                question_01_line.setVisibility(View.GONE);
                question_02_line.setVisibility(View.GONE);
                question_03_line.setVisibility(View.VISIBLE);
                question_01_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                question_02_tx.setTextColor(getResources().getColor(R.color.color_text_black));
                question_03_tx.setTextColor(getResources().getColor(R.color.titie_bg));
                break;

            default:
                break;
        }
    }

    /**
     * 问题列表
     * ***/
    public class questionList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute checks the same flag to decide whether to close the dialog opened
            // here.
            if (isonRefresh) {
                showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // Each of the three tab requests asks for 10 items starting at start_num, and only tab
            // 3 passes star. Any other type sends no request and yields null.
            if (Util.getType().equals("1")) {
                result = HttpPostDate.questionList(context, "", "0", "", "0", start_num + "", "10", "", "");
            } else if (Util.getType().equals("2")) {
                result = HttpPostDate.questionList(context, "Y", "0", "N", "", start_num + "", "10", "1", "");
            } else if (Util.getType().equals("3")) {
                result = HttpPostDate.questionList(context, "Y", "1", "N", "", start_num + "", "10", "", star);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // count and the run number are read from Util right after this reply is parsed.
                questionList = JsonUtil.getQuestionList(result);
                count = Integer.parseInt(Util.getCount());
                // Run number 1 is treated as success and 11 calls UserUtil.userPastDue. Any other
                // value shows Util's message, which is then cleared.
                switch (Integer.parseInt(Util.getRun_number())) {
                    case 1:
                        ArrayList<Question> arrayList = questionList.getQuestions();
                        // Appending needs the questionAdapter built by an earlier replace load,
                        // and load-more is only enabled after one.
                        if(isLoadMore){
                            for (Question question : arrayList) {
                                questions.add(question);
                            }
                            questionAdapter.notifyDataSetChanged();
                            browse_list.onLoadMoreComplete();
                        }else {
                            // A fresh list and a new adapter replace the old ones, so items from
                            // earlier pages and other tabs are dropped.
                            questions = new ArrayList<Question>();
                            browse_list.setVisibility(View.VISIBLE);
                            for (Question question : arrayList) {
                                questions.add(question);
                            }
                            if (questions.size() == 0) {
                                browse_list.setVisibility(View.GONE);
                            } else {
                                browse_list.setVisibility(View.VISIBLE);
                            }
                            // Load-more is enabled only while fewer than count items are shown;
                            // for example, 10 of 25 enables it and 0 of 0 disables it.
                            if (questions.size() == count) {
                                browse_list.setCanLoadMore(false);
                            } else {
                                browse_list.setCanLoadMore(true);
                            }
                            questionAdapter = new QuestionAdapter(context, questions);
                            browse_list.setAdapter(questionAdapter);
                            browse_list.onRefreshComplete();
                        }
                        break;
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    default:
                        Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                        Util.setRun_mess("");
                        break;
                }
            }
            // A failed, refused or expired reply ends the refresh or load-more as well.
            if (isLoadMore) {
                browse_list.onLoadMoreComplete();
            } else {
                browse_list.onRefreshComplete();
            }
            // A pull-to-refresh load skipped the dialog, so none is closed here; the flag is
            // restored so later loads show the dialog again.
            if (isonRefresh) {
                closeDialog();
            } else {
                isonRefresh = true;
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isCreate prevents a reload before onCreate has run. On showing again, the reload starts
        // from the first page, so a page loaded earlier by load-more is not appended again.
        if (isCreate && !hidden) {
            // The reload keeps the current tab and the current isonRefresh value; without a
            // network it only shows a toast.
            if (NetworkUtil.isNetwork(context)) {
                isLoadMore = false;
                start_num = 0;
                new questionList().execute();
            } else {
                Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 抢单
     * ***/
    public class questionAnswerForestall extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grab always shows the dialog, and onPostExecute closes it whether the reply is a
            // success, a refusal or null.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // question_id was set by the item tap just before this task was started.
            return HttpPostDate.questionAnswerForestall(context, question_id);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                String run_number = JsonUtil.getrun_Number(result);
                // Only run number 1 opens details, this time with question_answer_len added. 11
                // calls UserUtil.userPastDue, and any other value shows and clears Util's message.
                switch (Integer.parseInt(run_number)) {
                    case 1:
                        Intent intent = new Intent(context, QutstionDetails.class);
                        intent.putExtra("type", Util.getType());
                        intent.putExtra("question_answer_len", question_answer_len);
                        intent.putExtra("question_id", question_id);
                        intent.putExtra("doctor_user_id", doctor_user_id);
                        startActivity(intent);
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
                // A null reply is reported to the user as a timeout, whereas a null list reply
                // shows no message.
                Toast.makeText(context, "网络请求超时", Toast.LENGTH_LONG).show();
            }
            closeDialog();
        }

    }
}
