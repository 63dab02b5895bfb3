package com.talvilia.box.blind.ui.function.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.PinchImageView;

import java.util.ArrayList;

public class PhotoProViewActivity extends BaseResActivity implements ViewPager.OnPageChangeListener {

    private ViewPager photo_pro_view_pager;
    private TextView photo_pro_view_currentNum, photo_pro_view_sum;
    /**
     * This flag comes from the Intent: a value of 1 loads each URL unchanged, and any other value
     * appends the WebP-format image query.
     */
    int todo = 0;
    private ArrayList<String> imageUrl = new ArrayList<>();

    /**
     * Zero-based page index; the counter shows it plus one, so index 2 in a list of 5 reads "3"
     * over "5".
     */
    private int currentIndex = 0;

    public static void luanchActivity(Context activity, int todo, int currentIndex, ArrayList<String> imgUri) {
        Intent intent = new Intent(activity, PhotoProViewActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("currentIndex", currentIndex);
        intent.putStringArrayListExtra("imageUrl", imgUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_black_00));
        setContentView(R.layout.activity_photo_pro_view);
        ArrayList<String> strings = getIntent().getStringArrayListExtra("imageUrl");
        if (strings != null) {
            imageUrl = strings;
            todo = getIntent().getIntExtra("todo", 0);
            currentIndex = getIntent().getIntExtra("currentIndex", 0);
        }
        initView();
    }

    public void initView() {
        photo_pro_view_currentNum = findViewById(R.id.photo_pro_view_currentNum);
        photo_pro_view_sum = findViewById(R.id.photo_pro_view_sum);
        photo_pro_view_currentNum.setText("" + (currentIndex + 1));
        photo_pro_view_sum.setText("" + imageUrl.size());
        photo_pro_view_pager = findViewById(R.id.photo_pro_view_pager);
        photo_pro_view_pager.setAdapter(new SamplePagerAdapter());
        photo_pro_view_pager.addOnPageChangeListener(this);
        // Keeps every page alive, so paging back does not rebuild or reload an image; ViewPager
        // raises any limit below 1 to 1, which covers the empty list.
        photo_pro_view_pager.setOffscreenPageLimit(imageUrl.size());
        // Called after the adapter is set, so the index refers to a page the adapter can supply.
        photo_pro_view_pager.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        photo_pro_view_currentNum.setText("" + (i + 1));
        // Keeps the field in step with the visible page.
        currentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrl.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView photoView = new PinchImageView(PhotoProViewActivity.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each page gets a new PinchImageView, loaded at original pixel size in RGB_565, with
            // ht_bg11 shown while loading and on failure.
            Glide.with(PhotoProViewActivity.this)
                    .load(imageUrl.get(position) + (todo == 1 ? "" : "?x-oss-process=image/resize,p_100/format,webp"))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.ht_bg11)
                    .error(R.mipmap.ht_bg11)
                    .into(photoView);
            // The view must be added to the container for ViewPager to show it. The view itself is
            // returned as the page key, and isViewFromObject matches it by identity.
            container.addView(photoView, layoutParams);
            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem when ViewPager drops a page beyond the
            // offscreen limit.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


    }
}
