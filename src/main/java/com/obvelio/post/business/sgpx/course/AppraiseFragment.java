/*
 * Shows a course's appraisals in a refreshable, paged list and lets the user rate the course and
 * write a new appraisal. The fragment never loads or submits data itself: refresh, load-more and
 * submit each post a LearnCourseEvent on the default EventBus. Results come back through the
 * public setters, which update the shared appriseDataList that the inner adapter reads by
 * position, then end the refresh or load-more animation. The submit request object is supplied
 * from outside and only filled in here. Calls that touch refreshLayout or the views need
 * onViewCreated to have run first.
 */
package com.obvelio.post.business.sgpx.course;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.AppriseData;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.business.sgpx.course.bean.SubmitAppraiseRequest;
import com.obvelio.post.customview.RatingBar;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.mvpbase.NormalActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppraiseFragment extends BaseFragment implements TextWatcher {
    RatingBar fragRbStars;
    EditText etAppraiseInput;
    TextView tvAppriseDigitsNum;
    Button btnSubmitAppraise;
    RecyclerView rvAppraise;
    SmartRefreshLayout refreshLayout;
    AppraiseAdapter adapter;
    /**
     * Shared with AppraiseAdapter, which reads it directly; it is created empty in onCreate so
     * load-more and refresh can change it in place.
     */
    private List<AppriseData> appriseDataList;//评价

    /**
     * Set by setSubmitAppraiseRequest and dereferenced on every submit click without a null check,
     * so it must be set before the user can press submit.
     */
    private SubmitAppraiseRequest submitAppraiseRequest;

    public static AppraiseFragment getInstance(Bundle bundle) {
        AppraiseFragment fragment = new AppraiseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later in-place changes by
     * refreshAppraiseList or load-more also change the caller's list; refreshLayout must already
     * exist.
     */
    public void setAppriseDataList(List<AppriseData> appriseDataList) {
        this.appriseDataList = appriseDataList;
        if (adapter != null) adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
    }

    /**
     * Appends one page to the current list; the argument must be non-null, because addAll(null)
     * throws.
     */
    public void loadMoreAppraiseDataList(List<AppriseData> loadMoreAppriseDataList) {
        appriseDataList.addAll(loadMoreAppriseDataList);
        if (adapter != null) adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }

    /**
     * Clears and refills the list in place. The null branch is reached only after
     * setAppriseDataList(null), because onCreate always creates a list. This branch calls the
     * adapter without a null check, so it needs the view to exist.
     */
    public void refreshAppraiseList(List<AppriseData> appriseDataList) {
        if (this.appriseDataList == null) {
            setAppriseDataList(appriseDataList);
        } else {
            this.appriseDataList.clear();
            this.appriseDataList.addAll(appriseDataList);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        }
    }

    public void setSubmitAppraiseRequest(SubmitAppraiseRequest submitAppraiseRequest) {
        this.submitAppraiseRequest = submitAppraiseRequest;
    }

    /**
     * autoRefresh fires onRefresh, which posts the reload event; clearing the input also runs
     * afterTextChanged, which resets the counter to 0/500.
     */
    public void onSubmitAppraiseSuccess() {
        refreshLayout.autoRefresh();
        fragRbStars.setStar(0);
        etAppraiseInput.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until the matching unregister in onDestroy, not just while the view
        // exists.
        EventBus.getDefault().register(this);
        appriseDataList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root layout parameters are dropped and the view is not
        // attached here.
        return inflater.inflate(R.layout.frag_appraise, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        fragRbStars = view.findViewById(R.id.frag_rb_stars);
        etAppraiseInput = view.findViewById(R.id.et_appraise_input);
        // The fragment itself is the watcher; of its three callbacks, only afterTextChanged does
        // any work.
        etAppraiseInput.addTextChangedListener(this);
        tvAppriseDigitsNum = view.findViewById(R.id.tv_apprise_digits_num);

        btnSubmitAppraise = view.findViewById(R.id.btn_submit_appraise);
        btnSubmitAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NormalActivity) getActivity()).hideKeyboard();
                // Level and content are copied into the shared request before the event is posted,
                // so anything handling the event sees the values from this click.
                submitAppraiseRequest.setLevel(fragRbStars.getStarStep());
                submitAppraiseRequest.setContent(etAppraiseInput.getText().toString());
                // 提交评价
                EventBus.getDefault().post(new LearnCourseEvent(10009, ""));
            }
        });
        initRefresh(view);
        initAppraiseRecycleView(view);
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout_appraise);
        // Requests an immediate refresh, so the first page arrives through the same onRefresh
        // event path; this fragment has no other initial load.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多评价
                EventBus.getDefault().post(new LearnCourseEvent(10002, ""));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新评价
                EventBus.getDefault().post(new LearnCourseEvent(10003, ""));
            }
        });
    }

    private void initAppraiseRecycleView(View view) {
        rvAppraise = view.findViewById(R.id.rv_appraise);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvAppraise.setLayoutManager(layoutManager);
        // 设置列表分割线
        rvAppraise.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divider_app)));
        //设置适配器
        adapter = new AppraiseAdapter(getContext());
        // The adapter holds no data of its own; it reads appriseDataList from the enclosing
        // fragment.
        rvAppraise.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 500; for example, typing 12 characters gives 12/500. The
        // limit is only displayed and is not enforced in this code.
        tvAppriseDigitsNum.setText(s.toString().length() + "/500");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
    }

    class AppraiseViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time;
        RatingBar rb_rating;
        TextView tv_apprise_content;

        public AppraiseViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            rb_rating = itemView.findViewById(R.id.rb_rating);
            tv_apprise_content = itemView.findViewById(R.id.tv_apprise_content);
        }
    }

    class AppraiseAdapter extends RecyclerView.Adapter<AppraiseViewHolder> {
        private Context context;

        public AppraiseAdapter(Context context) {
            this.context = context;
        }

        @Override
        public AppraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout parameters of item_appraise are not
            // applied.
            return new AppraiseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_appraise, null));
        }

        @Override
        public void onBindViewHolder(AppraiseViewHolder holder, int position) {
            // Fills the row from the entry at this position: user name, creation date, star level
            // and content.
            holder.tv_name.setText(appriseDataList.get(position).getUserName());
            holder.tv_time.setText(appriseDataList.get(position).getCreateDate());
            holder.rb_rating.setStar(appriseDataList.get(position).getLevel());
            holder.tv_apprise_content.setText(appriseDataList.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, which covers a prior setAppriseDataList(null).
            return appriseDataList == null ? 0 : appriseDataList.size();
        }
    }
}
