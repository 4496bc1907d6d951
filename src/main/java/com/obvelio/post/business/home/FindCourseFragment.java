/*
 * Shows course categories as two linked grids: a column of top-level tabs and a grid holding the
 * selected tab's children, both read from the shared lists in ConstantsUtil. initView builds the
 * grids, either from onViewCreated or later from showCourseDimension once MainActivity reports the
 * categories loaded, and it builds nothing while those lists are empty. Both grids use the inner
 * DimensionAdapter, which styles each item by its level and shares the fragment's selected-tab
 * index, child adapter and child RecyclerView. Tapping a top tab swaps the child grid's data and
 * span rules; tapping a third-level item opens the dimension search with the selected tab's id and
 * the item's parent id.
 */
package com.obvelio.post.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.CourseDimension;
import com.obvelio.post.business.search.SearchCourseWithDimensionActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.customview.RecyclerViewGridSpace;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.DensityUtil;

import java.util.List;

public class FindCourseFragment extends BaseFragment {
    MainPagePresenter presenter;
    RecyclerView rvChildDimension;
    RecyclerView rvTopDimension;
    /**
     * Kept as a field so the top adapter's click handler can hand it a new child list without
     * rebuilding the child RecyclerView.
     */
    DimensionAdapter childAdapter = new DimensionAdapter();
    /**
     * Position of the highlighted top tab. It starts at 0 to match the child grid, which initView
     * fills from the first top dimension, and the level-3 click uses it to look up the top id.
     */
    private int topDimensionIndex = 0;

