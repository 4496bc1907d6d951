/*
 * Shows the outcome of a just-submitted exam together with the user's earlier exam records.
 * initData pulls from the Intent the submitted SubmitExamPaperRequest, the wrong and unanswered
 * counts, the business type, and then either a SuitPostCourse or a SellCourse depending on that
 * type. initView renders the score, pass verdict, used time and counts from those values.
 * requestExamRecords then builds an ExamRecordRequest from the same state and fills the list
 * through the inner adapter. The call order initData, initView, requestExamRecords matters,
 * because the later two read param and the course fields that the first one sets.
 */
package com.obvelio.post.business.sgpx.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.course_purchase.bean.SellCourse;
import com.obvelio.post.business.sgpx.course.bean.SuitPostCourse;
import com.obvelio.post.business.sgpx.question.bean.ExamRecordRequest;
import com.obvelio.post.business.sgpx.question.bean.ExamRecordResult;
import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaperRequest;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

public class ExamResultActivity extends NormalActivity {


    /**
     * Intent extra keys shared with callers, which must use exactly these strings when starting
     * this screen.
     */
    public static final String KEY_BUSINESS_TYPE = "business_type";

    /**
     * Holds a SuitPostCourse when the business type is 1 and a SellCourse for any other type.
     */
    public static final String KEY_COURSE = "key_course";

    public static final String KEY_PARAM = "key_param";

    public static final String KEY_WRONG_NUM = "key_wrong_num";

    public static final String KEY_UNDO_NUM = "key_undo_num";

    TextView tvScore, tvPaperTotalScore, tvIsPass, tvUsedTime, tvWrongNum, tvUndoNum;

    RecyclerView rvExamRecords;

    /**
     * Stays 1 when there is no Intent or the extra is missing.
     */
    private int businessType = 1;

    private ExamRecordAdapter adapter;

    private SuitPostCourse course;

    private SellCourse sellCourse;

    private SubmitExamPaperRequest param;

