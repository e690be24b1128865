/*
 * Shows one time slot's bookable spaces as price cells and runs the booking popup that adds a
 * space to the current order. getView paints each cell gray (not bookable), green (bookable) or
 * blue (already in the order), and a click either takes that space out of the order or opens the
 * popup. The open space is kept in data1 until the popup closes, and the popup's views are built
 * once and reused for every space. Continue appends matching entries to the two static lists in
 * AppointmentActivity, posts the whole course list to CheckBeforeOrder, and removes those entries
 * again unless the server answers "00". Progress is reported to the activity through Handler
 * messages with what = 0, 1 or -1.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.app.AppointmentActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BookingSpaceInfo;
import com.belrimex.huihang.bean.CourseListInfo;
import com.belrimex.huihang.bean.YuYueInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each row is one entry of data.getSapcelist(). The adapter casts mcontext to AppointmentActivity
 * in several places, so it must be built with that activity as its context.
 */
public class AppromentGridview extends BaseAdapter {
    Context mcontext;
    LayoutInflater inflater;
    BookingSpaceInfo data;
    /**
     * The space whose cell was last clicked. The popup's listeners and the order built on Continue
     * all read from it, so it must be set before showPopup runs.
     */
    BookingSpaceInfo.Sapcelist data1;
    Handler handler;
    int curNum = 0;
    /**
     * Unit price of the type picked in the popup, VIP or normal. The radio listener sets it, and
     * the head-count buttons multiply it by the count.
     */
    double singleprice;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Chooses the *vipprice getters over the plain price getters, both for the cell text and in
     * the popup.
     */
    boolean isVip;
    TextView tv_hint1;
    TextView tv_venuesid;

    RadioButton rb_all, rb_half, rb_one;
    ImageView iv_minus, iv_plus, iv_venues;
    TextView tv_headCount, tv_price, tv_hint;
    RadioGroup rg_type;
    private PopupWindow pop;
    LinearLayout ll_one;
    /**
     * Category id string. It picks the labelling and default-selection branch in getView and
     * showPopup, so new categories fall into the final else branches.
     */
    String cateid;
    ListView lv;
    /**
     * Row count used to size the ListView: its height becomes one row's height times this number.
     */
    int size;

    public AppromentGridview(Context mcontext, BookingSpaceInfo data, Handler handler, boolean isVip, String cateid, ListView lv, int size) {
        this.mcontext = mcontext;
        inflater = LayoutInflater.from(mcontext);
        this.data = data;
        this.handler = handler;
        this.isVip = isVip;
        this.cateid = cateid;
        this.lv = lv;
        this.size = size;
    }

