/*
 * Shows the signed-in user's course-card redemption history and lets them redeem a new card code.
 * onCreate builds the views, then getExchangeRecords fetches every record in one request and fills
 * courseCardList, which the inner ExchangeAdapter reads directly. The exchange button checks the
 * typed code and posts it through exchange; on success the history is loaded again so the new
 * redemption appears. Both requests go through HttpApis.httpPost with a ProgressDispose callback.
 */
package com.obvelio.post.business.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.CourseCard;
import com.obvelio.post.business.home.bean.request.CourseCardRequest;
import com.obvelio.post.business.mine.bean.ExCourseCardRequest;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.PageResult;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CourseCardActivity extends NormalActivity implements View.OnClickListener {

    ImageView imgBack;

    EditText etCourseCardNumber;
    Button btnExchange;

    RecyclerView rvExchangeRecords;
    /**
     * Latest records from the server, replaced wholesale on each load; ExchangeAdapter reads this
     * field and treats null as no rows.
     */
    private List<CourseCard> courseCardList;
    /**
     * Created on the first successful load, not in initView.
     */
    private ExchangeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_card);

        // initView must run first, because the load callback sets the adapter on rvExchangeRecords
        // and toggles the empty view.
        initView();
        getExchangeRecords();
    }

    private void initView() {
        imgBack = findViewById(R.id.img_top_back);
        imgBack.setOnClickListener(this);

        etCourseCardNumber = findViewById(R.id.et_course_card_number);

        btnExchange = findViewById(R.id.btn_exchange);
        btnExchange.setOnClickListener(this);

        rvExchangeRecords = findViewById(R.id.rv_exchange_records);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvExchangeRecords.setLayoutManager(linearLayoutManager);
        RecyclerViewDivider divider = new RecyclerViewDivider(this, 0, 2,
                getResources().getColor(R.color.divider_app));
        rvExchangeRecords.addItemDecoration(divider);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    // 获取兑换记录
    private void getExchangeRecords() {
        CourseCardRequest request = new CourseCardRequest();
        // Records are filtered by the suId from the stored login result. Page 1 with size 10000
        // asks for the whole history in one page, and no later page is ever requested.
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setPageNo(1);
        request.setPageSize(10000);

        HttpApis.httpPost(request, this, new ProgressDispose<PageResult<CourseCard>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(PageResult<CourseCard> pageResult) {
                // The field is replaced before the adapter is notified; because the adapter reads
                // courseCardList itself, notifyDataSetChanged is enough to show the new list.
                courseCardList = pageResult.getRecords();
                if (adapter == null) {
                    adapter = new ExchangeAdapter();
                    rvExchangeRecords.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Null and empty results both show the empty-state text in place of the list.
                if (courseCardList == null || courseCardList.size() == 0) {
                    findViewById(R.id.tv_empty_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_empty_view).setVisibility(View.GONE);
                }
            }
        });
    }

    // 立即兑换
    private void exchange(String redemptionCode) {
        ExCourseCardRequest request = new ExCourseCardRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setRedemptionCode(redemptionCode);
        request.setOrigin(5);

        HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onNext(Object o) {
                // After a successful redemption the whole history is fetched again, rather than a
                // row being inserted locally.
                toastMsg("兑换成功");
                getExchangeRecords();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_top_back) {
            finish();
        } else if (v.getId() == R.id.btn_exchange) {
            // Blank or whitespace-only input stops here with a prompt. Otherwise the text is sent
            // exactly as typed, without trimming.
            String code = etCourseCardNumber.getText().toString();
            if (code.trim().isEmpty()) {
                toastMsg("请输入课程卡兑换码");
                return;
            }

            exchange(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvCourseName, tvOrderTime;

        public ExchangeViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
        }
    }
    /**
     * Inner (non-static) class, so it can read the activity's courseCardList; each row shows the
     * order number, course name and redemption time.
     */
    class ExchangeAdapter extends RecyclerView.Adapter<ExchangeViewHolder> {

        @NonNull
        @NotNull
        @Override
        public ExchangeViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CourseCardActivity.this).inflate(R.layout.item_exchange_record,
                    parent, false);
            return new ExchangeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull ExchangeViewHolder holder,@SuppressLint("RecyclerView") int position) {
            CourseCard card = courseCardList.get(position);
            holder.tvOrderId.setText("订单号：" + card.getOrderNumber());
            holder.tvCourseName.setText(card.getCurriculumName());
            holder.tvOrderTime.setText("兑换时间：" + card.getRedemptionTime());
        }

        @Override
        public int getItemCount() {
            return courseCardList == null ? 0 : courseCardList.size();
        }
    }
}
