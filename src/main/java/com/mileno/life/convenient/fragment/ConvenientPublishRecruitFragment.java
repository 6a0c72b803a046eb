/*
 * Runs a form that publishes a recruitment post or, when a recruit record arrives as a sticky
 * EventBus event, edits an existing one. onCreateView binds the views, builds the salary picker
 * lists, registers for events and fills the address from shared preferences, after which the event
 * handler can prefill the fields and recruitId. Clicks open the salary picker, open the city
 * chooser or submit. Submit validates the required fields and passes them, with the salary bounds
 * held in salaryMinText and salaryMaxText, to ConvenientPublishPersenter, which reports back
 * through onCommonLoaded or failuer.
 */
package com.mileno.life.convenient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.mileno.life.R;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.ConvenientAllcategory;
import com.mileno.life.bean.ConvenientCategoryPosition;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.ConvenientAllcategoryPersenter;
import com.mileno.life.persenter.ConvenientPublishPersenter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConvenientPublishRecruitFragment extends Fragment implements View.OnClickListener, CommonCallback, JsonCallback {
    View rootView;

    private String logTag = "ConvenientPublishRecruitFragment";
    private TextView  tvAddress;
    private EditText  etPositionName;
    private TextView  tvSalary;
    private EditText  etSalaryDesc;
    private EditText  etJobTime;
    private EditText  etDuty;
    private EditText  etRequirement;
    private EditText  etWelfare;
    private String reservedText;
    private String reservedValue;

    private List<ConvenientAllcategory.Data.Salaryrange> salaryRanges;

    /**
     * Both presenters get this fragment as their callback, so their results come back through
     * success, onCommonLoaded or failuer.
     */
    private ConvenientAllcategoryPersenter convenientAllcategoryPersenter=new ConvenientAllcategoryPersenter(this);
    private ConvenientPublishPersenter convenientPublishPersenter =new ConvenientPublishPersenter(this);
    private static final int  SALARY_MODE = 0;

    public List<AddressProvinceCityAreaBean.Citys.Areas> areaList=new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> cityLists=new ArrayList<>();
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaLists=new ArrayList<>();

    /**
     * Salary bounds in thousands, kept as strings for the publish call. Both are "0" when the
     * salary is negotiable, whether picked or prefilled.
     */
    String salaryMinText="";
    String salaryMaxText="";

    private String provinceId="";// 省
    private String cityId="" ;//市
    private String categoryId="";//主分类id
    private String positionId=""; //岗位id
    private String provinceCode;
    private String cityCode="";//市区
    private String districtCode="";

    /**
     * Empty means a new post. onDataEvent sets it from an existing record, and a non-empty value
     * makes onCommonLoaded post a list refresh.
     */
    private String recruitId="";


    /**
     * Filled by loadPositions so that index i of positionList, secondLists and thirdLists all
     * refer to the same position.
     */
    private List<ConvenientCategoryPosition.Data.Position> positionList=new ArrayList<>();

    private List<List<ConvenientCategoryPosition.Data.Position.Secondlist>> secondLists=new ArrayList<>();
    private List<List<List<ConvenientCategoryPosition.Data.Position.Secondlist.Thirdlist>>> thirdLists=new ArrayList<>();

    /**
     * Parallel picker data: secondLevelOptions.get(i) is the second column shown when
     * firstLevelOptions.get(i) is selected.
     */
    private List<String> firstLevelOptions=new ArrayList<>();
    private List<List<String>> secondLevelOptions=new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_convenient_publish_recruit, container, false);
        initViews();
        // The salary lists must exist before any click can open the picker.
        initSalaryOptions();

        // Registering comes after initViews because a pending sticky recruit event is delivered
        // during register and writes straight into the views. The isRegistered check avoids the
        // exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The same stored default code is written into province, city and district codes. A
        // failure here is only printed, so the view is still returned.
        try{
            provinceCode=SharePreferenceUtil.getString(getActivity(),"defaltCode");
            cityCode=SharePreferenceUtil.getString(getActivity(),"defaltCode");
            districtCode=SharePreferenceUtil.getString(getActivity(),"defaltCode");
            tvAddress.setText(SharePreferenceUtil.getString(getActivity(),"defaltCity"));
        }catch (Exception e){
            e.printStackTrace();
        }


        return rootView;
    }

    private void initViews() {

        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        etPositionName = (EditText) rootView.findViewById(R.id.et_position_name);
        etDuty = (EditText) rootView.findViewById(R.id.et_duty);
        etRequirement = (EditText) rootView.findViewById(R.id.et_requirement);
        etWelfare = (EditText) rootView.findViewById(R.id.et_welfare);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        etJobTime = (EditText) rootView.findViewById(R.id.et_jobtime);
        etSalaryDesc = (EditText) rootView.findViewById(R.id.et_salary_des);

        tvSalary = (TextView) rootView.findViewById(R.id.tv_salary);
        tvSalary.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        Intent intent =new Intent();
        switch (v.getId()){
            case R.id.tv_salary:
                 //选择薪资
                 showSalaryPicker(SALARY_MODE);
                break;

            case R.id.tv_submit:
                 //提交
                submitRecruit();
                break;
            case R.id.tv_address:
                // Request code 10 is the value onActivityResult checks for.
                intent.setClass(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, 10);
                break;
        }
    }

    /**提交招聘信息*/
    private void submitRecruit() {
        String address = tvAddress.getText().toString();
        String positionName = etPositionName.getText().toString();
        String salary = tvSalary.getText().toString();
        String salaryDes = etSalaryDesc.getText().toString();
        String jobTime = etJobTime.getText().toString();//工作时间

        String dutt= etDuty.getText().toString();
        String requirement = etRequirement.getText().toString();
        String welfare =etWelfare.getText().toString();

        // Checks run in order, and the first empty field shows its toast and stops the submit.
        // Address, salary description and welfare are not checked. An empty salary label means no
        // salary has been picked or prefilled.
        if ("".equals(positionName)){
            ToastUtils.showShortToast(getActivity(),"请输入岗位名称");
            return;
        }
        if ("".equals(salary)){
            ToastUtils.showShortToast(getActivity(),"请选择薪资范围");
            return;
        }
        if ("".equals(jobTime)){
            ToastUtils.showShortToast(getActivity(),"请输入工作时间");
            return;
        }
        if ("".equals(dutt)){
            ToastUtils.showShortToast(getActivity(),"请输入负责业务");
            return;
        }
        if ("".equals(requirement)){
            ToastUtils.showShortToast(getActivity(),"请输入任职要求");
            return;
        }

        convenientPublishPersenter.getRecrit(getActivity(),recruitId,positionName,positionId,categoryId,salaryMinText+"",salaryMaxText+"",cityCode,districtCode,dutt,requirement,welfare,provinceId,cityId,"","",salaryDes,jobTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 10 changes the address, so cancelling the chooser keeps
        // the previous one. The chooser's current code is stored into all three code fields.
        if(requestCode==10&&resultCode==Activity.RESULT_OK){
            provinceCode=SharePreferenceUtil.getString("defaltCodeCur");
            cityCode=SharePreferenceUtil.getString("defaltCodeCur");
            districtCode=SharePreferenceUtil.getString("defaltCodeCur");
            tvAddress.setText(SharePreferenceUtil.getString("defaltCityCur"));
        }
    }

    private void showSalaryPicker(final int mode) {
        // Hides the soft keyboard before the wheel picker opens.
        KeyboardUtil.closeKeybord(tvSalary,getActivity());

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 is "面议"; it shows the first-level label alone and sends 0 for both
                // bounds. Every other index sends the two picked numbers.
                if(options1==0){
                    tvSalary.setText(firstLevelOptions.get(options1));
                    salaryMinText="0";
                    salaryMaxText="0";

                }else{
                    // For any other index the second level starts at the first-level value, so
                    // max is never below min. Example: options1=5 ("5") with option2=2 gives "7",
                    // so the label is "5-7千" and the bounds are "5" and "7".
                    String text = new StringBuffer()
                            .append(firstLevelOptions.get(options1))
                            .append("-")
                            .append(secondLevelOptions.get(options1).get(option2)).toString()+"千";
                   tvSalary.setText(text);
                    salaryMinText=Integer.parseInt(firstLevelOptions.get(options1))+"";
                    salaryMaxText=Integer.parseInt(secondLevelOptions.get(options1).get(option2))+"";
                }
            }
        }).setTextColorCenter(getResources().getColor(R.color.black_text1)) //设置选中项文字颜色
                .setDividerColor(getResources().getColor(R.color.black_des_tab))
                .setContentTextSize(20) //滚轮文字大小
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.black_des_tab))
                .setSubmitColor(getResources().getColor(R.color.black_des_tab))
                .setTitleColor(getResources().getColor(R.color.black_text)) //设置标题栏文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white)) //设置标题栏背景色
                .build();

        // The title says the unit is thousands, which matches the "千" suffix on the label.
        pvOptions.setTitleText("请选择薪资待遇（单位：千）");
        // Passing the two parallel lists gives a two-column picker whose second column follows the
        // first-column index.
        pvOptions.setPicker(firstLevelOptions, secondLevelOptions);//二级选择器
        pvOptions.show();

    }
    @Override
    public void success(JSONObject response) {
        // Parses the JSON into a position-category bean and reads its position list only when data
        // is present.
        ConvenientCategoryPosition convenientCategoryPosition= GsonUtils.toBean(response.toString(),ConvenientCategoryPosition.class);
        ConvenientCategoryPosition.Data  data= convenientCategoryPosition.getData();
        if(data!=null){
            List<ConvenientCategoryPosition.Data.Position> positions=data.getPosition();
        }

    }

    @Override
    public void onCommonLoaded(CommonBean commonBean) {
         // After an edit (recruitId set), the refresh event is posted before the activity closes
         // so a listening list can reload.
         if(!recruitId.equals("")){
             EventBus.getDefault().post(new MessageEventBean("bfrefreshmylist"));//刷新我的发布列表
         }
         ToastUtils.showToast(getActivity(),"发布成功");
        getActivity().finish();
    }

    @Override
    public void failuer(String error) {
        // Shows the error text from the presenter as a toast, and the form stays open for another
        // try.
        ToastUtils.showToast(getActivity(),error);
    }

    /**
     * Copies positions into positionList and, for each position, appends its second-level list and
     * a list of each second-level item's third-level list. Any exception, such as a position with
     * no second-level list, is logged and ends the loop, leaving the entries added so far.
     */
    private void loadPositions(List<ConvenientCategoryPosition.Data.Position> positions) {
        try{
            positionList.clear();
            positionList.addAll(positions);

            for(ConvenientCategoryPosition.Data.Position position:positions){
                List<ConvenientCategoryPosition.Data.Position.Secondlist>  secondlists=position.getSecondlist();

                List<List<ConvenientCategoryPosition.Data.Position.Secondlist.Thirdlist>> subSecondThird=new ArrayList<>();

                for(ConvenientCategoryPosition.Data.Position.Secondlist list:secondlists){
                    List<ConvenientCategoryPosition.Data.Position.Secondlist.Thirdlist> thirdlists=list.getThirdlist();
                    subSecondThird.add(thirdlists);
                }

                secondLists.add(secondlists);
                thirdLists.add(subSecondThird);
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e(logTag,"re="+e);
        }


    }

    /**
     * Sticky, so a recruit record posted before this fragment registers is still delivered once it
     * registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onDataEvent(ConvenientHomeBean.Data.Recruitinfos recruitinfos) {
        if(recruitinfos!=null){
            recruitId=recruitinfos.getId()+"";
            etPositionName.setText(recruitinfos.getTitle());

            // A 0-0 range is shown as "面议", the same label the picker uses for its index 0. Any
            // other range becomes a label such as "3-8千".
            if(recruitinfos.getSalaryrangemix()==0&&recruitinfos.getSalaryrangemax()==0){
                tvSalary.setText("面议");
            }else{
                tvSalary.setText(recruitinfos.getSalaryrangemix()+"-"+recruitinfos.getSalaryrangemax()+"千");
            }

            // The bounds are copied even when both are 0, so resubmitting an unchanged post sends
            // the same range.
            salaryMinText=recruitinfos.getSalaryrangemix()+"";

            salaryMaxText=recruitinfos.getSalaryrangemax()+"";
            etSalaryDesc.setText(recruitinfos.getSalaryrangedesc());
            etJobTime.setText(recruitinfos.getJobtime());
            etDuty.setText(recruitinfos.getPostduties());
            etRequirement.setText(recruitinfos.getQualification());
            etWelfare.setText(recruitinfos.getWelfare());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and then clearing every sticky event on the default bus means a later form
        // starts empty unless a record is posted again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    /**初始化薪资待遇*/
    private void initSalaryOptions() {
        // Index 0 ("面议") gets a one-item second column holding "", which keeps both lists the same
        // length and in step.
        List<String> threeLevel ;
        threeLevel = new ArrayList<>();
        threeLevel.add("");
        firstLevelOptions.add("面议");
        secondLevelOptions.add(threeLevel);
        //一级选项数据
        for (int i = 1; i <=1000; i++) {//遍历获取一级选项
            threeLevel = new ArrayList<>();//新建二级选项
            firstLevelOptions.add(String.valueOf(i));
            //二级选项数据
            for (int j = i; j <= 1000; j++) {
                //存放在二级选项中
                threeLevel.add(String.valueOf(j));

            }
            // Added after the inner loop so that index i of secondLevelOptions matches index i of
            // firstLevelOptions.
            secondLevelOptions.add(threeLevel);
        }


    }



}
