/*
 * Lets the user add or edit one work-experience entry: start and end month, company, industry,
 * position and description. The entry is posted to the talent experiences endpoint. onCreate reads
 * an optional BfExperienceInfo and a fromPage marker from the extras, builds year/month picker
 * lists from the current date, builds industry lists from cached JSON, and then fills the views
 * from the record. The date pickers write formatted text straight into the time fields, and the
 * industry picker stores the chosen key in the function field. On a success code the screen sets
 * RESULT_OK and finishes; when opened from the resume page it also starts the experience list
 * screen first.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.BfExperienceInfo;
import com.mileno.life.bean.ConvenientCategoryTradeBean;
import com.mileno.life.custom.CustomDatePicker;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeJobEditActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private TextView tv_tittle;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_function;
    private EditText et_company;
    private EditText et_position;
    private EditText tv_des;

    /**
     * Entry being edited; null means a new entry, and submit then sends no "id".
     */
    private BfExperienceInfo experienceInfo;


    /**
     * Key of the chosen second-level industry, sent as "remit"; distinct from the label shown in
     * tv_function.
     */
    private String function = "";
    /**
     * Caller marker; defaults to "MyResumeActivity" when extras exist but lack it, and stays ""
     * when there are no extras at all.
     */
    private String fromPage = "";

    private List<DropMenuItem> tradeList = new ArrayList<>();
    private List<ArrayList<DropMenuItem>> subTradeList = new ArrayList<>();


    /**
     * Months 1 to 12 as strings; shared by every full-year row, and used by both date callbacks to
     * turn a month index into a number.
     */
    private List<String> monthList = new ArrayList<>();
    /**
     * End-date year labels: "至今" first, then the current year down to 1990, then the "1990以前" row.
     */
    private List<String> endYearList = new ArrayList<>();
    /**
     * Start-date year labels: the same as endYearList but without the leading "至今" row, so the two
     * lists are offset by one index.
     */
    private List<String> startYearList = new ArrayList<>();
    /**
     * Month lists for the end picker, one per row and index-aligned with endYearList.
     */
    private List<List<String>> endMonthLists = new ArrayList<>();
    /**
     * Month lists for the start picker, index-aligned with startYearList.
     */
    private List<List<String>> startMonthLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume_job_edit);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            experienceInfo = b.getParcelable("experienceInfo");
            fromPage = b.getString("fromPage", "MyResumeActivity");
        }

        initViews();
        // The pickers read these lists, so they are built once here from the clock before the user
        // can tap a date field.
        initDateLists();

        loadTradeCategories();

        fillFromExperience();


    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_tittle.setText("工作经验");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);

        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_function.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        et_company = (EditText) findViewById(R.id.et_company);
        et_position = (EditText) findViewById(R.id.et_position);
        tv_des = (EditText) findViewById(R.id.tv_des);
    }

    /**
     * Copies a stored entry into the views; its remit key goes to the function field so the key
     * sent later matches the label shown.
     */
    private void fillFromExperience() {
        if (experienceInfo == null) {
            return;
        }
        tv_start_time.setText(experienceInfo.getStatedate());
        tv_end_time.setText(experienceInfo.getEnddate());
        et_company.setText(experienceInfo.getCompanyname());
        tv_function.setText(experienceInfo.getRemitname());
        function = experienceInfo.getRemit();
        et_position.setText(experienceInfo.getJob());
        tv_des.setText(experienceInfo.getJobdesc());

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Start and end share one picker method; type 0 or 1 selects the lists used and the field
        // written.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();

                break;

            case R.id.tv_start_time:

                showDatePicker(0);

                break;

            case R.id.tv_end_time:

                showDatePicker(1);
                break;

            case R.id.tv_function:

                showTradePicker();

                break;

            case R.id.tv_submit:

                submit();
                break;
        }
    }

    /**
     * Validates the six displayed values in order and stops at the first empty one with a toast
     * before any request is built.
     */
    private void submit() {
        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();
        String company = et_company.getText().toString();
        // This local label shadows the function field and serves only for the empty check; the
        // request below sends this.function, the stored key.
        String function = tv_function.getText().toString();
        String position = et_position.getText().toString();
        String des = tv_des.getText().toString();

        if ("".equals(startTime)) {
            ToastUtils.showShortToast(this, "请选择开始时间");
            return;
        }
        if ("".equals(endTime)) {
            ToastUtils.showShortToast(this, "请选择结束时间");
            return;
        }
        if ("".equals(company)) {
            ToastUtils.showShortToast(this, "请填写公司名称");
            return;
        }
        if ("".equals(function)) {
            ToastUtils.showShortToast(this, "请选择行业");
            return;
        }
        if ("".equals(position)) {
            ToastUtils.showShortToast(this, "请选择职位");
            return;
        }
        if ("".equals(des)) {
            ToastUtils.showShortToast(this, "请填写工作描述");
            return;
        }
        Map<String, Object> reqMap = new HashMap<>();
        if (experienceInfo != null) {
            reqMap.put("id", experienceInfo.getId());
        }
        // Dates are sent as displayed, which may be a year-month string or a bare label such as
        // "至今" or "1990以前".
        reqMap.put("statedate", startTime);
        reqMap.put("enddate", endTime);
        reqMap.put("companyname", company);
        reqMap.put("remit", this.function);
        reqMap.put("job", position);
        reqMap.put("jobdesc", des);

        RequestHelper.requestWithToken(this, ApiUrls.TALENT_UPDATE_EXPERIENCES, reqMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject obj) throws JSONException {
                int code = obj.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {

                    // From the resume page, the list screen is started with isRefreshResume set to
                    // true; in both branches RESULT_OK is set before finish.
                    if ("MyResumeActivity".equals(fromPage)) {
                        Intent intent = new Intent(MyResumeJobEditActivity.this, MyResumeJobListActivity.class);
                        intent.putExtra("isRefreshResume", true);
                        startActivity(intent);
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_OK);
                    }


                    finish();
                }
            }

            // The failure and no-connection callbacks are empty, so the screen stays open on those
            // outcomes.
            @Override
            public void getFailure(JSONObject obj) throws JSONException {

            }

            @Override
            public void getInternet(boolean hasInternet) throws JSONException {

            }
        });

    }

    /**
     * Flattens the cached trade JSON; subTradeList's entry at index i holds the children of
     * tradeList's item i, keyed by each child's id.
     */
    private void loadTradeCategories() {
        String trades = SharePreferenceUtil.getStringSP(ApiUrls.TRADE_KEY, "");
        if (trades == null || "".equals(trades)) {
            return;
        }
        List<ConvenientCategoryTradeBean> tradeBeanList = GsonUtils.getObjectList(trades, ConvenientCategoryTradeBean.class);


        for (ConvenientCategoryTradeBean trade : tradeBeanList) {
            DropMenuItem item = new DropMenuItem();
            item.setKey(trade.getKey());
            item.setName(trade.getValue());
            tradeList.add(item);

            ArrayList<DropMenuItem> subList = new ArrayList<>();
            for (ConvenientCategoryTradeBean.Secondlist sub : trade.getSecondlist()) {
                DropMenuItem subItem = new DropMenuItem();
                subItem.setKey(sub.getId());
                subItem.setName(sub.getValue());
                subList.add(subItem);
            }
            subTradeList.add(subList);

        }

    }

    /**
     * Unlike the intention screen, the label here is only the child's name; the child's key goes
     * to function.
     */
    private void showTradePicker() {
        KeyboardUtil.closeKeybord(tv_function, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_function.setText(subTradeList.get(options1).get(options2).getName());
                function = subTradeList.get(options1).get(options2).getKey();
            }
        })
                .setTitleText("请选择行业")//标题
                .setCancelText("取消")//取消
                .setSubmitText("确定")//确定
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab)) // 中央分割线
                .setContentTextSize(16) // 选项字体大小
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(0xFF24AD9D)
                .build();

        pvOptions.setPicker(tradeList, subTradeList);//二级选择器
        pvOptions.show();

    }

    /**
     * Builds monthList, then one row per year from next year down to 1989, adding each row to the
     * end lists and, except the first, to the start lists.
     */
    private void initDateLists() {
        for (int i = 1; i <= 12; i++) {
            monthList.add(String.valueOf(i));

        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-12 month shown to the user.
        int month = c.get(Calendar.MONTH) + 1;

        // The row for next year is not offered as a year; it becomes the "至今" end option.
        int endYear = year + 1;

        // Counting down puts the newest row at index 0; the value 1989 produces the "1990以前" row
        // instead of a year label.
        for (int i = endYear; i >= 1989; i--) {


            // A fresh list per row; this local shadows the monthList field, which the last branch
            // below uses instead.
            List<String> monthList = new ArrayList<>();
            if (i == endYear) {
                // Only the end lists get this row, which is why endYearList is one entry longer
                // than startYearList.
                endYearList.add("至今");
                monthList.add("至今");
                endMonthLists.add(monthList);

            } else if (i == year) {

                endYearList.add(String.valueOf(i));
                startYearList.add(String.valueOf(i));
                // The current year offers months only up to now, e.g. in March the row holds 1, 2,
                // 3; it is a prefix of monthList, so an index still maps to month index+1.
                for (int j = 1; j <= month; j++) {
                    monthList.add(String.valueOf(j));
                }
                endMonthLists.add(monthList);
                startMonthLists.add(monthList);

            } else if (i == 1989) {

                // The last row is a single label with a one-item month list; the callbacks
                // recognise it by its last index and show only the label.
                endYearList.add("1990" + "以前");
                startYearList.add("1990" + "以前");
                monthList.add("1990" + "以前");

                endMonthLists.add(monthList);
                startMonthLists.add(monthList);


            } else {

                endYearList.add(String.valueOf(i));
                startYearList.add(String.valueOf(i));
                // Every full year shares the same 1-12 list object.
                endMonthLists.add(this.monthList);
                startMonthLists.add(this.monthList);

            }
        }
    }


    /**
     * Builds a two-level year/month picker for the start time (type 0) or the end time (type 1).
     */
    private void showDatePicker(int type) {
        KeyboardUtil.closeKeybord(tv_start_time, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                if (type == 0) {
                    // The last start row ("1990以前") has no real month, so only its label is shown;
                    // any other row gives the year, "-", and the month.
                    if (options1 != 0 && options1 == startYearList.size() - 1) {

                        tv_start_time.setText(startYearList.get(options1));

                    } else {

                        // The month is read from monthList at options2, so month index 4 gives
                        // formatMonth(5); because the current-year row is a prefix of that list,
                        // the index means the same month there.
                        tv_start_time.setText(new StringBuffer(startYearList.get(options1)).append("-").append(CustomDatePicker.formatMonth(Integer.parseInt(monthList.get(options2)))));

                    }


                } else {

                    // End row 0 ("至今") and the last row ("1990以前") are labels without a month;
                    // e.g. row 1 is the current year and gets "-" plus the formatted month.
                    if (options1 == 0 || options1 == endYearList.size() - 1) {

                        tv_end_time.setText(endYearList.get(options1));

                    } else {

                        tv_end_time.setText(new StringBuffer(endYearList.get(options1)).append("-").append(CustomDatePicker.formatMonth(Integer.parseInt(monthList.get(options2)))));

                    }

                }


            }
        })

                .setTitleText("请选择时间")//标题
                .setCancelText("取消")//取消
                .setSubmitText("确定")//确定
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab)) // 中央分割线
                .setContentTextSize(18) // 选项字体大小
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

        // The start lists lack the "至今" row, so the same options1 points to a different year in
        // the two pickers.
        if (type == 0) {

            pvOptions.setPicker(startYearList, startMonthLists);//二级选择器
        } else {
            pvOptions.setPicker(endYearList, endMonthLists);//二级选择器
        }
        pvOptions.show();
    }


}
