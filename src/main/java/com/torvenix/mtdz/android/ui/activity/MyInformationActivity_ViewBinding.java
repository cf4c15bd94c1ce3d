/*
 * Finds MyInformationActivity's views in a source view tree and assigns them to the activity's
 * fields. It also attaches debounced click listeners to ten views, each forwarding to a named
 * handler on the activity. Some clickable rows are kept only in private fields here, not on the
 * activity. unbind clears both the activity's fields and those private references, and it can
 * succeed only once.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;

/**
 * Holds one private View per clicked view so that unbind can detach every listener, including the
 * rows the activity never stores.
 */
public class MyInformationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private MyInformationActivity target;

  /**
   * Same object as target.myinformation; nulling that field alone would leave this listener
   * attached.
   */
  private View viewUserImg;

  /**
   * This and the fields below exist only here, because their rows have a handler but no matching
   * field on the activity.
   */
  private View viewNickname;

  private View viewGender;

  private View viewDescription;

  private View viewSina;

  private View viewAuthentication;

  private View viewQq;

  private View viewWeixin;

  private View viewTel;

  private View viewSettingExit;

  @UiThread
  public MyInformationActivity_ViewBinding(MyInformationActivity target) {
    // Uses the decor view as the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInformationActivity_ViewBinding(final MyInformationActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has a different type, so
    // a layout change fails at bind time rather than later.
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.tv_my_information_vip_icon = Utils.findRequiredViewAsType(source, R.id.tv_my_information_vip_icon, "field 'tv_my_information_vip_icon'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.c_img_myinformation_user, "field 'userImage'", SimpleDraweeView.class);
    target.tv_myinformation_gender = Utils.findRequiredViewAsType(source, R.id.tv_myinformation_gender, "field 'tv_myinformation_gender'", TextView.class);
    // bindphone is a CheckBox found under a TextView-style id; only the class passed here is
    // checked.
    target.bindphone = Utils.findRequiredViewAsType(source, R.id.tv_myinformation_bindPhone, "field 'bindphone'", CheckBox.class);
    target.bindQQ = Utils.findRequiredViewAsType(source, R.id.tv_myinformation_qq, "field 'bindQQ'", CheckBox.class);
    target.bindWeixin = Utils.findRequiredViewAsType(source, R.id.tv_myinformation_weixin, "field 'bindWeixin'", CheckBox.class);
    target.bindSina = Utils.findRequiredViewAsType(source, R.id.tv_myinformation_sina, "field 'bindSina'", CheckBox.class);
    // One lookup serves both the myinformation field and the myinformation handler, so the view is
    // fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.ll_myinformation_userimg, "field 'myinformation' and method 'myinformation'");
    target.myinformation = Utils.castView(view, R.id.ll_myinformation_userimg, "field 'myinformation'", LinearLayout.class);
    viewUserImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myinformation(v);
      }
    });
    target.my_user_name = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'my_user_name'", TextView.class);
    target.my_desc = Utils.findRequiredViewAsType(source, R.id.my_desc, "field 'my_desc'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // These rows are bound by id only for their click handler, and the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.ll_myinformation_nickname, "method 'nickName'");
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nickName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myinformation_gender, "method 'changeGender'");
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeGender(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myinformation_description, "method 'describe'");
    viewDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.describe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myinformation_sina, "method 'bundOrNotSina'");
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bundOrNotSina(v);
      }
    });
    // Of all the clicked views here, only rl_authentication uses the generic onClick handler.
    view = Utils.findRequiredView(source, R.id.rl_authentication, "method 'onClick'");
    viewAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The click goes to the ll_myinformation_qqdesc row, which is a different view from the bindQQ
    // CheckBox.
    view = Utils.findRequiredView(source, R.id.ll_myinformation_qqdesc, "method 'bundOrNotQQ'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bundOrNotQQ(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myinformation_weixin, "method 'bundOrNotWeixin'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bundOrNotWeixin(v);
      }
    });
    // The tel row's click handler is separate from the bindphone CheckBox field.
    view = Utils.findRequiredView(source, R.id.ll_myinformation_tel, "method 'bundOrNotTel'");
    viewTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bundOrNotTel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "method 'setting_exit'");
    viewSettingExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting_exit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInformationActivity target = this.target;
    // Throws if unbind was already called, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to views so they are not kept after unbinding.
    target.tvAuthentication = null;
    target.tv_my_information_vip_icon = null;
    target.userImage = null;
    target.tv_myinformation_gender = null;
    target.bindphone = null;
    target.bindQQ = null;
    target.bindWeixin = null;
    target.bindSina = null;
    target.myinformation = null;
    target.my_user_name = null;
    target.my_desc = null;
    target.tv_title = null;

    // Listeners capture target, so each one is removed before its reference is dropped to keep the
    // views from holding the activity.
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewDescription.setOnClickListener(null);
    viewDescription = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewAuthentication.setOnClickListener(null);
    viewAuthentication = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewTel.setOnClickListener(null);
    viewTel = null;
    viewSettingExit.setOnClickListener(null);
    viewSettingExit = null;
  }
}
