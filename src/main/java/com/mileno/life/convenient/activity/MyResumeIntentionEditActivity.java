/*
 * Lets the user edit a resume's job intention: work location, industry, position and expected
 * salary. The edited intention is posted to the talent jobs endpoint. onCreate takes an optional
 * BfJobInfo from the "jobInfoBean" extra and builds the industry and salary picker data from JSON
 * cached in shared preferences. It seeds the location from stored defaults, then overwrites every
 * field from the BfJobInfo when one is present. Each picker writes a visible label into a TextView
 * and a hidden key into a field; submit checks the labels but sends the keys plus the typed
 * position. A success code returns RESULT_OK to the caller and closes the screen.
 */
package com.mileno.life.convenient.activity;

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
import com.mileno.life.bean.BfJobInfo;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientCategoryTradeBean;
import com.mileno.life.custom.dropmenu.DropMenuItem;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeIntentionEditActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private static final String LOG_TAG = "MyResumeIntentionEditActivity";

    private RelativeLayout titleBar;
    private TextView tv_tittle;
    private EditText tv_positon;
    private TextView tv_trade;
    private TextView tv_address;
    private TextView tv_salary;
    /**
     * Salary options built by loadSalaryRanges; stays null when no cached salary JSON exists.
     */
    private List<DropMenuItem> salaryList;
    /**
     * Key of the chosen salary, sent as "salary"; replaced by the salary picker or by jobInfo,
     * while submit validates the label in tv_salary instead.
     */
    private String defaultSalary = "0";
    /**
     * Key of the chosen second-level industry, sent as "remit"; kept in step with the label in
     * tv_trade.
     */
    private String defaultIndustry = "0";
    /**
     * Location code sent as "jobaddress"; seeded from the "defaltCode" preference in onCreate,
     * then replaced by jobInfo's value when editing.
     */
    private String defaultAddress = "";
    /**
     * Record being edited; null means a new intention, and submit then sends no "id".
     */
    private BfJobInfo jobInfo;

    /**
     * First-level industries; the entry at index i of subTradeList holds this item's children, and
     * the two-level picker relies on that pairing.
     */
    private List<DropMenuItem> tradeList = new ArrayList<>();
    private List<ArrayList<DropMenuItem>> subTradeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume_intention_edit);

        // Without extras jobInfo stays null and the screen works on a new intention.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            jobInfo = b.getParcelable("jobInfoBean");
        }

        initViews();

        // Both loaders read only cached preference data, so the pickers have nothing to show until
        // these run; neither makes a network call.
        loadTradeCategories();
        loadSalaryRanges();

        // The stored default city fills the location first so a new intention already has one;
        // fillFromJobInfo runs afterwards so an existing record's location wins.
        defaultAddress = SharePreferenceUtil.getString(this, "defaltCode");
        tv_address.setText(SharePreferenceUtil.getString(this, "defaltCity"));

        fillFromJobInfo();

    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_tittle.setText("求职意向");
        findViewById(R.id.rl_left).setOnClickListener(this);

        tv_trade = (TextView) findViewById(R.id.tv_trade);
        tv_trade.setOnClickListener(this);
        tv_positon = (EditText) findViewById(R.id.tv_positon);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_salary.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * Copies an existing record into the views and the hidden keys, each label together with its
     * key, so the key sent later matches what is shown.
     */
    private void fillFromJobInfo() {
        if (jobInfo == null) {
            return;
        }
        tv_address.setText(jobInfo.getJobaddressname());
        defaultAddress = jobInfo.getJobaddress();
        tv_positon.setText(jobInfo.getJob());
        tv_trade.setText(jobInfo.getRemitname());
        defaultIndustry = jobInfo.getRemit();
        tv_salary.setText(jobInfo.getSalaryname());
        defaultSalary = jobInfo.getSalary();
    }

    @Override
    public void onClick(View v) {
        // Only the back button, industry, salary and submit views have cases here.
        switch (v.getId()) {
            case R.id.rl_left:

                finish();

                break;

            case R.id.tv_trade:
                showTradePicker();
                break;

            case R.id.tv_salary:

                showSalaryPicker();
                break;

            case R.id.tv_submit:

                submit();

                break;

        }
    }

    /**
     * Checks the four displayed labels in order (location, industry, position, salary) and stops
     * at the first empty one with a toast; only when all are filled is the request built.
     */
    private void submit() {
        String address = tv_address.getText().toString();
        String trade = tv_trade.getText().toString();
        String position = tv_positon.getText().toString();
        String salary = tv_salary.getText().toString();

        if ("".equals(address)) {
            ToastUtils.showShortToast(this, "请选择工作地点");
            return;
        }
        if ("".equals(trade)) {
            ToastUtils.showShortToast(this, "请选择行业");
            return;
        }
        if ("".equals(position)) {
            ToastUtils.showShortToast(this, "请填写职位");
            return;
        }
        if ("".equals(salary)) {
            ToastUtils.showShortToast(this, "请选择期望薪资");
            return;
        }
        Map<String, Object> reqMap = new HashMap<>();

        // The id is added only when editing an existing record.
        if (jobInfo != null) {
            reqMap.put("id", jobInfo.getId());
        }

        // Keys, not the labels checked above, are sent for location, industry and salary; the
        // position is the typed text itself.
        reqMap.put("jobaddress", defaultAddress);
        reqMap.put("remit", defaultIndustry);
        reqMap.put("job", position);
        reqMap.put("salary", defaultSalary);

        // The failure and no-connection callbacks are empty, so this activity adds no handling for
        // those outcomes and the screen stays open.
        RequestHelper.requestWithToken(this, ApiUrls.TALENT_UPDATE_JOBS, reqMap, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject obj) throws JSONException {
                int code = obj.getInt("code");
                // Any other code leaves the screen open with the user's input intact.
                if (code == ApiConstants.SUCCESS_CODE) {

                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void getFailure(JSONObject obj) throws JSONException {

            }

            @Override
            public void getInternet(boolean hasInternet) throws JSONException {

            }
        });
    }

    /**
     * Parses the cached salary JSON into DropMenuItems keyed by each range's num; an empty or
     * missing preference returns early and leaves salaryList null.
     */
    private void loadSalaryRanges() {

        String salaryString = SharePreferenceUtil.getStringSP(ApiUrls.SALARY_RANGE_KEY, "");
        if (salaryString == null || "".equals(salaryString)) {
            return;
        }
        List<ConvenientAllcategory.Data.Salaryrange> salaryrangeList = GsonUtils.getObjectList(salaryString, ConvenientAllcategory.Data.Salaryrange.class);
        salaryList = new ArrayList<>();
        for (ConvenientAllcategory.Data.Salaryrange range : salaryrangeList) {
            DropMenuItem item = new DropMenuItem();
            item.setKey(range.getNum());
            item.setName(range.getName());
            salaryList.add(item);
        }


    }

    /**
     * Flattens the cached two-level trade JSON: each top-level entry becomes a tradeList item, and
     * its secondlist becomes the subTradeList entry at the same index, keyed by each child's id.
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
     * Opens a two-level industry picker after hiding the keyboard.
     */
    private void showTradePicker() {
        KeyboardUtil.closeKeybord(tv_trade, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_trade.setText(tradeList.get(options1).getName() + subTradeList.get(options1).get(options2).getName());
                // The label joins parent and child names with no separator while only the child's
                // key is kept; e.g. parent "A" with child "B" shows "AB" and stores B's key.
                defaultIndustry = subTradeList.get(options1).get(options2).getKey();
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

        // options1 indexes both lists and options2 the child list, so tradeList and subTradeList
        // must stay index-aligned.
        pvOptions.setPicker(tradeList, subTradeList);//二级选择器
        pvOptions.show();

    }


    /**
     * Single-level picker: the chosen row's name becomes the label and its key becomes
     * defaultSalary.
     */
    private void showSalaryPicker() {

        KeyboardUtil.closeKeybord(tv_salary, this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_salary.setText(salaryList.get(options1).getName());
                defaultSalary = salaryList.get(options1).getKey();
            }
        })
                .setTitleText("请选择期望薪资")//标题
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

        pvOptions.setPicker(salaryList);
        pvOptions.show();
    }


}
