/*
 * Shows a dialog-style screen for one cut-price item, built from the bean passed in the launching
 * intent. It displays the item's image, its discounted and original prices and its discount. It
 * offers four actions: open goods details from the image, post a navigation event on RxBus, open
 * the cut-price details screen, or close. Each call to finish posts a main-screen event on RxBus
 * before the activity ends.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

public class OneChopDialogActivity extends BaseResActivity implements View.OnClickListener {

    private ImageView dialog_dao_kan_goods_img;
    private TextView dialog_dao_kan_goods_zk;
    private TextView dialog_dao_kan_price2;
    private TextView dialog_dao_kan_price;

    CutDaoBean data;
    private int todo = 0;

    public static void luanchActivity(Context context, int todo, CutDaoBean data) {
        Intent intent = new Intent(context, OneChopDialogActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("bean", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //黑标题
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);

        // The layout must be set before the findViewById lookups below can find these views.
        setContentView(R.layout.dialog_dao_kan);

        dialog_dao_kan_goods_img
                = findViewById(R.id.dialog_dao_kan_goods_img);
        dialog_dao_kan_goods_zk
                = findViewById(R.id.dialog_dao_kan_goods_zk);
        dialog_dao_kan_price2
                = findViewById(R.id.dialog_dao_kan_price2);
        dialog_dao_kan_price2.setPaintFlags(dialog_dao_kan_price2.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
        dialog_dao_kan_price
                = findViewById(R.id.dialog_dao_kan_price);

        todo = getIntent().getIntExtra("todo", 0);

        // setData dereferences this bean directly, so the screen has to be launched with a bean
        // extra.
        data = (CutDaoBean) getIntent().getSerializableExtra("bean");

        dialog_dao_kan_goods_img.setOnClickListener(this);
        findViewById(R.id.dialog_dao_kan_btn).setOnClickListener(this);
        findViewById(R.id.dialog_dao_kan_btn2).setOnClickListener(this);
        findViewById(R.id.dialog_dao_kan_close).setOnClickListener(this);

        setData(data);
    }

    public void setData(CutDaoBean data) {
        Glide.with(this).asBitmap()
                .load(data.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4.0F))))
                .thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(4.0F)))
                .into(dialog_dao_kan_goods_img);

        // Same pricing rule as the list rows: the original price times discountLv, truncated to
        // long before formatting. The original price uses the cut_dao_tv3 string here, where the
        // list uses home_tv5.
        dialog_dao_kan_price.setText("" + CurrencyUtil
                .changeFL2YDouble4((long) (data.getGoodprice() * CutDaoMenuActivity.discountLv(data.getZhekou()))));
        dialog_dao_kan_price2.setText(String.format(getString(R.string.cut_dao_tv3),
                "" + CurrencyUtil.changeFL2YDouble4(data.getGoodprice())));
        dialog_dao_kan_goods_zk.setText(String.format(getString(R.string.collage_tv2),
                "" + CurrencyUtil.changeFL2YDouble4(data.getZhekou() * 10)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_dao_kan_goods_img:
                if (data == null)
                    return;
                BaseApplication.getInstance()
                        .requestGoodsDetailsIntegral(this, data.getGoodsid(), false, 1);
                break;
            case R.id.dialog_dao_kan_btn:
                // Posts an EVENT_ADV_TIAOZHUAN event with code 4 and a tiaozhuan value of
                // one_chop. This screen stays open, and what happens next is left to any
                // subscriber.
                RxBus.getDefault().post(new EventBusEntity<AdvIntegralBean>()
                        .setMsg("EVENT_ADV_TIAOZHUAN")
                        .setData(new AdvIntegralBean().setTiaozhuan("one_chop")).setCode(4));
                break;
            case R.id.dialog_dao_kan_btn2:
                if (data == null)
                    return;
                CutDaoDetailsActivity.luanchActivity(this, 1, data);
                break;
            case R.id.dialog_dao_kan_close:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish(), so the close button and every other path through finish
        // send EVENT_MAIN_MAIN with code 1.
        RxBus.getDefault().post(new EventBusEntity<>()
                .setMsg("EVENT_MAIN_MAIN").setCode(1));
        super.finish();
    }
}
