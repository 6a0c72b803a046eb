/*
 * Binds MyFigureActivity's back icon, title, submit button and five measurement inputs. Clicks on
 * the back icon and the submit button go to onViewClicked, and unbind clears all of it.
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

public class MyFigureActivity_ViewBinding implements Unbinder {
  private MyFigureActivity target;

  private View ivLeftView;

  private View btnSubmitView;

  @UiThread
  public MyFigureActivity_ViewBinding(MyFigureActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first, which
    // MyFigureActivity does just before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFigureActivity_ViewBinding(final MyFigureActivity target, View source) {
    this.target = target;

    View view;
    // The same view is cast into the field and also kept in ivLeftView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the two buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.etBust = Utils.findRequiredViewAsType(source, R.id.et_bust, "field 'etBust'", EditText.class);
    target.etWaist = Utils.findRequiredViewAsType(source, R.id.et_waist, "field 'etWaist'", EditText.class);
    target.etHipline = Utils.findRequiredViewAsType(source, R.id.et_hipline, "field 'etHipline'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFigureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.ivLeft = null;
    target.tvTittle = null;
    target.btnSubmit = null;
    target.etHeight = null;
    target.etWeight = null;
    target.etBust = null;
    target.etWaist = null;
    target.etHipline = null;

    // Both listeners hold the activity through their click handlers, so they are removed to
    // release it.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
