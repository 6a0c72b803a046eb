/*
 * Connects PayPwdActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that on unbind. The constructor looks up each view by id, stores it in the target's field
 * and routes clicks on the back and submit views to onViewClicked; unbind then nulls those fields
 * and removes the listeners.
 */
package com.mileno.life.mian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;
import com.mileno.life.custom.KeyboardView;
import com.mileno.life.custom.VerificationCodeView.VerificationCodeView;

/**
 * Provides unbinding operations for {@link PayPwdActivity}
 */
public class PayPwdActivity_ViewBinding implements Unbinder {
  private PayPwdActivity target;

  private View viewIvTitleBack;

  private View viewBtnSetPaypwd;

  @UiThread
  public PayPwdActivity_ViewBinding(PayPwdActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPwdActivity_ViewBinding(final PayPwdActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView helpers throw when the id is missing from the layout, naming the field
    // or method in the message.
    target.icvPayPwd = Utils.findRequiredViewAsType(source, R.id.icv_pay_pwd, "field 'icvPayPwd'", VerificationCodeView.class);
    target.pwdSetInput = Utils.findRequiredViewAsType(source, R.id.pwd_set_input, "field 'pwdSetInput'", KeyboardView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    viewIvTitleBack = view;
    // The debouncing listener drops repeated taps until the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The submit button has no field, only a click handler, so just the view reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_set_paypwd, "method 'onViewClicked'");
    viewBtnSetPaypwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPwdActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icvPayPwd = null;
    target.pwdSetInput = null;
    target.ivTitleBack = null;
    target.tvTitleName = null;

    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
    viewBtnSetPaypwd.setOnClickListener(null);
    viewBtnSetPaypwd = null;
  }
}
