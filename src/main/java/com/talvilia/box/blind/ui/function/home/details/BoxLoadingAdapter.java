/*
 * Fills a RecyclerView with a list of CabinetBean results and, for items that carry a buff, plays
 * a card flip from the item's own goods to the buff order's goods. setHorizontalDataList replaces
 * the shared data list and forces a full rebind, and onCreateViewHolder picks one layout for every
 * row by the size of that list. fanpaiAnim stores its six animators as a tag on the front view,
 * and cancelFlip reads and clears that tag, so a recycled row's old flip is stopped before a new
 * flip starts or the plain state is shown. Each completion callback compares the tag with its own
 * animator list, so a flip that has been replaced never writes over newer content.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxLoadingAdapter extends RecyclerView.Adapter {
  /**
   * Used only as the Glide request context when binding rows.
   */
  private Context mContext;

  public BoxLoadingAdapter(Context mContext) {
    this.mContext = mContext;
  }

  /**
   * Shared by onCreateViewHolder, onBindViewHolder and getItemCount; replace its contents through
   * setHorizontalDataList so the adapter is told to rebind.
   */
  public List<CabinetBean> data = new ArrayList<>();

  /**
   * Copies the elements into the adapter's own list, so later changes to dataList are not seen; a
   * null dataList makes addAll throw.
   */
  public void setHorizontalDataList(List<CabinetBean> dataList) {
    data.clear();
    data.addAll(dataList);
    notifyDataSetChanged();
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    // The layout depends on the total item count, not the position: 7 items give every row the
    // many4 layout with ViewHolder4, which has no name view, while 6 or fewer give many3 with
    // ViewHolder3. Binding branches on the holder's class, so it follows whichever holder it is
    // handed.
    if (data.size() > 6) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_box_result_many4, parent, false);
      RecyclerView.ViewHolder holder = new ViewHolder4(view);
      return holder;
    } else {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_box_result_many3, parent, false);
      RecyclerView.ViewHolder holder = new ViewHolder3(view);
      return holder;
    }
  }

  /**
   * Set true when the front half of a flip starts and false when that half ends or a flip is
   * replaced.
   */
  public boolean flag_anim;

  // Flips the default card away and turns the reward card in, then shows the result
  public void fanpaiAnim(final View def, final View reward, final View box_result_buff_up,
      final TextView box_result_name, final TextView box_result_price,
      final CabinetBean cabinetBean) {

    // The front turns from face-on to edge-on over 600 ms, and the back starts edge-on from the
    // other side at -90 degrees, so the two halves read as one turn.
    ObjectAnimator _front = ObjectAnimator.ofFloat(def, "rotationY", 0.0F, 90F).setDuration(600);

    final ObjectAnimator _back =
        ObjectAnimator.ofFloat(reward, "rotationY", -90, 0.0F).setDuration(600);

    // The front shrinks from 1 to 0.5 within the first 400 ms while it turns, and the back grows
    // from 0.65 to 1 after it appears.
    final ObjectAnimator reward_front_scaleX =
        ObjectAnimator.ofFloat(def, "scaleX", 1F, 0.65F, 0.5F).setDuration(400);

    final ObjectAnimator reward_front_scaleY =
        ObjectAnimator.ofFloat(def, "scaleY", 1F, 0.65F, 0.5F).setDuration(400);

    final ObjectAnimator reward_back_scaleX =
        ObjectAnimator.ofFloat(reward, "scaleX", 0.65F, 0.85F, 1F).setDuration(400);
    final ObjectAnimator reward_back_scaleY =
        ObjectAnimator.ofFloat(reward, "scaleY", 0.65F, 0.85F, 1F).setDuration(400);

    // Any earlier flip on this view must be cancelled and cleared before the new list is tagged;
    // otherwise its callbacks would still find a matching tag and overwrite this item's text.
    cancelFlip(def);
    final List<ObjectAnimator> flip = Arrays.asList(_front, _back, reward_front_scaleX,
        reward_front_scaleY, reward_back_scaleX, reward_back_scaleY);
    // The view id doubles as the tag key, and the stored list object is what the callbacks compare
    // by identity.
    def.setTag(R.id.box_result_info_rl, flip);

    // Tension 2 makes the back swing past face-on and settle back, instead of stopping flat at 0
    // degrees.
    _back.setInterpolator(new OvershootInterpolator(2));
    _front.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Only the front is shown during the first half; the reward card and the buff icon stay
        // hidden until the turn completes.
        flag_anim = true;
        def.setVisibility(View.VISIBLE);
        reward_front_scaleX.start();
        reward_front_scaleY.start();

        reward.setVisibility(View.GONE);
        box_result_buff_up.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A cancelled or replaced flip still reaches onAnimationEnd; if the tag no longer holds
        // this list, it stops here without swapping faces.
        if (def.getTag(R.id.box_result_info_rl) != flip) {
          flag_anim = false;
          return;
        }
        // The result text is written only when the back half finishes, and only if this flip is
        // still the current one.
        _back.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (def.getTag(R.id.box_result_info_rl) != flip) {
              return;
            }
            flag_anim = false;
            if (box_result_name != null) {
              box_result_name.setText(cabinetBean.getGoodsname());
            }
            // The price comes from the buff order, not the original item. The name is skipped when
            // the layout has none, which is how ViewHolder4 is bound.
            box_result_price.setText(CurrencyUtil.changeFL2YDouble(cabinetBean.getOldscore()));

            box_result_buff_up.setVisibility(View.VISIBLE);
            // With no name view, both scale arguments are 1.1f; with a name view, both are 1.2f.
            Animation animation1 = LhjUtlis.scaleAnimation(200, 6,
                (box_result_name == null ? 1.1f : 1.2f),
                (box_result_name != null ? 1.2f : 1.1f));
            box_result_buff_up.startAnimation(animation1);
          }
        });

        flag_anim = false;
        // The front is hidden once it is edge-on, and the back then turns in from -90 degrees and
        // grows to full size.
        def.setVisibility(View.GONE);
        _back.start();
        reward_back_scaleX.start();
        reward_back_scaleY.start();
        reward.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    _front.start();
  }

  // Stops a running flip of this card and turns its front face-on at full size again.
  private void cancelFlip(View def) {
    // The tag is cleared before the animators are cancelled, so their end callbacks already see a
    // mismatch and do nothing.
    Object tag = def.getTag(R.id.box_result_info_rl);
    def.setTag(R.id.box_result_info_rl, null);
    if (tag instanceof List) {
      for (Object a : (List<?>) tag) {
        ((Animator) a).cancel();
      }
    }
    // Cancelling leaves the front partly turned and shrunk, so rotation and scale are reset to
    // face-on at full size.
    def.setRotationY(0F);
    def.setScaleX(1F);
    def.setScaleY(1F);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    final CabinetBean cabinetBean = data.get(position);
    if (holder instanceof ViewHolder4) {
      final ViewHolder4 holder1 = (ViewHolder4) holder;
      holder1.box_result_lv.setImageResource(
          BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean.getRank()));
      holder1.box_result_lv2.setImageResource(
          BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean.getRank()));
      // Loads the goods image as a bitmap with a processing query appended to its URL, without a
      // fade, fitted to the view, with a fallback image on error.
      Glide.with(mContext)
          .asBitmap()
          .load(cabinetBean.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
          .dontAnimate()
          .apply(new RequestOptions()
                  .fitCenter()
                  .error(R.mipmap.ht_bg11)
          )
          .into(holder1.box_result_img);
      // A buffed item shows its buff order on the back face, and the flip replays on every bind of
      // that row.
      if (cabinetBean.is_flag_buff()) {
        CabinetBean cabinetBean1 = cabinetBean.getBuffEntity().getBufforder();
        holder1.box_result_lv1.setImageResource(
            BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean1.getRank()));
        holder1.box_result_lv21.setImageResource(
            BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean1.getRank()));
        Glide.with(mContext)
            .asBitmap()
            .load(cabinetBean1.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
            .dontAnimate()
            .apply(new RequestOptions()
                    .fitCenter()
                    .error(R.mipmap.ht_bg11)
            )
            .into(holder1.box_result_img1);
        // The name is passed as null because this layout has no name view, so only the price is
        // updated after the flip.
        fanpaiAnim(holder1.box_result_info_rl, holder1.box_result_info_rl1,
            holder1.box_result_buff_up, null, holder1.box_result_price, cabinetBean1);
      } else {
        // A recycled row may still be running a flip for an earlier item, so it is stopped before
        // the plain front is shown.
        cancelFlip(holder1.box_result_info_rl);
        holder1.box_result_info_rl.setVisibility(View.VISIBLE);
        holder1.box_result_info_rl1.setVisibility(View.GONE);
        holder1.box_result_buff_up.setVisibility(View.GONE);
        // Concatenating with "" makes the converted price a String for setText.
        holder1.box_result_price.setText(
            "" + CurrencyUtil.changeFL2YDouble(cabinetBean.getOldscore()));
      }
    } else {
      final ViewHolder3 holder1 = (ViewHolder3) holder;
      holder1.box_result_lv.setImageResource(
          BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean.getRank()));
      holder1.box_result_lv2.setImageResource(
          BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean.getRank()));
      Glide.with(mContext)
          .asBitmap()
          .load(cabinetBean.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
          .dontAnimate()
          .apply(new RequestOptions()
                  .fitCenter()
                  .error(R.mipmap.ht_bg11)
          )
          .into(holder1.box_result_img);
      if (cabinetBean.is_flag_buff()) {
        CabinetBean cabinetBean1 = cabinetBean.getBuffEntity().getBufforder();
        Glide.with(mContext)
            .asBitmap()
            .load(cabinetBean1.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
            .dontAnimate()
            .apply(new RequestOptions()
                    .fitCenter()
                    .error(R.mipmap.ht_bg11)
            )
            .into(holder1.box_result_img1);
        holder1.box_result_lv1.setImageResource(
            BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean1.getRank()));
        holder1.box_result_lv21.setImageResource(
            BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean1.getRank()));
        fanpaiAnim(holder1.box_result_info_rl, holder1.box_result_info_rl1,
            holder1.box_result_buff_up, holder1.box_result_name, holder1.box_result_price,
            cabinetBean1);
      } else {
        holder1.box_result_info_rl.setVisibility(View.VISIBLE);
        holder1.box_result_info_rl1.setVisibility(View.GONE);
        holder1.box_result_buff_up.setVisibility(View.GONE);
        cancelFlip(holder1.box_result_info_rl);
        holder1.box_result_name.setText(cabinetBean.getGoodsname());
        holder1.box_result_price.setText(
            "" + CurrencyUtil.changeFL2YDouble(cabinetBean.getOldscore()));
      }
    }
  }

  @Override
  public int getItemCount() {
    // data starts as an empty list, so this returns 0 until setHorizontalDataList fills it; the
    // null check also covers code that reassigns the public field.
    return data == null ? 0 : data.size();
  }

  /**
   * Holds both card faces of the small-list layout, including the name view that the flip fills
   * in.
   */
  public static class ViewHolder3 extends RecyclerView.ViewHolder {
    private View box_result_info_rl;
    private View box_result_info_rl1;
    private ImageView box_result_lv;
    private ImageView box_result_lv1;
    private ImageView box_result_lv2;
    private ImageView box_result_lv21;
    private TextView box_result_name;
    private TextView box_result_price;
    private ImageView box_result_img;
    private ImageView box_result_img1;
    private ImageView box_result_buff_up;

    ViewHolder3(View itemView) {
      super(itemView);
      box_result_info_rl = itemView.findViewById(R.id.box_result_info_rl);
      box_result_info_rl1 = itemView.findViewById(R.id.box_result_info_rl1);
      box_result_lv = itemView.findViewById(R.id.box_result_lv);

      box_result_lv1 = itemView.findViewById(R.id.box_result_lv1);
      box_result_lv2 = itemView.findViewById(R.id.box_result_lv2);

      box_result_lv21 = itemView.findViewById(R.id.box_result_lv21);
      box_result_name = itemView.findViewById(R.id.box_result_name);
      box_result_price = itemView.findViewById(R.id.box_result_price);
      box_result_img = itemView.findViewById(R.id.box_result_img);
      box_result_img1 = itemView.findViewById(R.id.box_result_img1);

      box_result_buff_up = itemView.findViewById(R.id.box_result_buff_up);
    }
  }

  /**
   * Same views as ViewHolder3 minus the name view, used when the list has more than 6 items.
   */
  public static class ViewHolder4 extends RecyclerView.ViewHolder {
    private View box_result_info_rl;
    private View box_result_info_rl1;
    private ImageView box_result_lv;
    private ImageView box_result_lv1;
    private ImageView box_result_lv2;
    private ImageView box_result_lv21;
    private TextView box_result_price;
    private ImageView box_result_img;
    private ImageView box_result_img1;
    private ImageView box_result_buff_up;

    ViewHolder4(View itemView) {
      super(itemView);
      box_result_info_rl = itemView.findViewById(R.id.box_result_info_rl);
      box_result_info_rl1 = itemView.findViewById(R.id.box_result_info_rl1);
      box_result_lv = itemView.findViewById(R.id.box_result_lv);

      box_result_lv1 = itemView.findViewById(R.id.box_result_lv1);
      box_result_lv2 = itemView.findViewById(R.id.box_result_lv2);

      box_result_lv21 = itemView.findViewById(R.id.box_result_lv21);
      box_result_price = itemView.findViewById(R.id.box_result_price);
      box_result_img = itemView.findViewById(R.id.box_result_img);
      box_result_img1 = itemView.findViewById(R.id.box_result_img1);

      box_result_buff_up = itemView.findViewById(R.id.box_result_buff_up);
    }
  }
}
