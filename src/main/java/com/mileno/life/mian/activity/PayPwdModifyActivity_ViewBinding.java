/*
 * Binds the pay password change screen's views to fields of a PayPwdModifyActivity and sends
 * clicks on its back icon and submit button to the activity's onViewClicked. The constructor finds
 * each view under a root view and stores it in the activity. unbind later clears those fields and
 * the two click listeners, and it works only once per binding.
 */
package com.mileno.life.mian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;

public class PayPwdModifyActivity_ViewBinding implements Unbinder {
  private PayPwdModifyActivity target;

  /**
   * Kept only so unbind can detach the listener set on the back icon.
   */
  private View ivTitleBackView;

  private View btnSetPaypwdView;

  @UiThread
  public PayPwdModifyActivity_ViewBinding(PayPwdModifyActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPwdModifyActivity_ViewBinding(final PayPwdModifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing under source, so a layout
    // without it breaks at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // Both clickable views share onViewClicked, which has to tell them apart by the view passed
    // in. The debouncing listener drops a rapid second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etPaypwdOld = Utils.findRequiredViewAsType(source, R.id.et_paypwd_old, "field 'etPaypwdOld'", EditText.class);
    target.etPaypwdNew = Utils.findRequiredViewAsType(source, R.id.et_paypwd_new, "field 'etPaypwdNew'", EditText.class);
    target.rlPaypwdNew = Utils.findRequiredViewAsType(source, R.id.rl_paypwd_new, "field 'rlPaypwdNew'", RelativeLayout.class);
    target.etPaypwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_paypwd_confirm, "field 'etPaypwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_set_paypwd, "field 'btnSetPaypwd' and method 'onViewClicked'");
    target.btnSetPaypwd = Utils.castView(view, R.id.btn_set_paypwd, "field 'btnSetPaypwd'", Button.class);
    btnSetPaypwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPaypwdConfirm = Utils.findRequiredViewAsType(source, R.id.tv_paypwd_confirm, "field 'tvPaypwdConfirm'", TextView.class);
    target.rlPaypwdConfirm = Utils.findRequiredViewAsType(source, R.id.rl_paypwd_confirm, "field 'rlPaypwdConfirm'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPwdModifyActivity target = this.target;
    // A second unbind throws here, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleName = null;
    target.etPaypwdOld = null;
    target.etPaypwdNew = null;
    target.rlPaypwdNew = null;
    target.etPaypwdConfirm = null;
    target.btnSetPaypwd = null;
    target.tvPaypwdConfirm = null;
    target.rlPaypwdConfirm = null;

    // The anonymous listeners capture the final target, so detaching them stops the views from
    // keeping the activity reachable.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    btnSetPaypwdView.setOnClickListener(null);
    btnSetPaypwdView = null;
  }
}
