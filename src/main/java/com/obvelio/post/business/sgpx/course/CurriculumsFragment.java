/*
 * Shows a course's chapters and lessons in one scrolling list, where tapping a chapter row folds
 * or unfolds its lessons. Course details reach the fragment through setCourseDetails, which may be
 * called before the view exists; in that case initView binds the stored details later, and each
 * binding builds a new adapter. The adapter keeps its own list of shown rows, started from the
 * details' list, and removes or re-inserts lesson rows as chapters fold, while the fold state is
 * kept as a set of chapter ids. Taps on lessons go to the presenter, and two LearnCourseEvent
 * codes from EventBus make the adapter rebind every row.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourseDetails;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.PublicUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurriculumsFragment extends BaseFragment {
    private RecyclerView rvCurriculums;
    private CurrculumsAdapter adapter;
    private SuitPostCourseDetails courseDetails;
    /**
     * Receives lesson switch requests from lesson row clicks; it is set only by getInstance.
     */
    private LearnSuitPostCoursePresenter presenter;

    public static CurriculumsFragment getInstance(Bundle bundle, LearnSuitPostCoursePresenter presenter) {
        CurriculumsFragment curriculumsFragment = new CurriculumsFragment();
        // The presenter is kept in a field, not in the arguments bundle, so only getInstance
        // supplies it.
        curriculumsFragment.presenter = presenter;
        curriculumsFragment.setArguments(bundle);
        return curriculumsFragment;
    }

    /**
     * Each call builds a new adapter over the given details. Details that arrive before the view
     * is made are kept and bound in initView.
     */
    public CurriculumsFragment setCourseDetails(SuitPostCourseDetails courseDetails) {
        this.courseDetails = courseDetails;
        if (rvCurriculums != null) {
            adapter = new CurrculumsAdapter(getContext(), courseDetails);
            rvCurriculums.setAdapter(adapter);
        }
        return CurriculumsFragment.this;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the fragment receives events from
        // creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_curriculums, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        rvCurriculums = view.findViewById(R.id.rv_curriculums);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The layout manager is set before any stored details are bound, so the adapter built in
        // setCourseDetails has one to lay out with.
        rvCurriculums.setLayoutManager(layoutManager);
        if (courseDetails != null) {
            // Details given before the view existed were only stored; this call builds the adapter
            // now that rvCurriculums is set.
            setCourseDetails(courseDetails);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
        // Codes 10000 and 10001 both rebind every row from the adapter's current data; any other
        // code does nothing.
        if (event.getCode() == 10000) {

            adapter.notifyDataSetChanged();

        } else if (event.getCode() == 10001) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    static class CurrculumsItemHolder extends RecyclerView.ViewHolder {
        private ImageView chapterFold, chapterFoldUp;
        private TextView chapterOrder, chapterName, chapterProcess;
        private ImageView curriculumStates;
        private TextView curriculumOrder, curriculumName,
                curriculumProcess, curriculumHours;
        /**
         * Starts as expanded, but onBindViewHolder overwrites it from the adapter's folded set on
         * each bind, because a holder is reused for other positions.
         */
        private boolean ifExpand = true;

        /**
         * Only the views for the given type are looked up and the other type's fields stay null,
         * so binding code must read only the fields that match the row type.
         */
        public CurrculumsItemHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == CurrculumsAdapter.TYPE_FOLDER) {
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
            }
        }
    }

    class CurrculumsAdapter extends RecyclerView.Adapter<CurrculumsItemHolder> {
        Context context;
        public static final int TYPE_FOLDER = 1;
        public static final int TYPE_CURRICULUM = 2;
        /**
         * Rows shown right now: a separate list filled with the details' items, which shrinks and
         * grows as chapters fold, while the details' own list stays whole for re-insertion.
         */
        private List<SuitPostCourseDetails.CurriculumData> curriculumDataList = new ArrayList<>();
        /**
         * Ids of folded chapters; a new adapter starts with an empty set, so all chapters show as
         * expanded.
         */
        private Set<String> foldedChapterIds = new HashSet<>();
        private SuitPostCourseDetails courseDetails;

        public CurrculumsAdapter(Context context, SuitPostCourseDetails courseDetails) {
            this.context = context;
            this.courseDetails = courseDetails;
            if (courseDetails != null && courseDetails.getCurriculumDataList() != null) {
                curriculumDataList.addAll(courseDetails.getCurriculumDataList());
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only type "folder" gives a chapter row; every other type, such as "mp4", gives a
            // lesson row.
            if (curriculumDataList.get(position).getType().equals("folder")) {
                return TYPE_FOLDER;
            } else {
                return TYPE_CURRICULUM;
            }
        }

        @NonNull
        @Override
        public CurrculumsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOLDER) {
                return new CurrculumsItemHolder(LayoutInflater.
                        from(context).inflate(R.layout.item_chapter, null), TYPE_FOLDER);
            } else {
                return new CurrculumsItemHolder(LayoutInflater.
                        from(context).inflate(R.layout.item_curriculums, null), TYPE_CURRICULUM);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CurrculumsItemHolder holder, int position) {
            SuitPostCourseDetails.CurriculumData curriculumData = curriculumDataList.get(position);
            if ("folder".equals(curriculumData.getType())) {
                // The holder's flag is rebuilt from the id set here, since a recycled holder may
                // still carry another chapter's state.
                holder.ifExpand = !foldedChapterIds.contains(curriculumData.getCurriculumId());
                if (holder.ifExpand) {
                    holder.chapterFold.setVisibility(View.VISIBLE);
                    holder.chapterFoldUp.setVisibility(View.INVISIBLE);
                } else {
                    holder.chapterFold.setVisibility(View.INVISIBLE);
                    holder.chapterFoldUp.setVisibility(View.VISIBLE);
                }
                // The chapter label is built from the sequence number.
                holder.chapterOrder.setText("第 " + curriculumData.getSequence() + " 章");
                holder.chapterName.setText(curriculumData.getCurriculumName());
                holder.chapterProcess.setText(getChapterProcess(curriculumData.getCurriculumId()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fold state is kept per chapter id in the adapter, not on the data item.
                        if (holder.ifExpand) {
                            // The rows are removed and the id recorded before
                            // notifyDataSetChanged, so the redraw sees both the shorter list and
                            // the flipped arrow.
                            removeCurriculumsInChapter(curriculumData.getCurriculumId());
                            foldedChapterIds.add(curriculumData.getCurriculumId());
                            holder.ifExpand = false;
                            notifyDataSetChanged();
                        } else {
                            // Expanding puts the chapter's lessons back from the details' full
                            // list, right after this chapter row.
                            addBackCurriculumsToChapter(curriculumData.getCurriculumId());
                            foldedChapterIds.remove(curriculumData.getCurriculumId());
                            holder.ifExpand = true;
                            notifyDataSetChanged();
                        }


                    }
                });
            } else {
                holder.curriculumOrder.setText("第 " + curriculumData.getSequence() + " 课");
                holder.curriculumName.setText(curriculumData.getCurriculumName());
                holder.curriculumHours.setText("时长：" + PublicUtils.secondsToHHmmss(curriculumData.getDuration()));
                // 注意单位统一
                if (courseDetails.getTrainingState() == 1) {
                    // Reached when getTrainingState returns 1; the lesson's own progress is not
                    // read.
                    holder.curriculumProcess.setText("100%");
                } else {

                    // Progress times 100 is passed with the duration and scale 2, e.g. progress 30
                    // and duration 120 give divide(3000, 120, 2).
                    holder.curriculumProcess.setText(PublicUtils.divide(curriculumData.getCurrentCurriculumProgress() * 100, curriculumData.getDuration(), 2) + "%");
                }

                // A lesson is highlighted only when both its chapter id and its lesson id match
                // the playing ones, so equal lesson ids in different chapters are not both marked.
                boolean isCurriculumSelect = curriculumData.getChapterId().equals(courseDetails.getPlayingChapterId()) && curriculumData.getCurriculumId().equals(courseDetails.getPlayingCurriculumId());
                if (isCurriculumSelect) {
                    holder.curriculumName.setTextColor(CurriculumsFragment.this.getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                    holder.curriculumOrder.setTextColor(CurriculumsFragment.this.getActivity().getResources().getColor(R.color.dialog_btn_text_default));
                } else {
                    holder.curriculumName.setTextColor(CurriculumsFragment.this.getActivity().getResources().getColor(R.color.font_black));
                    holder.curriculumOrder.setTextColor(CurriculumsFragment.this.getActivity().getResources().getColor(R.color.font_black));
                }
                // Type "mp4" gets video icons and any other lesson type gets PDF icons; in both,
                // state 2 picks the unplay icon and every other state the playing one.
                if (curriculumData.getType().equals("mp4")) {
                    int myStates = curriculumData.getState();
                    if (myStates != 2) {
                        holder.curriculumStates.setImageResource(R.mipmap.img_video_playing);
                    } else {
                        holder.curriculumStates.setImageResource(R.mipmap.img_video_unplay);
                    }

                } else {
                    int myStates = curriculumData.getState();
                    if (myStates != 2) {
                        holder.curriculumStates.setImageResource(R.mipmap.img_pdf_playing);
                    } else {
                        holder.curriculumStates.setImageResource(R.mipmap.img_pdf_unplay);
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the two ids are passed to the presenter; the list is neither
                        // changed nor redrawn here.
                        presenter.switchCurriculum(curriculumData.getChapterId(), curriculumData.getCurriculumId());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return curriculumDataList == null ? 0 : curriculumDataList.size();
        }

        //移除某章下的课程
        private void removeCurriculumsInChapter(String chapterId) {
            // Matching rows are gathered first and removed in a second loop, so removal does not
            // shift indexes under the scan; the type check keeps chapter rows even when their
            // chapter id matches.
            List<SuitPostCourseDetails.CurriculumData> curriculumDataToRemove = new ArrayList<>();
            for (int i = 0; i < curriculumDataList.size(); i++) {
                if (curriculumDataList.get(i).getChapterId().equals(chapterId) && !curriculumDataList.get(i).getType().equals("folder")) {
                    curriculumDataToRemove.add(curriculumDataList.get(i));
                }
            }
            for (int j = 0; j < curriculumDataToRemove.size(); j++) {
                curriculumDataList.remove(curriculumDataToRemove.get(j));
            }

        }

        private void addBackCurriculumsToChapter(String chapterId) {
            List<SuitPostCourseDetails.CurriculumData> curriculumDataToAddBack = new ArrayList<>();
            // Stays 0 when no chapter row matches, which would put the lessons at the top; when
            // several rows match, the last one wins.
            int insertPosition = 0;
            for (int i = 0; i < curriculumDataList.size(); i++) {
                // Chapter rows are matched on their curriculum id, but lessons are matched on
                // their chapter id.
                if (curriculumDataList.get(i).getType().equals("folder") && curriculumDataList.get(i).getCurriculumId().equals(chapterId)) {
                    insertPosition = i + 1;
                }
            }
            // Lessons are taken in the details' order, e.g. shown rows [F(a), F(b)] with b's
            // lessons b1, b2 give insertPosition 2 and then [F(a), F(b), b1, b2].
            for (int j = 0; j < courseDetails.getCurriculumDataList().size(); j++) {
                if (courseDetails.getCurriculumDataList().get(j).getChapterId().equals(chapterId) && !courseDetails.getCurriculumDataList().get(j).getType().equals("folder")) {
                    curriculumDataToAddBack.add(courseDetails.getCurriculumDataList().get(j));
                }
            }

            curriculumDataList.addAll(insertPosition, curriculumDataToAddBack);

        }

        private String getChapterProcess(String chapterID) {
            // When getTrainingState returns 1 the chapter shows 100% before any sums are made.
            if (courseDetails.getTrainingState() == 1) {
                return "100%";
            }
            int fullTime = 0;
            int studyTime = 0;
            if (courseDetails == null || courseDetails.getCurriculumDataList() == null) {

            } else {
                // Sums are made over the details' full list, so folding a chapter does not change
                // its figure; null items and chapter rows are skipped.
                for (SuitPostCourseDetails.CurriculumData curriculum : courseDetails.getCurriculumDataList()) {
                    if(curriculum == null){
                        continue;
                    }else if(curriculum.getType().equals("folder")){
                        continue;
                    }
                    if (curriculum.getChapterId().equals(chapterID)) {
                        fullTime += curriculum.getDuration();
                        studyTime += curriculum.getCurrentCurriculumProgress();
                    }
                }
            }
            // Either sum being zero returns 0% at once, which also keeps fullTime from being a
            // zero divisor.
            if (fullTime == 0 || studyTime == 0) {
                return "0%";
            } else {
                // E.g. lessons of duration 100 and 200 with progress 50 and 0 give fullTime 300,
                // studyTime 50 and divide(5000, 300, 2).
                return PublicUtils.divide(studyTime * 100, fullTime, 2) + "%";
            }

        }
    }

}
