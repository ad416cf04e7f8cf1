/*
 * Lets the user pick a city in two levels, with top-level cities in citylist and the children of
 * the selected one in browse_list. initdata records the optional from extra and, when a network is
 * present, runs cityList. cityList loads the top-level cities with an empty parent id, selects the
 * first one and chains to cityList2 to load its children. Tapping a top city sets main_id,
 * highlights it and reruns cityList2. Tapping a child either opens HospitalListActivity with that
 * city's id, when from is null, or returns the id and name to the caller with result code 1; the
 * screen finishes in both cases.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.CityAdapter;
import com.elrivia.pregnant.doctor.adapter.CityAdapter3;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.City;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {

	private TextView tv_title_name;
	private LinearLayout lin_left;
	private ListView citylist,browse_list;
	private CityAdapter cityAdapter;
	private CityAdapter3 cityAdapter3;

	private ArrayList<City> cities=new ArrayList<City>();
	private ArrayList<City> childCities=new ArrayList<City>();

	/**
	 * Parent id sent by cityList2. It starts at "0", is replaced by the first top city after
	 * cityList succeeds, and then by each tapped top city.
	 */
	private String main_id="0";
	/**
	 * Null when the activity is launched without a from extra; this decides between opening the
	 * hospital list and returning a result.
	 */
	private String from ;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.citylist1);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("选择城市");
		lin_left = (LinearLayout) findViewById(R.id.lin_left);
		lin_left.setVisibility(View.VISIBLE);
		browse_list=(ListView)findViewById(R.id.browse_list);
		citylist=(ListView)findViewById(R.id.citylist);
	}

	public void goBack(View v) {
		finish();
	}
	@Override
	protected void setOnClickListener() {
		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// main_id is set before the task starts because cityList2 reads this field in
				// doInBackground.
				main_id=cities.get(position).getCityid();
				// selectposition is set on the adapter directly, and notifyDataSetChanged redraws
				// the rows so the highlight moves to the tapped city.
				cityAdapter.selectposition=position;
				cityAdapter.notifyDataSetChanged();
				new cityList2().execute();
			}
		});
		
		browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(from==null){
					Intent intent=new Intent(context,HospitalListActivity.class);
					intent.putExtra("main_id", childCities.get(position).getCityid());
					context.startActivity(intent);
				}else{
					Intent mIntent=new Intent();  
		            mIntent.putExtra("cityid",childCities.get(position).getCityid());
		            mIntent.putExtra("cityname",childCities.get(position).getCityname());
		            // The caller receives result code 1 with the extras cityid and cityname; the
		            // finish call below then closes this screen.
		            CityListActivity.this.setResult(1, mIntent); 
				}
	            	
	            // Runs for both branches, so the picker closes after any tap on a child city.
	            finish();
			}
		});
	}
	@Override 
	public void initdata() {
		
		from=getIntent().getStringExtra("from");
		if(NetworkUtil.isNetwork(context)){
			new cityList().execute();
		}else{
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}
	

	public Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			// A new adapter is built each time because cityList2 replaces the childCities list as
			// a whole rather than filling it in place.
			cityAdapter3=new CityAdapter3(context,childCities);
			browse_list.setAdapter(cityAdapter3);
			cityAdapter3.notifyDataSetChanged();
		}
	};
	

	public class cityList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// An empty parent id requests the top-level cities.
			return HttpPostDate.city_List(context,"");
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				cities=JsonUtil.getListCity(result);
				switch (Integer.parseInt(Util.getRun_number())) {
					case 1:
						cityAdapter=new CityAdapter(context,cities);
						citylist.setAdapter(cityAdapter);
						cityAdapter.notifyDataSetChanged();
						// Selecting index 0 fills the child list without a tap. With an empty list
						// no child request is made, and browse_list keeps whatever it showed
						// before.
						if(cities.size()>0){
							main_id=cities.get(0).getCityid();
							cityAdapter.selectposition=0;
							cityAdapter.notifyDataSetChanged();
							new cityList2().execute();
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
			}
			closeDialog();

		}

	}
	/**
	 * Loads the children of main_id, as it stands when doInBackground runs, into childCities.
	 */
	public class cityList2 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.city_List(context,main_id);
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				// childCities is replaced before the status check, but only status 1 refreshes
				// browse_list, through listhandler.
				childCities=JsonUtil.getListCity(result);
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
			closeDialog();

		}

	}

}
