/*
 * Lets the user view and edit five body measurements. onCreate binds the views and requests the
 * saved values from the search endpoint, and onResponse turns that reply into a FigureInfo that
 * fills the five fields. The submit button sends the edited values to the add endpoint, and that
 * reply is shown only as a toast. A failed request of either kind also ends in a toast.
 */
package com.mileno.life.mian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.FigureInfo;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的身材
 */
public class MyFigureActivity extends BaseStatusBarActivity implements ResultCallback {
    private static final String TAG = "MyFigureActivity";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_tittle)
    TextView tvTittle;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.et_bust)
    EditText etBust;
    @BindView(R.id.et_waist)
    EditText etWaist;
    @BindView(R.id.et_hipline)
    EditText etHipline;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_myfigure);
        ButterKnife.bind(this);
        tvTittle.setText("我的身材");
        // Requested after binding, so the EditTexts exist when the reply is shown.
        loadFigure();
    }

    private void showFigureInfo(FigureInfo figureInfo) {
        etHeight.setText(figureInfo.getHeight());
        etWeight.setText(figureInfo.getWeight());
        etBust.setText(figureInfo.getBust());
        etWaist.setText(figureInfo.getWaistline());
        etHipline.setText(figureInfo.getHipline());
    }

    public void loadFigure() {
        Map<String, Object> params = new HashMap<>();
        // Passes this as the ResultCallback, so the reply comes back to onResponse under this URL.
        CommonPersenter.requestData(this, TAG, "/api/accountstature/search", params, false, this);
    }


    @OnClick({R.id.iv_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Both bound views route here and are told apart by id.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_submit:
                submitFigure();
                break;
        }

    }

    private void submitFigure() {
        // Only ASCII spaces are removed, so " 170 " becomes "170"; each value goes to the server
        // as a string.
        String height = etHeight.getText().toString().replace(" ", "");
        String weight = etWeight.getText().toString().replace(" ", "");
        String bust = etBust.getText().toString().replace(" ", "");
        String waistline = etWaist.getText().toString().replace(" ", "");
        String hipline = etHipline.getText().toString().replace(" ", "");
        Map<String, Object> params = new HashMap<>();
        params.put("height",height);
        params.put("weight",weight);
        params.put("bust",bust);
        params.put("waistline",waistline);
        params.put("hipline", hipline);
        CommonPersenter.requestData(this, TAG, "/api/accountstature/add", params, false, this);
    }

    @Override
    public void onResponse(String url, int code, JSONObject jsonObject, String msg) {
        // A data field missing from the search reply throws JSONException, which is only printed
        // and leaves the form as it was.
        try {
            switch (url) {
                case "/api/accountstature/add":
                    // The server message is shown whatever the reply code is.
                    ToastUtils2.showToast(msg);
                  break;
                case "/api/accountstature/search":
                    // Gson maps the data object onto FigureInfo, whose five getters feed the form
                    // through showFigureInfo.
                    FigureInfo figureInfo = GsonUtils.toBean(jsonObject.getString("data").toString(), FigureInfo.class);
                    showFigureInfo(figureInfo);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, String e) {
        // A failure of either endpoint only shows the message.
        ToastUtils2.showToast(e);
    }
}
