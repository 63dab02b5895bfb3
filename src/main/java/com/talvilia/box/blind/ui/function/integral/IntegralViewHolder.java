/*
 * Binds one IntegralBean row into an item layout that holds four sections: a box card, a four-slot
 * seckill grid, a four-slot category grid and a virtual-goods card. setData shows at most one
 * section and hides the rest. It decides by is_flag first, then by goods type: 100, 101/102, or
 * anything else. Grid slots are filled through setcategoryData. Each clickable slot carries its
 * bean as the view tag, and onClick reads that tag back to open the goods detail with the
 * fragment's activity. categoryImg picks the category grid's background from the goods type.
 */
package com.talvilia.box.blind.ui.function.integral;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class IntegralViewHolder extends BaseViewHolder<IntegralBean> implements View.OnClickListener{

    /**
     * Category grid views. Each of the four slots is a container, an image and a price text,
     * looked up in the constructor after the layout has been inflated.
     */
    LinearLayout item_integral_sll;
    LinearLayout  item_integral_pic_ll;
    ImageView     item_integral_pic;
    TextView      item_integral_price;

    LinearLayout  item_integral_pic_ll2;
    ImageView     item_integral_pic2;
    TextView      item_integral_price2;

    LinearLayout  item_integral_pic_ll3;
    ImageView     item_integral_pic3;
    TextView      item_integral_price3;

    LinearLayout  item_integral_pic_ll4;
    ImageView     item_integral_pic4;
    TextView      item_integral_price4;

    ImageView     item_integral_category_bg;

     /**
      * Used only in onClick to get the activity for the detail request. A null fragment makes
      * clicks do nothing.
      */
     IntegralFragment  fragment;

    /**
     * These inline initializers run right after super(parent, R.layout.item_integral) returns and
     * before the constructor body, so the item layout is already inflated when each $ lookup runs.
     */
    LinearLayout item_integral_seckill_ll=(LinearLayout)$(R.id.item_integral_seckill_ll);
    LinearLayout  item_integral_seckill_pic_ll=(LinearLayout)$(R.id.item_integral_seckill_pic_ll);
    ImageView     item_integral_seckill_pic=(ImageView)$(R.id.item_integral_seckill_pic);
    TextView      item_integral_seckill_price=(TextView)$(R.id.item_integral_seckill_price);

    LinearLayout  item_integral_seckill_pic_ll2=(LinearLayout)$(R.id.item_integral_seckill_pic_ll2);
    ImageView     item_integral_seckill_pic2=(ImageView)$(R.id.item_integral_seckill_pic2);
    TextView      item_integral_seckill_price2=(TextView)$(R.id.item_integral_seckill_price2);

    LinearLayout  item_integral_seckill_pic_ll3=(LinearLayout)$(R.id.item_integral_seckill_pic_ll3);
    ImageView     item_integral_seckill_pic3=(ImageView)$(R.id.item_integral_seckill_pic3);
    TextView      item_integral_seckill_price3=(TextView)$(R.id.item_integral_seckill_price3);

    LinearLayout  item_integral_seckill_pic_ll4=(LinearLayout)$(R.id.item_integral_seckill_pic_ll4);
    ImageView     item_integral_seckill_pic4=(ImageView)$(R.id.item_integral_seckill_pic4);
    TextView      item_integral_seckill_price4=(TextView)$(R.id.item_integral_seckill_price4);

    /**
     * Box card views, shown only when the bean's is_flag is set.
     */
    LinearLayout item_integral_box_ll;
    ImageView     item_integral_box_pic;
    TextView      item_integral_box_name;
    TextView      item_integral_box_price;
    TextView      item_integral_box_people;

    /**
     * Virtual-goods card. The outer view is a plain View because it only needs visibility, a tag
     * and a click listener.
     */
    View          item_integral_virtual_ll=$(R.id.item_integral_virtual_ll);
    TextView      item_integral_virtual_name=(TextView)$(R.id.item_integral_virtual_name);
    ImageView     item_integral_virtual_pic=(ImageView)$(R.id.item_integral_virtual_pic);
    TextView      item_integral_virtual_price=(TextView)$(R.id.item_integral_virtual_price);
    TextView      item_integral_virtual_price2=(TextView)$(R.id.item_integral_virtual_price2);
    TextView      item_integral_virtual_score;


    public IntegralViewHolder(ViewGroup parent, IntegralFragment fragment) {
        super(parent, R.layout.item_integral);
        // Strike-through is set once on the secondary virtual price and nothing in this class
        // clears it, so that text is always struck whenever type 102 makes it visible.
        item_integral_virtual_price2.setPaintFlags(item_integral_virtual_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Unlike the other virtual fields, the score view is looked up here. It still runs after
        // super, so the order makes no difference.
        item_integral_virtual_score = (TextView)$(R.id.item_integral_virtual_score);
        item_integral_sll=(LinearLayout)$(R.id.item_integral_sll);
        item_integral_category_bg=(ImageView)$(R.id.item_integral_category_bg);

        item_integral_pic_ll=(LinearLayout)$(R.id.item_integral_pic_ll);
        item_integral_pic=(ImageView)$(R.id.item_integral_pic);
        item_integral_price=(TextView)$(R.id.item_integral_price);

        item_integral_pic_ll2=(LinearLayout)$(R.id.item_integral_pic_ll2);
        item_integral_pic2=(ImageView)$(R.id.item_integral_pic2);
        item_integral_price2=(TextView)$(R.id.item_integral_price2);

        item_integral_pic_ll3=(LinearLayout)$(R.id.item_integral_pic_ll3);
        item_integral_pic3=(ImageView)$(R.id.item_integral_pic3);
        item_integral_price3=(TextView)$(R.id.item_integral_price3);

        item_integral_pic_ll4=(LinearLayout)$(R.id.item_integral_pic_ll4);
        item_integral_pic4=(ImageView)$(R.id.item_integral_pic4);
        item_integral_price4=(TextView)$(R.id.item_integral_price4);
        // Kept for onClick. Nothing else in the holder reads it.
        this.fragment=fragment;

        item_integral_box_ll=(LinearLayout)$(R.id.item_integral_box_ll);
        item_integral_box_pic=(ImageView)$(R.id.item_integral_box_pic);
        item_integral_box_name=(TextView)$(R.id.item_integral_box_name);
        item_integral_box_price=(TextView)$(R.id.item_integral_box_price);
        item_integral_box_people=(TextView)$(R.id.item_integral_box_people);


    }

    @Override
    public void setData(IntegralBean data) {
        super.setData(data);
        // The branches below run on recycled holders, so each one hides the sections it does not
        // use. Otherwise a section shown for an earlier row would leak into this one.
        if(data.is_flag()){//判断是盲盒列表不是盲盒列表
            item_integral_sll.setVisibility(View.GONE);
            item_integral_seckill_ll.setVisibility(View.GONE);
            item_integral_virtual_ll.setVisibility(View.GONE);
            // The URL gets a query suffix asking the image server for a half-size WebP copy.
            // CenterCrop runs before the 8dp RoundedCorners, so the corners are cut on the cropped
            // bitmap. The thumbnail request built from a local mipmap shows until the real image
            // arrives.
            Glide.with(getContext())
                    .asBitmap()
                    .load(data.getImageout() +"?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8.0F)))
                    )
                    .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ic_box_def2, JUtils.dip2px(8.0F)))
                    .into(item_integral_box_pic);
            item_integral_box_name.setText(data.getName());
            // The box price comes from oldscore passed through CurrencyUtil.changeFL2YDouble4.
            // score instead fills the integral_tv16 format string on the next line.
            item_integral_box_price.setText(""+ CurrencyUtil.changeFL2YDouble4(data.getOldscore()));
            item_integral_box_people.setText(String.format(getContext().getString(R.string.integral_tv16),""+data.getScore()));
            item_integral_box_ll.setVisibility(View.VISIBLE);
        }else {
            item_integral_box_ll.setVisibility(View.GONE);
            // Goods type 100 fills the seckill grid, and its slots show oldscore prices (type 1 in
            // setcategoryData). Any type other than 100, 101 or 102 falls through to the category
            // grid further down.
            if(data.getGoodstype()==100){//秒杀
                // Only the first four children are shown and any beyond that are ignored. A
                // missing slot becomes INVISIBLE rather than GONE, so it keeps its space. For
                // example, a list of two fills slots 1 and 2 and leaves 3 and 4 as blank gaps.
                if(data.get_goodsList().size()>0){
                    setcategoryData(data.get_goodsList().get(0),item_integral_seckill_pic,item_integral_seckill_price,1);
                    item_integral_seckill_pic_ll.setVisibility(View.VISIBLE);
                    // The tag is the child bean, not the row bean, so onClick opens the specific
                    // item tapped.
                    item_integral_seckill_pic_ll.setTag(data.get_goodsList().get(0));
                    item_integral_seckill_pic_ll.setOnClickListener(this);
                }else {
                    item_integral_seckill_pic_ll.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>1){
                    setcategoryData(data.get_goodsList().get(1),item_integral_seckill_pic2,item_integral_seckill_price2,1);
                    item_integral_seckill_pic_ll2.setVisibility(View.VISIBLE);
                    item_integral_seckill_pic_ll2.setTag(data.get_goodsList().get(1));
                    item_integral_seckill_pic_ll2.setOnClickListener(this);
                }else {
                    item_integral_seckill_pic_ll2.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>2){
                    setcategoryData(data.get_goodsList().get(2),item_integral_seckill_pic3,item_integral_seckill_price3,1);
                    item_integral_seckill_pic_ll3.setVisibility(View.VISIBLE);
                    item_integral_seckill_pic_ll3.setTag(data.get_goodsList().get(2));
                    item_integral_seckill_pic_ll3.setOnClickListener(this);
                }else {
                    item_integral_seckill_pic_ll3.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>3){
                    setcategoryData(data.get_goodsList().get(3),item_integral_seckill_pic4,item_integral_seckill_price4,1);
                    item_integral_seckill_pic_ll4.setVisibility(View.VISIBLE);
                    item_integral_seckill_pic_ll4.setTag(data.get_goodsList().get(3));
                    item_integral_seckill_pic_ll4.setOnClickListener(this);
                }else {
                    item_integral_seckill_pic_ll4.setVisibility(View.INVISIBLE);
                }
                item_integral_sll.setVisibility(View.GONE);
                item_integral_virtual_ll.setVisibility(View.GONE);
                item_integral_seckill_ll.setVisibility(View.VISIBLE);
            }else if(data.getGoodstype()==101||data.getGoodstype()==102){//虚拟商品
                item_integral_sll.setVisibility(View.GONE);
                item_integral_seckill_ll.setVisibility(View.GONE);
                // When is_flag_huafei is set, the virtual card is hidden too. Together with the
                // GONE calls above and on the box card, every section of the row is then GONE.
                if(data.is_flag_huafei()){//判断是话费列表不是话费列表
                    item_integral_virtual_ll.setVisibility(View.GONE);
                }else {
                    // Type 101 strikes through the main virtual price and 102 clears it. The clear
                    // is needed because a recycled holder may still carry the flag from an earlier
                    // 101 row. Both paths start from the score view's paint flags.
                    if(data.getGoodstype()==101){
                        item_integral_virtual_price.setPaintFlags(item_integral_virtual_score.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {
                        item_integral_virtual_price.setPaintFlags(item_integral_virtual_score.getPaintFlags() &  ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // The span covers characters 0 to 1 only, so the first character of the
                    // formatted price is drawn at 80% size and the rest at normal size.
                    SpannableString msp = new SpannableString(String.format(getContext().getString(R.string.home_tv5),CurrencyUtil.changeFL2YDouble(data.getOldscore())));
                    msp.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    item_integral_virtual_price.setText(msp);
                    // For 101 the score shows and the struck price is GONE. For 102 the score is
                    // INVISIBLE, keeping its space, and the struck oldprice text shows instead.
                    item_integral_virtual_score.setVisibility(data.getGoodstype()==102?View.INVISIBLE:View.VISIBLE);
                    item_integral_virtual_price2.setVisibility(data.getGoodstype()==102?View.VISIBLE:View.GONE);
                    item_integral_virtual_name.setText(data.getName());

                    item_integral_virtual_price2.setText(String.format(getContext().getString(R.string.home_tv5),""+CurrencyUtil.changeFL2YDouble((data.getOldprice()))));
                    item_integral_virtual_score.setText(""+data.getScore());
                    Glide.with(getContext())
                            .asBitmap()
                            .load(data.getImageout() +"?x-oss-process=image/resize,p_50/format,webp")
                            .apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8.0F)))
                            )
                            .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(8.0F)))
                            .into(item_integral_virtual_pic);
                    item_integral_virtual_ll.setVisibility(View.VISIBLE);
                    // Here the tag is the row bean itself, since the virtual card has no child
                    // slots.
                    item_integral_virtual_ll.setTag(data);
                    item_integral_virtual_ll.setOnClickListener(this);
                }
            }else {
                if(data.get_goodsList().size()>0){
                    // Category slots pass type 2, so their price text shows the integer score
                    // rather than a formatted oldscore.
                    setcategoryData(data.get_goodsList().get(0),item_integral_pic,item_integral_price,2);
                    item_integral_pic_ll.setVisibility(View.VISIBLE);
                    item_integral_pic_ll.setTag(data.get_goodsList().get(0));
                    item_integral_pic_ll.setOnClickListener(this);
                }else {
                    item_integral_pic_ll.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>1){
                    setcategoryData(data.get_goodsList().get(1),item_integral_pic2,item_integral_price2,2);
                    item_integral_pic_ll2.setVisibility(View.VISIBLE);
                    item_integral_pic_ll2.setTag(data.get_goodsList().get(1));
                    item_integral_pic_ll2.setOnClickListener(this);
                }else {
                    item_integral_pic_ll2.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>2){
                    setcategoryData(data.get_goodsList().get(2),item_integral_pic3,item_integral_price3,2);
                    item_integral_pic_ll3.setVisibility(View.VISIBLE);
                    item_integral_pic_ll3.setTag(data.get_goodsList().get(2));
                    item_integral_pic_ll3.setOnClickListener(this);
                }else {
                    item_integral_pic_ll3.setVisibility(View.INVISIBLE);
                }

                if(data.get_goodsList().size()>3){
                    setcategoryData(data.get_goodsList().get(3),item_integral_pic4,item_integral_price4,2);
                    item_integral_pic_ll4.setVisibility(View.VISIBLE);
                    item_integral_pic_ll4.setTag(data.get_goodsList().get(3));
                    item_integral_pic_ll4.setOnClickListener(this);
                }else {
                    item_integral_pic_ll4.setVisibility(View.INVISIBLE);
                }

                // The background is picked from this row's category (goods type); ids without their
                // own image fall back as described in categoryImg.
                item_integral_category_bg.setImageResource(categoryImg(data.getGoodstype()));
                // Category grid is the only section left visible on this path.
                item_integral_sll.setVisibility(View.VISIBLE);
                item_integral_seckill_ll.setVisibility(View.GONE);
                item_integral_virtual_ll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loads a slot image the same way as the other cards, with the ht_bg11 placeholder. It then
     * writes the price text by type: 2 writes getScore as plain text, and any other value writes
     * getOldscore through CurrencyUtil.changeFL2YDouble4. setData passes 1 for seckill slots and 2
     * for category slots.
     */
    public void setcategoryData(IntegralBean data_child, ImageView item_integral_pic2, TextView item_integral_price2,int type) {
        Glide.with(getContext())
                .asBitmap()
                .load(data_child.getImageout() +"?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8.0F)))
                )
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(8.0F)))
                .into(item_integral_pic2);
        if(type==2){
            item_integral_price2.setText(""+data_child.getScore());
        }else {
            item_integral_price2.setText(""+ CurrencyUtil.changeFL2YDouble4(data_child.getOldscore()));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id check. Every listed view gets an IntegralBean tag in
        // setData before it gets this listener, so the cast holds for them.
        IntegralBean data_child=(IntegralBean)v.getTag();
        // Grid slots and the virtual card all lead to the same action. Views not listed fall
        // through and nothing happens.
        switch (v.getId()){
            case R.id.item_integral_pic_ll:
            case R.id.item_integral_pic_ll2:
            case R.id.item_integral_pic_ll3:
            case R.id.item_integral_pic_ll4:
            case R.id.item_integral_seckill_pic_ll:
            case R.id.item_integral_seckill_pic_ll2:
            case R.id.item_integral_seckill_pic_ll3:
            case R.id.item_integral_seckill_pic_ll4:
            case R.id.item_integral_virtual_ll:
                // Nothing opens unless there is a bean with a positive id and a fragment. A slot
                // tagged with a bean whose id is 0 or negative is ignored. The false and 0
                // arguments are passed unchanged on every click.
                if(data_child!=null&&data_child.getId()>0&&fragment!=null){
                    BaseApplication.getInstance().requestGoodsDetailsIntegral(fragment.getActivity(), data_child.getId(), false, 0);
                }
                break;
        }
    }
    /**
     * Example: category 5 returns ic_category_5, while 7 or 100 return ic_category_1. setData only
     * calls this for goods types other than 100, 101 and 102.
     */
    public  int  categoryImg(int category){
        switch (category){
            case 2:
                return R.mipmap.ic_category_2;
            case 3:
                return R.mipmap.ic_category_3;
            case 4:
                return R.mipmap.ic_category_4;
            case 5:
                return R.mipmap.ic_category_5;
            case 6:
                return R.mipmap.ic_category_6;
            case 9:
                return R.mipmap.ic_category_9;
            default:
                return R.mipmap.ic_category_1;
        }
    }
}
