/*
 * Shows a meeting's details above a paged list of its comments and lets the user post a comment or
 * a reply. Each request is an http task whose kind comes from its constructor. Before running, the
 * task reads the shared fields start_num, isonRefresh, isLoadMore, content and comment_id, so
 * callers set these first. Comments are fetched ten at a time. Pull-to-refresh and load-more run
 * without the progress dialog, and a successful post triggers a refresh.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.McommentListAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.MeetingComment;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  会议评论列表
 * */
public class MeetingCommentList extends BaseActivity {

	private static final int SUBMIT_HTTP=2;
	private static final int LIST_HTTP=1;
	private Context context;
	private EditText ev_comment;
	private LinearLayout no_layout;
	private LinearLayout layout_comment;
	/**
	 * Offset of the next page. It is 0 for a first load or refresh and the number of loaded
	 * comments for load-more.
	 */
	private int start_num = 0;
	private String meeting_id="";
	/**
	 * Empty for a top-level comment; holds the target id while replying and is reset after a
	 * successful post.
	 */
	private String comment_id ="";
	private String content = "";

	private RefreshListView listview;
	private McommentListAdapter adapter;
	
	private FontTextView tv_title,tv_place,tv_time;
	private String meet_title,meet_place,meet_time;

	/**
	 * When true the task shows and closes the progress dialog. refresh and load-more clear it, and
	 * onPostExecute sets it back, so only those silent requests skip the dialog.
	 */
	private boolean isonRefresh = true;
	private boolean isLoadMore = false;
	/** 总条目数 */
	private int count = 0;
	private ArrayList<MeetingComment> list = new ArrayList<MeetingComment>();


	@Override
	protected void setContentView() {
		context = this;
		setContentView(R.layout.meetingcommentlist);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("评论详情");
		
		View mheaderView = getLayoutInflater().inflate(R.layout.meetingcommentlist_header, null);
		tv_title = (FontTextView) mheaderView.findViewById(R.id.tv_title);
		tv_place = (FontTextView) mheaderView.findViewById(R.id.tv_place);
		tv_time = (FontTextView) mheaderView.findViewById(R.id.tv_time);
		
		ev_comment = (EditText) findViewById(R.id.ev_comment);
		no_layout = (LinearLayout) findViewById(R.id.no_layout);
		listview = (RefreshListView) findViewById(R.id.browse_list);
		listview.addHeaderView(mheaderView);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		listview.setCanLoadMore(false);
	}

