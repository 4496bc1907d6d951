/*
 * Shows review entries in a RecyclerView, one item_appraise row per AppriseData. The constructor
 * takes the list, and loadMoreAppraise appends a further page and redraws everything.
 * onBindViewHolder copies the nick name, date, star level, text and avatar of the entry at the
 * bound position into the holder's cached views.
 */
package com.obvelio.post.business.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.customview.RatingBar;

import java.util.List;

public class AppraiseAdapter extends RecyclerView.Adapter<AppraiseAdapter.AppraiseViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so entries added by loadMoreAppraise also land in the
     * caller's list. It may be null, which getItemCount treats as an empty list.
     */
    private List<AppriseData> appriseDataList;

    /**
     * Looks up the five child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class AppraiseViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_time;
        RatingBar rb_rating;
        TextView tv_apprise_content;
        ImageView imageHead;

        public AppraiseViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            rb_rating = view.findViewById(R.id.rb_rating);
            tv_apprise_content = view.findViewById(R.id.tv_apprise_content);
            imageHead = view.findViewById(R.id.img_head);
        }
    }

    public AppraiseAdapter(Context context, List<AppriseData> appriseDataList) {
        this.context = context;
        this.appriseDataList = appriseDataList;
    }

    /**
     * Appends the new page to the end of the held list. If the list given to the constructor was
     * null, nothing is added, but a full refresh is still requested.
     */
    public void loadMoreAppraise(List<AppriseData> dataList) {
        if (appriseDataList != null) {
            appriseDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public AppraiseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AppraiseViewHolder appraiseViewHolder =
                new AppraiseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_appraise, null));
        return appraiseViewHolder;
    }

    @Override
    public void onBindViewHolder(AppraiseViewHolder appraiseViewHolder, int i) {
        appraiseViewHolder.tv_name.setText(appriseDataList.get(i).getNickName());
        appraiseViewHolder.tv_time.setText(appriseDataList.get(i).getCreateDate());
        // The review level is passed straight to the custom RatingBar as its star count.
        appraiseViewHolder.rb_rating.setStar(appriseDataList.get(i).getLevel());
        appraiseViewHolder.tv_apprise_content.setText(appriseDataList.get(i).getContent());
        // The avatar is cropped to a circle, and head_deafult is shown instead if it fails to
        // load.
        Glide.with(context)
                .load(appriseDataList.get(i).getHeadPortrait())
                .circleCrop()
                .error(R.mipmap.head_deafult)
                .into(appraiseViewHolder.imageHead);
    }

    @Override
    public int getItemCount() {
        return appriseDataList == null ? 0 : appriseDataList.size();
    }


}
