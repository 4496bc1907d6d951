/*
 * Shows a course introduction as plain text in a TextView that is built in code and fills its
 * parent. The text comes from the arguments bundle under INTRODUCE, read in onCreate, or from
 * setIntroduceInfo, which also updates the view at once if it already exists.
 */
package com.obvelio.post.business.sgpx.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.post.fragment.BaseFragment;

public class IntroduceFragment extends BaseFragment {
    TextView tvIntroduce;
    private String introduceInfo;
    /**
     * Bundle key whose string value onCreate takes as the introduction text.
     */
    public static final String INTRODUCE = "introduceInfo";

    public static IntroduceFragment getInstance(Bundle bundle) {
        IntroduceFragment introduceFragment = new IntroduceFragment();
        introduceFragment.setArguments(bundle);
        return introduceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text comes from the INTRODUCE key when the fragment is created. Without the key, text
        // set before creation stays.
        if (getArguments() != null) {
            introduceInfo = getArguments().getString(INTRODUCE, introduceInfo);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new TextView is made on each onCreateView and replaces the stored reference, and any
        // text already held is applied before it is returned at size 16.
        tvIntroduce = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        tvIntroduce.setLayoutParams(params);
        if (introduceInfo != null) {
            tvIntroduce.setText(introduceInfo);
        }
        tvIntroduce.setTextSize(16);
        return tvIntroduce;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * A null value keeps the current text. Text set before onCreateView is shown when the view is
     * made.
     */
    public void setIntroduceInfo(String introduce) {
        if (introduce != null) {
            introduceInfo = introduce;
            if (tvIntroduce != null) {
                tvIntroduce.setText(introduce);
            }
        }

    }
}