	@Override
	protected void setOnClickListener() {
        //输入监听
        ev_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Submits on the search action or an Enter key. Returning false leaves the event
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!ev_comment.getText().toString().trim().equals("")) {
                        content = ev_comment.getText().toString().trim();
                        MobclickAgent.onEvent(context, "meetingcomment",
                                "学术评论");
                        ev_comment.setText("");
                        new http(SUBMIT_HTTP).execute();
                    } else {
                        alertToast("请输入内容", Toast.LENGTH_SHORT);
                    }
                }
                return false;
            }
        });
		
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		
		listview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// For example, 10 of 23 loaded gives start_num 10, requesting comments 10 to 19.
				if (list.size() != count) {
					isLoadMore = true;
					isonRefresh = false;
					start_num = list.size();
					new http(LIST_HTTP).execute();
				} else {
					listview.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
				
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Two rows come before the first comment, so position p maps to list index p - 2.
				// A comment with empty getComment_h_txt is replied to directly; otherwise the
				// reply goes to the comment_h_id and user_h_name it carries.
				if (position >1){
					if (list.get(position-2).getComment_h_txt().equals("")){
						comment_id = list.get(position-2).getComment_id();
						Util.popupKeyboard(context, ev_comment);
						ev_comment.setHint("回复"+list.get(position-2).getNike_name());
						}else {
						comment_id = list.get(position-2).getComment_h_id();
						Util.popupKeyboard(context, ev_comment);
						ev_comment.setHint("回复"+list.get(position-2).getUser_h_name());
						}
				}
			}
		});
	}

	@Override
	protected void initdata() {
		meeting_id = getIntent().getStringExtra("meeting_id");
		meet_title = getIntent().getStringExtra("meeting_title");
		meet_place = getIntent().getStringExtra("city_name");
		meet_time = getIntent().getStringExtra("meeting_starttime");
		
		tv_title.setText(meet_title);
		tv_place.setText(meet_place);
		// Shows the first ten characters of the start time; a shorter or missing value throws.
		tv_time.setText(meet_time.substring(0, 10));
		
		new http(LIST_HTTP).execute();
	}

	public void goBack(View v) {
		finish();
	}

	private void refresh() {
		isLoadMore = false;
		isonRefresh = false;
		start_num = 0;
		new http(LIST_HTTP).execute();
	}

	public class http extends AsyncTask<String, Void, String> {
		private String result;
		private int type = 0;

		/**
		 * type selects the request: LIST_HTTP fetches a page, SUBMIT_HTTP posts content.
		 */
		private http(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isonRefresh) {
				showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			switch (type) {
                case LIST_HTTP:
                    result = HttpPostDate.meeting_comment_list(context,
                            meeting_id, start_num + "", "10");
                    break;
                case SUBMIT_HTTP:
                    result = HttpPostDate.meetingComment(context,
                            meeting_id, comment_id, content);
                    break;
			}
			// With a type matching neither case, no request runs and result stays null.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (isonRefresh) {
				closeDialog();
			} else {
				isonRefresh = true;
			}
			switch (type) {
			case LIST_HTTP:
				if (result != null) {
					ArrayList<MeetingComment> arrayList = JsonUtil.getMeetingCommentList(result);
					// Read right after parsing the reply. A count of 0 swaps the comment area for
					// the empty view.
					count = Integer.parseInt(Util.getCount());
					if (count == 0) {
						no_layout.setVisibility(View.VISIBLE);
						layout_comment.setVisibility(View.GONE);
					} else {
						layout_comment.setVisibility(View.VISIBLE);
						no_layout.setVisibility(View.GONE);
					}
					switch (Integer.parseInt(Util.getRun_number())) {
					case 1:
						// A first load or refresh replaces list and the adapter. Load-more appends
						// to the same list, so the adapter must already exist from an earlier
						// page.
						if (!isLoadMore) {
							list = new ArrayList<MeetingComment>();
							Iterator<MeetingComment> it = arrayList
									.iterator();
							while (it.hasNext()) {
								MeetingComment commentBean = it.next();
								list.add(commentBean);
							}

							// Load-more stays on only while fewer comments are held than the
							// server total.
							if (list.size() == count) {
								listview.setCanLoadMore(false);
							} else {
								listview.setCanLoadMore(true);
							}
							adapter = new McommentListAdapter(context, list) ;
							listview.setAdapter(adapter);
							listview.onRefreshComplete();
						} else {
							Iterator<MeetingComment> it = arrayList.iterator();
							while (it.hasNext()) {
								MeetingComment commentBean = it.next();
								list.add(commentBean);
							}
							adapter.notifyDataSetChanged();
							listview.onLoadMoreComplete();
						}
						break;
					case 11:
						// Run number 11 hands off to userPastDue. Any other value shows the server
						// message once, then clears it.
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
					listview.onLoadMoreComplete();
				} else {
					listview.onRefreshComplete();
				}

				break;
			case SUBMIT_HTTP:
				if (result != null) {
					String state = JsonUtil.getrun_Number(result);
					switch (Integer.parseInt(state)) {
					case 1:
						alertToast("评论成功", Toast.LENGTH_LONG);
						// Clearing comment_id and the hint makes the next post a top-level comment
						// again, and the refresh reloads from offset 0.
						comment_id = "";
						ev_comment.setText("");
						ev_comment.setHint("我也说两句");
						Util.closeKeyboard(context, ev_comment);
						refresh();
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

				break;
			}

		}

	}
}
