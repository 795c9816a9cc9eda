/*
 * Looks up each of the fragment's four views by resource id in the given source and stores it,
 * cast, in the matching field; unbind sets the same fields to null. The findRequiredView and
 * castView calls throw, with the field description in the message, if a view is missing or of the
 * wrong type, so the layout must contain all four ids.
 */
package com.galvovex.chifeng.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.chifeng.R;

public class AskBarPlusColumnListFragment$$ViewBinder<T extends com.galvovex.chifeng.home.ui.AskBarPlusColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.askbar_list_fragment, "field 'askbarListFragment'");
    target.askbarListFragment = finder.castView(view, R.id.askbar_list_fragment, "field 'askbarListFragment'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
  }

  @Override
  public void unbind(T target) {
    target.askbarListFragment = null;
    target.btnRefresh = null;
    target.layoutError = null;
    target.proNewslist = null;
  }
}
