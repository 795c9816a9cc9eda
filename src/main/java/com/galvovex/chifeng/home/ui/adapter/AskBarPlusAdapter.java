/*
 * Turns each ask-bar entry into a list row with author, title, an optional tag, counts, avatar and
 * image, a follow button, and a status with a countdown worked out from the entry's begin and end
 * times. The entries are the caller's list, held without copying, so the caller changes that list
 * and then calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept as the view's
 * tag, so each field is set or cleared on every call. Follow taps go to the FollowListener when
 * logged in and open the login screen otherwise, and tapping a row opens a web view for its entry.
 */
package com.galvovex.chifeng.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.chifeng.R;
import com.galvovex.chifeng.ReaderApplication;
import com.galvovex.chifeng.home.model.AskBarListResponse;
import com.galvovex.chifeng.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.chifeng.memberCenter.ui.NewLoginActivity;
import com.galvovex.chifeng.util.DateUtil;
import com.galvovex.chifeng.util.LogUtil;
import com.galvovex.chifeng.util.StringUtil;
import com.galvovex.chifeng.util.ToastUtil;
import com.galvovex.chifeng.view.NewUIRoundImageView;
import com.galvovex.chifeng.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.Date;

public class AskBarPlusAdapter extends BaseAdapter {
    private Context context;
    private FollowListener followListener;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private ArrayList<AskBarListResponse.ListEntity> askBarEntities = new ArrayList<>();
    public AskBarPlusAdapter(Context context, FollowListener followListener,ArrayList<AskBarListResponse.ListEntity> askBarEntities){
        this.context = context;
        this.followListener = followListener;
        this.askBarEntities = askBarEntities;
    }
    @Override
    public Object getItem(int position) {
        return askBarEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return askBarEntities.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse; its holder is stored as the tag
        // so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.askbar_column_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AskBarListResponse.ListEntity entity = askBarEntities.get(position);
        holder.tvAskbarAuthorName.setText(entity.getAuthorName());
        holder.tvAskbarJob.setText(entity.getAuthorDesc());
        holder.tvAskbarTitle.setText(entity.getTitle());
        // Both branches set the visibility, so a reused row that showed a tag hides it for an
        // entry without one.
        if (!StringUtil.isEmpty(entity.getTag())) {
            holder.tvAskbarTag.setVisibility(View.VISIBLE);
            holder.tvAskbarTag.setText(entity.getTag());
        } else {
            holder.tvAskbarTag.setVisibility(View.GONE);
        }
        holder.tvAskbarFollowCount.setText(String.format(context.getResources().getString(R.string.askbar_ask_count), entity.getInterestCount() + ""));
        holder.tvAskbarAskCount.setText(String.format(context.getResources().getString(R.string.askbar_ask_count), entity.getAskCount() + ""));
        // Clearing Glide when there is no URL stops an earlier load for the reused view from
        // filling it with another entry's picture.
        if (!StringUtil.isEmpty(entity.getAuthorFace()))
            Glide.with(context).load(entity.getAuthorFace()).asBitmap().placeholder(R.drawable.me_icon_head).into(holder.loginHeadLeft);
        else
            Glide.clear(holder.loginHeadLeft);
        if (!StringUtil.isEmpty(entity.getImgUrl()))
            Glide.with(context).load(entity.getImgUrl()).centerCrop().crossFade().placeholder(R.drawable.new_list_nomal_item_image_ad).into(holder.imgAskbarImage);
        else
            Glide.clear(holder.imgAskbarImage);
        //状态还有时间
        Date nowDate = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        // Both times use the same pattern as the current time, and null from either parse leads to
        // the else branch.
        Date beginDate = DateUtil.parse(entity.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
        Date endDate = DateUtil.parse(entity.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        // Status is set only when both times parse and end is after begin. Otherwise the time is
        // hidden and the status cleared, so a recycled row shows nothing of its earlier item.
        if (beginDate != null && endDate != null && endDate.after(beginDate)) {
            // Example with begin 10:00 and end 12:00: at 09:00 the row is pre-start with the span
            // up to 10:00, at 11:00 it is running with the span up to 12:00, and at 13:00 it is
            // ended with the time hidden.
            if (nowDate.before(beginDate)) {
                String dateStr = DateUtil.getTimeSpan(nowDate, beginDate);
                holder.tvAskbarTime.setText(String.format(context.getResources().getString(R.string.askbar_start_time), dateStr));
                holder.tvAskbarTime.setVisibility(View.VISIBLE);
                holder.tvAskbarStatus.setBackgroundResource(R.drawable.news_item_type_pre_start);
                holder.tvAskbarStatus.setText(context.getResources().getString(R.string.askbar_status_pre_start));
            } else if (nowDate.after(beginDate) && nowDate.before(endDate)) {
                String dateStr = DateUtil.getTimeSpan(nowDate, endDate);
                holder.tvAskbarTime.setText(String.format(context.getResources().getString(R.string.askbar_end_time), dateStr));
                holder.tvAskbarTime.setVisibility(View.VISIBLE);
                holder.tvAskbarStatus.setBackgroundResource(R.drawable.news_item_type_starting);
                holder.tvAskbarStatus.setText(context.getResources().getString(R.string.askbar_status_starting));
            } else if (nowDate.after(endDate)) {
                DateUtil.getTimeSpan(nowDate, endDate);
                // INVISIBLE rather than GONE keeps the space of the time view in the layout.
                holder.tvAskbarTime.setVisibility(View.INVISIBLE);
                holder.tvAskbarStatus.setBackgroundResource(R.drawable.news_item_type_ending);
                holder.tvAskbarStatus.setText(context.getResources().getString(R.string.askbar_status_end));
            }
        } else {
            holder.tvAskbarTime.setVisibility(View.INVISIBLE);
            holder.tvAskbarStatus.setBackgroundResource(0);
            holder.tvAskbarStatus.setText("");
        }
        LogUtil.log("AskBarPlusAdapter", "AskBarPlusAdapter-getIsFollow-" + entity.getIsFollow());
        //设置是否关注
        holder.tvAskbarAskFollow.setText(entity.getIsFollow() == 1? context.getResources().getString(R.string.askbar_followed) :context.getResources().getString(R.string.askbar_follow));
        // Listeners are set on every call so they capture the entry shown now, not the one the
        // reused row had before.
        holder.tvAskbarAskFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.getInstace().isLogins) {
                    // Flag 0 sends type 1 to follow, and any other flag sends type 0 to unfollow.
                    if (entity.getIsFollow() == 0) {
                        ToastUtil.show(context, context.getResources().getString(R.string.askbar_follow));
                        followListener.follow(entity.getAid(), entity.getAuthorID(), 1);
                    } else {
                        followListener.follow(entity.getAid(), entity.getAuthorID(), 0);
                        ToastUtil.show(context, context.getResources().getString(R.string.askbar_un_follow));
                    }
                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    Bundle b = new Bundle();
                    // The login screen gets the isAskBarLogin extra set to true, marking it as
                    // started from an ask-bar row.
                    b.putBoolean("isAskBarLogin", true);
                    intent.putExtras(b);
                    context.startActivity(intent);
                    ToastUtil.show(context, "请先登录");
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry in a web view, passing its title, its aid as news_id, and fixed
                // isAskPlus and article_type extras.
                Intent intent = new Intent(context, HomeInviteCodeWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_title", entity.getTitle());
                bundle.putInt("isAskPlus", 1);
                bundle.putInt("news_id", entity.getAid());
                bundle.putString("article_type", "101");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Implemented by the list fragment; type is 1 to follow and 0 to unfollow, as the click
     * handler sends it.
     */
    public interface FollowListener{
        void follow(int aid, int authorid, int type);
    }
    /**
     * Holds one row's views, filled by the generated binder when the holder is constructed.
     */
    static class ViewHolder {
        @Bind(R.id.tv_askbar_author_name)
        TypefaceTextView tvAskbarAuthorName;
        @Bind(R.id.tv_askbar_job)
        TextView tvAskbarJob;
        @Bind(R.id.tv_askbar_time)
        TypefaceTextView tvAskbarTime;
        @Bind(R.id.img_askbar_image)
        ImageView imgAskbarImage;
        @Bind(R.id.tv_askbar_status)
        TypefaceTextView tvAskbarStatus;
        @Bind(R.id.login_head_left)
        NewUIRoundImageView loginHeadLeft;
        @Bind(R.id.tv_askbar_title)
        TypefaceTextView tvAskbarTitle;
        @Bind(R.id.tv_askbar_tag)
        TypefaceTextView tvAskbarTag;
        @Bind(R.id.tv_askbar_follow_count)
        TypefaceTextView tvAskbarFollowCount;
        @Bind(R.id.tv_askbar_ask_count)
        TypefaceTextView tvAskbarAskCount;
        @Bind(R.id.tv_askbar_ask_follow)
        TypefaceTextView tvAskbarAskFollow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