    /**
     * Taken as given from the Intent, defaulting to 0, and never recounted here.
     */
    private int wrongNum , undoNum;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setBaseContentView ( R.layout.activity_exam_result );
        initData ();
        initView ();
        requestExamRecords ();
    }

    private void initData () {
        Intent intent = getIntent ();
        // An Intent with KEY_PARAM is required: returning here leaves param null, and initView and
        // requestExamRecords read it directly.
        if ( intent == null ) {
            return;
        }
        param = (SubmitExamPaperRequest) intent.getSerializableExtra ( KEY_PARAM );
        wrongNum = intent.getIntExtra ( KEY_WRONG_NUM,0 );
        undoNum = intent.getIntExtra ( KEY_UNDO_NUM,0 );
        businessType = intent.getIntExtra ( KEY_BUSINESS_TYPE, 1 );
        // Any type other than 1 reads the extra as a SellCourse, so the cast assumes the caller
        // stored the class that matches the type.
        if ( businessType == 1 ) {
            course = (SuitPostCourse) intent.getSerializableExtra ( KEY_COURSE );
        } else {
            sellCourse = (SellCourse) intent.getSerializableExtra ( KEY_COURSE );
        }
    }

    private void initView () {
        setToolbarTitle ( "考试结果" );
        tvScore = (TextView) findViewById ( R.id.tv_score );
        tvScore.setText ( param.getScore () + "分" );
        tvIsPass = (TextView) findViewById ( R.id.tv_is_pass );
        // The comparison is inclusive, so a score of 60 with a passScore of 60 shows 合格.
        tvIsPass.setText ( param.getScore () >= param.getPassScore () ? "合格" : "不合格" );
        tvPaperTotalScore = (TextView) findViewById ( R.id.tv_paper_total_score );
        tvUsedTime = (TextView) findViewById ( R.id.tv_used_time );

        // Both times are strings parsed by DateUtil.parseDateTime; the gap between them in
        // milliseconds is the used time.
        tvUsedTime.setText ( getUsedTimeStr ( DateUtil.parseDateTime ( param.getBeginTime () ).getTime (), DateUtil.parseDateTime ( param.getEndTime () ).getTime () ) );

        tvWrongNum = (TextView) findViewById ( R.id.tv_wrong_num );
        tvWrongNum.setText(String.valueOf ( wrongNum ));
        tvUndoNum = findViewById ( R.id.tv_undo_num );
        tvUndoNum.setText(String.valueOf ( undoNum ));
        rvExamRecords = (RecyclerView) findViewById ( R.id.rv_exam_records );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager ( this );
        rvExamRecords.setLayoutManager ( linearLayoutManager );
        rvExamRecords.addItemDecoration ( new RecyclerViewDivider ( this, LinearLayoutManager.HORIZONTAL, 2, getResources ().getColor ( R.color.live_chat_cancel_sticky_normal ) ) );
    }

    private String getUsedTimeStr (long beginTime, long endTime) {
        // Example: a begin of 10:00:00 and an end of 10:25:30 differ by 1,530,000 ms, which
        // becomes 1530 seconds before formatting; the int cast drops any leftover milliseconds.
        return PublicUtils.secondsToHHmmss ( (int) ((endTime - beginTime) / 1000) );
    }

    @Override
    protected void onResume () {
        super.onResume ();
    }

    private void requestExamRecords () {
        ExamRecordRequest request = new ExamRecordRequest ();
        // Type 1 sends all five plan and courseware ids, but only when a course arrived. Type 2
        // sends just the courseware id, if a SellCourse is present. Type 1 with no course, and any
        // other type, send only the fields set below.
        if ( businessType == 1 && course != null ) {
            request.setSoId ( course.getSoId () );
            request.setTrainingPlanId ( course.getTrainingPlanId () );
            request.setTrainingLaborTypeId ( course.getTrainingLaborTypeId () );
            request.setTrainingCategoryId ( course.getTrainingCategoryId () );
            request.setCoursewareId ( course.getCoursewareId () );
        } else if ( businessType == 2 ) {
            if ( sellCourse != null ) {
                request.setCoursewareId ( sellCourse.getCoursewareId () );
            }
        }
        request.setSuId ( MyApplication.mApplication.getLoginResult ().getSuId () );
        // Sends the submitted paper's test type along with the business type read from the Intent.
        request.setTestPaperType ( param.getTestPaperType () );
        request.setBusinessType ( businessType );
        HttpApis.httpPost ( request, this, new ProgressDispose<List<ExamRecordResult>> ( ExamResultActivity.this, "请求考试记录中。。。" ) {
            @Override
            public void onNext (List<ExamRecordResult> result) {
                // A null or empty response shows the empty view; otherwise a new adapter replaces
                // any earlier one.
                if ( result == null || result.size () == 0 ) {
                    findViewById ( R.id.tv_empty_view ).setVisibility ( View.VISIBLE );
                } else {
                    findViewById ( R.id.tv_empty_view ).setVisibility ( View.GONE );
                    adapter = new ExamRecordAdapter ( result );
                    rvExamRecords.setAdapter ( adapter );
                }
            }

            @Override
            public void onError (Throwable throwable) {
                // Failure handling is left to ProgressDispose, and the list and empty view stay as
                // they were.
                super.onError ( throwable );
            }
        } );
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();

    }

    /**
     * Rows here use item_exam_record and show only score, course, used time and submit time, with
     * no type label or pass image.
     */
    class ExamRecordAdapter extends RecyclerView.Adapter<ExamRecordViewHolder> {

        private List<ExamRecordResult> examRecordResults;

        public ExamRecordAdapter (List<ExamRecordResult> examRecordResults) {
            this.examRecordResults = examRecordResults;
        }

        @NonNull
        @Override
        public ExamRecordViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup, int i) {
            return new ExamRecordViewHolder ( LayoutInflater.from ( ExamResultActivity.this ).inflate ( R.layout.item_exam_record, viewGroup, false) );
        }

        @Override
        public void onBindViewHolder (@NonNull ExamRecordViewHolder examRecordViewHolder, int i) {
            final ExamRecordResult examRecordResult = examRecordResults.get ( i );
            examRecordViewHolder.tvScore.setText ( examRecordResult.getScore () + "分" );
            examRecordViewHolder.tvCourseName.setText ( examRecordResult.getCoursewareName () );
            // Puts the 用时： label in front of the formatted spend time; the end time below is shown
            // as the raw string from the result.
            examRecordViewHolder.tvUsedTime.setText ( "用时：" + PublicUtils.secondsToHHmmss ( examRecordResult.getSpendTime () ) );
            examRecordViewHolder.tvSubmitTime.setText ( examRecordResult.getEndTime () );
        }

        @Override
        public int getItemCount () {
            return examRecordResults == null ? 0 : examRecordResults.size ();
        }
    }

    /**
     * Caches the four row TextViews once per inflated item, so binding only sets their text.
     */
    class ExamRecordViewHolder extends RecyclerView.ViewHolder {

        TextView tvScore, tvCourseName, tvUsedTime, tvSubmitTime;

        public ExamRecordViewHolder (@NonNull View itemView) {
            super ( itemView );
            tvScore = itemView.findViewById ( R.id.tv_item_score );
            tvCourseName = itemView.findViewById ( R.id.tv_item_name );
            tvUsedTime = itemView.findViewById ( R.id.tv_item_used_time );
            tvSubmitTime = itemView.findViewById ( R.id.tv_item_submit_time );
        }
    }
}
