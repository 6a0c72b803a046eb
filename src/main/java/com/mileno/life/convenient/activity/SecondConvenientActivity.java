/*
 * Home screen for second-hand goods. It offers a fixed grid of eight categories, a keyword search
 * box and a city switch, and shows a promotion list loaded through homePresenter for the current
 * city. The category grid and the search box both open SecondListActivity, and a promotion row
 * opens SecondDetailConvenientActivity by that row's id. The list is requested again with
 * currentCityCode after a city is chosen and whenever a "loginSuccess" EventBus message arrives;
 * the list is loaded by success, and load errors are shown by failuer.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientSecondAdapter;
import com.mileno.life.mian.activity.ChooseCityActivity;
import com.mileno.life.persenter.ConvenientSecondHomePersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SecondConvenientActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {
    private RelativeLayout titleBar;
    private TextView titleText;
    private RecyclerView topGrid;
    private RecyclerView guideList;
    private EditText searchEdit;
    private TextView locationText;
    /**
     * iconIds, categoryNames and categoryIds are parallel arrays indexed by grid position and must
     * keep the same length and order; for example, position 1 gives "服装鞋帽" with category id "48".
     */
    private int[] iconIds = {R.drawable.bm_second_icon1, R.drawable.bm_second_icon2, R.drawable.bm_second_icon3, R.drawable.bm_second_icon4,
            R.drawable.bm_second_icon5, R.drawable.bm_second_icon6, R.drawable.bm_second_icon7, R.drawable.bm_second_icon8};
    private String[] categoryNames = {"搬家", "服装鞋帽", "家用电器", "图书影像", "手机", "数码", "电脑", "车载设备"};
    private String[] categoryIds = {"47", "48", "49", "50", "51", "52", "53", "54"};

    private ConvenientSecondAdapter secondAdapter;
    private ConvenientSecondHomePersenter homePresenter = new ConvenientSecondHomePersenter(this);
    /**
     * Sent with every list request. It starts as the inherited defaultCode and is replaced after a
     * city is chosen.
     */
    String currentCityCode = "";
    /**
     * The same list instance is handed to secondAdapter, and row clicks index into it by position,
     * so it is refilled in place rather than replaced.
     */
    List<ConvenientSecondPromotion.Page.Rows> mRowsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_second);
        // The check avoids registering twice; onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews();

        // defaultCity and defaultCode are fields inherited from the base activity.
        locationText.setText(defaultCity);
        currentCityCode = defaultCode;
        homePresenter.getDara(this, "", 1, currentCityCode);
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        searchEdit.clearFocus();
        CommontUtils.closeSoftInput(this, searchEdit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword is ignored. Only the IME search action opens the result list,
                // and returning false lets the default editor handling continue.
                String keywords = v.getText().toString();
                if (!keywords.isEmpty()) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Intent intent = new Intent(SecondConvenientActivity.this, SecondListActivity.class);
                        intent.putExtra("tittle", "二手物品");
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleText.setText("二手物品");
        findViewById(R.id.rl_left).setOnClickListener(this);
        RelativeLayout addService = (RelativeLayout) findViewById(R.id.rl_right);
        addService.setVisibility(View.GONE);
        addService.setOnClickListener(this);

        topGrid = (RecyclerView) findViewById(R.id.rv_top);
        guideList = (RecyclerView) findViewById(R.id.rv_guide);

        // Four columns: the eight categories fill two rows.
        GridLayoutManager topGridManager = new GridLayoutManager(this, 4);
        topGrid.setLayoutManager(topGridManager);
        topGrid.setHasFixedSize(true);
        CommonTopGrideAdapter topGridAdapter = new CommonTopGrideAdapter(this, iconIds, categoryNames);
        topGrid.setAdapter(topGridAdapter);
        topGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent secondList = new Intent(SecondConvenientActivity.this, SecondListActivity.class);
                secondList.putExtra("tittle", categoryNames[position]);
                secondList.putExtra("categoryid", categoryIds[position]);
                // Marks a category entry with flag 0; the keyword search leaves this extra unset.
                secondList.putExtra("flag", 0);
                startActivity(secondList);
            }
        });

        // A span count of 1 makes this grid behave as a single-column list.
        GridLayoutManager listManager = new GridLayoutManager(this, 1);
        guideList.setLayoutManager(listManager);
        guideList.setHasFixedSize(true);
        secondAdapter = new ConvenientSecondAdapter(this);
        guideList.setAdapter(secondAdapter);
        secondAdapter.setOnSecondActionListener(new ConvenientSecondAdapter.OnSecondActionListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SecondConvenientActivity.this, SecondDetailConvenientActivity.class);
                intent.putExtra("id", "" + mRowsList.get(position).getId());
                startActivity(intent);

            }

            // Edit and delete do nothing on this screen; only a row tap is handled.
            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_location:
                Intent chooseCity = new Intent();
                chooseCity.setClass(this, ChooseCityActivity.class);
                // Request code 10 is matched in onActivityResult.
                startActivityForResult(chooseCity, 10);
                break;
        }
    }

    @Override
    public void success(JSONObject jsonObject) {

        // Each response replaces the whole list: it is parsed with GsonUtils, then the shared list
        // is cleared and refilled before the adapter is updated.
        ConvenientSecondPromotion promotion = GsonUtils.toBean(jsonObject.toString(), ConvenientSecondPromotion.class);
        List<ConvenientSecondPromotion.Page.Rows> rowsList = promotion.getPage().getRows();
        mRowsList.clear();
        mRowsList.addAll(rowsList);
        secondAdapter.setRows(mRowsList);
    }


    @Override
    public void failuer(String s) {
        ToastUtils.showToast(this, s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10 that carries a non-null intent is handled. The new
        // city code and name are read from the preferences keys "defaltCodeCur" and
        // "defaltCityCur", not from the returned intent.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                currentCityCode = SharePreferenceUtil.getString(this, "defaltCodeCur");
                locationText.setText(SharePreferenceUtil.getString(this, "defaltCityCur"));
                homePresenter.getDara(this, "", 1, currentCityCode);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the reload starts from the UI thread. Only the "loginSuccess"
     * message triggers it, and it reuses the current city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEvent) {
        String message = messageEvent.getMessage();
        if ("loginSuccess".equals(message)) {
            homePresenter.getDara(this, "", 1, currentCityCode);
        }
    }
}
