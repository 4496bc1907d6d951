/*
 * RecyclerView adapter for a course curriculum that shows chapter header rows and lesson rows from
 * a working copy of the details' list. Clicking a chapter header collapses it by removing its
 * lessons from the copy, or expands it by reinserting them from the details' full list right after
 * the header. collapsedChapterIds remembers which headers are closed, so rebinding draws the right
 * arrow. Unless show-all is set, only the first 10 rows of the current copy are shown, and a
 * lesson's trial button passes its url and a type code to the presenter's playVideo.
 */
package com.obvelio.post.business.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.purchase.bean.PlatCourseDetails;
import com.obvelio.post.business.purchase.bean.PlatCurriculum;
import com.obvelio.post.utils.PublicUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlatCurrculumsAdapter extends RecyclerView.Adapter<PlatCurrculumsAdapter.CurrculumsItemHolder> {

    private final Context context;
    private final PlatCourseDetails platCourseDetails;
    private boolean isShowAll = false;
    //默认课程表展示10条，超过10条后加载更多
    private final int defShowedItemNum = 10;
    /**
     * Working copy that collapsing and expanding edit; the details' own list stays whole and is
     * the source for reinsertion.
     */
    private final List<PlatCurriculum> curriculumDataList = new ArrayList<>();
    //已折叠的章节id
    private final Set<String> collapsedChapterIds = new HashSet<>();
    private final PlatCoursePresenter presenter;
    /**
     * View type codes returned by getItemViewType and passed to the holder so it looks up the
     * views of the matching layout.
     */
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_CURRICULUM = 2;

    /**
     * The list is copied once here; if the details or their list are null, the adapter starts
     * empty.
     */
    public PlatCurrculumsAdapter(Context context,PlatCourseDetails platCourseDetails,PlatCoursePresenter presenter){
        this.context = context;
        this.presenter = presenter;
        this.platCourseDetails = platCourseDetails;
        if(platCourseDetails != null && platCourseDetails.getCurriculumDataList() != null){
            this.curriculumDataList.addAll(platCourseDetails.getCurriculumDataList());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Folder entries, in either spelling, become chapter headers; everything else becomes a
        // lesson row.
        if(isFolder(curriculumDataList.get(position).getType())){
            return TYPE_FOLDER;
        } else {
            return TYPE_CURRICULUM;
        }
    }

    @NonNull
    @Override
    public CurrculumsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == TYPE_FOLDER){
            return new CurrculumsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter,parent,false),TYPE_FOLDER);
        } else {
            return new CurrculumsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_curriculums,parent,false),TYPE_CURRICULUM);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CurrculumsItemHolder holder, int position) {
        // Reads from the working copy, so positions shift after a chapter collapses or expands.
        PlatCurriculum curriculumData = curriculumDataList.get(position);

        // 有的type为folder 有的为floder
        if(isFolder(curriculumData.getType())){
            //展开状态，箭头向下，反之向上
            holder.ifExpand = !collapsedChapterIds.contains(curriculumData.getCurriculumId());
            if(holder.ifExpand){
                holder.chapterFold.setVisibility(View.VISIBLE);
                holder.chapterFoldUp.setVisibility(View.INVISIBLE);
            } else {
                holder.chapterFold.setVisibility(View.INVISIBLE);
                holder.chapterFoldUp.setVisibility(View.VISIBLE);
            }

            holder.chapterOrder.setText("第 " + curriculumData.getSequence() + " 章");
            holder.chapterName.setText(curriculumData.getName());

            // The listener is set on every bind so it captures this row's chapter. Collapsing
            // removes the lessons and then records the id; expanding reinserts them and then
            // forgets the id. The whole list is refreshed because every later row shifts by the
            // number of lessons moved.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!collapsedChapterIds.contains(curriculumData.getCurriculumId())){
                        removeCurriculumsInChapter(curriculumData.getCurriculumId());
                        collapsedChapterIds.add(curriculumData.getCurriculumId());
                        holder.ifExpand = false;
                    } else {
                        addBackCurriculumsToChapter(curriculumData.getCurriculumId());
                        collapsedChapterIds.remove(curriculumData.getCurriculumId());
                        holder.ifExpand = true;
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            // Progress text is always hidden for lesson rows.
            holder.curriculumProcess.setVisibility(View.GONE);

            // Only mp4 gets the video icon; every other type, html included, gets the pdf icon.
            if(curriculumData.getType().equals("mp4")){
                holder.curriculumStates.setImageResource(R.mipmap.icon_video_unplay);
            } else {
                holder.curriculumStates.setImageResource(R.mipmap.icon_pdf_unplay);
            }
            holder.curriculumOrder.setText("第 " + curriculumData.getSequence() + " 课");
            holder.curriculumName.setText(curriculumData.getName());
            holder.curriculumHours.setText("时长：" + PublicUtils.secondsToHHmmss(curriculumData.getDuration()));

            //试看
            if(curriculumData.getTrialState()==1){
                holder.btnExperience.setText("试看");
                holder.btnExperience.setVisibility(View.VISIBLE);
                // Maps the lesson type to playVideo's codes 1, 2 and 3; a type other than mp4, pdf
                // or html does nothing on click.
                holder.btnExperience.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(curriculumData.getType().equals("mp4")){
                            presenter.playVideo(curriculumData.getUrl(),1);
                        } else if(curriculumData.getType().equals("pdf")){
                            presenter.playVideo(curriculumData.getUrl(),2);
                        } else if(curriculumData.getType().equals("html")){
                            presenter.playVideo(curriculumData.getUrl(),3);
                        }
                    }
                });
            } else {
                // Hidden explicitly because holders are reused, so a row bound earlier with a
                // trial button doesn't keep it.
                holder.btnExperience.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(curriculumDataList == null){
            return 0;
        }

        // Counts from the working copy, so collapsing a chapter within the first 10 rows lets
        // later rows move up into view. Example: 25 entries give 10 rows without show-all and 25
        // with it.
        if(isShowAll){
            //全部展示
            return curriculumDataList.size();
        } else {
            //默认只显示前10条
            if(curriculumDataList.size() > 10){
                return defShowedItemNum;
            } else {
                return curriculumDataList.size();
            }
        }
    }

    /**
     * Only the views for its own type are looked up and the others stay null, so binding must
     * branch on the same folder test.
     */
    static class CurrculumsItemHolder extends RecyclerView.ViewHolder{

        private ImageView chapterFold;// 折叠箭头
        private ImageView chapterFoldUp;
        private TextView chapterOrder;//所属章次
        private TextView chapterName;
        private TextView chapterProcess;// 课程进度
        private ImageView curriculumStates;// 课程状态
        private TextView curriculumOrder;// 所属课次
        private TextView curriculumName;
        private TextView curriculumProcess;
        private TextView curriculumHours;// 课时
        Button btnExperience;// 试看

        /**
         * Starts true and is overwritten on each bind from collapsedChapterIds.
         */
        private boolean ifExpand;

        public CurrculumsItemHolder(@NonNull View itemView,int viewType) {
            super(itemView);

            ifExpand = true;
            if(viewType == TYPE_FOLDER){
                chapterFold = itemView.findViewById(R.id.img_fold);
                chapterFoldUp = itemView.findViewById(R.id.img_fold_up);
                chapterOrder = itemView.findViewById(R.id.tv_chapter_order);
                chapterName = itemView.findViewById(R.id.tv_chapter_name);
                chapterProcess = itemView.findViewById(R.id.tv_chapter_process);
            } else {
                curriculumStates = itemView.findViewById(R.id.img_status);
                curriculumOrder = itemView.findViewById(R.id.tv_curriculum_order);
                curriculumName = itemView.findViewById(R.id.tv_curriculum_name);
                curriculumProcess = itemView.findViewById(R.id.tv_curriculum_process);
                curriculumHours = itemView.findViewById(R.id.tv_curriculum_hours);
                btnExperience = itemView.findViewById(R.id.btn_download_material);
            }

        }
    }

    /**
     * Accepts both spellings that appear in the data.
     */
    private boolean isFolder(String type){
        return type.equals("floder") || type.equals("folder");
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    /**
     * Collects first and removes afterwards so the list isn't changed while it is being indexed.
     * Only the chapter's lesson entries go; its header stays. Removal is by equals, taking the
     * first match each time.
     */
    private void removeCurriculumsInChapter(String chapterId){
        List<PlatCurriculum> removeList = new ArrayList<>();
        for(int i=0;i<curriculumDataList.size();i++){
            if(curriculumDataList.get(i).getChapterId().equals(chapterId) && !isFolder(curriculumDataList.get(i).getType())){
                removeList.add(curriculumDataList.get(i));
            }
        }
        for(int i=0;i<removeList.size();i++){
            curriculumDataList.remove(removeList.get(i));
        }
    }
    /**
     * Inserts right after the header whose curriculumId matches (the last one if several match),
     * or at the front if none is found. Lessons come from the details' full list in its order, so
     * they return in grouped sequence order. Example: working copy [c1, c2, C] with c1 collapsed;
     * expanding c1 finds position 1 and gives [c1, A, B, c2, C].
     */
    private void addBackCurriculumsToChapter(String chapterId){
        List<PlatCurriculum> addList = new ArrayList<>();
        int position = 0;
        for(int i=0;i<curriculumDataList.size();i++){
            if(isFolder(curriculumDataList.get(i).getType()) && curriculumDataList.get(i).getCurriculumId().equals(chapterId)){
                position = i+1;
            }
        }

        for(int i=0;i<platCourseDetails.getCurriculumDataList().size();i++){
            if(platCourseDetails.getCurriculumDataList().get(i).getChapterId().equals(chapterId)
                && !isFolder(platCourseDetails.getCurriculumDataList().get(i).getType())){
                addList.add(platCourseDetails.getCurriculumDataList().get(i));
            }
        }
        curriculumDataList.addAll(position,addList);
    }
}
