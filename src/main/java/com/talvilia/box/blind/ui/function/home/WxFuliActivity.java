package com.talvilia.box.blind.ui.function.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

public class WxFuliActivity extends BeamToolBarActivity<Presenter> {
    String url;
    int todo;
    public static void luanchActivity(Context context, int todo,String url) {
        Intent it = new Intent(context, WxFuliActivity.class);
        it.putExtra("todo",todo);
        it.putExtra("url",url);
        context.startActivity(it);
    }
    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText("");
        baseTitleBar.left_center.setVisibility(View.VISIBLE);
    }
    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo",0);
        url = getIntent().getStringExtra("url");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this,R.color.color_white_ff));
        setContentView(R.layout.activity_wxfl);
        ImageView iv = (ImageView)get(R.id.wxfl_iv);
        if(todo == 3) {
            setUserTitle(R.string.box_buff_title);
            View wxfl_box_buff_iv = get(R.id.wxfl_box_buff_iv);
            wxfl_box_buff_iv.setVisibility(View.VISIBLE);
            // The same view also gets a listener in setListener. Both registrations lead to this
            // activity's onClick.
            wxfl_box_buff_iv.setOnClickListener(this);
        }
        // Loading through this activity ties the request to the activity's lifecycle, so it is
        // cleared on destroy. The image is fetched at 100% in webp, with no transform or
        // downsampling. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
        Glide.with(this).asBitmap()
                .load(url+"?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().dontTransform().override(Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565).dontAnimate()).into(iv);
    }
    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,R.id.wxfl_box_buff_iv);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the shared web page screen with code 6.
            case R.id.wxfl_box_buff_iv:WebViewCommonActivity.luanchActivity(this,6);break;
        }
    }
}
