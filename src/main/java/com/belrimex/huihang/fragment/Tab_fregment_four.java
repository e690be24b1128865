/*
 * Shows a competition's rankings in up to three ViewPager pages: a grouped points table, a
 * per-round match schedule and a scorer list, each loaded over Volley from an API call keyed by
 * the LoginUtil token, resid and raceid. Tab clicks and page swipes set nowpage and start the
 * matching Get*Task. The schedule page first loads the round list and then the matches of round
 * nowLunshu. The three adapters read the fragment's list fields directly, so each response swaps
 * those lists before building a new adapter. onResume picks the pages from LoginUtil.getcateid()
 * and reloads the current page, so it relies on onCreateView having inflated and bound every view
 * first.
 */
package com.belrimex.huihang.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.gundong.MatchPickerView;
import com.belrimex.gundong.MatchPickerView.onSelectListener;
import com.belrimex.huihang.adapter.PaihangViewPageAdapter;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiLunshuinfo;
import com.belrimex.huihang.bean.JiFenNangInfo;
import com.belrimex.huihang.bean.SaichengInfo;
import com.belrimex.huihang.bean.SheShoubang;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/****
 *	排行界面
 *
 */
public class Tab_fregment_four extends BaseFragment{

	/**
	 * Shared by all instances; SaiChenAdapter uses it with the options field to load team badges.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();//ImageLoader
	public static DisplayImageOptions options;
	
	PaihangViewPageAdapter adapter;
	LayoutInflater inflater;
	
	LinearLayout jifen; //积分按钮
	LinearLayout paihang; // 赛程按钮
	LinearLayout sheshou; // 射手按钮
	
	LinearLayout lay_jf_you;// 积分有数据
	LinearLayout lay_jf_wu;// 积分无数据
	
	LinearLayout lay_sc_you;// 赛程有数据
	LinearLayout lay_sc_wu;// 赛程无数据
	
	LinearLayout lay_ss_you;// 射手有数据
	LinearLayout lay_ss_wu;// 射手无数据
	
	TextView text_1;// 积分TEXT
	TextView text_2;// 射手TEXT
	
	TextView text_3;// 赛程TEXT
	
	TextView text_ping;//平
	TextView text_jin;//进
	TextView text_jing;// 净
	TextView text_shi;// 失
	
	TextView tv_jf; //积分分
	
	TextView text_ssTextView;
	
	ViewPager viewpage;//嵌套VIEWPAGE
	TextView text_left;//赛程左
	
	TextView text_right;//赛程右
	
	TextView text_gl;//赛程轮次
	
	View view1;// 第一个下面的横线
	View view2;
	View view3;
	
	View viewfirst;  //viewpage第一个
	View viewsecond; //viewpage第二个
	View viewthired; //viewpage第三个
	
	/**
	 * Pages actually shown, rebuilt on each onResume: three for cateid "11" or "10", otherwise
	 * only the points and schedule pages.
	 */
	List<View> viewlist = new ArrayList<View>(); //viewpage集合
	/**
	 * Passed to PaihangViewPageAdapter together with viewlist; it gets all three page views
	 * appended on each onResume.
	 */
	List<View> viewlist_zong = new ArrayList<View>(); //viewpage总的集合
	
	//第一标签下的控件
	PullToRefreshExpandableListView list_jifen_l;
	ExpandableListView list_jifen;
	
	PullToRefreshListView list_ss_l;
	ListView list_ss;     //数据
	
	PullToRefreshListView list_sc_l;
	ListView list_sc;     //数据
	
	/**
	 * Text of the round picked in the popup picker, which the confirm button writes into text_gl.
	 */
	String select_num = "第1轮"; //选择轮数
	/**
	 * 1-based position in lunshulist of the round whose schedule is shown; GetSaichengTask reads
	 * lunshulist.get(nowLunshu - 1).
	 */
	int nowLunshu = 1; // 当前轮数
	
	/**
	 * Page index 0, 1 or 2, kept so onResume can reopen the same page and reload its data.
	 */
	int nowpage = 0;// 当前页面
	
	private PopupWindow popupwindow;
	
	/**
	 * Page counter for the points table; 1 means replace the list, higher values append.
	 */
	int pageindex = 1;// 页面索引
	int pagesize = 10;// 页面显示条数
	
	/**
	 * Schedule page counter, reset to 1 whenever the round changes so the new round replaces the
	 * old list.
	 */
	int pageindex_sc = 1;// 页面索引
	int pagesize_sc = 10;// 页面显示条数
	
	/**
	 * Scorer page counter, raised by a pull from the end and lowered again if that load fails.
	 */
	int pageindex_ss = 1;// 页面索引
	int pagesize_ss = 10;// 页面显示条数
	
	JiFenAdapter jfadapter;
	SaiChenAdapter scadapter;
	SheShouAdapter sshadapter;
	
	/**
	 * Direction of the latest pull on any of the three lists; each OnPullEventListener writes it
	 * and each OnRefreshListener reads it to choose reload or next page.
	 */
	PullToRefreshBase.Mode type_location;
	