    @Override
    public int getCount() {
        // Reads the live list each time, so the cell count follows whatever data.getSapcelist()
        // holds when the list is laid out.
        return data.getSapcelist().size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.getSapcelist().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // Standard holder reuse: a recycled view keeps its ViewHolder in the tag, so the
        // findViewById lookups run only when a new view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.iterm_approment_detial_layout, null);
            holder.text_bg = (TextView) convertView.findViewById(R.id.text_bg);
            holder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BookingSpaceInfo.Sapcelist sl = (BookingSpaceInfo.Sapcelist) data.getSapcelist().get(position);

        String allprice, houseprice, oneprice;
        if (isVip) {
            // Each price string must contain a '.', and only the digits before it are shown; for
            // example "120.00" becomes "120".
            oneprice = sl.getCourse_onevipprice().substring(0, sl.getCourse_onevipprice().indexOf("."));
            houseprice = sl.getCourse_halfvipprice().substring(0, sl.getCourse_halfvipprice().indexOf("."));
            allprice = sl.getCourse_allvipprice().substring(0, sl.getCourse_allvipprice().indexOf("."));
        } else {
            oneprice = sl.getCourse_oneprice().substring(0, sl.getCourse_oneprice().indexOf("."));
            houseprice = sl.getCourse_halfprice().substring(0, sl.getCourse_halfprice().indexOf("."));
            allprice = sl.getCourse_allprice().substring(0, sl.getCourse_allprice().indexOf("."));
        }

        // Default text, "one-all" price range. The cateid branches below replace it according to
        // which booking types the space offers.
        holder.text_bg.setText(oneprice + "-" + allprice + "元");
        // Whole-booking categories: the range is shown only when both whole and single are
        // offered, or when neither is; otherwise only the offered price is shown.
        if (cateid.equals("10") || cateid.equals("15") || cateid.equals("17") || cateid.equals("13") || cateid.equals("14")) {//包场
            if (sl.getSpace_isall().equals("1") && sl.getSpace_isone().equals("1")) {
                holder.text_bg.setText(oneprice + "-" + allprice + "元");
            } else if (sl.getSpace_isall().equals("1")) {
                holder.text_bg.setText(allprice + "元");
            } else if (sl.getSpace_isone().equals("1")) {
                holder.text_bg.setText(oneprice + "元");

            } else {
                holder.text_bg.setText(oneprice + "-" + allprice + "元");
            }
        } else if (cateid.equals("11")) {//切磋


            // Category "11" can also offer half bookings, so the shown range spans the cheapest
            // and dearest offered types. For example, isall "1", isone "0" and ishalf "1" shows
            // "half-all".
            if (sl.getSpace_isall().equals("1")) {
                if (sl.getSpace_isone().equals("1")) {
                    holder.text_bg.setText(oneprice + "-" + allprice + "元");
                } else if (sl.getSpace_ishalf().equals("1")) {
                    holder.text_bg.setText(houseprice + "-" + allprice + "元");
                } else {
                    holder.text_bg.setText(allprice + "元");
                }
            } else {
                if (sl.getSpace_ishalf().equals("1")) {
                    if (sl.getSpace_isone().equals("1")) {
                        holder.text_bg.setText(oneprice + "-" + houseprice + "元");
                    } else {
                        holder.text_bg.setText(houseprice + "元");
                    }
                } else {
                    if (sl.getSpace_isone().equals("1")) {
                        holder.text_bg.setText(oneprice + "元");
                    } else {
                        holder.text_bg.setText(oneprice + "-" + allprice + "元");
                    }
                }
            }

        } else {
            // Other categories: whole takes priority over single. If neither flag is "1", the
            // default one-all range from above stays.
            if (sl.getSpace_isall().equals("1")) {
                holder.text_bg.setText(allprice + "元");
            } else if (sl.getSpace_isone().equals("1")) {
                holder.text_bg.setText(oneprice + "元");
            }
        }
        // A one-element holder so the click listener, which needs a final variable, reads the
        // state chosen below. Each add(0, x) pushes the newest state to index 0, and only index 0
        // is ever read.
        ArrayList<Integer> tag_ = new ArrayList<>();
        tag_.add(1);//tag默认为1
        // Gray when course_state is "0", "2" or "3", when the whole field is taken, when two
        // halves are taken, when singles reach upnum, or when one half is taken and singles fill
        // the other half. Example: upnum "10", halfnum "1", onenum "5" gives 10 / 2 = 5, so the
        // cell is gray.
        if (sl.getCourse_state().equals("0") || sl.getCourse_state().equals("2") || sl.getCourse_state().equals("3")
                || sl.getCourse_allnum().equals("1") || sl.getCourse_halfnum().equals("2") || sl.getCourse_onenum().equals(sl.getCourse_upnum())
                || (sl.getCourse_halfnum().equals("1") && sl.getCourse_onenum().equals(String.valueOf(Integer.parseInt(sl.getCourse_upnum()) / 2)))) {//不可选置灰  暂定为-1
            holder.text_bg.setBackgroundColor(mcontext.getResources().getColor(R.color.gray_1));
            tag_.add(0, -1);
        } else {
            holder.text_bg.setBackgroundColor(mcontext.getResources().getColor(R.color.green_1));
            tag_.add(0, 0);//tag为0可预约
        }

        //已选中的课程置为蓝色
        for (int i = 0; i < AppointmentActivity.CourseListInfoList.size(); i++) {
            // A space already in the shared order list is repainted blue and tagged 1, but only
            // while its course_state is "1"; such a cell was painted green first.
            if (AppointmentActivity.CourseListInfoList.get(i).getCourseid().equals(sl.getCourse_id()) && sl.getCourse_state().equals("1")) {
                holder.text_bg.setBackgroundColor(mcontext.getResources().getColor(R.color.blue_1));
                tag_.add(0, 1);//tag为1已预约
            }
        }
        // The tag read at click time decides the action: -1 does nothing, 1 removes the space from
        // the order, 0 opens the popup.
        holder.fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tag = tag_.get(0);
                if (tag == -1) {//不可预约，不处理

                } else if (tag == 1) {//取消已预约
                    // CourseListInfoList and yyList are kept parallel, so removing index i from
                    // both drops the matching pair. A what = 1 message with an empty obj then
                    // tells the activity the order changed.
                    for (int i = 0; i < AppointmentActivity.CourseListInfoList.size(); i++) {
                        if (AppointmentActivity.CourseListInfoList.get(i).getCourseid().equals(sl.getCourse_id())) {
                            AppointmentActivity.CourseListInfoList.remove(i);
                            AppointmentActivity.yyList.remove(i);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "";
                            handler.sendMessage(message);
                        }
                    }
                } else if (tag == 0) {//可预约
                    // The order holds at most 4 entries; a fifth space can't be added until one is
                    // removed.
                    if (AppointmentActivity.CourseListInfoList.size() == 4) {
                        ToastUtils.show("一次最多预约4单");
                    } else {
                        // data1 has to be set before showPopup, because the popup and its already
                        // attached listeners read the space only from this field.
                        data1 = sl;//data1 用于popup中
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                        showPopup(position);
                    }
                }
            }
        });


        final FrameLayout fl = holder.fl;
        ViewTreeObserver vto = fl.getViewTreeObserver();
        // Measures one laid-out cell and resizes the ListView to height times size. For example, a
        // 120 px cell and size 5 give 600 px.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取单项的高度
                if (width == 0) {
                    // The width field holds a height. It is zero only until the first measurement,
                    // so the resize runs once; a height of 0 leaves it zero and the resize is
                    // tried again on the next layout pass.
                    width = fl.getHeight();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lv.getLayoutParams();

                    lp.height = width * size;//根据数量改变listview的参数
                    lv.setLayoutParams(lp);

                    System.out.println(lp.height + "**********" + width);
                }
            }
        });
        return convertView;
    }

    /**
     * Cell height in pixels, measured once in onGlobalLayout and shared by all rows.
     */
    int width;

    public class ViewHolder {
        TextView text_bg;
        FrameLayout fl;
        int tag;
    }

    /**
     * Resets and shows the booking popup for data1. It inflates and wires the views on the first
     * call only, then sets the type buttons, labels, default choice and price for the current
     * space. The p argument is not read.
     */
    protected void showPopup(int p) {
        // -1 means no type has been picked yet; Continue refuses to build an order until the radio
        // listener sets 0 (all), 1 (half) or 2 (single).
        ydtype = -1;
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        // pop is created only once, so every listener below is attached once and reads data1,
        // singleprice and ydtype from the fields at event time.
        if (pop == null) {
            View view = inflater.inflate(R.layout.pop_yuyue_xuanze, null);
            rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
            rb_all = (RadioButton) view.findViewById(R.id.rb_all);
            rb_half = (RadioButton) view.findViewById(R.id.rb_half);
            rb_one = (RadioButton) view.findViewById(R.id.rb_one);
            ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
            iv_minus = (ImageView) view.findViewById(R.id.iv_minus);
            iv_plus = (ImageView) view.findViewById(R.id.iv_plus);
            iv_venues = (ImageView) view.findViewById(R.id.iv_venues);
            tv_headCount = (TextView) view.findViewById(R.id.tv_headCount);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            tv_hint1 = (TextView) view.findViewById(R.id.tv_hint1);
            tv_venuesid = (TextView) view.findViewById(R.id.tv_venuesid);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_continue = (TextView) view.findViewById(R.id.tv_continue);

            rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // clearCheck in showPopup fires this listener once; isClear makes that one
                    // callback a no-op and is then reset, so later checks are handled normally.
                    if (isClear) {
                        isClear = false;
                    } else {
                        switch (checkedId) {
                            case R.id.rb_all:
                                // Whole and half bookings always count as one unit, so the count
                                // is fixed at 1 and plus/minus are disabled.
                                ydtype = 0;
                                tv_headCount.setText("1");
                                iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                                iv_plus.setClickable(false);
                                iv_minus.setClickable(false);
                                if (isVip) {
                                    singleprice = Double.parseDouble(data1.getCourse_allvipprice());
                                    tv_price.setText("￥" + data1.getCourse_allvipprice());
                                } else {
                                    singleprice = Double.parseDouble(data1.getCourse_allprice());
                                    tv_price.setText("￥" + data1.getCourse_allprice());
                                }
                                break;
                            case R.id.rb_half:
                                ydtype = 1;
                                tv_headCount.setText("1");
                                iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                                iv_plus.setClickable(false);
                                iv_minus.setClickable(false);
                                if (isVip) {
                                    singleprice = Double.parseDouble(data1.getCourse_halfvipprice());
                                    tv_price.setText("￥" + data1.getCourse_halfvipprice());
                                } else {
                                    singleprice = Double.parseDouble(data1.getCourse_halfprice());
                                    tv_price.setText("￥" + data1.getCourse_halfprice());
                                }
                                break;
                            case R.id.rb_one:
                                ydtype = 2;//散客类型
                                // Only these categories let a single booking carry more than one
                                // head; the rest fix the count at 1.
                                if (cateid.equals("10") || cateid.equals("11") || cateid.equals("15") || cateid.equals("16") || cateid.equals("17") || cateid.equals("13") || cateid.equals("14")) {
                                    tv_headCount.setText("1");
                                    iv_plus.setImageResource(R.drawable.yy_tc_slz);
                                    iv_plus.setClickable(true);
                                    iv_minus.setClickable(true);

                                } else {
                                    tv_headCount.setText("1");
                                    iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                                    iv_plus.setClickable(false);
                                    iv_minus.setClickable(false);
                                }
                                if (isVip) {
                                    singleprice = Double.parseDouble(data1.getCourse_onevipprice());
                                    tv_price.setText("￥" + data1.getCourse_onevipprice());
                                } else {
                                    singleprice = Double.parseDouble(data1.getCourse_oneprice());
                                    tv_price.setText("￥" + data1.getCourse_oneprice());
                                }
                                break;
                        }
                    }

                }

            });

            // Shared click handler for minus, plus, cancel and continue. The count is parsed from
            // the text view, so tv_headCount must always hold an integer.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int headcount = Integer.parseInt(tv_headCount.getText().toString().trim());
                    int upnum = Integer.parseInt(data1.getCourse_upnum());
                    int onenum = Integer.parseInt(data1.getCourse_onenum());
                    // The ".00" pattern always prints two decimals, e.g. a unit price of 50 times
                    // 3 shows "150.00".
                    DecimalFormat df = new DecimalFormat(".00");
                    switch (v.getId()) {
                        case R.id.iv_minus:
                            headcount = headcount - 1;
                            // The count never drops below 1.
                            if (headcount < 1) {
                                headcount = 1;
                            }
                            tv_headCount.setText(headcount + "");
                            tv_price.setText("￥" + df.format(singleprice * headcount));
                            break;
                        case R.id.iv_plus:
                            headcount = headcount + 1;
                            // Caps the count at the free single places, upnum - onenum. For
                            // example, upnum 10 and onenum 7 allow at most 3.
                            if (headcount > (upnum - onenum)) {
                                headcount = upnum - onenum;
                            }
                            tv_headCount.setText(headcount + "");
                            tv_price.setText("￥" + df.format(singleprice * headcount));
                            System.out.println(singleprice * headcount);
                            break;
                        // Sends what = -1 before dismissing; the dismiss listener then sends
                        // another -1.
                        case R.id.tv_cancel:
                            Message message = new Message();
                            message.what = -1;
                            handler.sendMessage(message);
                            pop.dismiss();
                            break;
                        case R.id.tv_continue:
                            // Stops here if no type is chosen, leaving the popup open and both
                            // lists unchanged.
                            if (ydtype == -1) {
                                ToastUtils.show(mcontext, "请选择类型");
                                return;
                            }
                            // Display entry for the order. The times come from the slot (data) and
                            // not from the space, and the total is unit price times count.
                            YuYueInfo yy = new YuYueInfo();
                            yy.setSpace_name(data1.getSpace_name());
                            yy.setCourse_begintime(data.getCourse_begintime());
                            yy.setCourse_endtime(data.getCourse_endtime());
                            yy.setTotleprice(singleprice * headcount + "");
                            yy.setCourse_begintime(data.getCourse_begintime());
                            yy.setCourse_endtime(data.getCourse_endtime());
                            yy.setQuanchang(rb_all.getText().toString());
                            yy.setSanke(rb_one.getText().toString());
                            String content;
                            // Content is the chosen button's label; singles add the count, e.g.
                            // "散客x3".
                            if (ydtype == 0) {
                                content = rb_all.getText().toString();
                            } else if (ydtype == 1) {
                                content = rb_half.getText().toString();
                            } else {
                                content = rb_one.getText().toString() + "x" + tv_headCount.getText().toString();
                            }
                            yy.setContent(content);
                            AppointmentActivity.yyList.add(yy);

                            // Request entry sent to the server. Ischeck is "0", and the total for
                            // whole or half is the unit price alone, since their count is fixed at
                            // 1.
                            CourseListInfo c = new CourseListInfo();
                            c.setCourseid(data1.getCourse_id());
                            c.setNum(headcount + "");
                            c.setYdtype(ydtype + "");
                            c.setPrice(singleprice + "");
                            c.setTotleprice(singleprice * headcount + "");
                            c.setIscheck("0");
                            if (ydtype == 0 || ydtype == 1) {
                                c.setTotleprice(singleprice * 1 + "");
                            }
                            // Both lists are appended here as a provisional pair, and
                            // CheckBeforeOrderTask removes the last element of each if the server
                            // does not accept the order.
                            AppointmentActivity.CourseListInfoList.add(c);
                            Gson gson = new Gson();
                            String courselist = gson.toJson(AppointmentActivity.CourseListInfoList);
                            // The whole list is sent, not just the new entry, so the server checks
                            // the new space together with the ones already in the order.
                            CheckBeforeOrderTask(courselist);
                            break;

                    }
                }
            };
            iv_minus.setOnClickListener(l);
            iv_plus.setOnClickListener(l);
            tv_cancel.setOnClickListener(l);
            tv_continue.setOnClickListener(l);
            // The popup is five-sevenths of BaseApplication.w wide, e.g. 1080 gives 771, and as
            // tall as its content.
            pop = new PopupWindow(view, BaseApplication.w * 5 / 7, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // With a background set, outside touchable and focusable, a touch outside or the back
            // key dismisses the popup, which runs the dismiss listener.
            pop.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.bg_trans));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);


        }

        // These settings run on every call, so the photo, labels and price of the previous space
        // are replaced before the popup shows.
        imageLoader.displayImage(ApiConfig.baseUrl + data1.getSpace_photo(), iv_venues, BaseActivity.getOptions(R.drawable.pic1));
        rb_all.setText("全场");
        rb_half.setText("半场");
        rb_one.setText("散客");
        tv_price.setText("￥0.0");

        //重置选项状态
        rb_all.setEnabled(true);
        rb_half.setEnabled(true);
        rb_one.setEnabled(true);
        rb_all.setVisibility(View.VISIBLE);
        rb_half.setVisibility(View.VISIBLE);
        rb_one.setVisibility(View.VISIBLE);
        // Unchecks any previous choice; the listener skips this one callback because isClear is
        // set.
        isClear = true;
        rg_type.clearCheck();
        // Hides and disables the types the space does not offer. The cateid branches below may
        // hide more and pick a default.
        if (data1.getSpace_isall().equals("0")) {
            rb_all.setEnabled(false);
            rb_all.setVisibility(View.INVISIBLE);
        }
        if (data1.getSpace_ishalf().equals("0")) {
            rb_half.setEnabled(false);
            rb_half.setVisibility(View.INVISIBLE);
        }
        if (data1.getSpace_isone().equals("0")) {
            rb_one.setEnabled(false);
            rb_one.setVisibility(View.INVISIBLE);
        }

        // Whole-booking categories: half is never offered, the single button reads "散队", and
        // plus/minus follow the default choice. Each setChecked runs the radio listener first,
        // which sets ydtype and singleprice; the lines after it then override the price text and
        // buttons.
        if (cateid.equals("10") || cateid.equals("15") || cateid.equals("17") || cateid.equals("13") || cateid.equals("14")) {//包场 不能加减
            rb_all.setText("包场");
            // Whole is picked by default only while no single places are taken; otherwise single
            // is picked and whole is hidden.
            if (data1.getSpace_isall().equals("1") && data1.getCourse_onenum().equals("0")) {
                rb_all.setChecked(true);
                if (isVip)
                    tv_price.setText("￥" + data1.getCourse_allvipprice());
                else
                    tv_price.setText("￥" + data1.getCourse_allprice());
                iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                iv_plus.setClickable(false);
                iv_minus.setClickable(false);

            } else if (data1.getSpace_isone().equals("1")) {
                // Only whole is hidden here. The half button is hidden just below for every
                // category in this branch.
                rb_one.setChecked(true);
                rb_all.setVisibility(View.INVISIBLE);
                if (isVip)
                    tv_price.setText("￥" + data1.getCourse_onevipprice());
                else
                    tv_price.setText("￥" + data1.getCourse_oneprice());
                iv_plus.setImageResource(R.drawable.yy_tc_slz);
                iv_plus.setClickable(true);
                iv_minus.setClickable(true);
            }
            rb_half.setVisibility(View.INVISIBLE);
            rb_one.setText("散队");
            // Hint text: either the field is free or it gives how many singles are booked.
            if (data1.getCourse_onenum().equals("0")) {
                tv_hint1.setText("场地空闲");
            } else {
                tv_hint1.setText("场地已预约" + data1.getCourse_onenum() + "个");
            }
            if (cateid.equals("15") || cateid.equals("17")) {
                rb_all.setText("一对一");
                rb_one.setText("一对多");
            }
            if (cateid.equals("13") || cateid.equals("14")) {//KTV 和民宿
                rb_all.setText("全场");
                rb_one.setText("散客");

            }
        } else if (cateid.equals("11")) {//训练场地切磋

            // Parsed as integers because the half default compares singles with half of upnum.
            int halfnum = Integer.parseInt(data1.getCourse_halfnum());
            int onenum = Integer.parseInt(data1.getCourse_onenum());
            int upnum = Integer.parseInt(data1.getCourse_upnum());
            iv_plus.setImageResource(R.drawable.yy_tc_slz2);
            iv_plus.setClickable(false);
            iv_minus.setClickable(false);
            // Whole is offered by default only when no half and no single place is taken.
            if (data1.getSpace_isall().equals("1") && data1.getCourse_halfnum().equals("0") && data1.getCourse_onenum().equals("0")) {//全场默认选中
                rb_all.setChecked(true);
                if (isVip)
                    tv_price.setText("￥" + data1.getCourse_allvipprice());
                else
                    tv_price.setText("￥" + data1.getCourse_allprice());

            } else {
                rb_all.setVisibility(View.INVISIBLE);
                // Half is possible when no half is taken and singles fit in one half, or one half
                // is taken and no singles are. Example: upnum 10, halfnum 0, onenum 4 gives 4 <=
                // 5, so half is picked.
                if (data1.getSpace_ishalf().equals("1") && ((halfnum == 0 && onenum <= (upnum / 2)) || (halfnum == 1 && onenum == 0))) {
                    rb_half.setChecked(true);
                    if (isVip)
                        tv_price.setText("￥" + data1.getCourse_halfvipprice());
                    else
                        tv_price.setText("￥" + data1.getCourse_halfprice());

                } else {//散客默认选中
                    rb_half.setVisibility(View.INVISIBLE);
                    System.out.println(onenum + "---" + upnum);
                    // Singles are picked only while places remain; when onenum equals upnum
                    // nothing is checked, ydtype stays -1 and Continue asks for a type.
                    if (onenum < upnum) {
                        rb_one.setChecked(true);
                        System.out.println("散客默认选中");
                        iv_plus.setImageResource(R.drawable.yy_tc_slz);
                        iv_plus.setClickable(true);
                        iv_minus.setClickable(true);
                        if (isVip)
                            tv_price.setText("￥" + data1.getCourse_onevipprice());
                        else
                            tv_price.setText("￥" + data1.getCourse_oneprice());
                    }

                }
            }

            // Builds the booked-status hint. For example, halfnum "1" and onenum "0" give
            // "场地已预约1个半场、"; the trailing "、" is cut below.
            String str = "场地已预约";
            if (data1.getCourse_halfnum().equals("1")) {
                str += data1.getCourse_halfnum() + "个半场、";
            }
            if (!data1.getCourse_onenum().equals("0")) {
                str += data1.getCourse_onenum() + "个散客";
            }

            if (data1.getCourse_halfnum().equals("0") && data1.getCourse_onenum().equals("0")) {
                str = "场地空闲";
            }
            if (str.endsWith("、")) {
                str = str.substring(0, str.length() - 1);
            }
            tv_hint1.setText(str);
            // An else-if chain, so at most one button is hidden here, the first one whose flag is
            // "0".
            if (data1.getSpace_isall().equals("0")) {//根据场地情况设置是否隐藏
                rb_all.setVisibility(View.INVISIBLE);
            } else if (data1.getSpace_ishalf().equals("0")) {
                rb_half.setVisibility(View.INVISIBLE);
            } else if (data1.getSpace_isone().equals("0")) {
                rb_one.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other categories label every button "场地", except single in categories "16" and "46".
            // The default is single when whole is not offered, or whole when single is not
            // offered.
            rb_all.setText("场地");
            rb_half.setText("场地");
            rb_one.setText("场地");
            if (cateid.equals("16") || cateid.equals("46")) {
                rb_one.setText("散客");
            }
            if (data1.getSpace_isall().equals("0")) {
                rb_one.setChecked(true);
                if (data1.getCourse_onenum().equals("0")) {
                    tv_hint1.setText("场地空闲");
                } else {
                    tv_hint1.setText("场地已预约" + data1.getCourse_onenum() + "个");
                }
                if (isVip)
                    tv_price.setText("￥" + data1.getCourse_onevipprice());
                else
                    tv_price.setText("￥" + data1.getCourse_oneprice());
                // Only "16" and "46" let the count change here. This runs after the listener, so
                // it overrides what the listener set for those ids.
                if (cateid.equals("16") || cateid.equals("46")) {
                    iv_plus.setImageResource(R.drawable.yy_tc_slz);
                    iv_plus.setClickable(true);
                    iv_minus.setClickable(true);
                } else {
                    iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                    iv_plus.setClickable(false);
                    iv_minus.setClickable(false);
                }
            } else if (data1.getSpace_isone().equals("0")) {
                rb_all.setChecked(true);
                tv_hint1.setText("场地空闲");
                if (isVip)
                    tv_price.setText("￥" + data1.getCourse_allvipprice());
                else
                    tv_price.setText("￥" + data1.getCourse_allprice());
                iv_plus.setImageResource(R.drawable.yy_tc_slz2);
                iv_plus.setClickable(false);
                iv_minus.setClickable(false);
            }
        }
        // Every show starts with a count of 1 and with the server hint from an earlier check
        // hidden.
        tv_headCount.setText("1");
        tv_hint.setVisibility(View.INVISIBLE);
        tv_venuesid.setText(data1.getSpace_name());
        // Shows the popup centred over the activity's R.id.fl and dims the activity window to 0.7.
        // A popup that is already showing is only refreshed.
        if (!pop.isShowing()) {
            FrameLayout fl = (FrameLayout) ((AppointmentActivity) mcontext).findViewById(R.id.fl);
            pop.showAtLocation(fl, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.7f);
        }
        // Replaced on every call. Dismissing by any route restores full opacity and sends what =
        // -1.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * True only between clearCheck and the listener callback it fires.
     */
    boolean isClear;
    /**
     * Chosen booking type: -1 none, 0 whole, 1 half, 2 single. The server receives it as ydtype.
     */
    int ydtype;


    /**
     * Sets the alpha of the AppointmentActivity window to dim or restore the page behind the
     * popup; 0.7 dims and 1 restores.
     */
    public void backgroundAlpha(float bgAlpha) {
        Window w = ((AppointmentActivity) mcontext).getWindow();
        // 获取布局属性
        WindowManager.LayoutParams lp = w.getAttributes();

        // 修改透明度
        lp.alpha = bgAlpha;

        // 保存属性并刷新（即生效）
        w.setAttributes(lp);
    }

    /**
     * Posts the serialized order to CheckBeforeOrder with the login resid and token, showing the
     * activity's loading dialog until a reply arrives. Every outcome except "00" drops the
     * provisional last pair from both lists.
     */
    private void CheckBeforeOrderTask(final String courselist) {
        Type classType = new TypeToken<DataResult<?>>() {
        }.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("resid", LoginUtil.getResid());
        param.put("token", LoginUtil.getToken());
        param.put("courselist", courselist);

        String url = ApiConfig.getApiPostUrl("CheckBeforeOrder");
        ((AppointmentActivity) mcontext).getlDialog().show();
        // On a network error the last pair is removed before any message is chosen, so the lists
        // return to their state before Continue.
        VolleyUtil.postObjectApi(url, param, classType, new ResponseListener<DataResult<?>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((AppointmentActivity) mcontext).getlDialog().dismiss();
                AppointmentActivity.CourseListInfoList.remove(AppointmentActivity.CourseListInfoList.size() - 1);
                AppointmentActivity.yyList.remove(AppointmentActivity.yyList.size() - 1);
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(((AppointmentActivity) mcontext).getString(R.string.hint_NoNetwork));
                } else {
                    String str = "";
                    // The message text overrides the status text. For example, a 500 response with
                    // no message shows "500错误！", and one with a message shows only the reason.
                    if (error != null && error.networkResponse != null) {
                        str = error.networkResponse.statusCode + "错误！";
                    }
                    if (error != null && error.getMessage() != null) {
                        str = (" 原因：" + error.getMessage().toString().trim());
                    }
                    if (str.equals("")) {
                        str = "加载错误！";
                    }
                    ToastUtils.show(str);
                }

            }

            @Override
            public void onResponse(DataResult<?> response) {
                ((AppointmentActivity) mcontext).getlDialog().dismiss();
                if (response != null) {
                    String status = response.getRescode();
                    String msg = response.getMsg();

                    // "00" accepts the order: the popup closes and what = 1 carries the sent JSON
                    // to the activity.
                    if (status.equals("00")) {
                        pop.dismiss();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = courselist;
                        handler.sendMessage(message);
                    } else if (status.equals("12")) {
                        AppointmentActivity.CourseListInfoList.remove(AppointmentActivity.CourseListInfoList.size() - 1);
                        AppointmentActivity.yyList.remove(AppointmentActivity.yyList.size() - 1);
                        tv_hint.setText("提示：" + msg);
                        tv_hint.setVisibility(View.VISIBLE);
                    } else {
                        // Any other code drops the pair and shows the message as a toast.
                        AppointmentActivity.CourseListInfoList.remove(AppointmentActivity.CourseListInfoList.size() - 1);
                        AppointmentActivity.yyList.remove(AppointmentActivity.yyList.size() - 1);
                        ToastUtils.show(msg, status);
                    }
                }

            }

        });
    }

    /**
     * Converts dp to pixels with rounding: density 1.5 and 5 dp give 7.5 + 0.5, truncated to 8.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
