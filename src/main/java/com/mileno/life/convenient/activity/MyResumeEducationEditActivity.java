/*
 * Lets the user fill in or change one education entry of a resume and send it to the server.
 * onCreate reads an optional entry and a source-page tag from the intent, wires the views, builds
 * year and month lists for the date pickers, loads degree options from shared preferences and,
 * when an entry was passed, copies its values into the fields. The pickers write the chosen date
 * text, degree name and degree code back into the form. submit checks all five fields and posts
 * them. On success it either opens the education list with a refresh flag or just sets RESULT_OK,
 * and then it finishes.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mileno.life.bean.BfEducationInfo;
import com.mileno.life.bean.ConvenientAllcategory;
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

/**
 * 简历-教育经历编辑
 */
public class MyResumeEducationEditActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private TextView titleText;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView schoolText;
    private TextView majorText;
    private TextView educationText;



    /**
     * Entry being edited. It is null when adding a new one, in which case no id is sent and the
     * fields start empty.
     */
    private BfEducationInfo educationInfo;
    /**
     * Server code of the chosen degree, sent as "education"; the degree text view only holds the
     * display name. It is set from the edited entry or from the degree picker.
     */
    private String educationCode = "";
    /**
     * Source page tag. It stays empty when the intent has no extras. With extras but no such key
     * it defaults to "MyResumeActivity", which makes a successful save open the education list.
     */
    private String fromPage="";

    /**
     * Degree options read from shared preferences. It stays null when nothing is stored, and then
     * the degree picker does not open.
     */
    private List<DropMenuItem> educationList;

    /**
     * Month labels "1" to "12", so index i holds month i+1. The date picker relies on this to turn
     * its second column index back into a month.
     */
    private List<String> months = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume_education_edit);


        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            educationInfo = extras.getParcelable("educationInfo");
            fromPage = extras.getString("fromPage","MyResumeActivity");
        }

        // initViews must run before fillFields, which writes into the views that initViews finds.
        initViews();
        initDateData();
        loadEducationList();
        fillFields();

    }

    private void initViews() {
        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("教育经历");
        findViewById(R.id.rl_left).setOnClickListener(this);

        RelativeLayout rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.GONE);
        rlRight.setOnClickListener(this);

        startTimeText = findViewById(R.id.tv_start_time);
        startTimeText.setOnClickListener(this);

        endTimeText = findViewById(R.id.tv_end_time);
        endTimeText.setOnClickListener(this);

        schoolText = findViewById(R.id.et_school);

        educationText = findViewById(R.id.tv_education);
        educationText.setOnClickListener(this);

        majorText = findViewById(R.id.et_major);

        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * Copies the passed entry into the form, including its degree code, so submitting without
     * touching the degree keeps the same code. It does nothing when adding.
     */
    private void fillFields() {
        if (educationInfo != null) {
            startTimeText.setText(educationInfo.getStatedate());
            endTimeText.setText(educationInfo.getEnddate());
            schoolText.setText(educationInfo.getSchool());
            majorText.setText(educationInfo.getMajor());
            educationText.setText(educationInfo.getEducationname());
            educationCode = educationInfo.getEducation();

        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_education:
                showEducationPicker();
                break;
            case R.id.tv_end_time:
                showDatePicker(1);
                break;
            case R.id.tv_start_time:
                showDatePicker(0);
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the five form values and stops at the first empty one with a toast, in the order start
     * time, end time, school, degree, major. Only text that is exactly empty fails; text made of
     * spaces passes.
     */
    private void submit() {
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        String school = schoolText.getText().toString();
        String education = educationText.getText().toString();
        String major = majorText.getText().toString();

        if ("".equals(startTime)) {
            ToastUtils.showShortToast(this, "请选择入学时间");
            return;
        }
        if ("".equals(endTime)) {
            ToastUtils.showShortToast(this, "请选择毕业时间");
            return;
        }
        if ("".equals(school)) {
            ToastUtils.showShortToast(this, "请填写学校名称");
            return;
        }

        // The degree is checked by its display text, but educationCode is what gets sent. For a
        // new entry the picker sets both together.
        if ("".equals(education)) {
            ToastUtils.showShortToast(this, "请选择学历");
            return;
        }
        if ("".equals(major)) {
            ToastUtils.showShortToast(this, "请选择专业");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // When editing, the entry's id is added to the request; a new entry is sent with no id.
        if (educationInfo != null) {
            map.put("id", educationInfo.getId());
        }
        map.put("statedate", startTime);
        map.put("enddate", endTime);
        map.put("school", school);
        map.put("education", educationCode);
        map.put("major", major);
        RequestHelper.request(this, ApiUrls.TALENT_UPDATE_EDUCATIONS, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject j) throws JSONException {
                // Only a success code closes the screen. Any other code, the failure callback or
                // the no-network callback leaves the form open with its input.
                if (j.getInt("code") == ApiConstants.SUCCESS_CODE) {

                    // When the form was opened from the resume page, it opens the list screen with
                    // isRefreshResume, so that screen's back action reports RESULT_OK to its
                    // caller. When opened from the list screen, RESULT_OK alone makes that list
                    // reload.
                    if ("MyResumeActivity".equals(fromPage)) {
                        Intent intent = new Intent(MyResumeEducationEditActivity.this, MyResumeEducationListActivity.class);
                        intent.putExtra("isRefreshResume", true);  //通知刷新简历信息
                        startActivity(intent);
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_OK);
                    }

                    finish();
                }
            }

            @Override
            public void getFailure(JSONObject j) throws JSONException {

            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });

    }

    /**
     * Year columns for the two pickers, from next year down to 1989, newest first. Both lists hold
     * the same values.
     */
    private List<String> endYears = new ArrayList<>();
    private List<String> startYears = new ArrayList<>();
    /**
     * Month column for each year, in the same order as the year lists: entry k holds the months
     * allowed for year k.
     */
    private List<List<String>> endMonthsByYear = new ArrayList<>();
    private List<List<String>> startMonthsByYear = new ArrayList<>();

    /**
     * Builds the picker data once. For the current year only months 1 to the current month are
     * offered. Every other year, next year included, shares the single full months list. Example:
     * in month 4, next year is index 0 with twelve months, and the current year is index 1 with
     * ["1","2","3","4"].
     */
    private void initDateData() {
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get a value from 1 to 12.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = currentYear + 1; i >= 1989; i--) {
            List<String> monthsList = new ArrayList<>();
            if (i == currentYear) {
                endYears.add(String.valueOf(i));
                startYears.add(String.valueOf(i));
                for (int j = 1; j <= currentMonth; j++) {
                    monthsList.add(String.valueOf(j));
                }
                endMonthsByYear.add(monthsList);
                startMonthsByYear.add(monthsList);
            } else {
                endYears.add(String.valueOf(i));
                startYears.add(String.valueOf(i));
                endMonthsByYear.add(months);
                startMonthsByYear.add(months);
            }
        }
    }

    /**
     * Opens a two-column year and month picker. Type 0 fills the start time and any other value
     * fills the end time.
     */
    private void showDatePicker(final int type) {
        // Hides the soft keyboard, which may be open from the school or major field, before the
        // picker shows.
        KeyboardUtil.closeKeybord(startTimeText, this);

        OptionsPickerView opView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Both branches build the text from endYears and months. This yields the picked
                // value because the start and end year lists match, and every month list starts at
                // "1", so index options2 is month options2+1. Example: options1 = 0 and options2 =
                // 2 give next year and month 3, with the month formatted by
                // CustomDatePicker.formatDateNumber.
                if (type == 0) {
                    startTimeText.setText(new StringBuffer(endYears.get(options1))
                            .append("-")
                            .append(CustomDatePicker.formatDateNumber(Integer.parseInt(months.get(options2)))));

                } else {
                    endTimeText.setText(new StringBuffer(endYears.get(options1))
                            .append("-")
                            .append(CustomDatePicker.formatDateNumber(Integer.parseInt(months.get(options2)))));
                }

            }
        })
                .setTitleText("请选择时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(18)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
        // The columns are supplied after build(). For the current year, the shorter month list
        // limits the second column.
        if (type == 0) {
            opView.setPicker(startYears, startMonthsByYear);
        } else {
            opView.setPicker(endYears, endMonthsByYear);
        }
        opView.show();
    }

    /**
     * Parses the degree options cached as JSON under EDUCATION_KEY into DropMenuItem entries, with
     * num as the code and name as the label. An empty or absent value leaves educationList null.
     */
    private void loadEducationList() {
        String jobString = SharePreferenceUtil.getStringSP(ApiUrls.EDUCATION_KEY, "");
        if (jobString != null) {
            if (!"".equals(jobString)) {
                List<ConvenientAllcategory.Data.Education> jobList = GsonUtils.getObjectList(jobString, ConvenientAllcategory.Data.Education.class);
                educationList = new ArrayList<>();
                for (ConvenientAllcategory.Data.Education job : jobList) {
                    // Options whose name contains 学历不限 are left out, so they cannot be chosen as a
                    // degree.
                    if(job.getName().contains("学历不限")) continue;
                    DropMenuItem item = new DropMenuItem();
                    item.setNum(job.getNum());
                    item.setName(job.getName());
                    educationList.add(item);
                }
            }
        }
    }

    /**
     * Shows a single-column picker of the degree options. Nothing happens when there are none.
     */
    private void showEducationPicker() {
        KeyboardUtil.closeKeybord(educationText, this);
        if (educationList == null || educationList.isEmpty()) {
            return;
        }

        OptionsPickerView opView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Keeps the display name and the code in step, since submit sends the code.
                educationText.setText(educationList.get(options1).getName());
                educationCode = educationList.get(options1).getNum();


            }
        })
                .setTitleText("请选择学历")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(getResources().getColor(R.color.black_text))
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(16)
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(0xff24ad9d)
                .build();
        opView.setPicker(educationList);
        opView.show();
    }
}
