/*
 * Shows a news screen: a row of category tabs above a pull-to-refresh list of articles, whose list
 * header holds a banner pager. Loading runs as a chain of background tasks. newsClassList fetches
 * the categories, builds the tab row and then starts newsList. newsList fetches ten articles of
 * the category in news_name from offset start_num, and either replaces newslists or appends to it.
 * Pull-to-refresh reruns the whole chain, while load-more and tab clicks run newsList alone. The
 * shared flags isonRefresh, isLoadMore and isloading decide whether a dialog shows, whether
 * results append and whether tab clicks are accepted, and a replacing reply makes handler rebuild
 * the banners.
 */
package com.elrivia.pregnant.doctor.activity.information;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.InformationAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.News;
import com.elrivia.pregnant.doctor.model.NewsBanner;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.MyViewPager;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.elrivia.pregnant.doctor.view.RefreshListView.OnLoadMoreListener;
import com.elrivia.pregnant.doctor.view.RefreshListView.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 孕产期咨询
 */
public class InformationActivity extends BaseFragement {
    /**
     * Categories from the last successful newsClassList reply; each entry's title is both a tab
     * label and the news_name that newsList sends.
     */
    private ArrayList<News> newtitles = new ArrayList<News>();
    /**
     * Articles in the list; it is swapped for a new list on every replacing reply, which is why
     * the adapter is rebuilt then.
     */
    private ArrayList<News> newslists = new ArrayList<News>();
    /**
     * Banners of the last newsList reply; handler reads it, and the pager callback indexes into it
     * by banner position.
     */
    protected ArrayList<NewsBanner> bannerlist;
    /**
     * Position of the highlighted tab in newtitles; a pull-to-refresh leaves it and news_name
     * alone, so the same category reloads.
     */
    private int index = 0;
    /**
     * True shows the progress dialog in each task's onPreExecute and closes it when newsList ends;
     * it also makes newsClassList reset news_name to the first category.
     */
    private boolean isonRefresh = true;
    /**
     * True makes newsList append its reply; false replaces the list, the adapter and the banners.
     */
    private boolean isLoadMore = false;
    /**
     * Offset sent to the server: 0 for a fresh load, or newslists.size() for load-more.
     */
    private int start_num = 0;// 截取个数
    /**
     * Total articles in the category as last reported; load-more stops once newslists.size()
     * equals it.
     */
    private int count =0;
    /**
     * Starts true, so tab clicks are ignored until the first newsList finishes; a tab click sets
     * it again and newsList.onPostExecute clears it.
     */
    private boolean isloading = true;
    private String news_name;
    private RefreshListView browse_list;
    private InformationAdapter informationAdapter;
    protected MyViewPager  myViewPager;
    public LinearLayout ll_groupmanage_index;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informationindex);
    }

    // 初始化ui视图
    protected void initView() {
        browse_list = (RefreshListView) findViewById(R.id.browse_list);
        // Load-more stays off until a newsList reply shows fewer articles loaded than count.
        browse_list.setCanLoadMore(false);
        View mHeaderView = LayoutInflater.from(context).inflate(
                R.layout.informationhead, null);
        browse_list.addHeaderView(mHeaderView);
        // The banner pager sits in the list header, so it scrolls away with the articles.
        myViewPager = (MyViewPager) mHeaderView.findViewById(R.id.myviewpager);
        // setView appends a new row here each time, so callers clear it first.
        ll_groupmanage_index = (LinearLayout) findViewById(R.id.ll_groupmanage_index);

    }

    // 初始化ui数据
    protected void initdata() {
        // Starts the chain: categories first, then the first category's articles.
        new newsClassList().execute();
    }

    // 初始化ui事件
    protected void setOnClickListener() {
        browse_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Positions 0 and 1 are not articles, so position 2 maps to newslists entry 0; for
                // example, a tap at position 4 opens entry 2.
                if (arg2 > 1) {
                    Intent intent = new Intent(context,
                            InformationDetails.class);
                    intent.putExtra("news_wap",
                            newslists.get(arg2 - 2).getNews_wap());
                    startActivity(intent);
                }
            }
        });
        // 下拉刷新
        browse_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh replaces the list from offset 0 instead of appending.
                isLoadMore = false;
                // False skips the progress dialog, since the list shows its own refresh header.
                // newsList.onPostExecute sets it back to true, or newsClassList's when it fails.
                isonRefresh = false;
                start_num = 0;
                // Cleared because newsClassList adds a new tab row whether it succeeds or fails.
                ll_groupmanage_index.removeAllViews();
                new newsClassList().execute();
            }
        });
        // 上拉加载更多
        browse_list.setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, count 25 with 20 shown requests offset 20 and gets at most 10; the
                // size then reaches 25 and newsList turns load-more off.
                if (newslists.size() != count){
                    isLoadMore = true;
                    isonRefresh = false;
                    start_num = newslists.size();
                    new newsList().execute();
                }else {
                    browse_list.setCanLoadMore(false);
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds one row with one tab per newtitles entry and appends it to ll_groupmanage_index. The
     * highlight is fixed when each tab is built, so a change of index needs a rebuild.
     */
    private void setView(int value_number) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.size30));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        View view = null;
        for (int j = 0; j < newtitles.size(); j++) {
            try {
                view = View.inflate(context, R.layout.groupmanage_ieme, null);
                view.setLayoutParams(lp);
                TextView tv_groupmanage_username = (TextView) view
                        .findViewById(R.id.tv_groupmanage_username);
                // Shape follows position and state follows index. For example, three tabs with
                // index 1 get left-normal, middle-pressed and right-normal. A single tab has j ==
                // 0 and takes a left shape.
                if (index == j) {
                    if (j == 0) {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_left_press);
                    } else if (j == (newtitles.size() - 1)) {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_right_press);
                    } else {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_middle_press);
                    }
                    tv_groupmanage_username.setTextColor(context.getResources().getColor(R.color.c5));
                } else {
                    if (j == 0) {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_left_normal);
                    } else if (j == (newtitles.size() - 1)) {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_right_normal);
                    } else {
                        tv_groupmanage_username
                                .setBackgroundResource(R.drawable.presonal_button_middle_normal);
                    }
                    tv_groupmanage_username.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Copies for the listener, which runs long after the loop variable has moved on.
                final int i = j;
                final String title = newtitles.get(j).getNews_title();
                final String news_class_name = newtitles.get(j).getNews_title();
                tv_groupmanage_username.setText(title);
                tv_groupmanage_username.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored while a newsList request is in flight, so repeated tab taps
                        // cannot start parallel loads.
                        if (!isloading){
                            isloading = true;
                            start_num = 0;
                            isLoadMore = false;
                            // The row is cleared and rebuilt so that the clicked tab shows as
                            // pressed.
                            ll_groupmanage_index.removeAllViews();
                            index = i;
                            setView(newtitles.size());
                            news_name = news_class_name;
                            MobclickAgent.onEvent(context, "news", news_name);
                            new newsList().execute();
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println(e);
            }
            linearLayout.addView(view);

        }
        ll_groupmanage_index.addView(linearLayout);
    }
    /**
     * Fetches the categories. On success it rebuilds the tabs and hands off to newsList, which
     * ends the refresh and closes the dialog, so those steps happen here only on failure.
     */
    public class newsClassList extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isonRefresh){
                showProgressDialog();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            return HttpPostDate.newsClassList(context);

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null ) {
                newtitles = JsonUtil.getNewsTitleList(result);
                setView(newtitles.size());
                // Only the first load resets to the first tab; a pull-to-refresh (isonRefresh
                // false) keeps the current news_name and index.
                if (isonRefresh){
                    news_name = newtitles.get(0).getNews_title();
                }
                new newsList().execute();
            } else {
                // A failed request ends the refresh or dialog here, as newsList would, and puts
                // back the tab row that onRefresh cleared.
                setView(newtitles.size());
                browse_list.onRefreshComplete();
                if (isonRefresh) {
                    closeDialog();
                } else {
                    isonRefresh = true;
                }
            }
        }
    }
    /**
     * Fetches one page of articles for news_name and applies it. Every outcome ends the spinner,
     * clears isloading, and either closes the dialog or sets isonRefresh back to true.
     */
    public class newsList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isonRefresh){
                showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Offset and page size go as strings; the page size is fixed at 10.
            return HttpPostDate.newsList(context, news_name, start_num +"", "10");
        }
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                bannerlist = JsonUtil.getNewsBannerList(result);
                ArrayList<News> list = JsonUtil.getNewsList(result);
                // count and the status are read from Util after the reply has been parsed.
                count = Integer.parseInt(Util.getCount());
                // Status 1 applies the articles, 11 calls UserUtil.userPastDue, and any other
                // value shows the stored message and then clears it. The break inside each branch
                // of case 1 keeps it from falling into case 11.
                switch (Integer.parseInt(Util.getRun_number())) {
                    case 1:
                        if (isLoadMore) {
                            for (News news : list) {
                                newslists.add(news);
                            }
                            // Equal sizes mean every article is loaded, so load-more is turned
                            // off.
                            if (newslists.size() == count){
                                browse_list.setCanLoadMore(false);
                            }else {
                                browse_list.setCanLoadMore(true);
                            }
                            informationAdapter.notifyDataSetChanged();
                            browse_list.onLoadMoreComplete();
                            break;
                        } else {
                            // A new list rather than a cleared one, so a new adapter is built over
                            // it below; the old adapter still holds the previous list.
                            newslists = new ArrayList<News>();
                            for (News news : list) {
                                newslists.add(news);
                            }
                            if (newslists.size() == count){
                                browse_list.setCanLoadMore(false);
                            }else {
                                browse_list.setCanLoadMore(true);
                            }
                            informationAdapter = new InformationAdapter(context,newslists);
                            browse_list.setAdapter(informationAdapter);
                            browse_list.onRefreshComplete();
                            // sendMessage queues the banner rebuild, so it runs after this method
                            // returns.
                            Message msg1 = new Message();
                            handler.sendMessage(msg1);
                            break;
                        }
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    default:
                        alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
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
            isloading = false;
            if (isonRefresh) {
                closeDialog();
            } else {
                isonRefresh = true;

            }
        }
    }
    /**
     * Rebuilds the banner pager from bannerlist. Only newsList's replacing branch sends it a
     * message, so load-more keeps the current banners.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            ArrayList<String> uris = new ArrayList<String>();
            for (NewsBanner ban : bannerlist) {
                uris.add(ban.getNews_banner_photo());
            }
            myViewPager.initData(uris, true, R.drawable.point1,
                    R.drawable.point2, 5000, new ChatCallback() {
                        @Override
                        public void onCallback(String pChatValue, int PchatFlg) {
                            // The callback passes the banner position as text, which is used as an
                            // index into bannerlist. A banner with an empty link is ignored, and
                            // with no network a toast shows instead.
                            int arg2 = Integer.parseInt(pChatValue);
                            if (NetworkUtil.isNetwork(context)) {
                                if (!bannerlist.get(arg2).getNews().getNews_wap()
                                        .equals("")) {
                                    Intent intent = new Intent(context,
                                            InformationDetails.class);
                                    intent.putExtra("news_wap", bannerlist.get(arg2)
                                            .getNews().getNews_wap());
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
}