    public static FindCourseFragment getInstance(MainPagePresenter presenter) {
        FindCourseFragment findCourseFragment = new FindCourseFragment();
        findCourseFragment.presenter = presenter;
        return findCourseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_find_course, null);
    }

    /**
     * Builds the grids once the categories have loaded; before the view exists, onViewCreated does it.
     */
    public void showCourseDimension() {
        if (getView() != null) {
            initView(getView());
        }
    }

    private void initView(View view) {

        // With no data loaded yet, both grids are left without adapters; showCourseDimension runs
        // this again once the categories arrive.
        if(ConstantsUtil.courseDimensionList == null || ConstantsUtil.courseDimensionList.size() == 0){
            return;
        }

        List<CourseDimension> topDimensions = ConstantsUtil.getTopDimensions();

        if(topDimensions.size() == 0){
            return;
        }

        rvChildDimension = view.findViewById(R.id.rv_child_dimension);
        // Three spans per row, with DimensionSpanSize deciding how many each item takes; it must
        // be given the same list the adapter shows, or positions would be looked up in the wrong
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new DimensionSpanSize(ConstantsUtil.getChildDimensionOfTop(topDimensions.get(0))));
        rvChildDimension.setLayoutManager(gridLayoutManager);
        rvChildDimension.addItemDecoration(new RecyclerViewGridSpace(
                DensityUtil.dip2px(getContext(), 10),
                DensityUtil.dip2px(getContext(), 4),
                DensityUtil.dip2px(getContext(), 0),
                DensityUtil.dip2px(getContext(), 4)));
        rvChildDimension.setAdapter(childAdapter);
        childAdapter.setDimensions(ConstantsUtil.getChildDimensionOfTop(topDimensions.get(0)));


        rvTopDimension = view.findViewById(R.id.rv_top_dimension);
        // Two spans with level-1 items taking both, so the top tabs stack in a single column.
        GridLayoutManager topGridLayoutManager =new GridLayoutManager(getContext(), 2);
        topGridLayoutManager.setSpanSizeLookup(new DimensionSpanSize(topDimensions));
        DimensionAdapter topAdapter = new DimensionAdapter();
        rvTopDimension.setLayoutManager(topGridLayoutManager);
        rvTopDimension.addItemDecoration(new RecyclerViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL,
                DensityUtil.dip2px(getContext(), 22),
                getContext().getResources().getColor(R.color.bg_f2f2f2)));
        rvTopDimension.setAdapter(topAdapter);
        topAdapter.setDimensions(topDimensions);
    }

    /**
     * Maps an item's level to its span count: level 1 gives 2, level 2 gives 3, level 3 gives 1,
     * and anything else 3. In the three-span child grid, one level-2 header followed by four
     * level-3 items lays out as the header alone on a row, then three items, then the fourth on a
     * row of its own.
     */
    static class DimensionSpanSize extends GridLayoutManager.SpanSizeLookup {

        private List<CourseDimension> dimensions;

        public DimensionSpanSize(List<CourseDimension> dimensions){
            this.dimensions = dimensions;
        }

        @Override
        public int getSpanSize(int position) {
            if(dimensions.get(position).getLevel() == 1){
                return 2;
            }else if(dimensions.get(position).getLevel() == 2){
                return 3;
            }else if(dimensions.get(position).getLevel() == 3){
                return 1;
            }
            return 3;
        }
    }

    static class DimensionViewHolder extends RecyclerView.ViewHolder{

        TextView tvValue;

        public DimensionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Non-static so its bindings and clicks can read and change the fragment's topDimensionIndex,
     * childAdapter and rvChildDimension; the same class backs both the top grid and the child
     * grid.
     */
    class DimensionAdapter extends RecyclerView.Adapter<DimensionViewHolder>{

        private List<CourseDimension> dimensions;

        public DimensionAdapter(){

        }

        /**
         * Replaces the whole list and redraws every row; nothing is diffed.
         */
        public void setDimensions(List<CourseDimension> dimensions){
            this.dimensions = dimensions;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public DimensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_single_text, parent, false);
            DimensionViewHolder dimensionViewHolder = new DimensionViewHolder(view);
            return dimensionViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DimensionViewHolder holder, int position) {
            holder.tvValue.setText(dimensions.get(position).getName());
            TextPaint paint = holder.tvValue.getPaint();

            // Level-1 rows are the top tabs: the row at topDimensionIndex gets white and the rest
            // get bg_f2f2f2, so the selected tab stands out from the others.
            if(dimensions.get(position).getLevel() == 1){
                holder.tvValue.setTextSize(14);
                holder.tvValue.setTextColor(getResources().getColor(R.color.font_black_7));
                if(topDimensionIndex == position){
                    holder.tvValue.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    holder.tvValue.setBackgroundColor(getResources().getColor(R.color.bg_f2f2f2));
                }
                holder.tvValue.setGravity(Gravity.CENTER);
            } else if(dimensions.get(position).getLevel() == 2){
                paint.setFakeBoldText(true);
                holder.tvValue.setTextSize(13);
                holder.tvValue.setTextColor(getResources().getColor(R.color.font_black));
                holder.tvValue.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvValue.setGravity(Gravity.START);
            }else if(dimensions.get(position).getLevel() == 3){
                // Holders are reused between positions, so a level-3 row resets the bold flag that
                // a level-2 header bound earlier may have left on.
                paint.setFakeBoldText(false);
                holder.tvValue.setTextSize(12);
                holder.tvValue.setTextColor(getResources().getColor(R.color.font_black_1));
                holder.tvValue.setBackground(getContext().getDrawable(R.drawable.shape_black_border_white_solid));
                holder.tvValue.setGravity(Gravity.CENTER);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dimensions.get(position).getLevel() == 1) {
                        //查找由此顶层维度生成的子维度列表
                        List<CourseDimension> childDimension = ConstantsUtil.getChildDimensionOfTop(dimensions.get(position));

                        // Set before notifyDataSetChanged below so the rebind moves the highlight
                        // to this tab.
                        topDimensionIndex = position;

                        // A fresh layout manager is needed because the span lookup holds the list
                        // it reads; keeping the old one would size the new items by the previous
                        // tab's levels.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                        gridLayoutManager.setSpanSizeLookup(new DimensionSpanSize(childDimension));
                        rvChildDimension.setLayoutManager(gridLayoutManager);

                        childAdapter.setDimensions(childDimension);

                        // Called on the top adapter, not the child one, to rebind every tab with
                        // the new highlight.
                        notifyDataSetChanged();
                    }else if(dimensions.get(position).getLevel() == 3){
                        Intent intent = new Intent(getContext(), SearchCourseWithDimensionActivity.class);
                        // The top id comes from the highlighted tab, and the second id is the
                        // clicked item's parent rather than the item itself.
                        intent.putExtra("top_dimension_id", ConstantsUtil.getTopDimensions().get(topDimensionIndex).getId());
                        intent.putExtra("second_dimension_id", dimensions.get(position).getParentId());
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until setDimensions is first called, so the grid binds nothing before data is
            // set.
            return dimensions == null ? 0 : dimensions.size();
        }
    }
}
