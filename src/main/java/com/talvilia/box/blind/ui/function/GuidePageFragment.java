package com.talvilia.box.blind.ui.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;

/**
 * One full-screen page of the first-run guide. A tap on the picture (or on the start button of the
 * last page) posts "SP_GUIDE_PAGE" with this page's type: SplashAdvActivity moves to the next page,
 * or opens main once the type reaches the page count.
 */
public class GuidePageFragment extends Fragment implements View.OnClickListener {
    private int type;
    private int img;
    private boolean last;

    public GuidePageFragment setType(int type) {
        this.type = type;
        return this;
    }

    public GuidePageFragment setImg(int img) {
        this.img = img;
        return this;
    }

    public GuidePageFragment setLast(boolean last) {
        this.last = last;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
        ImageView guide_page_img = view.findViewById(R.id.guide_page_img);
        if (img != 0) {
            guide_page_img.setImageResource(img);
        }
        guide_page_img.setOnClickListener(this);
        View guide_page_start = view.findViewById(R.id.guide_page_start);
        guide_page_start.setVisibility(last ? View.VISIBLE : View.GONE);
        guide_page_start.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("SP_GUIDE_PAGE").setCode(type));
    }
}
