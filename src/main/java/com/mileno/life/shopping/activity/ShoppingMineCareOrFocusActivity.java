/*
 * Shows one of three personal lists chosen by the "currentTab" intent extra: 1 is the favourites
 * (collected products), 2 is followed stores and 3 is browsing footprints. Each list is paged
 * through a presenter and shown in a swipe-menu RecyclerView. onCreate picks the title and first
 * request, and initViews binds the store adapter for tab 2 and the product adapter otherwise. Page
 * replies come back through success (products), onStoreListLoaded (stores) or the error callbacks,
 * which share pageIndex and replace or append rows in promotions or stores. Swiping a row offers
 * delete, and onCommonLoaded then reloads page 1 and flags the change so finish returns RESULT_OK.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.TradeAreaMyCollectCareAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeStoreListBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.callback.StoreListCallback;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.TradeMineCollectOrFoodPersenter;
import com.mileno.life.persenter.TradeMineFocusPersenter;
import com.mileno.life.persenter.TradeMineProductOrStoreDeletePersenter;
import com.mileno.life.shopping.adapter.ProductListMultiAdapter;
import com.mileno.life.shopping.adapter.ShoppingListMineAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMineCareOrFocusActivity extends BaseStatusBarActivity implements View.OnClickListener,CommonCallback, JsonCallback, StoreListCallback {

   private TextView emptyText;
   private RelativeLayout emptyLayout;
   private RelativeLayout titleBar;
   private TextView titleText;
   private RadioGroup tabGroup;
   private RadioButton tab1;
   private RadioButton tab2;
   private RadioButton tab3;
   private SwipeMenuRecyclerView recyclerView;
   private LRecyclerViewAdapter lRecyclerAdapter;
   private TradeAreaMyCollectCareAdapter collectAdapter;
   private ShoppingListMineAdapter storeAdapter;
   private ProductListMultiAdapter productAdapter;
   private int selectedTab = 1; //当前选中的tab

    /**
     * Product rows for tabs 1 and 3; item clicks and swipe deletes index this list by adapter
     * position, so it has to hold the same rows in the same order as productAdapter.
     */
    protected List<TradeProductInfoBean.Data.Promotions> promotions = new ArrayList<>();

    /**
     * Followed-store rows for tab 2, indexed by adapter position in the same way as promotions.
     */
    private List<TradeStoreListBean.Page.Rows> stores = new ArrayList<>();

    private TradeMineCollectOrFoodPersenter collectPresenter = new TradeMineCollectOrFoodPersenter(this);
    private TradeMineFocusPersenter focusPresenter = new TradeMineFocusPersenter(this);
    private TradeMineProductOrStoreDeletePersenter deletePresenter = new TradeMineProductOrStoreDeletePersenter(this);

    /**
     * 1-based page of the latest request: load-more raises it before asking, failures lower it
     * again, and reload resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent with every list request; reload resets it to empty.
     */
    private  String keyword = "";
    /**
     * Which list is shown, read from the intent; it is 0 when the extra is absent, and then
     * onCreate requests nothing.
     */
    private int currentTab = 1;
    /**
     * Gives every row a single right-side red delete item, 60dp wide (read as pixels from the
     * dimen) and full row height, so position 0 on the right is the only menu entry.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // 添加右侧的delete
            int widthDp = getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingMineCareOrFocusActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(widthDp)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);

        }

    };
    /**
     * Closes the menu first, then for the right-side delete item asks for confirmation; only the
     * confirm button sends a request.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge,final int adapterPosition) {
            menuBridge.closeMenu(); // 关闭菜单
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单

            int menuPosition = menuBridge.getPosition();
            //delete
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                new HintTitleDialog.Builder(ShoppingMineCareOrFocusActivity.this)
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
                                // Picks the id and delete URL by tab: collection id for tab 1,
                                // follow id for tab 2, browse id for tab 3. adapterPosition
                                // indexes promotions or stores, which is why those lists must
                                // match the adapter rows. The id is sent as decimal text, e.g. 42
                                // becomes "42".
                                if(currentTab == 1){
                                    long id = promotions.get(adapterPosition).getCollectionid();
                                    deletePresenter.getCollectDel(ShoppingMineCareOrFocusActivity.this,"" + id, ApiUrls.ACCOUNT_COLLECT_DELETE);
                                }else if(currentTab == 2){
                                    long id = stores.get(adapterPosition).getFollowid();
                                    deletePresenter.getCollectDel(ShoppingMineCareOrFocusActivity.this,"" + id, ApiUrls.ACCOUNT_FOCUS_DELETE);
                                }else if(currentTab == 3){
                                    long id = promotions.get(adapterPosition).getBrowseid();
                                    deletePresenter.getCollectDel(ShoppingMineCareOrFocusActivity.this,"" + id, ApiUrls.ACCOUNT_BROWSE_DELETE);
                                }
                            }
                        })
                        .build()
                        .show(getFragmentManager(), "提示");
            }
        }
    };

    private int total = 0;
    private int pageCount = 1;


    /**
     * The tab group is hidden, so only the title shows which list is open; checking tab1 or tab2
     * just keeps the radio state in step. Each branch asks for page 1, passing 0 to the product
     * requests and 1 to the store request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_care_or_focus);
        // Read before initViews, which chooses the adapter from this value.
        currentTab = getIntent().getIntExtra("currentTab",0);
        initViews();
        tabGroup.setVisibility(View.GONE);
        if(currentTab == 1){
            selectedTab = currentTab;
            titleText.setText("收藏夹");
            tab1.setChecked(true);
            collectPresenter.getCollection(this, 0,keyword,pageIndex);
        }else if(currentTab == 2){
            selectedTab = currentTab;
            titleText.setText("我关注的");
            tab2.setChecked(true);
            focusPresenter.getFocus(this, 1,keyword,pageIndex);
        }else if(currentTab == 3){
            selectedTab = 1;
            titleText.setText("足迹");
            collectPresenter.getFood(this, 0,keyword,pageIndex);

        }


    }

    /**
     * Restarts the current list from page 1: it clears both row lists and gives them to whichever
     * adapter exists so the screen empties at once, then requests page 1 again. Unlike onCreate,
     * any tab other than 1 or 2, including 0, falls through to the footprint request here.
     */
    private void reload() {
        pageIndex = 1;
        total = 0;
        keyword = "";
        promotions.clear();
        stores.clear();
        if (productAdapter != null) {
            productAdapter.setNewData(promotions);
        }
        if (storeAdapter != null) {
            storeAdapter.setNewData(stores);
        }
        if(currentTab == 1){
            collectPresenter.getCollection(this, 0,keyword,pageIndex);
        }else if(currentTab == 2){
            focusPresenter.getFocus(this, 1,keyword,pageIndex);
        }else{
            collectPresenter.getFood(this, 0,keyword,pageIndex);
        }
    }


    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty_des);
        titleBar = (RelativeLayout) findViewById(R.id.rl_tittleBar);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        TextView tvControl = (TextView) findViewById(R.id.tv_title_bar_confirm);
        tvControl.setText(getResources().getString(R.string.title_bar_sideslip));
        tvControl.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        tab1 = (RadioButton) findViewById(R.id.rb_tab1);
        tab2 = (RadioButton) findViewById(R.id.rb_tab2);
        tab3 = (RadioButton) findViewById(R.id.rb_tab3);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rv_common_list);
         recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tab 2 gets the store adapter; any other value, including 0, gets the product adapter, so
        // only one of productAdapter and storeAdapter is ever created.
        if(currentTab == 2 ){
            setupStoreList();
        }else{
            setupProductList();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Handles product pages for tabs 1 and 3. It reads page.rows plus pages and total. On a
     * JSONException the list stays as it was and a failed later page is marked for retry.
     */
    @Override
    public void success(JSONObject responseRoot) {
        try {
            JSONObject pageObj = responseRoot.getJSONObject("page");
            this.pageCount = pageObj.getInt("pages");
            this.total = pageObj.getInt("total");
            String productJson = pageObj.getString("rows");
            List<TradeProductInfoBean.Data.Promotions> goods = GsonUtils.getObjectList(productJson, TradeProductInfoBean.Data.Promotions.class);

            // pageIndex 1 replaces the list; any later page is appended.
            showProducts(this.pageIndex == 1, goods);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.pageIndex > 1) {
                this.pageIndex--;
                productAdapter.loadMoreFail();
            }
        }
    }
    /**
     * Merges one page into promotions and the adapter, then sets the load-more state. A page of
     * fewer than 10 rows is taken as the last. For example, 7 rows on page 1 replace the list and
     * call loadMoreEnd(true), which hides the end footer, while 10 rows call loadMoreComplete so
     * further scrolling asks for page 2. A null page counts as 0 rows: on page 1 it empties the
     * list, and on later pages nothing is added. The empty layout follows the size of promotions
     * after the merge.
     */
    private void showProducts(boolean clean, List<TradeProductInfoBean.Data.Promotions> goods) {
        int count = goods == null ? 0 : goods.size();
        if (clean) {
            promotions.clear();
            if (goods != null) {
                promotions.addAll(goods);
            }
            productAdapter.setNewData(goods);
        } else if (count > 0) {
            promotions.addAll(goods);
            productAdapter.addData(goods);
        }
        if (count < 10) {
            productAdapter.loadMoreEnd(clean);
        } else {
            productAdapter.loadMoreComplete();
        }
        if (promotions.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Store pages arrive already parsed; only total and the rows are used, and pageIndex decides
     * between replacing and appending, as it does for products.
     */
    @Override
    public void onStoreListLoaded(TradeStoreListBean resp) {
        TradeStoreListBean.Page pageObj = resp.getPage();
        int limit = pageObj.getLimit();
        int offset = pageObj.getOffset();
        total = pageObj.getTotal();
        List<TradeStoreListBean.Page.Rows> records = pageObj.getRows();
        showStores(pageIndex == 1, records);
    }

    /**
     * Same merge as showProducts, for the store list. A short page after a full one, e.g. 5 rows
     * on page 2, appends them and calls loadMoreEnd(false), which keeps the end footer visible.
     */
    private void showStores(boolean clean, List<TradeStoreListBean.Page.Rows> goods) {
        int count = goods == null ? 0 : goods.size();
        if (clean) {
            stores.clear();
            if (goods != null) {
                stores.addAll(goods);
            }
            storeAdapter.setNewData(goods);
        } else if (count > 0) {
            stores.addAll(goods);
            storeAdapter.addData(goods);
        }
        if (count < 10) {
            storeAdapter.loadMoreEnd(clean);
        } else {
            storeAdapter.loadMoreComplete();
        }
        if (stores.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }




    /**
     * isLoading is true only while a load-more is in flight, so a failed first page leaves
     * pageIndex alone.
     */
    @Override
    public void onError(String result) {
        ToastUtils.showShortToast(this,result);
        // A failed later page is marked for retry, as in success.
        if (storeAdapter.isLoading()) {
            pageIndex--;
            storeAdapter.loadMoreFail();
        }
    }

    /**
     * Any CommonBean reply is handled as a finished delete. It flags the change for finish and
     * refetches page 1, so that adapter positions match the new rows again.
     */
    @Override
    public void onCommonLoaded(CommonBean resp) {
        dataChanged = 1;
        reload();
    }

    /**
     * The null check matters on tab 2, where productAdapter is never created.
     */
    @Override
    public void failuer(String result) {
        ToastUtils.showShortToast(this,result);
        // A failed later page is marked for retry; a failed delete leaves the paging as it is.
        if (productAdapter != null && productAdapter.isLoading()) {
            pageIndex--;
            productAdapter.loadMoreFail();
        }
    }



    /**
     * Set to 1 after a delete; finish then reports RESULT_OK to the caller's onActivityResult.
     */
    private int dataChanged = 0;
    /**
     * setResult has to run before super.finish for the result to reach the caller.
     */
    @Override
    public void finish() {
        if(dataChanged == 1){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Binds promotions to the product adapter. Item clicks open the product detail with the row's
     * id. Load-more raises pageIndex, then asks for the collection page on tab 1 or the footprint
     * page on any other tab.
     */
    private void setupProductList() {
        productAdapter = new ProductListMultiAdapter(context, promotions,false);
        recyclerView.setAdapter(productAdapter);
        //点击跳转产品详情
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,ShoppingProductDeatilActivity.class);
                intent.putExtra("id",promotions.get(position).getId());
                startActivity(intent);
            }
        });
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ShoppingMineCareOrFocusActivity.this.pageIndex++;
                if(currentTab == 1) {
                    ShoppingMineCareOrFocusActivity.this.collectPresenter.getCollection(ShoppingMineCareOrFocusActivity.this, 0,keyword,pageIndex);
                }else{
                    ShoppingMineCareOrFocusActivity.this.collectPresenter.getFood(ShoppingMineCareOrFocusActivity.this, 0,keyword,pageIndex);
                }
            }
        });
    }

    /**
     * Same wiring for followed stores; load-more always asks focusPresenter for the next page.
     */
    private void setupStoreList() {
        storeAdapter = new ShoppingListMineAdapter(R.layout.shopping_shop_item,context,stores);
        recyclerView.setAdapter(storeAdapter);
        //店铺信息
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,ShoppingDetailActivity.class);
                // The detail screen takes shopId as an int, so the id passes through its decimal
                // text to Integer.parseInt.
                intent.putExtra("shopId", Integer.parseInt(stores.get(position).getId() + ""));
                startActivity(intent);
            }
        });
        storeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ShoppingMineCareOrFocusActivity.this.pageIndex++;
                ShoppingMineCareOrFocusActivity.this.focusPresenter.getFocus(ShoppingMineCareOrFocusActivity.this, 1,keyword,pageIndex);
            }
        });
    }


}
