/*
 * Shows the races the user follows as a paged list that can be pulled from either end. Tapping a
 * race saves its race id, type and category through LoginUtil and closes the screen. The
 * pull-event listener records the pull direction in type_location; the refresh listener reads it
 * to reset or advance pageindex, then calls GetBisaiGuiChengTask. Page 1 replaces the list and
 * adapter, later pages are appended, and on error pageindex steps back so the next pull retries
 * that page. The back button also finishes every activity in MatchMainActivity.listactivity.
 */
package com.belrimex.huihang.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CompetitionInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyGuanzhuToumingActivity extends BaseActivity{

	ListView myguanzhu;

	String tital = "";
	/**
	 * pageindex starts at 1. After two pulls from the end it is 3, and the request asks for page 3
	 * with pagesize 10.
	 */
	int pagesize = 10,pageindex = 1;

	/**
	 * Direction of the last pull. While it holds any value other than the two start and end modes,
	 * including null before the first pull event, onRefresh requests nothing.
	 */
	Mode type_location;
	List<CompetitionInfo> myguanzhulist = new ArrayList<CompetitionInfo>();

	ImageView image_finish;
	Button backButton,text_r;

	MyGuanzhuAdapter myadapter;  

	PullToRefreshListView gzlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touming_guanzhu);
		// The title comes from the "tital" extra and is read before initview uses it.
		tital = getIntent().getStringExtra("tital");
		initview();
		// The first load runs with pageindex 1.
		GetBisaiGuiChengTask();
	}

	private void initview()
	{

		setTitalBackground_duck();

		setTitle(tital);

		backButton = (Button) findViewById(R.id.titlebar_back_bai);
		backButton.setVisibility(View.VISIBLE);

		// This right-hand title button only closes this screen, the same as image_finish. Only the
		// back button also closes the activities in the shared list.
		text_r= (Button) findViewById(R.id.titlebar_right1);
		text_r.setVisibility(View.VISIBLE);
		text_r.setText("我的关注");

		text_r.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		image_finish = (ImageView)findViewById(R.id.image_finish);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				// This screen finishes first, then each activity held in the static
				// MatchMainActivity.listactivity is finished.
				for(int i=0;i<MatchMainActivity.listactivity.size();i++)
				{
					MatchMainActivity.listactivity.get(i).finish();
				}
			}
		});
		image_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		gzlist = (PullToRefreshListView) findViewById(R.id.listView);

		myguanzhu = gzlist.getRefreshableView();  
		myguanzhu.setDivider(null);

		// BOTH lets a pull from the top reload page 1 and a pull from the bottom fetch the next
		// page.
		gzlist.setMode(Mode.BOTH);

		gzlist.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if(type_location == Mode.PULL_FROM_START)
				{
					pageindex = 1;
					GetBisaiGuiChengTask();
				}else if(type_location == Mode.PULL_FROM_END){

					pageindex ++;
					GetBisaiGuiChengTask();
				}
			}
		});
		gzlist.setOnPullEventListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {

				// The direction is stored here because onRefresh is not given it. The last pull
				// event before release decides what the refresh does.
				type_location = direction;
			}
		});
	}


	private void GetBisaiGuiChengTask(){
		Type classtype = new TypeToken<DataResult<List<CompetitionInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetUserCareRaceList")+"&token="+LoginUtil.getToken()
				+"&resid="+LoginUtil.getResid()+"&pageindex="+ pageindex+"&pagesize="+pagesize;

		getlDialog().show();
		VolleyUtil.getObjectApi(url,classtype,true,
				new ResponseListener<DataResult<List<CompetitionInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				// The pull indicator is stopped on error as well as on success.
				gzlist.onRefreshComplete();
				// This undoes the increment made in onRefresh so a failed next-page pull does not
				// skip a page. For example, a failure at page 3 goes back to 2, and the next pull
				// asks for 3 again; page 1 is never decremented.
				if(pageindex > 1)
					pageindex --;

				if(!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg="";
					if(error!=null && error.networkResponse!=null)
						msg =error.networkResponse.statusCode+"错误！";
					if(error!=null && error.getMessage()!=null)
						msg=" 原因："+error.getMessage().toString().trim();

					if(msg.equals(""))
						msg = "加载错误！";
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<List<CompetitionInfo>> response) {
				getlDialog().dismiss();
				gzlist.onRefreshComplete();
				if(response!=null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if(status.equals("00")){

						// Page 1 replaces the list and binds a new adapter. Later pages are
						// appended to the existing list and the adapter is notified.
						if(pageindex == 1){
							myguanzhulist.clear();
							myguanzhulist = response.getData();
							myadapter = new MyGuanzhuAdapter(MyGuanzhuToumingActivity.this);
							myguanzhu.setAdapter(myadapter);
						}else{
							//加载下一页数据 

							for(int i=0;i<response.getData().size();i++)
							{
								myguanzhulist.add(response.getData().get(i));
							}
							if(myadapter != null)
								myadapter.notifyDataSetChanged();
						}

					} else
						ToastUtils.show(msg,status);
				}
			}
		});
	}

	/**
	 * The adapter reads the outer myguanzhulist by position. getItem returns null.
	 */
	public class MyGuanzhuAdapter extends BaseAdapter{

		Context mcontext;

		public MyGuanzhuAdapter(Context context)
		{
			this.mcontext = context;
			inflater = LayoutInflater.from(mcontext);
		}

		TextView iterm_text;

		@Override
		public int getCount() {
			return myguanzhulist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		LayoutInflater inflater;

		public class ViewHolder{
			TextView iterm_text;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			final ViewHolder holder;
			// A recycled view keeps its holder in its tag, so findViewById runs only when a row is
			// first inflated.
			if(view == null)
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.iterm_myguanzhu_touming, null);

				holder.iterm_text = (TextView)view.findViewById(R.id.iterm_text);

				view.setTag(holder);
			}else{

				holder = (ViewHolder)view.getTag();
			}

			holder.iterm_text.setText(myguanzhulist.get(position).getRace_name());



			// The listener is set again on every bind so it captures the current position;
			// otherwise a recycled row would keep the listener from its earlier position.
			holder.iterm_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The selection is stored through LoginUtil, then the text is recoloured and
					// the screen finishes.
					LoginUtil.saveRaceid(myguanzhulist.get(position).getRace_id());

					LoginUtil.savebmtype(myguanzhulist.get(position).getRace_type());

					LoginUtil.savecateid(myguanzhulist.get(position).getCate_id());

					holder.iterm_text.setTextColor(Color.parseColor("#3298D8"));

					finish();

				}
			});


			return view;
		}
	}
}
