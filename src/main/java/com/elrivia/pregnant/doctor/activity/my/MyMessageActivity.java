/*
 * Shows two paged message lists, the user's own and the system ones, in a two-page ViewPager with
 * tab labels and a sliding cursor. Each MessagePage holds one type's view, list, adapter and
 * paging counters, and the same listeners are attached to both pages, so one messageList task
 * serves both. selectTab loads a page the first time it is chosen. Pull-to-refresh reloads from
 * offset 0, and load-more asks for the next PAGE_NUM items starting at the current list size. The
 * read and delete tasks change a single row in place.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.MyMessageListAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.MyMessageBean;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

/**
 * 消息中心. Page 0 lists my messages (type message_my, paged), page 1 the system messages. The
 * extra "message" picks the first page: "sys" opens the system messages, anything else mine.
 * A tap marks a message read; a long press offers to delete it.
 */
public class MyMessageActivity extends BaseActivity {

	private static final String TYPE_MY = "message_my";
	private static final String TYPE_SYS = "sys_message";
	/**
	 * Page size sent with every list request, as a string.
	 */
	private static final String PAGE_NUM = "10";

	private TextView tv_post, tv_person;
	private ImageView cursor;
	private ViewPager vp;
	private MessagePage[] pages;
	/**
	 * Each long press creates a new popup and stores it here so the delete button can dismiss it.
	 */
	private PopupWindow popDelete;

	/**
	 * The list state of one message type.
	 */
	private class MessagePage {
		String type;
		View view;
		RefreshListView listview;
		/**
		 * The adapter is built on this list object; the list is only cleared, appended to or has
		 * rows removed, never replaced.
		 */
		ArrayList<MyMessageBean> list = new ArrayList<MyMessageBean>();
		MyMessageListAdapter adapter;
		/**
		 * count is the server's total for this type; start_num is the offset of the next request.
		 */
		int count = 0;
		int start_num = 0;
		/**
		 * isonRefresh decides whether a request shows the progress dialog, isLoadMore whether
		 * results are appended, and loaded marks that the first load has been started.
		 */
		boolean isonRefresh = true, isLoadMore = false, loaded = false;

		MessagePage(String type) {
			this.type = type;
			view = LayoutInflater.from(context).inflate(R.layout.my_post_bar_vp, null);
			listview = (RefreshListView) view.findViewById(R.id.browse_list);
			// Load-more stays off until a result shows that the server has more rows.
			listview.setCanLoadMore(false);
			adapter = new MyMessageListAdapter(context, list);
			adapter.setType(type);
			listview.setAdapter(adapter);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_my_message);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的消息");
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_person = (TextView) findViewById(R.id.tv_person);
		cursor = (ImageView) findViewById(R.id.cursor);
		vp = (ViewPager) findViewById(R.id.vp);

