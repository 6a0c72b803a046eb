/*
 * Lets the user pick up to three labels for a post and hands the choice back to the screen that
 * started it. onCreate reads the "type" and comma-joined "flag" extras, preselects those labels in
 * the LineBreakLayout, then asks the presenter for the label lists, with this activity as the
 * JsonCallback. success uses the stored type to pick one category's comma list from the reply and
 * fills the layout with it. Submitting joins the selected labels with commas and returns them
 * under "flag" with RESULT_OK.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.persenter.ConvenientAllcategoryPersenter;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientPublishFlagActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {

    private RelativeLayout titleBarLayout;
    private LineBreakLayout labelLayout;

    /**
     * Built when the field is initialised, with this activity as its target; replies come back
     * through success or failuer.
     */
    private ConvenientAllcategoryPersenter allCategoryPresenter = new ConvenientAllcategoryPersenter(this);

    /**
     * Picks the key success reads from "data": 0 zhaopin, 1 zufang, 2 cheliang, 3 jiazheng, 4
     * shangwu, 5 ershouhw. Any other value leaves the label list empty.
     */
    private int type = 0;
    private String flagText = "";

    /**
     * Labels offered by the server for the current type, set in success.
     */
    List<String> serverLabels = new ArrayList<>();
    List<String> selectedLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_publish_flag);

        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        TextView titleView = (TextView) findViewById(R.id.tv_tittle);
        titleView.setText("选择标签");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(this);

        labelLayout = (LineBreakLayout) findViewById(R.id.lbl_tab);

        findViewById(R.id.tv_submit).setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no "type".
        type = intent.getIntExtra("type", 0);
        flagText=intent.getStringExtra("flag");
        // Null and empty are skipped because "".split(",") would give one empty label. For
        // example, "a,b" preselects the two labels a and b.
        if(flagText!=null&&(!"".equals(flagText))) {
            selectedLabels=Arrays.asList(flagText.split(","));
            labelLayout.setSelectedLables(selectedLabels);
        }
        // Sent after type is read, because success needs type to choose the category.
        allCategoryPresenter.getAllFlag(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_left) {
            finish();
        } else if (id == R.id.tv_submit) {
            // This local list is read from the layout, so it reflects what the user tapped rather
            // than the preselected field.
            final List<String> selectedLabels = labelLayout.getSelectedLables();
            if (selectedLabels == null || selectedLabels.size() == 0) {
                ToastUtils.showToast(this, "请选择标签");
                return;
            }
            // For example, four selected labels show the toast and nothing is returned.
            if(selectedLabels.size() > 3) {
                ToastUtils.showToast(this, "最多只能选择3个标签");
                return;
            }
            // For example, [a, b, c] becomes "a,b,c", with no comma after the last item.
            StringBuilder builder = new StringBuilder();
            for (int i = 0;i < selectedLabels.size();i++) {
                builder.append(selectedLabels.get(i));
                if(i != selectedLabels.size() - 1) {
                    builder.append(",");
                }
            }
            Intent intent = new Intent();
            // Uses the same "flag" key that onCreate reads, so the caller can pass this value back
            // in to preselect the labels next time.
            intent.putExtra("flag", builder.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void success(JSONObject jsonObject) {
        try{
            serverLabels.clear();
            // getJSONObject throws JSONException when "data" is missing or is not an object, which
            // sends control to the catch below.
            JSONObject dataJsonObject=jsonObject.getJSONObject("data");
            if(type==0) {
                if(dataJsonObject.has("zhaopin")) {
                    String temp=dataJsonObject.getString("zhaopin");
                    // An empty value is skipped for the same reason as in onCreate: splitting ""
                    // would yield a single blank label.
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }else if(type==1) {
                if(dataJsonObject.has("zufang")) {
                    String temp=dataJsonObject.getString("zufang");
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }else if(type==2) {
                if(dataJsonObject.has("cheliang")) {
                    String temp=dataJsonObject.getString("cheliang");
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }else if(type==3) {
                if(dataJsonObject.has("jiazheng")) {
                    String temp=dataJsonObject.getString("jiazheng");
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }else if(type==4) {
                if(dataJsonObject.has("shangwu")) {
                    String temp=dataJsonObject.getString("shangwu");
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }else if(type==5) {
                if(dataJsonObject.has("ershouhw")) {
                    String temp=dataJsonObject.getString("ershouhw");
                    if(!temp.equals("")) {
                        serverLabels=Arrays.asList(temp.split(","));
                    }
                }
            }

            // Old labels are removed first; if the chosen category has no labels, the layout stays
            // empty.
            labelLayout.removeAllViews();
            if(serverLabels!=null&&serverLabels.size()>0)
                labelLayout.setLables(serverLabels, true,R.layout.item_lable_pulish_flag, R.drawable.shape_rectangle_green_corner_dp2, R.drawable.shape_rectangle_green_white_corner, R.color.white, R.color.convenient_tittlebar);
        }catch (JSONException e) {
            e.printStackTrace();
            // JSON errors reuse failuer, so the user sees the same toast path as a request
            // failure.
            failuer("获取标签失败");
        }
    }

    @Override
    public void failuer(String toastText) {
        ToastUtils.showToast(this,toastText);
    }
}
