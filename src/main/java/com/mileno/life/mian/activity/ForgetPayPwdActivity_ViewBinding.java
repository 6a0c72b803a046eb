/*
 * Binds the activity's annotated fields to views found in the layout and sends clicks on the
 * resend, back and submit views to onViewClicked. unbind undoes all of this, setting the fields to
 * null and removing the listeners. The activity's null checks on the button depend on that.
 */
package com.mileno.life.mian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mileno.life.R;

public class ForgetPayPwdActivity_ViewBinding implements Unbinder {
  private ForgetPayPwdActivity target;

  private View viewCodeRegain;

  private View viewTitleBack;

  private View viewSubmit;

  @UiThread
  public ForgetPayPwdActivity_ViewBinding(ForgetPayPwdActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPayPwdActivity_ViewBinding(final ForgetPayPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, so a layout change breaks binding at once rather than later.
    target.etForgetPaypwdPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_paypwd_phone, "field 'etForgetPaypwdPhone'", EditText.class);
    target.etForgetPaypwdCode = Utils.findRequiredViewAsType(source, R.id.et_forget_paypwd_code, "field 'etForgetPaypwdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_paypwd_code_regain, "field 'btnForgetPaypwdCodeRegain' and method 'onViewClicked'");
    target.btnForgetPaypwdCodeRegain = Utils.castView(view, R.id.btn_forget_paypwd_code_regain, "field 'btnForgetPaypwdCodeRegain'", Button.class);
    viewCodeRegain = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which guards the SMS and submit
    // requests against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etForgetPaypwdNew = Utils.findRequiredViewAsType(source, R.id.et_forget_paypwd_new, "field 'etForgetPaypwdNew'", EditText.class);
    target.etForgetPaypwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_forget_paypwd_confirm, "field 'etForgetPaypwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The submit button has no field on the activity, so only its listener is kept, through
    // viewSubmit.
    view = Utils.findRequiredView(source, R.id.btn_forget_paypwd, "method 'onViewClicked'");
    viewSubmit = view;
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
    ForgetPayPwdActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForgetPaypwdPhone = null;
    target.etForgetPaypwdCode = null;
    target.btnForgetPaypwdCodeRegain = null;
    target.etForgetPaypwdNew = null;
    target.etForgetPaypwdConfirm = null;
    target.ivTitleBack = null;
    target.tvTitleName = null;

    // Listeners are removed so the views no longer refer to the activity through these anonymous
    // classes.
    viewCodeRegain.setOnClickListener(null);
    viewCodeRegain = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