		// Order matters: index 0 is TYPE_MY and index 1 is TYPE_SYS, matching the tab labels and
		// the "sys" extra.
		pages = new MessagePage[] { new MessagePage(TYPE_MY), new MessagePage(TYPE_SYS) };
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Both page views live as long as the activity; the pager only attaches and
				// detaches them.
				container.addView(pages[position].view);
				return pages[position].view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void initdata() {
		// For example, "sys" gives page 1, and null or any other value gives page 0.
		int item = "sys".equals(getIntent().getStringExtra("message")) ? 1 : 0;
		vp.setCurrentItem(item);
		// selectTab is called here as well, so the starting page loads even when setCurrentItem(0)
		// changes nothing.
		selectTab(item);
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		tv_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(0);
			}
		});
		tv_person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// The cursor follows the swipe.
				cursor.setTranslationX((position + offset) * cursor.getWidth());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		for (final MessagePage page : pages) {
			page.listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A pull refresh has its own indicator, so setting isonRefresh to false skips
					// the progress dialog; a start of 0 replaces the list.
					page.isonRefresh = false;
					page.isLoadMore = false;
					page.start_num = 0;
					new messageList(page).execute();
				}
			});
			page.listview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// While fewer rows are held than the server total, the next request starts at
					// the current size; for example, holding 10 of 25 asks for items from 10
					// onward.
					if (page.list.size() != page.count) {
						page.isonRefresh = false;
						page.isLoadMore = true;
						page.start_num = page.list.size();
						new messageList(page).execute();
					} else {
						page.listview.setCanLoadMore(false);
						alertToast("没有更多数据", Toast.LENGTH_SHORT);
					}
				}
			});
			page.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row 0 is the list's refresh header.
					MyMessageBean bean = getBean(page, position);
					// Only rows whose message_red is "0" send a read request; a tap on any other
					// row does nothing.
					if (bean != null && "0".equals(bean.getMessage_red())) {
						new readMessage(page, bean).execute();
					}
				}
			});
			page.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
						long id) {
					MyMessageBean bean = getBean(page, position);
					if (bean == null) {
						return false;
					}
					showDeletePop(view, page, bean);
					// Returning true consumes the long press, so no normal click follows it.
					return true;
				}
			});
		}
	}

	private MyMessageBean getBean(MessagePage page, int position) {
		int index = position - 1;
		// For example, position 3 gives list item 2, while position 0 or one past the end of the
		// list gives null.
		return index >= 0 && index < page.list.size() ? page.list.get(index) : null;
	}

	/**
	 * Marks the tab of page position and loads that page the first time it is shown.
	 */
	private void selectTab(int position) {
		tv_post.setTextColor(position == 0 ? Color.parseColor("#0FA08B") : Color.parseColor("#666666"));
		tv_person.setTextColor(position == 1 ? Color.parseColor("#0FA08B") : Color.parseColor("#666666"));
		// The cursor is one tab wide and slides under the chosen tab, once it has been laid out.
		cursor.post(new Runnable() {
			@Override
			public void run() {
				cursor.setTranslationX(vp.getCurrentItem() * cursor.getWidth());
			}
		});
		MessagePage page = pages[position];
		if (!page.loaded) {
			// loaded is set before the request, so selecting the page again while the first
			// request is running does not start another; a failed first load is not retried by
			// selecting the page again.
			page.loaded = true;
			page.isonRefresh = true;
			page.isLoadMore = false;
			page.start_num = 0;
			new messageList(page).execute();
		}
	}

	/**
	 * The mynew_pop_delete popup under the pressed row; its button deletes the message.
	 */
	private void showDeletePop(View anchor, final MessagePage page, final MyMessageBean bean) {
		View popView = LayoutInflater.from(context).inflate(R.layout.mynew_pop_delete, null);
		// Being focusable with a transparent background lets a touch outside the popup or the back
		// key close it.
		popDelete = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popDelete.setOutsideTouchable(true);
		popDelete.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popView.findViewById(R.id.bnt_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDelete.dismiss();
				new delMessage(page, bean).execute();
			}
		});
		// The popup drops from the row, shifted right by a third of the row's width and raised by
		// half its height.
		popDelete.showAsDropDown(anchor, anchor.getWidth() / 3, -anchor.getHeight() / 2);
	}

	/**
	 * 获取消息列表
	 */
	public class messageList extends AsyncTask<String, Void, String> {
		private MessagePage page;

		messageList(MessagePage page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (page.isonRefresh) {
				showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getMyMessageList(context, page.type,
					String.valueOf(page.start_num), PAGE_NUM);
		}

		@Override
		protected void onPostExecute(String result) {
			// A request that skipped the dialog sets isonRefresh back to true, so the next request
			// shows the dialog unless a listener clears the flag again.
			if (page.isonRefresh) {
				closeDialog();
			} else {
				page.isonRefresh = true;
			}
			if (result != null) {
				ArrayList<MyMessageBean> beans = page.type.equals(TYPE_MY) ? JsonUtil
						.getMessageList(result) : JsonUtil.getSysMessageList(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The total is read from Util after parsing and decides below whether
					// load-more stays enabled.
					page.count = Integer.parseInt(Util.getCount());
					// The adapter keeps the same list; a refresh empties it first.
					if (!page.isLoadMore) {
						page.list.clear();
					}
					page.list.addAll(beans);
					page.adapter.notifyDataSetChanged();
					// For example, 20 of 25 rows leaves load-more on, and 25 of 25 turns it off.
					page.listview.setCanLoadMore(page.list.size() < page.count);
					if (page.isLoadMore) {
						page.listview.onLoadMoreComplete();
					} else {
						page.listview.onRefreshComplete();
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
				alertToast("网络异常", Toast.LENGTH_SHORT);
			}
			// Reset on every outcome, so the next request replaces the list unless load-more sets
			// the flag again.
			page.isLoadMore = false;
		}
	}

	/**
	 * 已读消息: on success the row's unread dot goes away.
	 */
	public class readMessage extends AsyncTask<String, Void, String> {
		private MessagePage page;
		private MyMessageBean bean;

		readMessage(MessagePage page, MyMessageBean bean) {
			this.page = page;
			this.bean = bean;
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.readMessage(context, page.type, bean.getMessage_id());
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(run_number)) {
				case 1:
					// The row is updated through the adapter instead of reloading the list.
					page.adapter.setRed(bean.getMessage_id());
					page.adapter.notifyDataSetChanged();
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
				alertToast("网络异常", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 删除消息: on success the row leaves the list and the total drops by one.
	 */
	public class delMessage extends AsyncTask<String, Void, String> {
		private MessagePage page;
		private MyMessageBean bean;

		delMessage(MessagePage page, MyMessageBean bean) {
			this.page = page;
			this.bean = bean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.delMyMessage(context, page.type, bean.getMessage_id());
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(run_number)) {
				case 1:
					// The row is removed by object, and count drops by one so the load-more check
					// against the list size stays in step.
					page.list.remove(bean);
					page.count--;
					page.adapter.notifyDataSetChanged();
					alertToast("删除成功", Toast.LENGTH_SHORT);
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
				alertToast("网络异常", Toast.LENGTH_SHORT);
			}
		}
	}
}
