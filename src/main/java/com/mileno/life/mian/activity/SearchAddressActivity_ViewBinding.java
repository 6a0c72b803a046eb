/*
 * Binds the address search screen's city label, search box and result list to a
 * SearchAddressActivity, and sends clicks on the city label and the cancel button to the
 * activity's onViewClicked. The cancel button only gets a listener and is not stored in any
 * activity field. unbind clears the three fields and both listeners, and it throws if called
 * twice.
 */
package com.mileno.life.mian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;

public class SearchAddressActivity_ViewBinding implements Unbinder {
  private SearchAddressActivity target;

  private View tvTitleCityView;

  private View btnTitleBarCancleView;

  @UiThread
  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with this description, at bind time.
    view = Utils.findRequiredView(source, R.id.tv_title_city, "field 'tvCurCity' and method 'onViewClicked'");
    target.tvCurCity = Utils.castView(view, R.id.tv_title_city, "field 'tvCurCity'", TextView.class);
    tvTitleCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTitleSearch = Utils.findRequiredViewAsType(source, R.id.et_title_search, "field 'etTitleSearch'", EditText.class);
    target.rvSearchAddress = Utils.findRequiredViewAsType(source, R.id.rv_search_address, "field 'rvSearchAddress'", RecyclerView.class);
    // The description names only the method, because this view is kept solely so its listener can
    // be detached.
    view = Utils.findRequiredView(source, R.id.btn_title_bar_cancle, "method 'onViewClicked'");
    btnTitleBarCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any further unbind fail the check above.
    this.target = null;

    target.tvCurCity = null;
    target.etTitleSearch = null;
    target.rvSearchAddress = null;

    tvTitleCityView.setOnClickListener(null);
    tvTitleCityView = null;
    btnTitleBarCancleView.setOnClickListener(null);
    btnTitleBarCancleView = null;
  }
}
