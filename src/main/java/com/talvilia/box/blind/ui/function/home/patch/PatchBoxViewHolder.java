/*
 * Binds one MangHeBoxDetailsBean into a grid cell: its name, its converted price, a level icon, a
 * picture and a held-of-total fragment count from its Blocks list. Each view is set on every call,
 * both branches of each visibility included, so a recycled cell keeps nothing from its previous
 * item. The static owned() is also used by PatchDetailsActivity, so the cell and the details
 * screen count held fragments the same way.
 */
package com.talvilia.box.blind.ui.function.home.patch;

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
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PatchBoxBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

/**
 * One cell of the patch box grid: goods picture, level icon, name, price and, when the goods is
 * made of fragments, how many of them the user already holds. Taps are handled by the presenter.
 */
public class PatchBoxViewHolder extends BaseViewHolder<MangHeBoxDetailsBean> {
    private ImageView item_patch_box_iv;
    private ImageView item_patch_box_lv;
    private TextView item_patch_box_name;
    private TextView item_patch_box_price;
    private TextView item_patch_box_blocks;

    /**
     * Looks up the five views once; setData only changes what they show.
     */
    public PatchBoxViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_patch_box);
        item_patch_box_iv = $(R.id.item_patch_box_iv);
        item_patch_box_lv = $(R.id.item_patch_box_lv);
        item_patch_box_name = $(R.id.item_patch_box_name);
        item_patch_box_price = $(R.id.item_patch_box_price);
        item_patch_box_blocks = $(R.id.item_patch_box_blocks);
    }

    @Override
    public void setData(MangHeBoxDetailsBean data) {
        super.setData(data);
        item_patch_box_name.setText(data.getName());
        // changeFL2YDouble converts the stored price to the shown amount, and concatenating ""
        // turns it into the string argument for the home_tv5 pattern.
        item_patch_box_price.setText(String.format(getContext().getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble(data.getPrice()) + ""));
        item_patch_box_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon(data.getRank()));
        // At rank 0 the icon is hidden with INVISIBLE, so it keeps its space in the layout; the
        // details screen uses GONE instead.
        item_patch_box_lv.setVisibility(data.getRank() == 0 ? View.INVISIBLE : View.VISIBLE);
        // With no blocks the count line is removed (GONE). For example, 4 blocks of which 1 has
        // Num > 0 fill patch_tv1 with "1" and "4".
        int total = data.getBlocks().size();
        item_patch_box_blocks.setText(String.format(getContext().getString(R.string.patch_tv1), owned(data) + "", total + ""));
        item_patch_box_blocks.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        // Prefers Img and falls back to Showwinimg when Img is null or empty; the details screen
        // prefers them the other way round.
        String img = TextUtils.isEmpty(data.getImg()) ? data.getShowwinimg() : data.getImg();
        // Loads a bitmap with a resize/format query added to the URL, then center-crops it and
        // rounds the corners by 4dp; the rounded ht_bg11 request from LhjUtlis is passed as the
        // thumbnail.
        Glide.with(getContext())
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_patch_box_iv);
    }

    /**
     * Fragments of this goods held at least once (Num > 0).
     */
    public static int owned(MangHeBoxDetailsBean data) {
        // Counts entries, not quantities: a fragment with Num 3 adds only 1, so the result runs
        // from 0 to the Blocks size. For example, Nums 0, 2, 5 give 2.
        int n = 0;
        for (PatchBoxBean block : data.getBlocks()) {
            if (block.getNum() > 0) {
                n++;
            }
        }
        return n;
    }
}