	/**
	 * Replaced wholesale by each successful round-list response; the picker and the left/right
	 * round buttons index into it.
	 */
	List<BiSaiLunshuinfo> lunshulist = new ArrayList<BiSaiLunshuinfo>(); // 比赛轮次集合
	/**
	 * Groups of the points table, each holding its own team rows via getJflist(); JiFenAdapter
	 * reads this field on every call.
	 */
	List<JiFenNangInfo> JiFenBanglist = new ArrayList<JiFenNangInfo>(); // 积分榜
	List<SaichengInfo> Saicheng = new ArrayList<SaichengInfo>(); // 赛程集合
	List<SheShoubang> SheShoubang = new ArrayList<SheShoubang>(); // 射手榜
	
	Button titlebar_right;
	TextView titlebar_name;

	
	MatchPickerView second_pv;
	TextView text_qd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initmPopupWindowView and PaihangViewPageAdapter, which inflate layouts after
		// this method returns.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fregment_tab_four, container, false);
		// initview must run first: setViewpage sets a page-change listener on the viewpage field
		// that initview binds.
		initview(view);
		setViewpage(inflater);// 排行多页面设置
		return view;
	}
	
	/**
	 * 控件初始化
	 */
	private void initview(View view){
		jifen = (LinearLayout) view.findViewById(R.id.lay_1);
		paihang = (LinearLayout) view.findViewById(R.id.lay_2);
		sheshou = (LinearLayout) view.findViewById(R.id.lay_3);
		
		text_1 = (TextView) view.findViewById(R.id.text_1);
		// text_3 holds the view with id text_2 and text_2 the one with id text_3, so text_3 labels
		// the schedule tab (lay_2) and text_2 the scorer tab (lay_3); the setCurrunt methods rely
		// on this pairing.
		text_3 = (TextView) view.findViewById(R.id.text_2);
		text_2 = (TextView) view.findViewById(R.id.text_3);
		
		view1 = view.findViewById(R.id.view1);
		// Same crossed pairing as the labels: view3 is the underline of the schedule tab and view2
		// that of the scorer tab.
		view3 = view.findViewById(R.id.view2);
		view2 = view.findViewById(R.id.view3);
		viewpage = (ViewPager) view.findViewById(R.id.viewpage);
		
		jifen.setOnClickListener(onClickListener);
		sheshou.setOnClickListener(onClickListener);
		paihang.setOnClickListener(onClickListener);
	}
	
	/**
	 * 排行榜多页面设置
	 */
	private void setViewpage(LayoutInflater inflater) {
		// Page views are inflated without a parent because PaihangViewPageAdapter adds them to the
		// pager later.
		viewfirst = inflater.inflate(R.layout.viewpage_jf, null);
		viewthired = inflater.inflate(R.layout.viewpage_ss, null);//射手
		viewsecond = inflater.inflate(R.layout.viewpage_sc, null);//赛事
 		
 		text_ssTextView = (TextView) viewthired.findViewById(R.id.text_ss);
 		
 		lay_jf_you = (LinearLayout) viewfirst.findViewById(R.id.lay_jf_you);
 		lay_jf_wu = (LinearLayout) viewfirst.findViewById(R.id.lay_jf_wu);
 		lay_sc_you = (LinearLayout) viewsecond.findViewById(R.id.lay_sc_you);
 		lay_sc_wu = (LinearLayout) viewsecond.findViewById(R.id.lay_sc_wu);
 		lay_ss_you = (LinearLayout) viewthired.findViewById(R.id.lay_ss_you);
 		lay_ss_wu = (LinearLayout) viewthired.findViewById(R.id.lay_ss_wu);
 		
 		text_ping = (TextView) viewfirst.findViewById(R.id.text_ping);
 		text_jin = (TextView) viewfirst.findViewById(R.id.text_jin);
 		text_shi = (TextView) viewfirst.findViewById(R.id.text_shi);
 		text_jing = (TextView) viewfirst.findViewById(R.id.text_jing);
 		
 		tv_jf = (TextView) viewfirst.findViewById(R.id.tv_jf);
 		
 		text_left = (TextView) viewsecond.findViewById(R.id.text_left_sc);
 		text_right = (TextView) viewsecond.findViewById(R.id.text_right_sc);
 		text_gl = (TextView) viewsecond.findViewById(R.id.text_gundong);
 		
 		text_left.setOnClickListener(onClickListener);
 		text_right.setOnClickListener(onClickListener);
 		text_gl.setOnClickListener(onClickListener);
 		
 		list_jifen_l = (PullToRefreshExpandableListView) viewfirst.findViewById(R.id.listView_jifen);
		// The pull-to-refresh wrapper owns the real ExpandableListView; adapters and group
		// expansion go to that inner view.
		list_jifen = list_jifen_l.getRefreshableView();
		list_jifen.setGroupIndicator(null);
		list_jifen.setDivider(null);
		// A colour of 0 is fully transparent, so rows show no highlight when pressed.
		ColorDrawable drawable_tranparent_ = new ColorDrawable(0);
		list_jifen.setSelector(drawable_tranparent_);
		list_jifen.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { //分组点击
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so groups cannot be collapsed; every group is
				// expanded after loading.
				return true;
			}
		});
 		
		list_ss_l = (PullToRefreshListView) viewthired.findViewById(R.id.listView_ss);
 		list_ss = list_ss_l.getRefreshableView();
 		
 		list_sc_l = (PullToRefreshListView) viewsecond.findViewById(R.id.listView_sc);
 		list_sc = list_sc_l.getRefreshableView();
		
 		// The points table has no pull gestures, so its refresh listener below only runs if this
 		// mode is changed.
 		list_jifen_l.setMode(Mode.DISABLED);
 		list_ss_l.setMode(Mode.BOTH);
 		list_sc_l.setMode(Mode.BOTH);
 		
 		// 上拉下拉刷新
 		list_jifen_l.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// PULL_FROM_START reloads page 1 and PULL_FROM_END asks for the next page; any
				// other value of the shared direction does nothing.
				if(type_location == Mode.PULL_FROM_START){
					pageindex = 1;
					GetJIfenTask();
				} else if(type_location == Mode.PULL_FROM_END){
					pageindex++;
					GetJIfenTask();
				}
			}
		});
 		list_jifen_l.setOnPullEventListener(new OnPullEventListener<ExpandableListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ExpandableListView> refreshView,State state, final Mode direction) {
				// Records the direction before the refresh callback reads it, since the refresh
				// callback gets no direction of its own.
				type_location = direction;
			}
		});
 		
 		
 		
 		list_ss_l.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(type_location == Mode.PULL_FROM_START){
					pageindex_ss = 1;
					GetSheshouTask();
				} else if(type_location == Mode.PULL_FROM_END){
					pageindex_ss++;
					GetSheshouTask();
				}
			}
		});
 		list_ss_l.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,State state, final Mode direction) {
				type_location = direction;
			}
		});
 		
 		
 		
 		list_sc_l.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(type_location == Mode.PULL_FROM_START){
					pageindex_sc = 1;
					GetSaichengTask();
				} else if(type_location == Mode.PULL_FROM_END){
					pageindex_sc++;
					GetSaichengTask();
				}
			}
		});
 		list_sc_l.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,State state, final Mode direction) {
				type_location = direction;
			}
		});
		
 		// Swiping to a page loads that page's data and highlights its tab, the same way a tab
 		// click does.
 		viewpage.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// The pager's current item is read instead of arg0; nowpage is updated so
						// onResume reopens this page.
						int currentIterm = viewpage.getCurrentItem(); // 获得当前界面
						nowpage = currentIterm;
 						if(currentIterm == 0){
 							setCurrunt1();
 							GetJIfenTask();
 						}else if(currentIterm == 1){
 							setCurrunt2();
							GetBiSaiLunshuTask();
 						}else if(currentIterm == 2){
 							setCurrunt3();
 							GetSheshouTask();
 						}
					}
					
 					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
 					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
	}
	
	/**
	 * 弹框
	 */
	protected void initmPopupWindowView() {
		// Builds a new popup each time it is opened, filled from the current lunshulist. Callers
		// must ensure lunshulist is not empty, since the selection below indexes it with nowLunshu
		// - 1.
		View customView = inflater.inflate(R.layout.pop_select, null, true);
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		second_pv = (MatchPickerView) customView.findViewById(R.id.second_pv);
		text_qd = (TextView) customView.findViewById(R.id.text_qd);
		
		// Picker entries are the plan numbers in list order, so picker position i matches
		// lunshulist index i.
		List<String> seconds = new ArrayList<String>();
		for (int i = 0; i < lunshulist.size(); i++) {
			seconds.add(lunshulist.get(i).getPlan_number());
		}
		second_pv.setData(seconds);
		// Preselects the round on screen and seeds select_num with it, so confirming without
		// scrolling keeps the current round.
		second_pv.setSelected(nowLunshu-1);
		select_num = lunshulist.get(nowLunshu-1).getPlan_number();
		second_pv.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(String text,int position) {
				// Only the text is stored; nowLunshu is worked out from it when the confirm button
				// is pressed.
				select_num = text;
			}
		});
		
		text_qd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The label is updated before the lookup, so it shows the picked text even if no
				// entry matches below.
				text_gl.setText(select_num);
				if(!select_num.equals("")){
					// Strips the characters 第 and 轮 and looks for a plan number equal to what
					// remains. With picked text "3" and lunshulist numbers "1","2","3", i = 2
					// matches and nowLunshu becomes 3; if nothing matches, nowLunshu keeps its old
					// value.
					String num = select_num.replace("第", "").replace("轮", "");
					for (int i = 0; i < lunshulist.size(); i++) {
						if(lunshulist.get(i).getPlan_number().equals(num)){
							nowLunshu = i+1;
						}
					}
					// A new round starts from its first page, so its matches replace the old ones.
					pageindex_sc = 1;
					GetSaichengTask();
				}
				// Runs even when select_num is empty, so the confirm button always closes the
				// popup.
				popupwindow.dismiss();
			}
		});
	}
	
	/**
	 * 分组
	 *
	 */
	class GroupViewHolder{
		/**
		 * Caches the group title view of the points table so reused rows skip findViewById.
		 */
		public TextView content = null;
	}
	
	/**
	 * 子项
	 * 
	 *
	 */
	class ChildViewHolder
	{      
	      TextView text_xh;
	      TextView text_dm;
	      TextView text_0;
	      TextView text_1;
	      TextView text_2;
	      TextView text_3;
	      TextView text_4;
	      TextView text_5;
	      TextView text_6;
	}
	
	/**
	 * 积分榜适配器
	 *
	 */
	public class JiFenAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			// Each group is one section of the table; its rows come from that group's getJflist().
			return JiFenBanglist.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return JiFenBanglist.get(groupPosition).getJflist().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return JiFenBanglist.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return JiFenBanglist.get(groupPosition).getJflist().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions only; hasStableIds returns false, so the list does not rely on
			// them surviving data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Reuses convertView when given and shows the group name from getPoint_groupname().
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if(convertView == null)
			{
				holder = new GroupViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_jifengroup, null);
				holder.content = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupViewHolder) convertView.getTag();
			}
			holder.content.setText(JiFenBanglist.get(groupPosition).getPoint_groupname());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.iterm_jifenbang, null);
				viewHolder.text_xh = (TextView) convertView.findViewById(R.id.text_xh);
				viewHolder.text_dm = (TextView) convertView.findViewById(R.id.text_dm);
				viewHolder.text_0 = (TextView) convertView.findViewById(R.id.text_0);
				viewHolder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
				viewHolder.text_2 = (TextView) convertView.findViewById(R.id.text_2);
				viewHolder.text_3 = (TextView) convertView.findViewById(R.id.text_3);
				viewHolder.text_4 = (TextView) convertView.findViewById(R.id.text_4);
				viewHolder.text_5 = (TextView) convertView.findViewById(R.id.text_5);
				viewHolder.text_6 = (TextView) convertView.findViewById(R.id.text_6);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			// The first three rows get the jifen_1, jifen_2 and jifen_3 badges; row 4 and later
			// share jifen_4.
			if(childPosition == 0){
				viewHolder.text_xh.setBackgroundResource(R.drawable.jifen_1);
			}else if(childPosition == 1){
				viewHolder.text_xh.setBackgroundResource(R.drawable.jifen_2);
			}else if(childPosition == 2){
				viewHolder.text_xh.setBackgroundResource(R.drawable.jifen_3);
			}else{
				viewHolder.text_xh.setBackgroundResource(R.drawable.jifen_4);
			}
			// Rank is position + 1 within the group, so numbering restarts at 1 in every group.
			viewHolder.text_xh.setText(childPosition+1+"");
			viewHolder.text_dm.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_joinname());
			viewHolder.text_0.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_score());
			viewHolder.text_1.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_winnum());
			viewHolder.text_2.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_drawnum());
			viewHolder.text_3.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_failnum());
			// text_4 shows goals for and against joined by a slash, e.g. goal "12" and lose "5"
			// show "12/5"; text_5 shows the lose value alone.
			viewHolder.text_4.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_goal()+"/"+JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_lose());
			viewHolder.text_5.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_lose());
			viewHolder.text_6.setText(JiFenBanglist.get(groupPosition).getJflist().get(childPosition).getPoint_jsq());
			
			// Columns depend on cateid: "11" hides text_2 (draws) and shows text_4 and text_6;
			// "10" shows all three; any other value hides all three and also text_0, except for
			// "42", which keeps text_0.
			if(LoginUtil.getcateid().equals("11")){
				viewHolder.text_2.setVisibility(View.GONE);
				viewHolder.text_4.setVisibility(View.VISIBLE);
				viewHolder.text_6.setVisibility(View.VISIBLE);
			} else if(LoginUtil.getcateid().equals("10")){
				viewHolder.text_2.setVisibility(View.VISIBLE);
				viewHolder.text_4.setVisibility(View.VISIBLE);
				viewHolder.text_6.setVisibility(View.VISIBLE);
			} else{
				// For "42" text_0 is left as it is, so a reused row keeps the visibility it had
				// when created.
				if(!LoginUtil.getcateid().equals("42")){
					viewHolder.text_0.setVisibility(View.GONE);
				}
				viewHolder.text_2.setVisibility(View.GONE);
				viewHolder.text_4.setVisibility(View.GONE);
				viewHolder.text_6.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * 射手榜
	 * 
	 *
	 */
	public class SheShouAdapter extends BaseAdapter{
		/**
		 * These fields are overwritten on every getView call; they refer to the most recently
		 * built row only.
		 */
		TextView text_xh; //序号
		TextView text_name_ss; //名字
		TextView text_dm_ss;  //球队
		TextView text_jq_ss;   //进球数

		@Override
		public int getCount() {
			return SheShoubang.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// A new row is inflated on every call; converView is not used, so no row is recycled.
			View view_ss = LayoutInflater.from(getActivity()).inflate(R.layout.iterm_ss, null);
			
			text_xh = (TextView) view_ss.findViewById(R.id.text_xh);
			text_name_ss = (TextView) view_ss.findViewById(R.id.text_name);
			text_dm_ss = (TextView) view_ss.findViewById(R.id.text_qd);
			text_jq_ss = (TextView) view_ss.findViewById(R.id.text_jq);
			
			// Same badge rule as the points table: positions 0 to 2 get the first three badges,
			// the rest jifen_4.
			if(position == 0){
				text_xh.setBackgroundResource(R.drawable.jifen_1);
			}else if(position == 1){
				text_xh.setBackgroundResource(R.drawable.jifen_2);
			}else if(position == 2){
				text_xh.setBackgroundResource(R.drawable.jifen_3);
			}else{
				text_xh.setBackgroundResource(R.drawable.jifen_4);
			}
			
			text_xh.setText(position+1+"");
			text_name_ss.setText(SheShoubang.get(position).getScore_username());
			text_dm_ss.setText(SheShoubang.get(position).getScore_clubname());
			text_jq_ss.setText(SheShoubang.get(position).getScore_value());
			
			return view_ss;
		}
		
	}
	
	/**
	 * 赛程
	 * 
	 *
	 */
	public class SaiChenAdapter extends BaseAdapter{
		TextView text_time; // 比赛时间
		TextView text_dw_f; // 队伍名
		TextView text_dw_s; // 队伍名
		RoundImageView image_dw_f; // 队标
		RoundImageView  image_dw_s; // 队标

		@Override
		public int getCount() {
			return Saicheng.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// Standard holder pattern: views are looked up once per inflated row and reused
			// through the tag.
			ViewHolder holder;
			if(converView == null){
				holder = new ViewHolder();
				converView = LayoutInflater.from(getActivity()).inflate(R.layout.iterm_sc, null);
				holder.text_time = (TextView) converView.findViewById(R.id.text_time);
				holder.text_dw_f = (TextView) converView.findViewById(R.id.text_dw_f);
				holder.text_dw_s = (TextView) converView.findViewById(R.id.text_dw2);
				holder.tv_vs = (TextView) converView.findViewById(R.id.textView3);
				holder.image_dw_f = (RoundImageView) converView.findViewById(R.id.image_dw1);
				holder.image_dw_s = (RoundImageView) converView.findViewById(R.id.image_dw2);
				converView.setTag(holder);
			} else{
				holder = (ViewHolder) converView.getTag();
			}
			
			holder.tv_vs.setText(Saicheng.get(position).getPlan_result());
			holder.text_time.setText(Saicheng.get(position).getPlan_bstime());
			holder.text_dw_f.setText(Saicheng.get(position).getPlan_joinname1());
			holder.text_dw_s.setText(Saicheng.get(position).getPlan_joinname2());
			// Badge paths from the server are joined to ApiConfig.baseUrl to form the image URL.
			imageLoader.displayImage(ApiConfig.baseUrl+Saicheng.get(position).getPlan_joinphoto1(), holder.image_dw_f, options);
			imageLoader.displayImage(ApiConfig.baseUrl+Saicheng.get(position).getPlan_joinphoto2(), holder.image_dw_s, options);

			return converView;
		}
		
		public class ViewHolder{
			TextView text_time; // 比赛时间
			TextView text_dw_f; // 队伍名
			TextView text_dw_s; // 队伍名
			RoundImageView image_dw_f; // 队标
			RoundImageView image_dw_s; // 队标
			TextView tv_vs; // 比赛结果
		}
	}
	
	
	/**
	 * 积分榜数据
	 */
	private void GetJIfenTask() {
		// The TypeToken subclass keeps the generic type DataResult<List<JiFenNangInfo>> at run
		// time, so the response can be parsed into that exact type.
		Type classtype = new TypeToken<DataResult<List<JiFenNangInfo>>>() {
		}.getType();
		// The request sends no page index or size, so every call returns the full table whatever
		// pageindex holds.
		String url = ApiConfig.getApiPostUrl("GetRaceJfList") 
				+ "&token=" + LoginUtil.getToken() 
				+ "&resid=" + LoginUtil.getResid()
				+ "&raceid=" + LoginUtil.getRaceid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<JiFenNangInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Responses can come back after the fragment is detached; returning early
						// avoids getString and view work without an attached activity.
						if (!isAdded()) return;
						list_jifen_l.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else {
							// The message starts empty, becomes "<status>错误！" when there is an
							// HTTP response, and is replaced by the error message when one exists.
							// E.g. a 500 error carrying message "x" shows " 原因：x"; with neither,
							// "加载错误！" is shown.
							String msg = "";
							if(error !=null && error.networkResponse !=null){
								msg = error.networkResponse.statusCode + "错误！" ;
							}
							if(error !=null && error.getMessage() !=null){
								msg = " 原因："+error.getMessage().toString().trim();
							}
							if(msg.equals("")){
								msg="加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<List<JiFenNangInfo>> response) {
						if (!isAdded()) return;
						list_jifen_l.onRefreshComplete();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// Page 1 with data replaces the table; page 1 with no rows leaves
								// the old list in the field but shows the empty layout instead.
								if(pageindex == 1){
									if(response.getData().size() != 0){
										JiFenBanglist.clear();// 清空原有集合
										// The field now points at the response list itself, which
										// is why a new adapter is built and set right after.
										JiFenBanglist = response.getData();
										jfadapter = new JiFenAdapter();
										list_jifen.setAdapter(jfadapter);
										
										// Groups are expanded one by one after the adapter is set,
										// because expansion needs the adapter's groups to exist.
										for (int i = 0; i < JiFenBanglist.size(); i++) {
											list_jifen.expandGroup(i);
										}
										
										lay_jf_wu.setVisibility(View.GONE);
										lay_jf_you.setVisibility(View.VISIBLE);
									}else{
										lay_jf_you.setVisibility(View.GONE);
										lay_jf_wu.setVisibility(View.VISIBLE);
									}
								}else{
									// Later pages are appended to the current list.
									for (int i = 0; i < response.getData().size(); i++) {
										JiFenBanglist.add(response.getData().get(i));
									}
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	/**
	 * 查询比赛轮次
	 */
	private void GetBiSaiLunshuTask() {
		// Loads the rounds of the race; on success it resets to the first round and chains
		// GetSaichengTask, so opening the schedule page always starts from round 1.
		Type classtype = new TypeToken<DataResult<List<BiSaiLunshuinfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetRacePlanNumberList") 
				+ "&token=" + LoginUtil.getToken() 
				+ "&resid=" + LoginUtil.getResid()
				+ "&raceid=" + LoginUtil.getRaceid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<BiSaiLunshuinfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						list_jifen_l.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else {
							String msg = "";
							if(error !=null && error.networkResponse !=null){
								msg = error.networkResponse.statusCode + "错误！" ;
							}
							if(error !=null && error.getMessage() !=null){
								msg = " 原因："+error.getMessage().toString().trim();
							}
							if(msg.equals("")){
								msg="加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
					
					@Override
					public void onResponse(DataResult<List<BiSaiLunshuinfo>> response) {
						if (!isAdded()) return;
						list_jifen_l.onRefreshComplete();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							
							if (status.equals("00")) {
								// nowLunshu goes back to 1 before the new list is stored so it
								// cannot point past the end of a shorter list.
								lunshulist.clear();// 清空原有集合
								nowLunshu = 1;
								
								// The label shows the first round's number, or is cleared when the
								// race has no rounds.
								lunshulist = response.getData();
								if (lunshulist.size() != 0) {
									select_num = lunshulist.get(0).getPlan_number();
									text_gl.setText(select_num);
								} else {
									text_gl.setText("");
								}
								// The schedule request reads lunshulist and nowLunshu, so it must
								// start only after both are set above.
								GetSaichengTask();
								
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	
	/**
	 * 赛程
	 */
	private void GetSaichengTask() {
		// With no rounds loaded, round "1" is requested; otherwise the plan number at nowLunshu -
		// 1, e.g. nowLunshu 2 sends lunshulist.get(1).getPlan_number().
		String lunshu = "1";
		if (lunshulist.size() != 0) {
			lunshu = lunshulist.get(nowLunshu - 1).getPlan_number();
		}
		Type classtype = new TypeToken<DataResult<List<SaichengInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetRacePlanList") 
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() 
				+ "&raceid=" + LoginUtil.getRaceid() 
				+ "&plannumber=" + Uri.encode(lunshu) 
				+ "&pageindex=" + pageindex_sc 
				+ "&pagesize=" + pagesize_sc;
		// The loading dialog is shown before the request; both callbacks dismiss it once the
		// fragment is still attached.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<SaichengInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// A failed load-more gives back the page it claimed: at page 3 a pull from
						// the end asks for 4, and on failure the counter returns to 3 so the next
						// pull retries page 4.
						if (pageindex_sc > 1) pageindex_sc--;
						getlDialog().dismiss();
						list_sc_l.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else {
							String msg = "";
							if(error !=null && error.networkResponse !=null){
								msg = error.networkResponse.statusCode + "错误！" ;
							}
							if(error !=null && error.getMessage() !=null){
								msg = " 原因："+error.getMessage().toString().trim();
							}
							if(msg.equals("")){
								msg="加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
					@Override
					public void onResponse(DataResult<List<SaichengInfo>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						list_sc_l.onRefreshComplete();
						if (response != null) {
							
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								// Same rule as the points table: page 1 with data replaces the
								// list and adapter, page 1 with no data shows the empty layout,
								// and later pages append.
								if(pageindex_sc == 1){
									if(response.getData().size() != 0){
										Saicheng.clear();// 清空原有集合
										// The response list becomes the adapter's source, so a new
										// SaiChenAdapter is created for it.
										Saicheng = response.getData();
										scadapter = new SaiChenAdapter();
										list_sc.setAdapter(scadapter);
										
										lay_sc_wu.setVisibility(View.GONE);
										lay_sc_you.setVisibility(View.VISIBLE);
									}else{
										lay_sc_you.setVisibility(View.GONE);
										lay_sc_wu.setVisibility(View.VISIBLE);
									}
								}else{
									// Rows of later pages are appended to the current Saicheng
									// list.
									for (int i = 0; i < response.getData().size(); i++) {
										Saicheng.add(response.getData().get(i));
									}
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	/**
	 * 查询射手榜
	 */
	private void GetSheshouTask() {
		// Loads one page of the scorer list with pageindex_ss and pagesize_ss; the callbacks
		// follow the same page and error rules as the schedule request.
		Type classtype = new TypeToken<DataResult<List<SheShoubang>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetRaceScoreList") 
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() 
				+ "&raceid=" + LoginUtil.getRaceid() 
				+ "&pageindex=" + pageindex_ss 
				+ "&pagesize=" + pagesize_ss;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<SheShoubang>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// Rolls back the page counter after a failed load-more so the same page is
						// asked for again.
						if (pageindex_ss > 1) pageindex_ss--;
						getlDialog().dismiss();
						list_ss_l.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else {
							String msg = "";
							if(error !=null && error.networkResponse !=null){
								msg = error.networkResponse.statusCode + "错误！" ;
							}
							if(error !=null && error.getMessage() !=null){
								msg = " 原因："+error.getMessage().toString().trim();
							}
							if(msg.equals("")){
								msg="加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
					
					@Override
					public void onResponse(DataResult<List<SheShoubang>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						list_ss_l.onRefreshComplete();
						if (response != null) {
							
							String status = response.getRescode();
							String msg = response.getMsg();
							
							if (status.equals("00")) {
								// A first page with rows replaces the list and builds a new
								// adapter; an empty first page switches to the empty layout.
								if(pageindex_ss == 1){
									if(response.getData().size() != 0){
										SheShoubang.clear();// 清空原有集合
										SheShoubang = response.getData();
										
										sshadapter = new SheShouAdapter();
										list_ss.setAdapter(sshadapter);
										
										lay_ss_wu.setVisibility(View.GONE);
										lay_ss_you.setVisibility(View.VISIBLE);
									}else{
										lay_ss_you.setVisibility(View.GONE);
										lay_ss_wu.setVisibility(View.VISIBLE);
									}
								}else{
									// Rows of later pages are appended to the SheShoubang field.
									for (int i = 0; i < response.getData().size(); i++) {
										SheShoubang.add(response.getData().get(i));
									}
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	
	@Override
	public void onResume() {
		super.onResume();
   		// Pages are rebuilt on each resume because the category from LoginUtil may have changed
   		// while the fragment was away.
   		viewlist.clear();
		// Category "11" labels the third tab 得分榜 and hides the draw header; "10" labels it 射手榜 and
		// shows draws; other categories drop the third page and its tab.
		if(LoginUtil.getcateid().equals("11")){
   			text_2.setText("得分榜");
			viewlist.add(viewfirst);
	   		viewlist.add(viewsecond);
	   		viewlist.add(viewthired);
	   		
	   		text_ping.setVisibility(View.GONE);
	   		text_jin.setVisibility(View.VISIBLE);
	   		text_jing.setVisibility(View.VISIBLE);
	   		sheshou.setVisibility(View.VISIBLE);
	   		
	   		text_ssTextView.setText("暂无得分榜");
   		}else if(LoginUtil.getcateid().equals("10")){
   			text_2.setText("射手榜");
			viewlist.add(viewfirst);
	   		viewlist.add(viewsecond);
	   		viewlist.add(viewthired);
	   		
	   		text_ping.setVisibility(View.VISIBLE);
	   		text_jin.setVisibility(View.VISIBLE);
	   		text_jing.setVisibility(View.VISIBLE);
	   		sheshou.setVisibility(View.VISIBLE);
	   		
	   		text_ssTextView.setText("暂无射手榜");
   		}else{
   			// The points header tv_jf stays visible only for category "42", matching the text_0
   			// column rule in JiFenAdapter.
   			if(!LoginUtil.getcateid().equals("42")){
   				tv_jf.setVisibility(View.GONE);
   			}
   			sheshou.setVisibility(View.GONE);
   			
  			// Only two pages here, so page index 2 does not exist for these categories.
  			viewlist.add(viewfirst);
	   		viewlist.add(viewsecond);
	   		
	   		text_ping.setVisibility(View.GONE);
	   		text_jin.setVisibility(View.GONE);
	   		text_jing.setVisibility(View.GONE);
	   		text_shi.setVisibility(View.GONE);
   		}
   		viewlist_zong.add(viewfirst);
   		viewlist_zong.add(viewsecond);
   		viewlist_zong.add(viewthired);
   		
   		System.out.println("viewlist.size()---->"+viewlist.size());
   		// A new adapter is built on each resume so the pager shows the page list just rebuilt.
   		adapter = new PaihangViewPageAdapter(viewlist,inflater,viewlist_zong);
		viewpage.setAdapter(adapter);
		// 只有cateid为11或10时才有第三页
		if(nowpage == 0){
			// Restores the page saved in nowpage: the tab highlight, its data load and the pager
			// position are set together.
			setCurrunt1();
			GetJIfenTask();
			viewpage.setCurrentItem(0);
		} else if(nowpage == 1){
			setCurrunt2();
			GetBiSaiLunshuTask();
			viewpage.setCurrentItem(1);
		} else if(nowpage == 2){
			// When the category has no third page, page 2 falls back to the points page.
			if(LoginUtil.getcateid().equals("11") || LoginUtil.getcateid().equals("10") ){
				GetSheshouTask();
				viewpage.setCurrentItem(2);
				setCurrunt3();
			}else{
				viewpage.setCurrentItem(0);
				setCurrunt1();
   				GetJIfenTask();
   				
   				System.out.println("------------------onresum====>");
			}
		}
		
	}
	/**
	 * One listener serves the three tab bars and the three round controls on the schedule page,
	 * dispatched by view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			// Switching to the points or scorer tab closes the round picker if it is open, since
			// it belongs to the schedule page.
			case R.id.lay_1: //积分
				
				if(popupwindow != null && popupwindow.isShowing()){
					popupwindow.dismiss();
		   		}
			    
				viewpage.setCurrentItem(0);
				GetJIfenTask();
				nowpage = 0;
				break;
			case R.id.lay_3: // 射手榜
				
				if(popupwindow != null && popupwindow.isShowing()){
					popupwindow.dismiss();
		   		}
				
				viewpage.setCurrentItem(2);
				nowpage = 2;
				GetSheshouTask();
				break;
			// Reloading the rounds also reloads the schedule, which starts again from round 1.
			case R.id.lay_2: // 赛程
				viewpage.setCurrentItem(1);
				nowpage = 1;
				GetBiSaiLunshuTask();
				break;
			case R.id.text_left_sc: // 赛程左

				// Moves one round back; at round 1 it only shows a toast. Example: nowLunshu 3
				// becomes 2 and lunshulist.get(1) is requested from page 1.
				if (nowLunshu > 1) {
					nowLunshu--;
					pageindex_sc = 1;
					text_gl.setText(lunshulist.get(nowLunshu - 1).getPlan_number());
					GetSaichengTask();
				} else {
					ToastUtils.show("已到第一轮");
				}
				break;
			case R.id.text_right_sc:// 赛程右

				// Moves one round forward while nowLunshu is below the list size; with 5 rounds,
				// round 5 shows the last-round toast.
				if (nowLunshu < lunshulist.size()) {
					nowLunshu++;
					pageindex_sc = 1;
					text_gl.setText(lunshulist.get(nowLunshu - 1).getPlan_number());
					GetSaichengTask();
				} else {
					ToastUtils.show("已到最后一轮");
				}
				break;
			case R.id.text_gundong: // 赛程 轮次

				// The picker is offered only when rounds exist, because initmPopupWindowView
				// indexes lunshulist with nowLunshu - 1.
				if(lunshulist.size() != 0){
					if(popupwindow != null && popupwindow.isShowing()){
						popupwindow.dismiss();
			   		}else{
			   			initmPopupWindowView();
						// A second tap while the popup is showing closes it instead of building
						// another.
						popupwindow.showAtLocation((View) text_right, Gravity.BOTTOM, 0, 0);
			   		}
				}else{
					ToastUtils.show("暂无比赛");
				}
			    
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Highlights the points tab: text_1 and view1 get the blue text and sylan underline, the other
	 * two tabs are reset.
	 */
	public void setCurrunt1() {
		text_1.setTextColor(Color.parseColor("#2F9CD5"));
		text_2.setTextColor(Color.parseColor("#2C2C2C"));
		text_3.setTextColor(Color.parseColor("#2C2C2C"));
		
		view1.setBackgroundResource(R.color.sylan);
		view2.setBackgroundResource(R.color.white);
		view3.setBackgroundResource(R.color.white);
	}
	
	/**
	 * Highlights the schedule tab, which is bound to text_3 and view3 because of the crossed ids
	 * in initview.
	 */
	public void setCurrunt2() {
		text_3.setTextColor(Color.parseColor("#2F9CD5"));
		text_2.setTextColor(Color.parseColor("#2C2C2C"));
		text_1.setTextColor(Color.parseColor("#2C2C2C"));
		
		view3.setBackgroundResource(R.color.sylan);
		view2.setBackgroundResource(R.color.white);
		view1.setBackgroundResource(R.color.white);
	}
	
	/**
	 * Highlights the scorer tab, bound to text_2 and view2 through the same crossed ids.
	 */
	public void setCurrunt3() {
		text_2.setTextColor(Color.parseColor("#2F9CD5"));
		text_1.setTextColor(Color.parseColor("#2C2C2C"));
		text_3.setTextColor(Color.parseColor("#2C2C2C"));
		
		view2.setBackgroundResource(R.color.sylan);
		view1.setBackgroundResource(R.color.white);
		view3.setBackgroundResource(R.color.white);
	}
	
	
}
