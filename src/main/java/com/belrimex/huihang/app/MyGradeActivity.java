/*
 * Displays the user's grade per category as a list fetched from the GetUserCateGradeList API.
 * onCreate only sets up the title bar, the "编辑" button and the ListView. The fetch runs in
 * onResume, so the list loads on first display and reloads after returning from
 * MyGradeEditActivity. A successful reply replaces the shared list field and installs a new
 * MyGradeAdapter, which reads that field directly to build its rows.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.MyGradeInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*类名：我的等级的Activity
*/
public class MyGradeActivity extends BaseActivity{
    ListView list_mygrade;//我的等级的listview
    MyGradeAdapter mygradeadapter;
    /**
     * The adapter reads this field on every call, so replacing it and then setting a new adapter
     * is what shows fresh data.
     */
    List<MyGradeInfo> MyGradeInfo =new ArrayList<>();//等级列表
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygrade);
        initview();

    }

    private void initview() {
        setBack_bai(null);
        setTitalBackground_duck();
        setTitle("我的等级");
        Button rightButton = (Button) findViewById(R.id.titlebar_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("编辑");
        // Opens the edit screen as a plain activity, not for a result; the refresh instead comes
        // from onResume re-fetching.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(MyGradeActivity.this, MyGradeEditActivity.class);
                startActivity(intent);
            }
        });
        list_mygrade=(ListView)findViewById(R.id.list_mygrade);
    }

    //获取等级的
    private void GetUserCateGradeList() {
        Type classtype = new TypeToken<DataResult<List<MyGradeInfo>>>() {}.getType();
        // A GET request, so token, resid and userid are appended as query parameters rather than
        // posted.
        String url = ApiConfig.getApiPostUrl("GetUserCateGradeList")
                +"&token="+LoginUtil.getToken()
                +"&resid="+LoginUtil.getResid()
                +"&userid="+LoginUtil.getUserid();
        // The loading dialog is dismissed in both callbacks, so it closes on success and on error.
        getlDialog().show();
        VolleyUtil.getObjectApi(url, classtype,true, new ResponseListener<DataResult<List<MyGradeInfo>>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if(!NetworkUtils.isNetworkAvailable()){
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                }else {
                    String msg ="";
                    if (error != null && error.networkResponse != null) {
                        msg +=error.networkResponse.statusCode+"错误！";
                    }
                    if (error != null && error.getMessage() !=null) {
                        // If a status code and an error message are both present, the message text
                        // replaces the status text; with neither, the toast falls back to "加载错误！".
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if(msg.equals("")){
                        msg="加载错误！";
                    }
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponse(DataResult<List<MyGradeInfo>> response) {
                getlDialog().dismiss();
                if (response != null) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    // Only rescode "00" updates the list. Any other code shows the server's
                    // message with that status and leaves the previous rows in place.
                    if (status.equals("00")) {
                        MyGradeInfo.clear();
                        MyGradeInfo=response.getData();
                        mygradeadapter =new MyGradeAdapter();
                        list_mygrade.setAdapter(mygradeadapter);
                    } else {
                        ToastUtils.show(msg,status);
                    }
                }
            }
        });
    }


    public class MyGradeAdapter extends BaseAdapter {//我的等级的adapter
        TextView text_project;//等级的名称
        TextView text_grade;//等级的值
        @Override
        public int getCount() {
            return MyGradeInfo.size();
        }
        @Override
        public Object getItem(int position) {
            // Rows are never looked up through the adapter, so this returns null and getItemId
            // returns 0 for every position.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call instead of reusing convertView. The two TextView
            // fields are overwritten every time, so they only hold the most recently built row.
            View itemView=getLayoutInflater().inflate(R.layout.iterm_mygrade, null);
            text_project=(TextView) itemView.findViewById(R.id.text_project);
            text_grade=(TextView) itemView.findViewById(R.id.text_grade);
            text_project.setText(MyGradeInfo.get(position).getCate_name());
            text_grade.setText(MyGradeInfo.get(position).getGrade_name());
            return itemView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here, rather than in onCreate, reloads the list each time the screen returns
        // to the foreground, including after editing.
        GetUserCateGradeList();
    }
}
