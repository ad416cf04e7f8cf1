/*
 * Lets a doctor set up a clinic visit on a month calendar and send it to the server. The visitList
 * task fetches the month's visit dates into visitList, and its success calls addGridView, which
 * builds a CalendarAdapter that marks those dates. Tapping a marked day writes selectedDate and
 * the half-day state back into the activity, and clears any chosen hospital. selectHospital then
 * fetches hospitals for that date and half-day and shows them in a dialog that sets hospitalId,
 * and submit sends everything through the visitAdd task. The order is fixed: a date must be chosen
 * before the half-day or a hospital, and a hospital and memo before submitting.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.HospitalListAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.HospitalListBean;
import com.elrivia.pregnant.doctor.model.VisitListBean;
import com.elrivia.pregnant.doctor.utils.LunarCalendar;
import com.elrivia.pregnant.doctor.utils.SpecialCalendar;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 出诊
 */
public class OutCallActivity extends BaseActivity {
    /**
     * Month offset from the current month. It is static, so it outlives one instance until
     * onDestroy resets it. goLeft only lowers it while isCanLeft is true, so it never goes below
     * zero.
     */
    private static int jumpMonth = 0;      // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Only read and reset to zero in this class; it is never changed here.
     */
    private static int jumpYear = 0;       // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

    /**
     * Replaced with a new adapter on every addGridView call, so a highlighted cell does not
     * survive a rebuild.
     */
    private CalendarAdapter calV = null;    // 日历gridview的adapter
    private MyGridView gridView = null;    // 表格

    private TextView topText = null;       // 显示日期
    /**
     * Written with pattern yyyy-M-d, so month and day have no zero padding and each part of the
     * split parses directly.
     */
    private String currentDate = "";       // 当前日期
    private int year_c = 0;                // 当前日期的年
    private int month_c = 0;               // 当前日期的月
    private int day_c = 0;                 // 当前日期的日

    private EditText et_hint;

    private ScrollView scrollview;
    private ImageView imgv_left_arrows;
    private TextView tv_hospital, tv_address; // 医院信息
    private TextView tv_am, tv_pm; // 上、下午
    private RadioGroup rg_interval, rg_time; // 病患间隔、预约时间
    private RadioButton rb_time1, rb_time2, rb_time3; // 上、下午对应的预约时间

    private boolean isCanLeft = false;          // 是可以点击左箭头
    /**
     * Year followed by a two-digit month, built in setDateLeftArrows and sent by the visitList
     * task; a showMonth of "7" gives the year followed by "07".
     */
    public String date = ""; //日期
    /**
     * Held as yyyy-MM-dd with zero padding, set only by a tap on a marked calendar cell. It is
     * compared with VisitListBean.getDate using equals.
     */
    public String selectedDate = ""; //选择的日期
    public String hospitalId = ""; //医院Id
    /**
     * Four-digit HHmm value; the default matches the first morning slot.
     */
    public String startTime = "0800"; //出诊开始时间
    /**
     * Not changed in this class; it is sent as is by visitAdd.
     */
    public String userCount = "15"; //病患数量
    /**
     * Changed only by rg_interval, to "5", "10" or "15".
     */
    public String timeLimit = "5"; //病患间隔
    public String memo = ""; //备注

    /**
     * Replaced by each successful parse in the visitList task, and handed by reference to every
     * new CalendarAdapter.
     */
    public List<VisitListBean> visitList = new ArrayList<>();//选择日期list
    public List<HospitalListBean> hospitalList = new ArrayList<>();//选择医院list

    /**
     * setAmType and setPmType act only when this flag holds the opposite half-day, so a caller
     * that wants a forced refresh flips it first.
     */
    protected boolean isAm = true; //默认选择上午

