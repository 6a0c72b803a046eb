/*
 * Shows the user's work-experience entries in a swipe-menu list and keeps them in step with the
 * server. The list is fetched in onCreate and fetched again whenever a child edit screen returns
 * RESULT_OK. Swiping a row reveals an edit item, which opens MyResumeJobEditActivity with that
 * entry, and a delete item, which asks for confirmation, sends a delete request and removes the
 * row when the request succeeds. The refreshResume flag comes from the launching intent and is set
 * after any successful change. It decides whether leaving by the title-bar back button or the
 * hardware back key reports RESULT_OK to the caller.
 */
package com.mileno.life.convenient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.mileno.life.bean.BfExperienceInfo;
import com.mileno.life.convenient.adapter.ConvenientResumeJobAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历工作经验列表页面
 */
public class MyResumeJobListActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private static final String TAG="MyResumeJobListActivity";
    private TextView titleText;

    private RelativeLayout titleBar;
    private ConvenientResumeJobAdapter adapter;
    private SwipeMenuRecyclerView experienceRecyclerView;
    private TextView addJobButton;

    /**
     * The adapter holds this same list instance, so every update is made in place (clear, addAll,
     * remove) and then followed by notifyDataSetChanged. Assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private List<BfExperienceInfo> experienceList = new ArrayList<>();

    /**
     * When true, closing the screen returns RESULT_OK so the caller reloads its resume. It can
     * start true from the "isRefreshResume" extra, and it becomes true after any add, edit or
     * delete that succeeds.
     */
    private boolean refreshResume = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_joblist);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing extra defaults to false, so the caller gets RESULT_OK only after a change
            // made on this screen.
            refreshResume = bundle.getBoolean("isRefreshResume",false);
        }

        // Views and the adapter must exist before loadExperienceList runs, because its callback
        // calls adapter.notifyDataSetChanged.
        bindViews();
        loadExperienceList();
    }
    private void bindViews() {
        addJobButton =(TextView) this.findViewById(R.id.tv_addJob);
        addJobButton.setOnClickListener(this);

        titleBar = (RelativeLayout) this.findViewById(R.id.rl_tittleBar);
        titleText = (TextView) this.findViewById(R.id.tv_tittle);
        titleText.setText("工作经验");
        View button = this.findViewById(R.id.rl_left);
        button.setOnClickListener(this);

        experienceRecyclerView = this.findViewById(R.id.rv_experience);
        experienceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConvenientResumeJobAdapter(R.layout.convenient_item_resume_job, experienceList);

        // The menu creator and the item click listener are both installed before setAdapter, so
        // the list has them when the adapter is attached.
        experienceRecyclerView.setSwipeMenuCreator(menuCreator);
        experienceRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        experienceRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Only a screen that changed something, or was told to from its extras, reports
                // RESULT_OK. MyResumeOldActivity reloads the whole resume on that result.
                if(refreshResume){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_addJob:
                Intent intent = new Intent(this,MyResumeJobEditActivity.class);
                // The edit screen receives the caller's name under "fromPage". This screen and
                // MyResumeOldActivity send different values.
                intent.putExtra("fromPage","MyResumeJobListActivity");
                // onActivityResult does not look at the request code, so any RESULT_OK from the
                // editor triggers a reload.
                startActivityForResult(intent,REQUEST_ADD_JOB);
                break;
            default:
               break;
        }
    }

    /**
     * These two codes only tell the launches apart. The result handler treats both the same.
     */
    private static final int REQUEST_ADD_JOB = 1000;
    private static final int REQUEST_EDIT_JOB = 1001;


    /*----------------------- 网络请求 ----------------------*/
    private void loadExperienceList(){
        // The list request sends an empty parameter map.
        Map<String,Object> params = new HashMap<>();
        RequestHelper.requestWithToken(this, ApiUrls.TALENT_SEARCH_EXPERIENCES,params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    List<BfExperienceInfo> dataList = GsonUtils.getObjectList(result.getString("data"),BfExperienceInfo.class);
                    // The current rows are replaced only when the server returns at least one
                    // entry. A null or empty data list leaves the displayed entries untouched.
                    if (dataList!= null && dataList.size() > 0) {
                        experienceList.clear();
                        experienceList.addAll(dataList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
            }

            @Override
            public void getInternet(boolean isNetError) throws JSONException {
            }
        });
    }

    //页面结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list and the flag as they are. On success the list is
        // reloaded, and the flag makes this screen report the change when it closes.
        if(resultCode == Activity.RESULT_OK) {
            loadExperienceList();//刷新工作经验
            refreshResume = true;
        }
    }

    private void deleteExperience(final int index) {
        Map<String,Object> params = new HashMap<>();
        // The entry is captured before the request is sent, so removal on success targets this
        // object rather than an index that could shift if the list were reloaded in between.
        final BfExperienceInfo info = experienceList.get(index);
        params.put("id",info.getId());
        RequestHelper.requestWithToken(this, ApiUrls.TALENT_DELETE_EXPERIENCES, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    // The entry is removed by object and not by position. The server copy is
                    // already gone, so no reload is needed.
                    experienceList.remove(info);
                    adapter.notifyDataSetChanged();
                    refreshResume = true;
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
            }

            @Override
            public void getInternet(boolean isNetError) throws JSONException {
            }
        });
    }

    /*----------------------- 侧滑菜单创建 ----------------------*/
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu,SwipeMenu rightMenu,int viewType) {
            // A 60dp dimension is converted to pixels once and used for both buttons.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem editItem = new SwipeMenuItem(MyResumeJobListActivity.this).setBackground(R.color.green)
                    .setText("修改")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Menu items are numbered in the order they are added: edit is position 0 and delete
            // is position 1. onItemClick switches on these values, so reordering them here
            // requires changing that switch too.
            rightMenu.addMenuItem(editItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyResumeJobListActivity.this).setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
        }
    };

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge,final int adapterPosition) {
            // The swipe menu is closed first, so the row is back in place before another screen or
            // a dialog appears.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // This is the index of the tapped button inside the menu. adapterPosition is the index
            // of the row in experienceList.
            int position = menuBridge.getPosition();
            // -1 为右侧菜单
            if(direction == -1){
                switch (position){
                    case 0:
                        Intent intent = new Intent(MyResumeJobListActivity.this,MyResumeJobEditActivity.class);
                        // The entry is sent as a Parcelable, which BfExperienceInfo implements.
                        intent.putExtra("experienceInfo",experienceList.get(adapterPosition));
                        intent.putExtra("fromPage","MyResumeJobListActivity");
                        // The edited entry comes back through onActivityResult, which reloads the
                        // whole list instead of patching one row.
                        startActivityForResult(intent,REQUEST_EDIT_JOB);
                        break;
                    case 1:
                        // Deletion happens only after confirmation. The cancel button just
                        // dismisses the dialog, and the confirm button dismisses it and deletes
                        // the row at adapterPosition.
                        new HintTitleDialog.Builder(MyResumeJobListActivity.this).setTitle("提示")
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
                                        deleteExperience(adapterPosition);
                                    }
                                }).build().show(getFragmentManager(),"提示");
                        break;
                    default:
                        break;
                }
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button. Returning true
        // consumes the event, so the default back handling does not finish the activity a second
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(refreshResume){
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
