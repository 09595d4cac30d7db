/*
 * ButterKnife binder for ModalWebViewActivity. The constructor looks up the WebView and both
 * button areas by id and stores them in the activity's fields. It also attaches click listeners
 * that forward to onClickClose, onClickLeft and onClickRight. unbind reverses this by clearing the
 * activity's fields and detaching each listener, and it may run only once per binder.
 */
package com.calvivan.basket;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModalWebViewActivity_ViewBinding implements Unbinder {
  private ModalWebViewActivity target;

  /**
   * These views are kept only so that unbind can detach their listeners; the left and right
   * buttons have no field in the activity.
   */
  private View viewOneBtnArea;

  private View viewBtnLeft;

  private View viewBtnRight;

  public ModalWebViewActivity_ViewBinding(ModalWebViewActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ModalWebViewActivity_ViewBinding(final ModalWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.modal_webview = Utils.findRequiredViewAsType(source, R.id.modal_webview, "field 'modal_webview'", WebView.class);
    target.linearlayout_two_btn_area = Utils.findRequiredViewAsType(source, R.id.linearlayout_two_btn_area, "field 'linearlayout_two_btn_area'", LinearLayout.class);
    // findRequiredView throws when the id is absent, naming the field and method in its message.
    // The one-button area is both a bound field and a click target, so it is looked up once and
    // the same view is reused for both.
    view = Utils.findRequiredView(source, R.id.linearlayout_one_btn_area, "field 'linearlayout_one_btn_area' and method 'onClickClose'");
    target.linearlayout_one_btn_area = Utils.castView(view, R.id.linearlayout_one_btn_area, "field 'linearlayout_one_btn_area'", LinearLayout.class);
    viewOneBtnArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_btn_left, "method 'onClickLeft'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_btn_right, "method 'onClickRight'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    ModalWebViewActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modal_webview = null;
    target.linearlayout_two_btn_area = null;
    target.linearlayout_one_btn_area = null;

    viewOneBtnArea.setOnClickListener(null);
    viewOneBtnArea = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