    //是否可以选择上下午
    private boolean isAMChoosable = true;
    /**
     * Both flags are set from the tapped date's AM and PM values; while one is false, the matching
     * setter does nothing.
     */
    private boolean isPMChoosable = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_out_call);
        context = this;

        // java.sql.Date.valueOf needs a yyyy-m-d string and throws IllegalArgumentException on any
        // other form. The result is formatted again below without padding.
        Date date = java.sql.Date.valueOf(TimeUtil.getTimeYMD());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

    }

    @Override
    protected void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("出诊");

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        imgv_left_arrows = (ImageView) findViewById(R.id.imgv_left_arrows);

        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_am = (TextView) findViewById(R.id.tv_am);
        tv_pm = (TextView) findViewById(R.id.tv_pm);

        rg_interval = (RadioGroup) findViewById(R.id.rg_interval);
        rg_time = (RadioGroup) findViewById(R.id.rg_time);
        rb_time1 = (RadioButton) findViewById(R.id.rb_time1);
        rb_time2 = (RadioButton) findViewById(R.id.rb_time2);
        rb_time3 = (RadioButton) findViewById(R.id.rb_time3);

        topText = (TextView) findViewById(R.id.tv_month);
        et_hint = (EditText) findViewById(R.id.et_hint);

    }

    @Override
    protected void initdata() {
        // The first date fetch; the grid and calV exist only after this fetch reports status 1.
        new visitList().execute();
    }

    @Override
    protected void setOnClickListener() {
        rg_interval.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed leaves timeLimit unchanged, so it keeps its last value.
                switch (checkedId) {
                    case R.id.rb_interval1:
                        timeLimit = "5";
                        break;
                    case R.id.rb_interval2:
                        timeLimit = "10";
                        break;
                    case R.id.rb_interval3:
                        timeLimit = "15";
                        break;
                }
            }
        });

        // startTime is taken from isAm at the moment a slot is checked. setAmType and setPmType
        // relabel the buttons and set it again for the new half-day.
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time1:
                        startTime = isAm ? "0800" : "1300";
                        break;
                    case R.id.rb_time2:
                        startTime = isAm ? "0830" : "1330";
                        break;
                    case R.id.rb_time3:
                        startTime = isAm ? "0900" : "1400";
                        break;
                }
            }
        });
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * 设置上午
     */
    public void setAm(View v) {
        setAmType();
    }

    /**
     * Asks for a date first. With AM available and PM showing, it relabels the slots to morning
     * times, swaps the two button styles and calls halfDayChanged. Tapping again while already on
     * AM does nothing.
     */
    private void setAmType() {
        if(!TextUtils.isEmpty(selectedDate)) {
            if (isAMChoosable && !isAm) {
                isAm = true;
                rb_time1.setText("8:00");
                rb_time2.setText("8:30");
                rb_time3.setText("9:00");
                tv_am.setBackgroundResource(R.drawable.clinic_btn_green);
                tv_am.setTextColor(getResources().getColor(R.color.white));
                tv_pm.setBackgroundResource(R.drawable.clinic_edit_green);
                tv_pm.setTextColor(getResources().getColor(R.color.text_green));
                halfDayChanged();
            }
        }else{
            alertToast("请选择日期", Toast.LENGTH_LONG);
        }
    }

    /**
     * 设置下午
     */
    public void setPm(View v) {
        setPmType();
    }

    /**
     * 设置下午文字
     */
    private void setPmType() {
        // Same guard and steps as setAmType, for the afternoon; it only acts while isPMChoosable
        // is true and isAm is still true.
        if(!TextUtils.isEmpty(selectedDate)) {
            if (isPMChoosable && isAm) {
                isAm = false;
                rb_time1.setText("13:00");
                rb_time2.setText("13:30");
                rb_time3.setText("14:00");
                tv_am.setBackgroundResource(R.drawable.clinic_edit_green);
                tv_am.setTextColor(getResources().getColor(R.color.text_green));
                tv_pm.setBackgroundResource(R.drawable.clinic_btn_green);
                tv_pm.setTextColor(getResources().getColor(R.color.white));
                halfDayChanged();
            }
        }else{
            alertToast("请选择日期", Toast.LENGTH_LONG);
        }
    }

    /**
     * After a half-day switch the checked slot stands for that half-day's time, and the hospital,
     * fetched per half-day, has to be chosen again.
     */
    private void halfDayChanged() {
        // Index of the checked slot; with no slot checked it falls back to the first. For example,
        // rb_time2 checked while switching to PM gives "1330".
        int slot = rb_time2.isChecked() ? 1 : rb_time3.isChecked() ? 2 : 0;
        startTime = (isAm ? new String[]{"0800", "0830", "0900"} : new String[]{"1300", "1330", "1400"})[slot];
        // Hospitals are fetched per half-day, so an earlier choice no longer applies.
        tv_hospital.setText("");
        tv_address.setVisibility(View.GONE);
        hospitalId = "";
    }

    /**
     * 选择医院
     */
    public void selectHospital(View v) {
        // The request uses selectedDate and the current isAm; the dialog opens only when the
        // response status is 1.
        if(!TextUtils.isEmpty(selectedDate)) {
            new hospitalvList().execute();
        }else{
            alertToast("请选择日期", Toast.LENGTH_LONG);
        }
    }

    /**
     * 提交,校验空
     */
    public void submit(View v) {
        // hospitalId is set only from the hospital dialog and cleared when the date or half-day
        // changes, so a non-empty id also means a date is chosen. The memo must be non-empty after
        // trimming.
        if(TextUtils.isEmpty(hospitalId)){
            alertToast("请先选择医院", Toast.LENGTH_LONG);
        }else {
            // The trimmed text is what visitAdd sends.
            memo = et_hint.getText().toString().trim();
            if (TextUtils.isEmpty(memo)) {
                alertToast("请填写温馨提示", Toast.LENGTH_LONG);
            }else {
                new visitAdd().execute();
            }
        }
    }

    /**
     * 上一个月
     */
    public void goLeft(View view) {
        // Disabled at the current month, so the calendar cannot go back before it.
        if (isCanLeft) {
            jumpMonth--;
            // Rebuilds at once with the list already held; setDateLeftArrows then asks for the new
            // month's list, whose success rebuilds the grid again.
            addGridView();
            setDateLeftArrows();
        }
    }

    /**
     * 下一个月
     */
    public void goNext(View view) {
        // No upper bound; each tap moves one month forward.
        jumpMonth++;
        addGridView();
        setDateLeftArrows();
    }

    /**
     * 显示当前年月
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();// 存放日期
        // Pads one-digit months, so "3" shows as "03"; a tab follows the month label.
        if (calV.getShowMonth().length() < 2) {
            textDate.append(calV.getShowYear()).append("年").append("0")
                    .append(calV.getShowMonth()).append("月").append("\t");
        } else {
            textDate.append(calV.getShowYear()).append("年")
                    .append(calV.getShowMonth()).append("月").append("\t");
        }
        view.setText(textDate);
    }

    /**
     * 填充日历数据
     */
    private void addGridView() {
        // A new adapter starts with no selected cell, while selectedDate in the activity keeps its
        // value.
        gridView = (MyGridView) findViewById(R.id.gridview);
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c, visitList);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    /**
     * 设置向左箭头图片
     */
    private void setDateLeftArrows() {
        // jumpYear stays zero here, so in practice the left arrow turns on once jumpMonth is
        // positive.
        if (jumpYear > 0 || jumpMonth > 0) {
            imgv_left_arrows.setBackgroundResource(R.drawable.left_arrows_yes);
            isCanLeft = true;
        } else {
            imgv_left_arrows.setBackgroundResource(R.drawable.left_arrows_no);
            isCanLeft = false;
        }
        // Must run after addGridView, because it reads the year and month of the new calV.
        date = new StringBuilder(String.valueOf(calV.getShowYear()))
                .append((calV.getShowMonth().length() < 2) ? "0" + calV.getShowMonth() : calV.getShowMonth()).toString();
        new visitList().execute(); //请求当月的可出诊日期
    }

    /**
     * 医院列表弹窗
     */
    private void setHospitalListDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() runs first so the dialog builds its window before setContentView replaces the
        // content with the list layout.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置可滚动列表内容adapter
        final HospitalListAdapter hospitalAdapter = new HospitalListAdapter(context, hospitalList);
        window.setContentView(R.layout.dialog_hospital_list);
        ListView lv_hospital = (ListView) window.findViewById(R.id.lv_hospital);

        lv_hospital.setAdapter(hospitalAdapter);

        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // Reads the hospitalList field at tap time, which holds the list the hospital
                     // fetch just parsed.
                     HospitalListBean bean = hospitalList.get(position);
                     tv_hospital.setText(bean.getHospital_name());
                     tv_address.setText(bean.getHospital_address());
                     tv_address.setVisibility(View.VISIBLE);
                     hospitalId = bean.getId();
                     dlg.cancel();
                 }
             }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static offsets so the next opening starts at the current month.
        jumpMonth = 0;
        jumpYear = 0;
        // Recomputes the current day parts from currentDate and rebuilds the grid once more with
        // the reset offsets.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        addGridView();
    }

    /**
     * Calendar grid for one month. Each cell string is "day.lunar", and leading cells before day
     * one are " . ". intList holds positions of dates with an open half-day, and manList holds
     * dates where both half-days are "N". A tap on an intList cell updates the activity's date and
     * half-day state.
     */
    public class CalendarAdapter extends BaseAdapter {
        private boolean isLeapyear = false;  // 是否为闰年
        private int daysOfMonth = 0;      // 某月的天数
        private int dayOfWeek = 0;        // 具体某一天是星期几
        private int lastDaysOfMonth = 0;  // 上一个月的总天数
        /**
         * getCalendar replaces this with an array of exactly dayOfWeek plus daysOfMonth cells.
         */
        private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
        private SpecialCalendar sc = null;
        private LunarCalendar lc = null;
        private String currentYear = "";
        private String currentMonth = "";
        private String showYear = "";//当前年
        private String showMonth = "";//当前月
        private String animalsYear = "";
        private String leapMonth = "";   // 闰哪一个月
        private String cyclical = "";   // 天干地支

        private List<VisitListBean> list = new ArrayList<>();

        private Context context;

        /**
         * Positions can appear twice if the list has two entries for one date.
         */
        private ArrayList<Integer> intList = new ArrayList<Integer>(); //预约日期
        private ArrayList<Integer> manList = new ArrayList<Integer>(); //下班

        /**
         * Set to -1 when no cell has been tapped in this adapter.
         */
        private int selectedPosition = -1; //记录item位置

        /**
         * Uses year and month as given and keeps an empty visit list, so no cell gets marked.
         */
        public CalendarAdapter(Context context, Resources rs, int year, int month, int day) {
            this.context = context;
            sc = new SpecialCalendar();
            lc = new LunarCalendar();
            currentYear = String.valueOf(year);  // 得到当前的年份
            currentMonth = String.valueOf(month);  // 得到本月
            getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        }

        /**
         * Turns month_c plus jumpMonth into a year and a month from 1 to 12. Both branches count
         * from year_c, and Java division truncates toward zero while % keeps the sign of the
         * dividend.
         */
        public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c, List<VisitListBean> list) {
            this.context = context;
            sc = new SpecialCalendar();
            lc = new LunarCalendar();
            this.list = list;
            int stepYear = year_c + jumpYear;
            int stepMonth = month_c + jumpMonth;
            if (stepMonth > 0) {
                // 往下一个月滑动
                if (stepMonth % 12 == 0) {
                    // Exact multiples of 12 land on December of the year before; for example,
                    // month_c 12 with offset 0 gives stepMonth 12, which stays in year_c.
                    stepYear = year_c + stepMonth / 12 - 1;
                    stepMonth = 12;
                } else {
                    // For example, month_c 11 plus 3 gives 14, so the year is year_c + 1 and the
                    // month is 2.
                    stepYear = year_c + stepMonth / 12;
                    stepMonth = stepMonth % 12;
                }
            } else {
                // 往上一个月滑动
                stepYear = year_c - 1 + stepMonth / 12;
                // For example, stepMonth 0 gives December of year_c - 1, and -13 gives the year
                // year_c - 2 (from -13/12 = -1) and month -1 + 12 = 11.
                stepMonth = stepMonth % 12 + 12;
                if (stepMonth % 12 == 0) {

                }
            }

            currentYear = String.valueOf(stepYear);  // 得到当前的年份
            currentMonth = String.valueOf(stepMonth);  // 得到本月
            // 得到某年的某月的天数且这月的第一天是星期几
            getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        }

        @Override
        public int getCount() {
            // One cell per leading blank plus one per day of the month.
            return dayNumber.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
            TextView lunarTextView = (TextView) convertView.findViewById(R.id.tvtext1);

            // Splits the cell string at its dot: the day goes to the main text and the lunar label
            // to the small text. Leading cells split into two spaces.
            String dayText = dayNumber[position].split("\\.")[0];
            String lunarText = dayNumber[position].split("\\.")[1];

            SpannableString sp = new SpannableString(dayText);

            // A scale of 1.0 leaves the text size unchanged.
            sp.setSpan(new RelativeSizeSpan(1.0f), 0, dayText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
            textView.setTextColor(Color.parseColor("#9F9F9F"));
            lunarTextView.setText(lunarText);

            // 当前月信息显示
            if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
                textView.setTextColor(Color.BLACK);
            }

            //设置圆圈内填充
            for (int flag : intList) {
                // Available dates get a hollow circle, and the tapped one gets a solid circle with
                // white text.
                if (flag == position) {
                    textView.setBackgroundResource(R.drawable.icon_circle_hollow);
                    textView.setTextColor(Color.BLACK);
                    if (selectedPosition == position) {
                        textView.setBackgroundResource(R.drawable.icon_circle_solid);
                        textView.setTextColor(Color.WHITE);
                    }
                }
            }

            //头像
            for (int flag : manList) {
                // Runs after the circle loop, so the icon wins. These cells are not in intList, so
                // tapping them does nothing.
                if (flag == position) {
                    textView.setBackgroundResource(R.drawable.icon_circle_man);
                    textView.setText("");
                }
            }

            // A new listener is set on every getView, because convertView may be reused for
            // another position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions recorded in intList react. selectedPosition marks the clicked cell so the
                    // redraw gives it the solid circle.
                    for (int flag : intList) {
                        if (flag == position) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            // The day part of the cell string is the Gregorian day; "7" becomes
                            // "07" below.
                            String scheduleDay = getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                            String scheduleYear = getShowYear();
                            String scheduleMonth = getShowMonth();

                            //设置十位
                            if(scheduleMonth.length() < 2) {
                                scheduleMonth = "0" + scheduleMonth;
                            }
                            //设置十位
                            if(scheduleDay.length() < 2) {
                                scheduleDay = "0" + scheduleDay;
                            }
                            String time = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                            // Tapping the date already chosen keeps the hospital and half-day as
                            // they are.
                            if(!selectedDate.equals(time)) {
                                selectedDate = time;
                                tv_hospital.setText("");
                                tv_address.setVisibility(View.GONE);
                                hospitalId = "";
                                for (VisitListBean visitBean : list) {
                                    if (selectedDate.equals(visitBean.getDate())) {
                                        // isAm is forced to false so that setAmType's guard passes
                                        // and morning becomes the active half-day; a PM of "N"
                                        // then greys the PM button and blocks setPmType.
                                        if(visitBean.getAM().equals("Y")) {
                                            isAMChoosable =  true;
                                            isAm = false;
                                            setAmType();
                                            if (visitBean.getPM().equals("N")) {
                                                isPMChoosable = false;
                                                tv_pm.setBackgroundResource(R.drawable.clinic_edit_gray_solid);
                                                tv_pm.setTextColor(getResources().getColor(R.color.white));
                                            }else{
                                                isPMChoosable = true;
                                                tv_pm.setBackgroundResource(R.drawable.clinic_edit_green);
                                                tv_pm.setTextColor(getResources().getColor(R.color.text_green));
                                            }
                                        }else{
                                            // This mirrors the branch above: isAm is set to true
                                            // so setPmType's guard passes; setPmType sets startTime
                                            // to the checked afternoon slot.
                                            isAMChoosable =  false;
                                            isAm = true;
                                            isPMChoosable = true;
                                            setPmType();
                                            tv_am.setBackgroundResource(R.drawable.clinic_edit_gray_solid);
                                            tv_am.setTextColor(getResources().getColor(R.color.white));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * 得到某年的某月的天数且这月的第一天是星期几
         */
        public void getCalendar(int year, int month) {
            // dayOfWeek is also the number of leading cells before day one.
            isLeapyear = sc.isLeapYear(year);              // 是否为闰年
            daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);  // 某月的总天数
            dayOfWeek = sc.getWeekdayOfMonth(year, month);      // 某月第一天为星期几

            lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);  // 上一个月的总天数
            // No trailing cells are added, so the grid ends on the month's last day.
            dayNumber = new String[dayOfWeek + daysOfMonth];

            getweek(year, month);
        }

        private void getweek(int year, int month) {
            // Day counter for cells after the month; it is only used in the last branch.
            int j = 1;
            for (int i = 0; i < dayNumber.length; i++) {
                if (i < dayOfWeek) { // 前一个月
                    int firstLeadingDay = lastDaysOfMonth - dayOfWeek + 1;
                    lc.getLunarDate(year, month - 1, firstLeadingDay + i, false);
                    // Leading cells show neither a day nor a lunar label.
                    dayNumber[i] = " . ";
                } else if (i < daysOfMonth + dayOfWeek) { // 本月
                    // Day number of this cell; for example, with dayOfWeek 3, cell 3 is day 1.
                    String day = String.valueOf(i - dayOfWeek + 1);   // 得到的日期
                    String lunarDay = lc.getLunarDate(year, month, i - dayOfWeek + 1, false);
                    dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;
                    //对于当前日期，可以标记
                    String time = year + "-" + month + "-" + day;
                    for (VisitListBean visitListBean : list) {
                        //如果有匹配当前时间为出居日期
                        if (TimeUtil.isTimeSame(time, visitListBean.getDate())) {
                            // Only an entry with both halves "N" gets the icon; any open half-day
                            // gets a circle.
                            if(visitListBean.getAM().equals("N") && visitListBean.getPM().equals("N")) {
                                //全天下班时只显示头像
                                manList.add(i);
                            }else{
                                //否则只显示圆圈
                                intList.add(i);
                            }
                        }
                    }
                    // Runs for every day of the month with the same values, so the year and month
                    // are set as long as the month has at least one day.
                    setShowYear(String.valueOf(year));
                    setShowMonth(String.valueOf(month));
                    setAnimalsYear(lc.animalsYear(year));
                    // An empty string when lc reports leapMonth as 0.
                    setLeapMonth(lc.leapMonth == 0 ? "" : String.valueOf(lc.leapMonth));
                    setCyclical(lc.cyclical(year));
                } else { // 下一个月
                    lc.getLunarDate(year, month + 1, j, false);
                    dayNumber[i] = " . ";
                    j++;
                }
            }
        }

        public void matchScheduleDate(int year, int month, int day) {

        }

        /**
         * 点击每一个item时返回item中的日期
         */
        public String getDateByClickItem(int position) {
            // Returns the raw "day.lunar" string; callers split off the day themselves.
            return dayNumber[position];
        }

        /**
         * 在点击gridView时，得到这个月中第一天的位置
         */
        public int getStartPositon() {
            return dayOfWeek + 7;
        }

        /**
         * 在点击gridView时，得到这个月中最后一天的位置
         */
        public int getEndPosition() {
            return (dayOfWeek + daysOfMonth + 7) - 1;
        }

        public String getShowYear() {
            return showYear;
        }

        public void setShowYear(String showYear) {
            this.showYear = showYear;
        }

        public String getShowMonth() {
            return showMonth;
        }

        public void setShowMonth(String showMonth) {
            this.showMonth = showMonth;
        }

        public String getAnimalsYear() {
            return animalsYear;
        }

        public void setAnimalsYear(String animalsYear) {
            this.animalsYear = animalsYear;
        }

        public String getLeapMonth() {
            return leapMonth;
        }

        public void setLeapMonth(String leapMonth) {
            this.leapMonth = leapMonth;
        }

        public String getCyclical() {
            return cyclical;
        }

        public void setCyclical(String cyclical) {
            this.cyclical = cyclical;
        }
    }

    /**
     * 获取可选医院接口
     */
    public class hospitalvList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The half-day code is "1" for morning and "2" for afternoon, read from isAm when the
            // background work runs.
            String halfDay = isAm ? "1": "2";
            return HttpPostDate.getVisitHospital(context, selectedDate, halfDay);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result shows nothing. Otherwise the status is read from Util after parsing: 1
            // opens the dialog, 11 calls UserUtil.userPastDue, and any other value shows the
            // message and then clears it.
            if (result != null) {
                hospitalList = JsonUtil.getVisitHospital(result);
                // Integer.parseInt throws NumberFormatException if the stored status is not a
                // number.
                int number = Integer.parseInt(Util.getRun_number());
                switch (number) {
                    //表单请求成功
                    case 1:
                        //显示弹框
                        setHospitalListDialog();
                        break;
                    //登录过期
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    //其他错误提示
                    default:
                        Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                        Util.setRun_mess("");
                        break;
                }
            }
        }
    }

    /**
     * 提交出诊接口
     */
    public class visitAdd extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The progress dialog is closed first in onPostExecute, whatever the result.
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // Sends the activity's fields as they stand when the background work runs.
            return HttpPostDate.visitAdd(context, hospitalId, startTime, userCount, timeLimit, memo);
        }

        @Override
        protected void onPostExecute(String result) {
            closeDialog();
            if (result != null) {
                // json解析并获取run_number的值
                String number = JsonUtil.getrun_Number(result);
                // Here the status comes straight from the response through JsonUtil, not from Util
                // as in the other two tasks.
                int num = Integer.parseInt(number);
                switch (num) {
                    //表单请求成功
                    case 1:
                        alertToast(Util.getRun_mess() ,Toast.LENGTH_LONG);
                        // Sets a flag in Util and then closes the activity.
                        Util.setEditManage(true);
                        finish();
                        break;
                    //登录过期
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    //其他错误提示
                    default:
                        Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                        Util.setRun_mess("");
                        break;
                }
            }
        }
    }

    /**
     * 获取可选出诊日期列表接口
     */
    public class visitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the date field when the background work runs, so it uses the month set just
            // before execute.
            return HttpPostDate.getVisitDate(context, date);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                //json解析出诊日期列表
                visitList = JsonUtil.getVisitDate(result);
                int number = Integer.parseInt(Util.getRun_number());
                switch (number) {
                    //表单请求成功
                    case 1:
                        addGridView();
                        scrollview.scrollTo(0, 0);
                        break;
                    //登录过期
                    case 11:
                        UserUtil.userPastDue(context);
                        break;
                    //其他错误提示
                    default:
                        Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
                        Util.setRun_mess("");
                        break;
                }
            }
        }
    }


}
