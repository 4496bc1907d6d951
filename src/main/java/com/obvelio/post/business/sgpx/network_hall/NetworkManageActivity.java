/*
 * Shows the signed-in user's meeting records as a paged list with pull-to-refresh. A toolbar
 * button switches between a read mode and an edit mode, and edit mode adds a checkbox to each row
 * plus check-all and delete buttons. A pull-down, a load-more or an editor action in the filter
 * box all lead to getMeetingRecords, which posts the page, the page size and an optional filter,
 * then passes the reply to the adapter's refresh or loadMore. The adapter's records and
 * recordCheckedStateList stay matched by index, and deleting sends the ids at checked indices and
 * then reloads page one.
 */
package com.obvelio.post.business.sgpx.network_hall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.network_hall.bean.DeleteMeetingRecordRequest;
import com.obvelio.post.business.sgpx.network_hall.bean.MeetingRecord;
import com.obvelio.post.business.sgpx.network_hall.bean.MeetingRecordsRequest;
import com.obvelio.post.business.sgpx.network_hall.bean.MeetingRecordsResult;
import com.obvelio.post.http.DisposeBase;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * @ClassName NetworkManageActivity
 * @Description 管理网络会堂
 */
public class NetworkManageActivity extends NormalActivity
        implements View.OnClickListener, OnRefreshLoadMoreListener,
        TextView.OnEditorActionListener {

    /**
     * Created in initView; its refresh and loadMore write the activity's recordList and
     * recordCheckedStateList rather than holding data of their own.
     */
    private MeetingAdapter adapter;
    /**
     * Null until the first reply reaches the adapter. After that, row i of the list is shown at
     * adapter position i.
     */
    private List<MeetingRecord> recordList;
    /**
     * Holds one flag per entry of recordList, at the same index. onBindViewHolder and
     * deleteMeetingRecord both read it by position, so refresh and loadMore must keep its size
     * equal to recordList's.
     */
    private List<Boolean> recordCheckedStateList = new ArrayList<>();
    /**
     * 会议记录模式：普通模式，编辑模式
     **/
    private int managerMode = MODE_READ;
    /**
     * In MODE_READ, onBindViewHolder hides every row checkbox. In MODE_EDIT it shows them and
     * restores each tick from recordCheckedStateList.
     */
    public final static int MODE_READ = 1;
    public final static int MODE_EDIT = 2;
    private boolean isAllChecked = false;
           /* 筛选记录 */
    EditText edMeetingFilter;
    /* 控件 */
    SmartRefreshLayout refreshLayout;
    RecyclerView rvMeetingList;
    Button btnCheckAll;
    Button btnDelete;
    /* 列表分页信息 */
    private int page = 1;
    /**
     * Page size sent with every request. page is 1-based: onRefresh sets it to 1, and onLoadMore
     * raises it before requesting.
     */
    private int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_networkhall_manage);
        initView();
        // autoRefresh starts the refresh animation and calls onRefresh, so the first page is
        // fetched the same way as a manual pull-down.
        refreshLayout.autoRefresh();
    }

    /**
     * Must run before autoRefresh in onCreate, because it assigns refreshLayout and registers this
     * activity as its refresh and load-more listener.
     */
    private void initView() {

        setToolbarTitle("历史会议");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRight("管理");
        // onClick tells this button apart from the bottom buttons by the toolbar_right id.
        setToolbarRightOnclickListen(this);

        edMeetingFilter = findViewById(R.id.et_meeting_filter);
        edMeetingFilter.setOnEditorActionListener(this);

        rvMeetingList = findViewById(R.id.rv_meeting_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMeetingList.setLayoutManager(layoutManager);
        adapter = new MeetingAdapter();
        rvMeetingList.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout_meeting);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        btnCheckAll = findViewById(R.id.btn_check_all);
        btnCheckAll.setOnClickListener(this);
        btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Each tap flips managerMode. Both branches end at notifyDataSetChanged, so every visible
        // row rebinds and shows or hides its checkbox.
        if (view.getId() == R.id.toolbar_right) {
            // 切换模式
            if (managerMode == MODE_EDIT) {
                // Resetting the flags to false keeps the list as long as recordList, so the next
                // time edit mode opens nothing is ticked.
                managerMode = MODE_READ;
                // 清空之前的选择
                refreshRecordState(recordList);
                // 修改按钮名称
                setToolbarRight("管理");
                // 隐藏 全选 按钮
                findViewById(R.id.view_button_divider).setVisibility(View.GONE);
                findViewById(R.id.ll_meeting_bottom).setVisibility(View.GONE);
            } else {
                // Entering edit mode leaves the flags as they are; they were cleared on the way
                // out or by the last refresh.
                managerMode = MODE_EDIT;
                // 修改按钮名称
                setToolbarRight("取消");
                // 显示 全选 按钮
                findViewById(R.id.view_button_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_meeting_bottom).setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_check_all) {
            // 无论本来没有全选，点击全选按钮后，都全选
            isAllChecked = true;
            // 把所有 checkbox 置为 true
            ListIterator<Boolean> listIterator = recordCheckedStateList.listIterator();
            // set() through the iterator replaces each value in place, so the size and index match
            // with recordList are kept.
            while (listIterator.hasNext()) {
                listIterator.next();
                listIterator.set(true);
            }
            // 更新列表
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_delete) {
            // The request is sent even when nothing is ticked; in that case its id list is empty.
            deleteMeetingRecord();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any editor action reloads page one with the current filter text. Returning false leaves
        // the action unconsumed, so the text view's default handling still runs.
        refreshLayout.autoRefresh();
        return false;
    }

    /**
     * SmartRefreshLayout 的监听
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request. If the load fails, onError lowers it again, so the
        // next load-more asks for the same page.
        page++;
        getMeetingRecords();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The rows are not cleared here; they are replaced only when the reply arrives, so a
        // failed refresh keeps the old list on screen.
        page = 1;
        getMeetingRecords();
    }

    /**
     * 生成测试用的会议记录列表
     */
    private void getTestMeetingRecords() {
        // Builds ten default-constructed records and feeds them through the same page-one or
        // later-page split as getMeetingRecords, without any network call.
        List<MeetingRecord> meetingRecordList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MeetingRecord meetingRecord = new MeetingRecord();
            meetingRecordList.add(meetingRecord);
        }
        if (page == 1) {
            adapter.refresh(meetingRecordList);
            refreshLayout.finishRefresh(true);
        } else {
            adapter.loadMore(meetingRecordList);
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 获取会议记录列表
     */
    private void getMeetingRecords() {
        // 组装请求信息
        MeetingRecordsRequest request = new MeetingRecordsRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setPage(page);
        request.setLimit(limit);
        // The filter is sent only when the box is not empty. Text is not trimmed, so spaces alone
        // still count as a filter.
        if (!edMeetingFilter.getText().toString().equals("")) {
            request.setMultipleCondition(edMeetingFilter.getText().toString());
        }

        // 发送请求
        HttpApis.httpPost(request, this, new DisposeBase<MeetingRecordsResult>() {
            @Override
            public void onNext(MeetingRecordsResult result) {
                if (page == 1) { // 第一页 需要刷新
                    // A null result or null record list becomes an empty list. A page-one reply
                    // with nothing therefore clears the rows and flags instead of keeping stale
                    // ones.
                    if (result != null && result.getRecords() != null) {
                        adapter.refresh(result.getRecords());
                    } else {
                        adapter.refresh(new ArrayList<MeetingRecord>());
                    }
                    refreshLayout.finishRefresh(true);
                } else { // 之后的页 更多
                    if (result != null && result.getRecords() != null) {
                        // Records are appended, and loadMore adds one unchecked flag for each.
                        adapter.loadMore(result.getRecords());
                    } else {
                        adapter.loadMore(new ArrayList<MeetingRecord>());
                    }
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page-one load leaves recordList and the flags untouched.
                if (page == 1) { // 第一页 需要刷新
                    refreshLayout.finishRefresh(false);
                } else { // 之后的页 更多
                    // Undoes the increment from onLoadMore. For example, if page 3 fails, page
                    // drops back to 2 and the next load-more requests page 3 again.
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 重置会议记录 的选中状态（当前选中的改为都不选中）
     *
     * @param recordList 需要被处理的记录
     */
    private void refreshRecordState(List<MeetingRecord> recordList) {
        // Before the first reply recordList is null, so leaving edit mode at that point changes
        // nothing.
        if (recordList == null) {
            return;
        }
        // Rebuilds the flags from scratch, one false per record, so every index lines up again
        // after the records are replaced.
        recordCheckedStateList.clear();
        for (int i = 0; i < recordList.size(); i++) {
            recordCheckedStateList.add(false);
        }
    }

    /**
     * 增加会议记录 的选中状态，默认为不选中（无中生有）
     *
     * @param recordList 需要被处理的记录
     */
    private void addRecordState(List<MeetingRecord> recordList) {
        if (recordList == null) {
            return;
        }
        // Appends only, so existing flags keep their indices and ticks, and the new rows start
        // unchecked.
        for (int i = 0; i < recordList.size(); i++) {
            recordCheckedStateList.add(false);
        }
    }

    /**
     * 删除记录
     */
    private void deleteMeetingRecord() {
        DeleteMeetingRecordRequest request = new DeleteMeetingRecordRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        List<String> ids = new ArrayList<>();
        // Reads each flag by index and takes the id at the same index of recordList, which relies
        // on the two lists having equal length.
        for (int i = 0; i < recordCheckedStateList.size(); i++) {
            if (recordCheckedStateList.get(i)) {
                ids.add(recordList.get(i).getId());
            }
        }
        request.setListId(ids);
        HttpApis.httpPost(request, this, new ProgressDispose<String>() {
            @Override
            public void onNext(String s) {
                // On success, page one is reloaded, which rebuilds recordList and resets every
                // flag to false while edit mode stays on.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 历史会议 RecycleView 的结构体
     */
    class MeetingHolder extends RecyclerView.ViewHolder {
        TextView tvMeetingDate; // 日期
        TextView tvMeetingName; // 名字
        TextView tvMeetingNum; // 人数
        TextView tvMeetingSpeaker; // 发言人
        TextView tvMeetingTime; // 发言时间
        CheckBox cbCheck;

        public MeetingHolder(@NonNull View itemView) {
            super(itemView);
            tvMeetingDate = itemView.findViewById(R.id.tv_meeting_date);
            tvMeetingName = itemView.findViewById(R.id.tv_meeting_name);
            tvMeetingNum = itemView.findViewById(R.id.tv_meeting_num);
            tvMeetingSpeaker = itemView.findViewById(R.id.tv_meeting_speaker);
            tvMeetingTime = itemView.findViewById(R.id.tv_meeting_time);
            cbCheck = itemView.findViewById(R.id.cb_check);
        }
    }

    /**
     * 历史会议 RecycleView 的 adapter
     */
    class MeetingAdapter extends RecyclerView.Adapter<MeetingHolder> {

        public void refresh(List<MeetingRecord> newRecordList) {
            // On the first call, the given list itself becomes recordList. Later calls clear the
            // existing list and copy the new records into it.
            if (recordList == null) {
                recordList = newRecordList;
            } else {
                recordList.clear();
                recordList.addAll(newRecordList);
            }
            // The flags are rebuilt after the records change, so their size matches the new
            // contents before notifyDataSetChanged triggers rebinding.
            refreshRecordState(recordList);
            notifyDataSetChanged();
        }

        public void loadMore(List<MeetingRecord> newRecordList) {
            if (recordList == null) {
                recordList = new ArrayList<>();
            }
            recordList.addAll(newRecordList);
            // Flags are added only for the new records, keeping the earlier rows' ticks.
            addRecordState(newRecordList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MeetingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MeetingHolder(LayoutInflater.from(NetworkManageActivity.this)
                    .inflate(R.layout.item_meeting, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MeetingHolder meetingHolder, int position) {
            // position indexes both recordList and recordCheckedStateList.
            MeetingRecord record = recordList.get(position);
            meetingHolder.tvMeetingDate.setText(record.getMeetingDate());
            meetingHolder.tvMeetingName.setText(record.getMeetingName());
            meetingHolder.tvMeetingNum.setText(record.getPersonNum() + "人");
            meetingHolder.tvMeetingSpeaker.setText("发言人：" + record.getSpeaker());
            meetingHolder.tvMeetingTime.setText(record.getSpeakTime());
            // A tap on a checkbox is kept for delete.
            meetingHolder.cbCheck.setOnClickListener(v -> recordCheckedStateList.set(position, meetingHolder.cbCheck.isChecked()));
            // In read mode the checkbox is hidden, and its checked state is not reloaded from the
            // flags.
            if (managerMode == MODE_READ) { // 不是编辑模式，隐藏编辑按钮
                meetingHolder.cbCheck.setVisibility(View.GONE);
            } else { // 编辑模式，显示编辑按钮
                meetingHolder.cbCheck.setVisibility(View.VISIBLE);
                // Setting the tick from the flags stops a recycled holder from showing another
                // row's state.
                meetingHolder.cbCheck.setChecked(recordCheckedStateList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first reply has set recordList.
            return recordList == null ? 0 : recordList.size();
        }
    }
}
