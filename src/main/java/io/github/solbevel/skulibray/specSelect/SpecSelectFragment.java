/*
 * Picks one purchasable combination and a quantity in a bottom-sheet dialog. showDialog stores the
 * goods in fields and shows the sheet; onViewCreated then builds the group model from
 * spec.getAttrs(), inflates one row of value views per group, and runs refreshState. Each value
 * click edits the per-group index array selected and calls refreshState again, which recomputes
 * every value's status, the matching combination, price, picture and quantity cap. Setters called
 * before the views exist only store their value, and onViewCreated applies it. submit checks the
 * choice and stock before handing the members to the listener.
 */
package io.github.solbevel.skulibray.specSelect;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.talvilia.box.blind.R;

import io.github.solbevel.skulibray.specSelect.bean.SpecBean;
import io.github.solbevel.skulibray.specSelect.bean.WashAttrmakeBean;
import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;
import io.github.solbevel.skulibray.specSelect.custom.TU;
import io.github.solbevel.skulibray.specSelect.listener.ShowGoodImgListener;
import io.github.solbevel.skulibray.specSelect.listener.SubmitSpecCombListener;
import io.github.solbevel.skulibray.specSelect.sku.ProductModel;
import io.github.solbevel.skulibray.specSelect.sku.skuLib.Sku;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that picks one spec combination and a quantity. One row of values per spec group
 * (SpecBean.attrs); a value is disabled when no combination with stock contains it together with
 * the values already chosen in the other groups. The price follows the chosen combination
 * (Rprice, fen), else SpecBean.price. Confirm hands the combination to the
 * SubmitSpecCombListener with the button code given by setBtn.
 */
public class SpecSelectFragment extends DialogFragment {

    /**
     * Serves both as the fragment manager tag in showDialog and as the log tag.
     */
    private static final String TAG = "SpecSelectFragment";

    /**
     * Fallback picture when no combination is chosen or the chosen one has no pictures; never null
     * after showDialog.
     */
    private String goodImg = "";
    /**
     * Toast text for a disabled value or a choice without stock; showDialog turns null into "".
     */
    private String noStockTip = "";
    private SpecBean spec;
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> restoreList;
    private ShowGoodImgListener showGoodImgListener;
    private SubmitSpecCombListener submitSpecCombListener;
    /**
     * Stays 1 unless setBtn changes it; only 2 shows the buy text.
     */
    private int btn = 1;
    private int max_num = 99;
    private int num = 1;

    /**
     * Rebuilt by buildModel; a member's id is its index in its group and a group's id is its
     * index, so selected[g] can index members directly.
     */
    private final ProductModel productModel = new ProductModel();
    /**
     * Index of the chosen value per group, -1 while a group has none.
     */
    private int[] selected = new int[0];
    /**
     * The combination whose comb string equals the chosen names joined in group order; null while
     * any group is unchosen or when no comb matches. It drives price, picture, quantity cap and
     * submit.
     */
    private WashGoodsDesignBean chosen;

    /**
     * All view fields stay null until onViewCreated, which is why the setters check them.
     */
    private ImageView spec_select_img;
    private TextView spec_select_price, spec_select_off, spec_select_desc, spec_select_num, spec_select_submit;
    private LinearLayout spec_select_groups;

