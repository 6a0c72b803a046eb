/*
 * Connects the activity's annotated fields to views found in a source view and routes clicks on
 * the back icon and search field to onViewClicked. The one-argument constructor uses the window's
 * decor view as the source. unbind clears the fields and both click listeners, and a second call
 * throws because the activity reference is already null.
 */
package com.mileno.life.shopping.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;

public class ShoppingIndexListActivity_ViewBinding implements Unbinder {
  private ShoppingIndexListActivity activity;

  /**
   * Held only so unbind can detach their click listeners.
   */
  private View backClickView;
  private View searchClickView;

  @UiThread
  public ShoppingIndexListActivity_ViewBinding(ShoppingIndexListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingIndexListActivity_ViewBinding(ShoppingIndexListActivity activity, View source) {
    this.activity = activity;

    View view;
    // Each lookup throws when the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    activity.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    backClickView = view;
    // Repeated taps in quick succession reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_title_search, "field 'etTitleSearch' and method 'onViewClicked'");
    activity.etTitleSearch = Utils.castView(view, R.id.et_title_search, "field 'etTitleSearch'", EditText.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    activity.rvShopList = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'rvShopList'", RecyclerView.class);
    activity.tablayoutShopTab = Utils.findRequiredViewAsType(source, R.id.tablayout_shop_tab, "field 'tablayoutShopTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingIndexListActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.activity = null;

    activity.ivTitleBack = null;
    activity.etTitleSearch = null;
    activity.rvShopList = null;
    activity.tablayoutShopTab = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
