/*
 * Binds one goods to a row of the box's goods list, and supplies the rank-to-level lookups that
 * the goods strip and the goods details screen share. setData fills the texts from the bean, takes
 * the level icon and label from boxOpenGoodsLvIcon and boxOpenGoodsLvDesc, and loads the picture
 * with Glide. Each static lookup is a switch over ranks 5 down to 2, with a default branch for
 * every other value.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

/**
 * One goods row of a box's goods list (BoxDetailsGoodsActivity): image, name, level icon and
 * label, price and points. The static helpers map a goods rank (1..5, 5 the rarest) to its level
 * icons and label; ranks outside 1..5 get the rank-1 look (callers hide rank 0 themselves).
 */
public class BoxDetailsViewHolder extends BaseViewHolder<MangHeBoxDetailsBean> {
    private ImageView item_box_lv;
    private ImageView item_box_goods_iv;
    private TextView item_box_open_name;
    private TextView item_box_goods_price;
    private TextView item_box_goods_score;
    private TextView item_box_lv_tv;

    public BoxDetailsViewHolder(ViewGroup parent) {
        // Views are looked up once per holder, so setData only rebinds them as the row is
        // recycled.
        super(parent, R.layout.item_box_details_goods);
        item_box_lv = $(R.id.item_box_lv);
        item_box_goods_iv = $(R.id.item_box_goods_iv);
        item_box_open_name = $(R.id.item_box_open_name);
        item_box_goods_price = $(R.id.item_box_goods_price);
        item_box_goods_score = $(R.id.item_box_goods_score);
        item_box_lv_tv = $(R.id.item_box_lv_tv);
    }

    @Override
    public void setData(MangHeBoxDetailsBean data) {
        super.setData(data);
        int rank = data.getRank();
        item_box_open_name.setText(data.getName());
        // The price goes through CurrencyUtil.changeFL2YDouble and is shown as the bare resulting
        // number, with no format string around it.
        item_box_goods_price.setText(CurrencyUtil.changeFL2YDouble(data.getPrice()) + "");
        // The points value goes into the home_box_details_tv8 format, the same one the goods
        // details screen uses.
        item_box_goods_score.setText(String.format(getContext().getString(R.string.home_box_details_tv8), data.getScore() + ""));
        item_box_lv.setImageResource(boxOpenGoodsLvIcon(rank));
        item_box_lv_tv.setText(boxOpenGoodsLvDesc(getContext(), rank));
        // INVISIBLE rather than GONE keeps the level slot's space, so rank 0 rows line up with
        // ranked ones. The icon and label have still been set from the rank-1 fallback just above.
        item_box_lv.setVisibility(rank == 0 ? View.INVISIBLE : View.VISIBLE);
        item_box_lv_tv.setVisibility(rank == 0 ? View.INVISIBLE : View.VISIBLE);
        // This row prefers img and falls back to showwinimg, the reverse of the strip adapter and
        // the details screen.
        String img = TextUtils.isEmpty(data.getImg()) ? data.getShowwinimg() : data.getImg();
        // The suffix asks the image host for a copy resized to 50 percent in webp. While it loads,
        // the thumbnail shows the local placeholder cut to the same 4 dp corners.
        Glide.with(getContext())
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_box_goods_iv);
    }

    /**
     * Level icon of a list row.
     */
    public static int boxOpenGoodsLvIcon(int rank) {
        // For example, rank 3 gives ic_box_goods_lv3, while rank 0, 1 or 6 all give
        // ic_box_goods_lv1.
        switch (rank) {
            case 5:
                return R.mipmap.ic_box_goods_lv5;
            case 4:
                return R.mipmap.ic_box_goods_lv4;
            case 3:
                return R.mipmap.ic_box_goods_lv3;
            case 2:
                return R.mipmap.ic_box_goods_lv2;
            default:
                return R.mipmap.ic_box_goods_lv1;
        }
    }

    /**
     * Level badge of a result card (box_result_lv).
     */
    public static int boxOpenGoodsLvIcon2(int rank) {
        // Same rank mapping as boxOpenGoodsLvIcon over the result-badge set; the goods details
        // screen uses it for its level icon.
        switch (rank) {
            case 5:
                return R.mipmap.ic_box_result_lv5;
            case 4:
                return R.mipmap.ic_box_result_lv4;
            case 3:
                return R.mipmap.ic_box_result_lv3;
            case 2:
                return R.mipmap.ic_box_result_lv2;
            default:
                return R.mipmap.ic_box_result_lv1;
        }
    }

    /**
     * Second level mark: the result card's box_result_lv2 and the rolling banner's view_gun_lv.
     */
    public static int boxOpenGoodsLvIcon3(int rank) {
        // Same rank mapping again over the mark set. Rank 0 also yields mark1 here, so a caller
        // that wants rank 0 hidden has to hide the view itself.
        switch (rank) {
            case 5:
                return R.mipmap.ic_box_result_mark5;
            case 4:
                return R.mipmap.ic_box_result_mark4;
            case 3:
                return R.mipmap.ic_box_result_mark3;
            case 2:
                return R.mipmap.ic_box_result_mark2;
            default:
                return R.mipmap.ic_box_result_mark1;
        }
    }

    /**
     * Level label, e.g. rank 5 gives 隐藏款.
     */
    public static String boxOpenGoodsLvDesc(Context context, int rank) {
        // The label comes through context.getString, so it follows the app's string resources for
        // the current locale. Rank 0 returns the rank-1 label.
        switch (rank) {
            case 5:
                return context.getString(R.string.box_goods_lv5);
            case 4:
                return context.getString(R.string.box_goods_lv4);
            case 3:
                return context.getString(R.string.box_goods_lv3);
            case 2:
                return context.getString(R.string.box_goods_lv2);
            default:
                return context.getString(R.string.box_goods_lv1);
        }
    }
}
