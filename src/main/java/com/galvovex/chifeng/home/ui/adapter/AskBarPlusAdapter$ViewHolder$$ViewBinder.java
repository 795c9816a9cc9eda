/*
 * Binds the eleven views of one list row to the fields of an adapter ViewHolder, looking each up
 * by resource id in the row view and casting it to the field's type. ButterKnife.bind in the
 * holder's constructor reaches this binder by its class name. findRequiredView and castView throw
 * with the field description if a view is absent or of the wrong type, so the row layout must
 * contain every id.
 */
package com.galvovex.chifeng.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.chifeng.R;

public class AskBarPlusAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.chifeng.home.ui.adapter.AskBarPlusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast carries the field's description, so an error names the field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.tv_askbar_author_name, "field 'tvAskbarAuthorName'");
    target.tvAskbarAuthorName = finder.castView(view, R.id.tv_askbar_author_name, "field 'tvAskbarAuthorName'");
    view = finder.findRequiredView(source, R.id.tv_askbar_job, "field 'tvAskbarJob'");
    target.tvAskbarJob = finder.castView(view, R.id.tv_askbar_job, "field 'tvAskbarJob'");
    view = finder.findRequiredView(source, R.id.tv_askbar_time, "field 'tvAskbarTime'");
    target.tvAskbarTime = finder.castView(view, R.id.tv_askbar_time, "field 'tvAskbarTime'");
    view = finder.findRequiredView(source, R.id.img_askbar_image, "field 'imgAskbarImage'");
    target.imgAskbarImage = finder.castView(view, R.id.img_askbar_image, "field 'imgAskbarImage'");
    view = finder.findRequiredView(source, R.id.tv_askbar_status, "field 'tvAskbarStatus'");
    target.tvAskbarStatus = finder.castView(view, R.id.tv_askbar_status, "field 'tvAskbarStatus'");
    view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft'");
    target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
    view = finder.findRequiredView(source, R.id.tv_askbar_title, "field 'tvAskbarTitle'");
    target.tvAskbarTitle = finder.castView(view, R.id.tv_askbar_title, "field 'tvAskbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_askbar_tag, "field 'tvAskbarTag'");
    target.tvAskbarTag = finder.castView(view, R.id.tv_askbar_tag, "field 'tvAskbarTag'");
    view = finder.findRequiredView(source, R.id.tv_askbar_follow_count, "field 'tvAskbarFollowCount'");
    target.tvAskbarFollowCount = finder.castView(view, R.id.tv_askbar_follow_count, "field 'tvAskbarFollowCount'");
    view = finder.findRequiredView(source, R.id.tv_askbar_ask_count, "field 'tvAskbarAskCount'");
    target.tvAskbarAskCount = finder.castView(view, R.id.tv_askbar_ask_count, "field 'tvAskbarAskCount'");
    view = finder.findRequiredView(source, R.id.tv_askbar_ask_follow, "field 'tvAskbarAskFollow'");
    target.tvAskbarAskFollow = finder.castView(view, R.id.tv_askbar_ask_follow, "field 'tvAskbarAskFollow'");
  }

  /**
   * Sets the same eleven fields to null so the holder no longer refers to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.tvAskbarAuthorName = null;
    target.tvAskbarJob = null;
    target.tvAskbarTime = null;
    target.imgAskbarImage = null;
    target.tvAskbarStatus = null;
    target.loginHeadLeft = null;
    target.tvAskbarTitle = null;
    target.tvAskbarTag = null;
    target.tvAskbarFollowCount = null;
    target.tvAskbarAskCount = null;
    target.tvAskbarAskFollow = null;
  }
}
