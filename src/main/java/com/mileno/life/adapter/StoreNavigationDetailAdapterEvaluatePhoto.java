/*
 * Shows review photos as image cells; tapping one opens ImagePagerActivity over the whole URL
 * list, starting at the tapped index. The list comes in through the constructor and can be
 * replaced without a refresh or extended with one. The context captured from the parent in
 * createHolder is reused both for loading images and for starting the pager, so it is only set
 * once a holder has been created.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.mileno.life.R;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情，评价图片
 */

public class StoreNavigationDetailAdapterEvaluatePhoto extends RecyclerView.Adapter {
    private List<String> photos = new ArrayList<>();
    private Context context;

    public StoreNavigationDetailAdapterEvaluatePhoto(List<String> photos) {
        this.photos = photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void addPhotos(List<String> photos) {
        // Adds into the list given to the constructor or to setPhotos, so that list must be
        // mutable.
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_storedetail_evaluate_poto, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindViewHolder(MyViewHolder holder, final int position) {
        final String photoUrl = photos.get(position);
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, photoUrl, holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the pager config at tap time, so it reads whatever list the adapter holds
                // at that moment.
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData((ArrayList<String>) photos)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.iv_commom_default_square)
                        .build();

                ImagePagerActivity.startActivity(context, pictureConfig);
            }
        });
    }

    static public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }
}
