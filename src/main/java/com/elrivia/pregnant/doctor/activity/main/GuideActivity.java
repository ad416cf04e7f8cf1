/*
 * A fragment that shows the question-and-answer flow guide with a notice tied to the user's review
 * state, read from MyPreferences. initView fills in the title, hides the left title control and
 * sets the notice text. Codes 6 or 7 point to the submitted data that is still under review, codes
 * 8 or 9 say the data failed review, and any other code clears the notice. Tapping the notice
 * opens ReUpLoadActivity. onResume calls initView again, so the text follows the stored state each
 * time the fragment returns.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.ReUpLoadActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.view.FontTextView;

/**
 * 默认答疑流程导览
 */
public class GuideActivity extends BaseFragement {

    FontTextView notice1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("问答流程");
        notice1 = (FontTextView) findViewById(R.id.notice1);
        findViewById(R.id.lin_left).setVisibility(View.GONE);
        // 6、7 资料审核中；8、9 资料审核不通过
        String user_authority = MyPreferences.getUser(context).getUser_authority();
        if (user_authority.equals("6") || user_authority.equals("7")) {
            notice1.setText("您的资料还处于审核中,请点击查看认证资料   >");
        } else if (user_authority.equals("8") || user_authority.equals("9")) {
            notice1.setText("你的资料未通过审核,请重新核实资料信息   >");
        }else{
            notice1.setText("");
        }
    }

    @Override
    protected void initdata() {
    }

    @Override
    protected void setOnClickListener() {
        notice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReUpLoadActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
}
