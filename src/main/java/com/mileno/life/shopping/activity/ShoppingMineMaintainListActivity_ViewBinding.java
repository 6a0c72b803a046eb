/*
 * Binds the repair-list activity's views for ButterKnife. The constructor looks up the back icon,
 * the title text and the list by id under the given root, which defaults to the window's decor
 * view. It also wires the back icon to onViewClicked through a debouncing listener. unbind clears
 * those fields and the click listener, and may run only once per binding.
 */
package com.mileno.life.shopping.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;

public class ShoppingMineMaintainListActivity_ViewBinding implements Unbinder {
  private ShoppingMineMaintainListActivity target;

  private View viewTitleBack;

  @UiThread
  public ShoppingMineMaintainListActivity_ViewBinding(ShoppingMineMaintainListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingMineMaintainListActivity_ViewBinding(final ShoppingMineMaintainListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description strings name the field and method reported in the error raised when a
    // required view is missing.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvCommonList = Utils.findRequiredViewAsType(source, R.id.rv_common_list, "field 'rvCommonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingMineMaintainListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleName = null;
    target.rvCommonList = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