    /**
     * Shows the picker on aty and returns it, so the caller can chain its listeners and button.
     * statusRestoreList (may be null) preselects the members whose status is 1.
     */
    public static SpecSelectFragment showDialog(FragmentActivity aty, String goodImgUrl,
                                                List<ProductModel.AttributesEntity.AttributeMembersEntity> statusRestoreList,
                                                SpecBean spec, String noStockTip) {
        TU.register(aty.getApplicationContext());
        SpecSelectFragment fragment = new SpecSelectFragment();
        // Null becomes "" so showImg never hands a null URL to the listener.
        fragment.goodImg = goodImgUrl == null ? "" : goodImgUrl;
        fragment.restoreList = statusRestoreList;
        fragment.spec = spec;
        fragment.noStockTip = noStockTip == null ? "" : noStockTip;
        // show only commits a fragment transaction, so the views do not exist yet when this
        // returns; listeners and button set by chaining are applied later in onViewCreated.
        fragment.show(aty.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static void log(String s) {
        Log.d(TAG, s);
    }

    public SpecSelectFragment setShowGoodImgListener(ShowGoodImgListener showGoodImgListener) {
        this.showGoodImgListener = showGoodImgListener;
        // Before the views exist, refreshState shows the picture instead.
        if (spec_select_img != null) {
            showImg();
        }
        return this;
    }

    public SpecSelectFragment setSubmitSpecCombListener(SubmitSpecCombListener submitSpecCombListener) {
        this.submitSpecCombListener = submitSpecCombListener;
        return this;
    }

    /**
     * 1 add to cart, 2 buy now; handed back as the first argument of onSubmit.
     */
    public SpecSelectFragment setBtn(int btn) {
        this.btn = btn;
        if (spec_select_submit != null) {
            // Any value other than 2 gets the cart text.
            spec_select_submit.setText(btn == 2 ? R.string.sku_submit_buy : R.string.sku_submit_cart);
        }
        return this;
    }

    /**
     * Upper bound of the quantity stepper.
     */
    public SpecSelectFragment setMax_num(int max_num) {
        // Raised to at least 1; with views present the current quantity is re-clamped at once,
        // e.g. num 5 and setMax_num(3) leaves 3.
        this.max_num = Math.max(1, max_num);
        if (spec_select_num != null) {
            setNum(num);
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.selectorDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_spec_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // spec lives only in a field, never in arguments or saved state, so a system-recreated
        // fragment has none.
        if (spec == null) {
            // Recreated by the system without its goods: nothing to pick from.
            dismissAllowingStateLoss();
            return;
        }
        spec_select_img = view.findViewById(R.id.spec_select_img);
        spec_select_price = view.findViewById(R.id.spec_select_price);
        spec_select_off = view.findViewById(R.id.spec_select_off);
        spec_select_desc = view.findViewById(R.id.spec_select_desc);
        spec_select_num = view.findViewById(R.id.spec_select_num);
        spec_select_submit = view.findViewById(R.id.spec_select_submit);
        spec_select_groups = view.findViewById(R.id.spec_select_groups);

        view.findViewById(R.id.spec_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.spec_select_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num - 1);
            }
        });
        view.findViewById(R.id.spec_select_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num + 1);
            }
        });
        spec_select_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Applies a button code stored before the views existed.
        setBtn(btn);
        // Order matters: buildGroups reads the model built here, and refreshState needs both the
        // selected array and the inflated views.
        buildModel();
        buildGroups();
        refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Transparent window so only the layout's own background shows, anchored to the bottom
            // at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_bottom_top);
        }
    }

    private void buildModel() {
        // Cleared so that a second onViewCreated does not duplicate groups.
        productModel.getAttributes().clear();
        List<WashAttrmakeBean> attrs = spec.getAttrs();
        for (int g = 0; g < attrs.size(); g++) {
            ProductModel.AttributesEntity group = new ProductModel.AttributesEntity(g, attrs.get(g).getName());
            List<String> values = attrs.get(g).getAttr();
            for (int m = 0; m < values.size(); m++) {
                group.getAttributeMembers().add(new ProductModel.AttributesEntity.AttributeMembersEntity(g, m, values.get(m)));
            }
            productModel.getAttributes().add(group);
        }
        // One slot per group, each starting at -1 before restoring.
        selected = new int[attrs.size()];
        for (int g = 0; g < selected.length; g++) {
            selected[g] = -1;
            // Restores by value name within the same group index; if several status-1 entries
            // match, the last one wins, and a name not in the group leaves -1.
            if (restoreList != null) {
                for (ProductModel.AttributesEntity.AttributeMembersEntity r : restoreList) {
                    if (r.getStatus() == ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_SELECTED
                            && r.getAttributeGroupId() == g) {
                        List<ProductModel.AttributesEntity.AttributeMembersEntity> members = productModel.getAttributes().get(g).getAttributeMembers();
                        for (int m = 0; m < members.size(); m++) {
                            if (members.get(m).getName().equals(r.getName())) {
                                selected[g] = m;
                            }
                        }
                    }
                }
            }
            // A group with a single value is chosen from the start.
            if (selected[g] < 0 && productModel.getAttributes().get(g).getAttributeMembers().size() == 1) {
                selected[g] = 0;
            }
        }
    }

    private void buildGroups() {
        spec_select_groups.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final ProductModel.AttributesEntity group : productModel.getAttributes()) {
            View groupView = inflater.inflate(R.layout.sku_group_layout, spec_select_groups, false);
            ((TextView) groupView.findViewById(R.id.sku_group_name)).setText(group.getName());
            FlexboxLayout values = groupView.findViewById(R.id.sku_group_values);
            for (final ProductModel.AttributesEntity.AttributeMembersEntity member : group.getAttributeMembers()) {
                TextView tv = (TextView) inflater.inflate(R.layout.sku_item_layout, values, false);
                tv.setText(member.getName());
                // The tag carries the member so refreshState can read its status when repainting,
                // without a separate view-to-member map.
                tv.setTag(member);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMemberClick(member);
                    }
                });
                values.addView(tv);
            }
            spec_select_groups.addView(groupView);
        }
    }

    private void onMemberClick(ProductModel.AttributesEntity.AttributeMembersEntity member) {
        // A disabled value leaves the selection untouched and only shows the tip.
        if (member.getStatus() == ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_DISABLED) {
            TU.t(noStockTip);
            return;
        }
        int g = member.getAttributeGroupId();
        // Toggle: with selected[0] = 2, clicking member 2 clears it to -1, clicking member 1 sets
        // 1.
        selected[g] = selected[g] == member.getAttributeMemberId() ? -1 : member.getAttributeMemberId();
        refreshState();
    }

    /**
     * Value names of comb, one per group; null when it does not have one per group.
     */
    private String[] parts(WashGoodsDesignBean comb) {
        // Limit -1 keeps trailing empty parts, so "A," splits into two parts and still lines up
        // with two groups.
        String[] p = comb.getComb().split(Sku.SEPARATOR, -1);
        if (selected.length == 0) {
            return new String[0];
        }
        // A comb whose part count differs from the group count yields null and is skipped by
        // available.
        return p.length == selected.length ? p : null;
    }

    private String selectedName(int g) {
        // Caller must ensure selected[g] >= 0.
        return productModel.getAttributes().get(g).getAttributeMembers().get(selected[g]).getName();
    }

    /**
     * True when some combination with stock has value name in group g and the chosen values in
     * all other groups.
     */
    private boolean available(int g, String name) {
        // Example: colour {red, blue}, size {S, L}, combs "red,S" stock 0 and "red,L" stock 3,
        // size S chosen: "red,S" fails on stock, "red,L" fails on size, so red comes back false
        // and is disabled.
        for (WashGoodsDesignBean comb : spec.getCombs()) {
            String[] p = parts(comb);
            if (p == null || comb.getStock() <= 0 || !p[g].equals(name)) {
                continue;
            }
            boolean match = true;
            for (int h = 0; h < selected.length && match; h++) {
                // Group g's own choice is ignored, so the other values of a chosen group stay
                // clickable as alternatives.
                if (h != g && selected[h] >= 0 && !p[h].equals(selectedName(h))) {
                    match = false;
                }
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single place where all derived state is recomputed; every non-selected value scans all
     * combinations, so cost grows with values times combs times groups.
     */
    private void refreshState() {
        List<String> missing = new ArrayList<>();
        List<String> chosenNames = new ArrayList<>();
        for (int g = 0; g < selected.length; g++) {
            ProductModel.AttributesEntity group = productModel.getAttributes().get(g);
            for (ProductModel.AttributesEntity.AttributeMembersEntity m : group.getAttributeMembers()) {
                // A chosen value stays marked selected even if another choice later leaves it
                // without stock.
                if (selected[g] == m.getAttributeMemberId()) {
                    m.setStatus(ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_SELECTED);
                } else {
                    m.setStatus(available(g, m.getName()) ? ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_NORMAL
                            : ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_DISABLED);
                }
            }
            if (selected[g] < 0) {
                missing.add(group.getName());
            } else {
                chosenNames.add(selectedName(g));
            }
        }
        // Found by exact string match, so combs must be joined with Sku.SEPARATOR in group order;
        // with zero groups the key is "" and matches a comb of "".
        chosen = null;
        if (missing.isEmpty()) {
            String key = TextUtils.join(Sku.SEPARATOR, chosenNames);
            for (WashGoodsDesignBean comb : spec.getCombs()) {
                if (comb.getComb().equals(key)) {
                    chosen = comb;
                    break;
                }
            }
        }
        // Repaints every value view from the status just set on its tagged member.
        for (int i = 0; i < spec_select_groups.getChildCount(); i++) {
            FlexboxLayout values = spec_select_groups.getChildAt(i).findViewById(R.id.sku_group_values);
            for (int j = 0; j < values.getChildCount(); j++) {
                TextView tv = (TextView) values.getChildAt(j);
                paintMember(tv, ((ProductModel.AttributesEntity.AttributeMembersEntity) tv.getTag()).getStatus());
            }
        }

        // A combination price of 0 or less falls back to the goods price, e.g. Rprice 0 and price
        // 1990 shows "19.9".
        int price = chosen != null && chosen.getRprice() > 0 ? chosen.getRprice() : spec.getPrice();
        spec_select_price.setText(getString(R.string.sku_price, yuan(price)));
        // off is a percentage (85 means 8.5 折); 0 or 100 and above is no discount.
        if (spec.getOff() > 0 && spec.getOff() < 100) {
            // 80 gives 8.0, and stripping zeros shows "8".
            spec_select_off.setText(getString(R.string.sku_off, new BigDecimal(spec.getOff()).movePointLeft(1).stripTrailingZeros().toPlainString()));
            spec_select_off.setVisibility(View.VISIBLE);
        } else {
            spec_select_off.setVisibility(View.GONE);
        }
        if (!missing.isEmpty()) {
            spec_select_desc.setText(getString(R.string.sku_choose, TextUtils.join(" ", missing)));
        } else {
            String desc = TextUtils.join(" ", chosenNames);
            spec_select_desc.setText(getString(R.string.sku_chosen, desc));
            // Reported on each refresh with a full choice, including the first one in
            // onViewCreated.
            if (submitSpecCombListener != null) {
                submitSpecCombListener.onChoiceDesc(yuan(price), desc);
            }
        }
        // Runs after chosen is set, so the picture and the stock cap follow the new combination;
        // num 5 with a chosen stock of 2 becomes 2.
        showImg();
        setNum(num);
    }

    private void paintMember(TextView tv, int status) {
        GradientDrawable bg = new GradientDrawable();
        // Radius and stroke are given in dp and converted to pixels for this screen.
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Selected gets the red stroke and text; disabled and normal share the grey fill and
        // differ only in text colour.
        if (status == ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_SELECTED) {
            bg.setColor(ContextCompat.getColor(tv.getContext(), R.color.sku_selected_bg));
            bg.setStroke(stroke, ContextCompat.getColor(tv.getContext(), R.color.color_red_ff58));
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_red_ff58));
        } else if (status == ProductModel.AttributesEntity.AttributeMembersEntity.STATUS_DISABLED) {
            bg.setColor(ContextCompat.getColor(tv.getContext(), R.color.color_gary_f6));
            bg.setStroke(stroke, ContextCompat.getColor(tv.getContext(), R.color.color_gary_f6));
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_gary_b2));
        } else {
            bg.setColor(ContextCompat.getColor(tv.getContext(), R.color.color_gary_f6));
            bg.setStroke(stroke, ContextCompat.getColor(tv.getContext(), R.color.color_gary_f6));
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_black_33));
        }
        tv.setBackground(bg);
    }

    private void showImg() {
        if (showGoodImgListener == null || spec_select_img == null) {
            return;
        }
        // First picture of the chosen combination, else the goods picture.
        String img = chosen != null && chosen.getImg().size() > 0 ? chosen.getImg().get(0) : goodImg;
        showGoodImgListener.displayImg(spec_select_img, img);
    }

    /**
     * Keeps the quantity within 1..max_num and, once a combination is chosen, within its stock.
     */
    private void setNum(int n) {
        int max = max_num;
        // A stock of 0 or less leaves the cap at max_num; submit refuses such a combination
        // anyway.
        if (chosen != null && chosen.getStock() > 0) {
            max = Math.min(max, chosen.getStock());
        }
        // The lower bound 1 is applied last, so n = 0 gives 1 even if the cap were lower.
        num = Math.max(1, Math.min(n, max));
        spec_select_num.setText(String.valueOf(num));
    }

    private void submit() {
        // Only the first unchosen group is named in the toast.
        for (int g = 0; g < selected.length; g++) {
            if (selected[g] < 0) {
                TU.t(getString(R.string.sku_choose, productModel.getAttributes().get(g).getName()));
                return;
            }
        }
        // Also catches a full choice whose joined names match no comb.
        if (chosen == null || chosen.getStock() <= 0) {
            TU.t(noStockTip);
            return;
        }
        List<ProductModel.AttributesEntity.AttributeMembersEntity> members = new ArrayList<>();
        for (int g = 0; g < selected.length; g++) {
            // Members in group order, the same order as the comb string.
            members.add(productModel.getAttributes().get(g).getAttributeMembers().get(selected[g]));
        }
        if (submitSpecCombListener != null) {
            // Passes the fragment itself along with the combination and the clamped quantity.
            submitSpecCombListener.onSubmit(btn, this, chosen, num, members);
        }
        // Add to cart closes the sheet itself once the cart has taken the item; buying moves on
        // to the order screen.
        if (btn != 1) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Fen as yuan text without trailing zeros: 1990 gives "19.9", 2000 gives "20".
     */
    private static String yuan(int fen) {
        // Exact decimal shift avoids float rounding: 5 gives "0.05".
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
