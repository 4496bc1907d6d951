/*
 * Lists the logged-in user's exam records. onCreate sets the layout, wires the RecyclerView and
 * then posts an ExamRecordRequest that carries only the user's suId and business type 3. The
 * ProgressDispose callback either reveals the empty view or builds a fresh ExamRecordAdapter over
 * the returned list. The inner adapter and view holder turn each ExamRecordResult into one row
 * with a type label, course name, spent time, score, end date and a pass or fail image. initView
 * must run before the request, because the callback uses rvExamRecords.
 */
package com.obvelio.post.business.sgpx.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.question.bean.ExamRecordRequest;
import com.obvelio.post.business.sgpx.question.bean.ExamRecordResult;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PublicUtils;

import java.util.List;

public class ExamRecordsActivity extends NormalActivity {


    RecyclerView rvExamRecords;

    /**
     * Each non-empty response gets a brand-new adapter instead of updating the existing one in
     * place.
     */
    private ExamRecordAdapter adapter;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setBaseContentView ( R.layout.activity_exam_records );
        // initData reads nothing from the Intent, so this screen needs no extras.
        initData ();
        initView ();
        // The request is sent once, from onCreate, and onResume does not refresh the list.
        requestExamRecords ();
    }

    private void initData () {
        if ( getIntent () == null ) {
            return;
        }
    }

    private void initView () {
        setToolbarTitle ( "在线考试记录" );
        rvExamRecords = (RecyclerView) findViewById ( R.id.rv_exam_records );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager ( this );
        rvExamRecords.setLayoutManager ( linearLayoutManager );
        rvExamRecords.addItemDecoration ( new RecyclerViewDivider ( this, LinearLayoutManager.HORIZONTAL, 1, getResources ().getColor ( R.color.light_black ) ) );
    }

    @Override
    protected void onResume () {
        super.onResume ();
    }

    private void requestExamRecords () {
        ExamRecordRequest request = new ExamRecordRequest ();
        // The user must already be logged in, because the suId is read straight from the stored
        // login result.
        request.setSuId ( MyApplication.mApplication.getLoginResult ().getSuId () );
        // Business type is fixed at 3 here, while ExamResultActivity passes along the 1 or 2 it
        // gets from its Intent.
        request.setBusinessType ( 3 );
        HttpApis.httpPost ( request, this, new ProgressDispose<List<ExamRecordResult>> ( ExamRecordsActivity.this, "请求考试记录中。。。" ) {
            @Override
            public void onNext (List<ExamRecordResult> result) {
                // A null list and an empty list are handled the same way: the empty view shows and
                // no adapter is attached.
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
                // Failures are left entirely to ProgressDispose, and the empty view is not shown
                // on error.
                super.onError ( throwable );
            }
        } );
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();

    }

    /**
     * Binds whatever list it was given; getItemCount guards against null, so a null list shows
     * zero rows.
     */
    class ExamRecordAdapter extends RecyclerView.Adapter<ExamRecordViewHolder> {

        List<ExamRecordResult> examRecordResults;

        public ExamRecordAdapter (List<ExamRecordResult> examRecordResults) {
            this.examRecordResults = examRecordResults;
        }

        @NonNull
        @Override
        public ExamRecordViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup, int i) {
            return new ExamRecordViewHolder ( LayoutInflater.from ( ExamRecordsActivity.this ).inflate ( R.layout.item_exam_record_all, viewGroup, false ) );
        }

        @Override
        public void onBindViewHolder (@NonNull ExamRecordViewHolder examRecordViewHolder, int i) {
            final ExamRecordResult examRecordResult = examRecordResults.get ( i );
            // Only type 1 reads 模拟考试, and every other value, unknown ones included, falls through
            // to 正式考试.
            examRecordViewHolder.tvExamType.setText ( examRecordResult.getTestPaperType () == 1 ? "模拟考试" : "正式考试" );
            examRecordViewHolder.tvCourseName.setText ( examRecordResult.getCoursewareName () );
            examRecordViewHolder.tvExamSpending.setText ( PublicUtils.secondsToHHmmss ( examRecordResult.getSpendTime () ) );
            examRecordViewHolder.tvExamScore.setText ( examRecordResult.getScore () + "分" );
            examRecordViewHolder.tvExamDate.setText ( examRecordResult.getEndTime () );
            // The pass check is inclusive, so a score of 60 against a passScore of 60 gets the
            // pass image.
            if ( examRecordResult.getScore () >= examRecordResult.getPassScore () ) {
                examRecordViewHolder.imgPassBg.setImageResource ( R.mipmap.ic_pass );
            } else {
                examRecordViewHolder.imgPassBg.setImageResource ( R.mipmap.ic_not_pass );
            }
        }

        @Override
        public int getItemCount () {
            return examRecordResults == null ? 0 : examRecordResults.size ();
        }
    }

    /**
     * Looks up the six child views once per inflated row, so binding does no findViewById calls.
     */
    class ExamRecordViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPassBg;

        TextView tvExamType, tvCourseName, tvExamScore, tvExamDate, tvExamSpending;

        public ExamRecordViewHolder (@NonNull View itemView) {
            super ( itemView );
            tvExamType = itemView.findViewById ( R.id.tv_exam_type );
            tvCourseName = itemView.findViewById ( R.id.tv_course_name );
            tvExamScore = itemView.findViewById ( R.id.tv_exam_score );
            tvExamDate = itemView.findViewById ( R.id.tv_exam_date );
            tvExamSpending = itemView.findViewById ( R.id.tv_exam_spending );
            imgPassBg = itemView.findViewById ( R.id.img_pass_bg );
        }
    }
}
