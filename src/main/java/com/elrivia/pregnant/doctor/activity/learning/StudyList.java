/*
 * Lists the study PDFs for the study_id passed in the intent and opens a tapped item in
 * MuPDFActivity. initdata starts the studyList task, which parses the reply and, when the status
 * is 1, posts a message so listhandler builds the adapter. A tap looks for a local copy whose path
 * comes from the PDF URL. If the copy is missing, downPDF downloads it and opens it on completion.
 * Otherwise the copy opens at once.
 */
package com.elrivia.pregnant.doctor.activity.learning;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.StudyListAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Study;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class StudyList extends BaseActivity {
    private String study_id;
    private StudyListAdapter studyListAdapter;
    private ListView browse_list;
    /**
     * This stays null until a reply with status 1 is parsed. It is set before the handler message
     * is sent, so listhandler always sees the new list.
     */
    private ArrayList<Study> studies;


    /**
     * Builds a fresh adapter over studies on each message.
     */
    public Handler listhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            studyListAdapter = new StudyListAdapter(context, studies);
            browse_list.setAdapter(studyListAdapter);
            studyListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.studytypelist);
    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("学习");
        browse_list = (ListView) findViewById(R.id.browse_list);

    }

    @Override
    protected void initdata() {
        // study_id is passed to HttpPostDate.studyList as it stands, including null when the extra
        // is missing.
        study_id = getIntent().getStringExtra("study_id");
        new studyList().execute();
    }


    public void goBack(View v) {
        finish();
    }

    @Override
    protected void setOnClickListener() {
        browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The local path is derived in the same way as in downPDF. For example,
                // ".../files/lesson.pdf" maps to "<record dir>/lesson".
                String[] segments = studies.get(position).getStudy_pdf().split("/");

                String pdfPath = IOUtils.getExternalDirForRecord().toString() + "/" + segments[segments.length - 1];
                pdfPath = pdfPath.substring(0, pdfPath.length() - 4);
                // A missing local copy is downloaded first, and downPDF opens it when the download
                // finishes.
                if (!FileUtils.getFilePath(pdfPath)) {
                    new downPDF().execute(studies.get(position).getStudy_pdf());
                } else {
                    Uri uri = Uri.parse(pdfPath);
                    Intent intent = new Intent(context, MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }

            }
        });

    }

    public class downPDF extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The URL is returned so that onPostExecute can derive the same local path from it.
            ImageUtils.savaPicToSd(arg0[0]);

            return arg0[0];
        }

        @Override
        protected void onPostExecute(String result) {
            String[] segments = result.split("/");

            String pdfPath = IOUtils.getExternalDirForRecord().toString() + "/" + segments[segments.length - 1];
            pdfPath = pdfPath.substring(0, pdfPath.length() - 4);
            // If the file is still missing after the download, only the dialog closes and no
            // message is shown.
            if (FileUtils.getFilePath(pdfPath)) {
                Uri uri = Uri.parse(pdfPath);
                Intent intent = new Intent(context, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }

            closeDialog();
        }

    }

    public class studyList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return HttpPostDate.studyList(context, study_id);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                studies = JsonUtil.getListPdfStudy(result);
                // Status 1 fills the list, status 11 goes to UserUtil.userPastDue, and any other
                // status shows the stored message and then clears it.
                switch (Integer.parseInt(Util.getRun_number())) {
                    case 1:
                        Message msg = new Message();
                        listhandler.sendMessage(msg);
                        break;
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    default:
                        alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
                        Util.setRun_mess("");
                        break;
                }
            }
            // The dialog closes on every outcome, including a null reply.
            closeDialog();
        }

    }
}
