/*
 * Binds one section of the home page's course data to a RecyclerView, with the section fixed at
 * construction by dataType. getItemViewType reports that same type for every row, so
 * onCreateViewHolder picks one layout and holder kind for the whole list. getItemCount and
 * getCourseByType read the matching list out of the shared GetFirstPageCourseResult, and refresh
 * swaps that result and redraws everything. Tapping a row opens PlatCourseDetailsActivity with a
 * course id, launched through the presenter's courseDetailsLauncher.
 */
package com.obvelio.post.business.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.response.GetFirstPageCourseResult;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;
import com.obvelio.post.utils.GlideRoundTransform;
import com.obvelio.post.utils.PublicUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section this adapter shows, one of the TYPE_ constants; it is assigned only in the
     * constructor, so an adapter never switches sections.
     */
    private int dataType;
    MainPagePresenter presenter;
    /**
     * Shared response holding all four section lists; each method reads only the list that matches
     * dataType, and refresh replaces the whole object.
     */
    GetFirstPageCourseResult result;
    FragmentActivity activity;

    /**
     * Section codes. TYPE_NEW_COURSE and TYPE_MORE_COURSE share the plain item_saled_course
     * layout; only the hot and lecturer sections get their own layouts.
     */
    public static final int TYPE_HOT_COURSE=1;
    public static final int TYPE_NEW_COURSE=3;
    public static final int TYPE_MORE_COURSE=4;
    public static final int TYPE_LECTURE_COURSE=2;
    public CourseAdapter(MainPagePresenter presenter, int type, GetFirstPageCourseResult result, FragmentActivity activity){
        this.presenter = presenter;
        this.dataType=type;
        this.activity = activity;
        this.result = result;
    }

    /**
     * Replaces the whole response and redraws every row without per-item change events, so the row
     * count is read again from the new lists.
     */
    public void refresh(GetFirstPageCourseResult result){
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all holders within one adapter are of one kind.
        return dataType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==TYPE_HOT_COURSE){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_saled_course_2,parent,false);
            return new CourseViewHolder(view);
        }else if (viewType==TYPE_LECTURE_COURSE){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_saled_course_3,parent,false);
            return new LecturerCourseViewHolder(view);
        }
        else {
            // Covers TYPE_NEW_COURSE, TYPE_MORE_COURSE and any other code, all with the plain
            // CourseViewHolder.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_saled_course,parent,false);
            return new CourseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        if (holder instanceof CourseViewHolder){
            PlatCourse course = getCourseByType(position);
            CourseViewHolder hdr = (CourseViewHolder)holder;
            // The cover is center-cropped, then rounded with radius argument 10; a failed load
            // shows the default course cover.
            Glide.with(activity)
                    .load(course.getCoverUrl())
                    .transform(new CenterCrop(),new GlideRoundTransform(activity,10))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(hdr.imgSellCourseCover);
            hdr.tvSellCourseName.setText(course.getName());
            // getPrice is a numeric string. A value equal to 0, such as "0" or "0.00", shows the
            // fixed free label; anything else is formatted by StringScaleTwo behind a ￥ sign.
            if (Double.parseDouble(course.getPrice())==0){
                hdr.tvSellCoursePrice.setText("免费");
            }else {
                String price = "￥"+PublicUtils.StringScaleTwo(course.getPrice());
                hdr.tvSellCoursePrice.setText(price);
            }
            // Flags are set or cleared on every bind because holders are recycled: a row that last
            // showed a paid course would otherwise keep its strike-through when reused for a free
            // one. Paid prices are struck through, and the discount price beside them is shown
            // plain.
            int priceFlags = hdr.tvSellCoursePrice.getPaintFlags();
            if (Double.parseDouble(course.getPrice())==0){
                hdr.tvSellCoursePrice.setPaintFlags(priceFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                hdr.tvSellCoursePrice.setPaintFlags(priceFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            String discountPrice = "￥"+PublicUtils.StringScaleTwo(course.getDiscountPrice());
            hdr.tvSellCoursePriceDiscount.setText(discountPrice);
            String number = course.getSalesNumber()+"人购买";
            hdr.tvSellCourseNum.setText(number);
            hdr.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the course up again at click time, using the position captured when
                    // the row was bound.
                    PlatCourse course = getCourseByType(position);
                    Intent intent = new Intent(activity, PlatCourseDetailsActivity.class);
                    intent.putExtra("course_id",course.getId());
                    // Launched through the presenter's courseDetailsLauncher rather than
                    // startActivity, the same path the lecturer rows use.
                    presenter.courseDetailsLauncher.launch(intent);
                }
            });
        }else if (holder instanceof LecturerCourseViewHolder){
            LecturerCourseViewHolder hdr = (LecturerCourseViewHolder)holder;
            // Lecturer rows read result.getLecturerList() directly by position; the avatar is
            // circle-cropped, with the default head image on error.
            hdr.tvLectureName.setText(result.getLecturerList().get(position).getUserName());
            Glide.with(activity).load(result.getLecturerList().get(position).getHeadPortrait())
                    .circleCrop()
                    .error(R.mipmap.head_deafult)
                    .into(hdr.imgLectureHeadPortrait);
            hdr.tvCourseName.setText(result.getLecturerList().get(position).getCoursewareName());
            hdr.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatLecture lecture = result.getLecturerList().get(position);
                    Intent intent = new Intent(activity, PlatCourseDetailsActivity.class);
                    // Passes the lecturer's courseware id under the same course_id key used for
                    // course rows.
                    intent.putExtra("course_id",lecture.getCoursewareId());
                    presenter.courseDetailsLauncher.launch(intent);
                }
            });
        }
    }

    /**
     * Maps dataType to its list and returns the item at position; TYPE_LECTURE_COURSE and unknown
     * codes return null. onBindViewHolder calls this only for CourseViewHolder rows, which a
     * TYPE_LECTURE_COURSE adapter never creates.
     */
    private PlatCourse getCourseByType(int position) {
        if (dataType==TYPE_HOT_COURSE){
            return result.getHotCoursewareInfoList().get(position);
        }else if(dataType==TYPE_NEW_COURSE){
            return result.getRecommendCoursewareInfoList().get(position);
        }else if(dataType==TYPE_MORE_COURSE){
            return result.getMoreCoursewareList().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Stays 0 when the section's list is null or dataType matches no constant, so a missing
        // section shows no rows.
        int count=0;
        if (dataType==TYPE_HOT_COURSE){
            List<PlatCourse> courses = result.getHotCoursewareInfoList();
            if (courses!=null){
                count = courses.size();
            }
        }else if(dataType==TYPE_NEW_COURSE){
            List<PlatCourse> courses = result.getRecommendCoursewareInfoList();
            if (courses!=null){
                count = courses.size();
            }
        }else if(dataType==TYPE_MORE_COURSE){
            List<PlatCourse> c = result.getMoreCoursewareList();
            if (c!=null){
                count = c.size();
            }
        }
        else if (dataType==TYPE_LECTURE_COURSE){
            List<PlatLecture> list = result.getLecturerList();
            if (list!=null){
                count = list.size();
            }
        }
        return count;
    }

    /**
     * Holder for the hot, new and more sections; the ids are looked up once here, so binding does
     * not search the view tree each time.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder{

        ImageView imgSellCourseCover;
        TextView tvSellCourseName,tvSellCoursePrice,tvSellCoursePriceDiscount,tvSellCourseNum;
        TextView tvPitchNumber;
        public CourseViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            imgSellCourseCover = itemView.findViewById(R.id.img_sell_course_cover);
            tvSellCourseName = itemView.findViewById(R.id.tv_sell_course_name);
            tvSellCoursePrice = itemView.findViewById(R.id.tv_sell_course_price);
            tvSellCoursePriceDiscount = itemView.findViewById(R.id.tv_sell_course_price_discount);
            tvSellCourseNum = itemView.findViewById(R.id.tv_sales_volume);
            tvPitchNumber = itemView.findViewById(R.id.tv_pitch_number);
        }
    }

    /**
     * Holder for lecturer rows: the avatar, the lecturer name and the courseware name.
     */
    static class LecturerCourseViewHolder extends RecyclerView.ViewHolder{

        ImageView imgLectureHeadPortrait ;
        TextView tvLectureName,tvCourseName;
        public LecturerCourseViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            imgLectureHeadPortrait = itemView.findViewById(R.id.img_lecture_head_portrait);
            tvLectureName = itemView.findViewById(R.id.tv_lecture_name);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
        }
    }
}
