package com.talvilia.box.blind.ui.function.home.patch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PatchBoxBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one goods of a patch box: picture, name, level, price, and its fragments (Blocks),
 * each with how many the user holds; missing ones are greyed.
 */
public class PatchDetailsActivity extends BeamToolBarActivity<Presenter> {
    MangHeBoxDetailsBean bindbox;
    int todo;

    public static void luanchActivity(Context context, MangHeBoxDetailsBean bindbox, int todo) {
        Intent intent = new Intent(context, PatchDetailsActivity.class);
        intent.putExtra("bindbox", bindbox);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        bindbox = (MangHeBoxDetailsBean) getIntent().getSerializableExtra("bindbox");
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.box_goods_details_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_details);
    }

    @Override
    public void initView() {
        super.initView();
        // When the Intent carried no bean, an empty one is used, so the reads below work on an
        // object rather than on null.
        if (bindbox == null) {
            bindbox = new MangHeBoxDetailsBean();
        }
        ImageView iv = get(R.id.patch_goods_details_iv);
        ImageView lv = get(R.id.patch_goods_details_lv);
        TextView name = get(R.id.patch_goods_details_name);
        TextView price = get(R.id.patch_goods_details_price);
        TextView progress = get(R.id.patch_goods_details_progress);
        RecyclerView rv = get(R.id.patch_goods_details_rv);

        name.setText(bindbox.getName());
        price.setText(String.format(getString(R.string.box_goods_details_price), CurrencyUtil.changeFL2YDouble(bindbox.getPrice()) + ""));
        // Uses boxOpenGoodsLvIcon2, a different mapping from the grid cell's boxOpenGoodsLvIcon.
        // At rank 0 the icon is GONE, so it takes no space.
        lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(bindbox.getRank()));
        lv.setVisibility(bindbox.getRank() == 0 ? View.GONE : View.VISIBLE);
        int total = bindbox.getBlocks().size();
        int owned = PatchBoxViewHolder.owned(bindbox);
        // A goods without fragments shows the fixed patch_tv3 text instead of a count. For
        // example, 6 blocks with 3 held fill patch_tv2 with "3" and "6".
        progress.setText(total > 0 ? String.format(getString(R.string.patch_tv2), owned + "", total + "") : getString(R.string.patch_tv3));
        // Prefers Showwinimg here and falls back to Img. fitCenter shows the whole picture,
        // ht_bg11 stands in while loading and ic_goods_wen on failure. The added query asks for
        // p_100, where the grid cell asks for p_50.
        String img = TextUtils.isEmpty(bindbox.getShowwinimg()) ? bindbox.getImg() : bindbox.getShowwinimg();
        Glide.with(this)
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ic_goods_wen))
                .into(iv);

        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // the views around it.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(new BlockAdapter(bindbox.getBlocks()));
    }

    /**
     * The fragment cells: picture, name and the held count.
     */
    class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockHolder> {
        /**
         * addAll copies the references into a new list. Adding or removing entries in the bean's
         * list later does not reach this grid, but the PatchBoxBean objects themselves are shared.
         */
        final List<PatchBoxBean> blocks = new ArrayList<>();

        BlockAdapter(List<PatchBoxBean> list) {
            blocks.addAll(list);
        }

        @NonNull
        @Override
        public BlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BlockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patch_block, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BlockHolder holder, int position) {
            PatchBoxBean block = blocks.get(position);
            holder.name.setText(block.getName());
            // A held fragment shows its count through patch_tv4. A Num of 0 or less shows
            // patch_tv5, and the next line fades the cell to 40% opacity; both branches are set,
            // so a recycled cell is always reset.
            holder.num.setText(block.getNum() > 0 ? String.format(getString(R.string.patch_tv4), block.getNum() + "") : getString(R.string.patch_tv5));
            holder.itemView.setAlpha(block.getNum() > 0 ? 1f : 0.4f);
            // Glide is bound to the activity, so pending loads follow its lifecycle; ht_bg11
            // covers both loading and failure.
            Glide.with(PatchDetailsActivity.this)
                    .asBitmap()
                    .load(block.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                    .into(holder.iv);
        }

        @Override
        public int getItemCount() {
            return blocks.size();
        }

        class BlockHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView name, num;

            BlockHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.item_patch_block_iv);
                name = itemView.findViewById(R.id.item_patch_block_name);
                num = itemView.findViewById(R.id.item_patch_block_num);
            }
        }
    }
}
