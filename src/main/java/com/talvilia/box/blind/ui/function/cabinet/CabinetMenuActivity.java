package com.talvilia.box.blind.ui.function.cabinet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.talvilia.box.blind.ui.view.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝柜主页面
 */
public class CabinetMenuActivity extends BeamToolBarActivity<Presenter> {
    public NoSwipeViewPager cabinet_menu_vp;
    private List<Fragment> fragments = new ArrayList<>();
    int todo;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, CabinetMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitlBar) {
        // Hides the toolbar view, so the fragment's own top bar, padded for the status bar, is the
        // only header.
        baseTitlBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.activity_cabinet_menu);
    }

    @Override
    public void initView() {
        super.initView();
        initViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the application to clear the dot indicator identified by 8 when this screen loads
        // its data.
        BaseApplication.getInstance().requestDotClear(8);
    }

    public void initViewPager() {
        cabinet_menu_vp = get(R.id.cabinet_menu_vp);
        fragments.add(new CabinetFragment());
        cabinet_menu_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps every page alive off screen; with one fragment the limit is 1.
        cabinet_menu_vp.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
