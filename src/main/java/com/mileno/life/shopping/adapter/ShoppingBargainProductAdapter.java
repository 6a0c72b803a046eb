/*
 * Shows bargain products in a RecyclerView and runs a per-row countdown to each active bargain's
 * end time. The countdown is measured against an estimate of server time, built from the client
 * and server timestamps given to setTimeBase. Each holder owns at most one CountDownTimer, which
 * is cancelled and replaced on rebind. The timers are also kept in a SparseArray so
 * cancelAllTimers can stop them together. When a timer ends, the row switches to its finished look
 * and the OnCountdownFinishedListener receives the position.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductBargainInfo;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.Date;
import java.util.List;

/**
 * Description: 砍价活动适配器
 */
public class ShoppingBargainProductAdapter extends RecyclerView.Adapter<ShoppingBargainProductAdapter.ViewHolder> {

    private List<ProductBargainInfo> bargainProducts; //商品列表集
    private OnCountdownFinishedListener listener;
    private Context context;
    private long clientTime; //客户端时间戳
    private long serverTime; //服务端时间戳

    /**
     * Keyed by the hash code of each row's countdown TextView, so rebinding the same view
     * overwrites its old entry instead of adding another.
     */
    private SparseArray<CountDownTimer> timers;


    public ShoppingBargainProductAdapter(Context context) {
        this.context = context;
        this.timers = new SparseArray<>();
    }

