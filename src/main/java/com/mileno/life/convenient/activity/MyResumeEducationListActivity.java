/*
 * Shows the user's education entries fetched from the server and lets them be added, edited or
 * deleted. Rows are kept in educationList, which the adapter displays; loads and deletes change
 * that list and then call notifyDataSetChanged. Both the add button and the swipe menu's edit item
 * open MyResumeEducationEditActivity for a result, and any RESULT_OK reloads the list. A delete
 * goes through a confirm dialog, then the server, then the local list. refreshResume records that
 * something changed, and leaving through the title's back button or the back key then sets
 * RESULT_OK for the caller.
 */
package com.mileno.life.convenient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.BfEducationInfo;
import com.mileno.life.convenient.adapter.ConvenientResumeEducationAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历-教育经历列表
 */
public class MyResumeEducationListActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private static final String TAG = "MyResumeEducationListActivity";

    /**
     * Request codes for add and edit. onActivityResult treats both the same way.
     */
    private static final int REQUEST_ADD = 2000;
    private static final int REQUEST_EDIT = 2001;

    private RelativeLayout titleBar;
    private TextView titleText;

    private SwipeMenuRecyclerView recyclerView;
    private ConvenientResumeEducationAdapter adapter;

    private TextView addButton;

    /**
     * Rows shown by the adapter. The list is changed in place, never reassigned.
     */
    private List<BfEducationInfo> educationList = new ArrayList<>();
    /**
     * True when the resume screen should reload. It is set from the isRefreshResume extra, after
     * any edit screen returns RESULT_OK, or after a successful delete.
     */
    private boolean refreshResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_joblist);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            refreshResume = extras.getBoolean("isRefreshResume",false);  // 刷新简历信息
        }

        initViews();
        loadEducationList();
    }

    private void initViews() {

        addButton = findViewById(R.id.tv_addJob);
        addButton.setOnClickListener(this);

        titleBar = findViewById(R.id.rl_tittleBar);
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("教育经历");
        findViewById(R.id.rl_left).setOnClickListener(this);


        recyclerView = findViewById(R.id.rv_experience);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over educationList. Later code changes that list and calls
        // notifyDataSetChanged.
        adapter = new ConvenientResumeEducationAdapter(R.layout.convenient_item_resume_education, educationList);
        // Each row gets the right-side edit and delete menu from menuCreator, and taps on that
        // menu go to itemClickListener.
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_left:
                // The title bar's back button sets RESULT_OK only if something changed; otherwise
                // no result is set.
                if (refreshResume) setResult(RESULT_OK);
                finish();
                break;

            case R.id.tv_addJob:
                intent = new Intent(this, MyResumeEducationEditActivity.class);
                // With this fromPage tag, the edit screen only sets RESULT_OK on success instead
                // of opening another list screen.
                intent.putExtra("fromPage", "MyResumeEducationListActivity");
                startActivityForResult(intent, REQUEST_ADD);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: any RESULT_OK, from add or from edit, reloads from the
        // server and marks the resume for refresh.
        if (resultCode == RESULT_OK) {
            loadEducationList();
            refreshResume = true;
        }
    }

    /**
     * Fetches all entries with an empty parameter map. The list is replaced only when the parsed
     * result has at least one item. An empty or null result, or a non-success code, leaves the
     * current rows shown.
     */
    private void loadEducationList() {
        Map<String, Object> map = new HashMap<>();
        RequestHelper.request(this, ApiUrls.TALENT_SEARCH_EDUCATIONS, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject j) throws JSONException {
                if (j.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    String jobString = j.getString("data");
                    List<BfEducationInfo> jobList = GsonUtils.getObjectList(jobString, BfEducationInfo.class);
                    if (jobList != null) {
                        if (jobList.size() > 0) {
                            educationList.clear();
                            educationList.addAll(jobList);
                            adapter.notifyDataSetChanged();
                        }
                    }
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

    private void deleteEducation(final int position) {
        Map<String, Object> map = new HashMap<>();
        // position is the row index at the moment the menu was tapped. The row's id is kept so the
        // response removes that same entry even if the list has changed meanwhile.
        final BfEducationInfo item = educationList.get(position);
        map.put("id", item.getId());
        RequestHelper.request(this, ApiUrls.TALENT_DELETE_EDUCATIONS, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject j) throws JSONException {
                if (j.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    // Matches by id compared as strings, removes the first row with the same id
                    // and stops. If no row matches, the list stays the same but is still redrawn.
                    for (int i = 0; i < educationList.size(); i++) {
                        if (String.valueOf(educationList.get(i).getId()).equals(String.valueOf(item.getId()))) {
                            educationList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged(); //刷新教育经历列表
                    refreshResume = true; //通知刷新简历信息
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
     * Each row gets two right-side items: index 0 edits (修改) and index 1 deletes (删除).
     * itemClickListener relies on these indexes.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both items use the dp_60 dimension in pixels as their width and fill the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem togTopItem = new SwipeMenuItem(MyResumeEducationListActivity.this)
                    .setBackground(R.color.green)
                    .setText("修改")
                    .setTextColor(0xFFFFFFFF)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(togTopItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyResumeEducationListActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(0xFFFFFFFF)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // The menu is closed first, then the tapped item is found by side and index. Left-side
            // taps do nothing, because no left menu is created.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            Intent intent = null;
            switch (direction) {
                case SwipeMenuRecyclerView.LEFT_DIRECTION:
                    break;
                case SwipeMenuRecyclerView.RIGHT_DIRECTION:
                    switch (menuPosition) {
                        case 0:
                            intent = new Intent(MyResumeEducationListActivity.this, MyResumeEducationEditActivity.class);
                            // The tapped row's entry is passed as a Parcelable, so the edit screen
                            // can prefill the form and send the entry's id.
                            intent.putExtra("educationInfo", educationList.get(position));
                            intent.putExtra("fromPage", "MyResumeEducationListActivity");
                            startActivityForResult(intent, REQUEST_EDIT);
                            break;
                        // Delete asks for confirmation first. Only the confirm button calls
                        // deleteEducation, with the row position captured when the menu was
                        // tapped.
                        case 1:
                            // 删除
                            new HintTitleDialog.Builder(MyResumeEducationListActivity.this)
                                    .setTitle("提示")
                                    .setContent("确定删除吗")
                                    .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(HintTitleDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(HintTitleDialog dialog) {
                                            dialog.dismiss();
                                            deleteEducation(position);
                                        }
                                    })
                                    .build()
                                    .show(getFragmentManager(), "提示");
                            break;
                    }
                    break;
            }

        }
    };

    /**
     * Handles the back key the same way as the title bar's back button and consumes it. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refreshResume) setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
