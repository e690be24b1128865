/*
 * Shows a user's match record from the "mUserInfo" extra as a three-slice pie chart plus colored
 * counts. The chart height is set from the screen height. Win, draw and loss counts are parsed
 * from strings and become the slices. The rounded win rate is shown as every slice's label, and
 * the counts and their total appear as HTML-styled text.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.pie.ui.PieChartView;
import com.belrimex.pie.ui.PieChartView.PieItemBean;
import com.belrimex.pie.ui.ScreenUtils;

public class PieActivity extends BaseActivity{
	PieChartView pie;
	String odds;
	TextView tv_total,tv_s,tv_p,tv_f;
UserInfo ui;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pie);

		pie = (PieChartView) findViewById(R.id.pie);
 		LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) pie.getLayoutParams();
		int screenH = ScreenUtils.getScreenH(this);
		// Two fifths of the screen height, e.g. 1920 / 5 = 384, times 2 gives 768 px.
		lp.height=2*(screenH/5);
		pie.setLayoutParams(lp);
		ui= (UserInfo) getIntent().getSerializableExtra("mUserInfo");
		// Keeps the text before the first "." of the win rate, so "66.67" becomes "66%". A value
		// with no "." is kept whole.
		String winrate = ui.getUser_winrate();
		int dot = winrate.indexOf(".");
		odds =  (dot < 0 ? winrate : winrate.substring(0, dot)) + "%";
		// These starting slices are always replaced below.
		PieItemBean pieItems[]= new PieItemBean[]{
			new PieItemBean("", 100f,odds),
			new PieItemBean("", 600f,odds),
			new PieItemBean("", 1100f,odds),
		};
		int s=Integer.parseInt(ui.getUser_winnum());
		int f=Integer.parseInt(ui.getUser_failnum());
		int p=Integer.parseInt(ui.getUser_drawnum());
		int t=s+f+p;
		// With no games, three equal slices of weight 1 are drawn with a "0%" label.
		if(s==0&&f==0&&p==0){
			odds = "0" + "%";
			pieItems[0] = new PieItemBean( "胜0",1f,odds);
			pieItems[1] = new PieItemBean( "平0",1f,odds);
			pieItems[2] = new PieItemBean( "负0",1f,odds);
		}else{
			// Each slice is weighted by its raw count; e.g. 3 wins, 1 draw and 1 loss give 60%,
			// 20% and 20% of the chart.
			pieItems[0] = new PieItemBean( "胜"+s,s,odds);
			pieItems[1] = new PieItemBean( "平"+p,p,odds);
			pieItems[2] = new PieItemBean( "负"+f,f,odds);
		}
		setTitle("约战统计");
		setBack(null);
		tv_total= (TextView) findViewById(R.id.tv_total);
		tv_s= (TextView) findViewById(R.id.tv_s);
		tv_p= (TextView) findViewById(R.id.tv_p);
		tv_f= (TextView) findViewById(R.id.tv_f);
		// Html.fromHtml renders the count in the given blue while the label keeps the default
		// color.
		String source = "战：" + "<font color='" + "#009ADA" + "'>" + t + "场"+ "</fonnt>";
		String  source_s = "胜：" + "<font color='" + "#009ADA" + "'>" + s + "场"+ "</fonnt>";
		String  source_f = "负：" + "<font color='" + "#009ADA" + "'>" + f + "场"+ "</fonnt>";
		String  source_p = "平：" + "<font color='" + "#009ADA" + "'>" + p + "场"+ "</fonnt>";
		tv_total.setText(Html.fromHtml(source));
		tv_s.setText(Html.fromHtml(source_s));
		tv_p.setText(Html.fromHtml(source_p));
		tv_f.setText(Html.fromHtml(source_f));


		pie.setPieItems(pieItems);
	}



}