    /**
     * 绑定数据集,并刷新
     */
    public void setBargainProducts(List<ProductBargainInfo> list) {
        bargainProducts = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_product_bargain_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * 绑定数据到ViewHolder布局上，当ViewHolder出现在屏幕上就会调用此方法
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductBargainInfo info = bargainProducts.get(position);
        // Reset to visible on each bind, even when the state is null and nothing else in the row
        // is updated.
        holder.actionButton.setVisibility(View.VISIBLE);
        //商品图片
        String images = info.getProductimgs();
        // Product images arrive as one comma-separated string, and only the first key is loaded. A
        // null or empty string passes a null URL instead.
        if (images != null && !images.isEmpty()) {
            String[] imgKeys = images.split(",");
            if (imgKeys != null && imgKeys.length > 0) {
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + imgKeys[0], holder.productImage);
            }
        } else {
            ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, null, holder.productImage);
        }
        holder.productName.setText(info.getProductname());
        //砍价状态
        final String bargainState = info.getBargainstate();
        if (bargainState != null) {
            try {
                // Any state string containing the character 2 counts as active, because the check
                // is a substring match, not equality.
                if (bargainState.contains("2")) { //活动进行中
                    holder.cutPrice.setVisibility(View.VISIBLE);
                    String cutPrice = "已砍<font color='#fe5757'>" + info.getBargainmoney() + "</font>元";
                    holder.cutPrice.setText(Html.fromHtml(cutPrice));
                    holder.actionButton.setText("继续砍");
                    holder.sellCount.setVisibility(View.GONE);//隐藏已售数量

                    holder.countDownLayout.setVisibility(View.VISIBLE);
                    holder.tabView.setVisibility(View.VISIBLE);
                    //倒计时 - 差值计算
                    long timeStamp = System.currentTimeMillis() + serverTime - clientTime;
                    String endtime = info.getEndtime();
                    Date dt = CommonDateUtils.strToDate(CommonDateUtils.sdf, endtime);
                    long targetTimeMillis = dt.getTime(); //结束时间转换为毫秒
                    // Remaining milliseconds until the end. Zero or negative means the bargain has
                    // already ended, and the else branch shows the finished state at once.
                    long tempTime = targetTimeMillis - timeStamp;
                    Log.i("timeStamp:c=", System.currentTimeMillis() + ";tempTime=" + clientTime + ";timeStamp=" + timeStamp + ";targetTimeMillis=" + targetTimeMillis);
                    // A recycled holder may still be running the timer of the item it showed
                    // before. Cancelling it stops that timer from writing a stale countdown into
                    // this row.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    if (tempTime > 0) {
                        // Ticks once per second, and onTick writes the remaining time as HH:MM:SS
                        // through formatCountdown.
                        holder.countDownTimer = new CountDownTimer(tempTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                holder.countDownTime.setText(formatCountdown(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                //更新倒计时布局的显示状态
                                holder.countDownTime.setText("00:00:00");
                                holder.countDownLayout.setVisibility(View.GONE);
                                holder.tabView.setVisibility(View.GONE);

                                holder.actionButton.setText("免费拿");
                                holder.cutPrice.setVisibility(View.VISIBLE);
                                holder.cutPrice.setText(Html.fromHtml("<font color='#fe5757'>" + info.getPrice() + "</font>元"));
                                if (listener != null) {
                                    // Reports the position captured at bind time, which can differ
                                    // from the row's current position if items have moved since.
                                    listener.onCountdownFinished(position);
                                }
                            }
                        }.start();
                        // Registering the new timer here is what lets cancelAllTimers stop it
                        // later.
                        timers.put(holder.countDownTime.hashCode(), holder.countDownTimer);
                    } else {//倒计时结束时走这条
                        //更新倒计时布局的显示状态
                        holder.countDownTime.setText("00:00:00");
                        holder.countDownLayout.setVisibility(View.GONE);
                        holder.tabView.setVisibility(View.GONE);

                        holder.actionButton.setText("免费拿");
                        holder.cutPrice.setVisibility(View.VISIBLE);
                        holder.cutPrice.setText(Html.fromHtml("<font color='#fe5757'>" + info.getPrice() + "</font>元"));
                    }

                } else {
                    // Inactive rows still cancel any timer the recycled holder carried, so it
                    // cannot later switch this row to the finished look.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    holder.tabView.setVisibility(View.GONE);
                    holder.cutPrice.setVisibility(View.VISIBLE);
                    holder.cutPrice.setText(Html.fromHtml("<font color='#fe5757'>" + info.getPrice() + "</font>元"));
                    holder.actionButton.setText("免费拿");
                    holder.sellCount.setVisibility(View.VISIBLE);//显示已售数量
                    holder.sellCount.setText(info.getBargaincount());
                    holder.countDownLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any exception from the state handling is only printed, and views not yet updated
                // keep what the recycled row showed before.
                e.printStackTrace();
            }

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage; //商品图片
        public TextView cutPrice; //商品价格 或砍价进度（程度）
        public TextView actionButton; //砍价按钮
        public TextView productName;
        public TextView sellCount; //已售数量
        public TextView countDownTime; //倒计时文本显示
        private TextView tabView;
        private LinearLayout countDownLayout; //倒计时背景
        /**
         * Set in onBindViewHolder when a countdown starts, and cancelled there before any new one
         * starts. It is null until the first active bind.
         */
        public CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_shopping_product_item_logo);
            cutPrice = (TextView) itemView.findViewById(R.id.tv_cut_price);
            actionButton = (TextView) itemView.findViewById(R.id.tv_button);
            productName = (TextView) itemView.findViewById(R.id.tv_shopping_product_item_name);
            sellCount = (TextView) itemView.findViewById(R.id.tv_product_sell);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
            countDownTime = (TextView) itemView.findViewById(R.id.tv_count_down_time);
            tabView = (TextView) itemView.findViewById(R.id.tv_tab);
        }
    }

    @Override
    public int getItemCount() {
        if (bargainProducts == null || bargainProducts.isEmpty()) {
            return 0;
        }
        return bargainProducts.size();
    }

    /**
     * 设置client和server时间戳
     */
    public void setTimeBase(long clientBase, long serverBase) {
        this.clientTime = clientBase;
        this.serverTime = serverBase;
    }

    /**
     * Truncates to whole seconds and does not wrap the hours. For example, 3,725,999 ms gives 3725
     * s, which is 1 h, 2 min and 5 s, so "01:02:05", while 90,000,000 ms gives "25:00:00".
     */
    public static String formatCountdown(long ms) {
        long totalsec = ms / 1000;// 总秒数
        int h = (int) (totalsec / 3600);// 小时数
        int m = (int) (totalsec % 3600) / 60;// 分钟数
        int s = (int) (totalsec % 3600) % 60;// 秒数
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(padTwoDigits(h)).append(":").append(padTwoDigits(m)).append(":").append(padTwoDigits(s));
        return stringBuffer.toString();
    }

    /**
     * Pads single digits with a leading zero, so 5 becomes "05" and 12 stays "12".
     */
    private static String padTwoDigits(int k) {
        return (k < 10 ? "0" : "") + k;
    }

    /**
     * Cancels every stored timer but leaves the entries in the array. A timer that has already
     * finished is not affected by cancel.
     */
    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        int count = timers.size();
        for (int i = 0; i < count; i++) {
            CountDownTimer cdt = timers.get(timers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public interface OnCountdownFinishedListener {
        void onCountdownFinished(int position);
    }

    public void setListener(OnCountdownFinishedListener listener) {
        this.listener = listener;
    }
}
