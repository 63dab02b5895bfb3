/*
 * Shows a dialog anchored to the bottom of the screen that walks a user through an after-sales
 * request for one goods entry. It switches between six panels that all live in one inflated
 * layout. setUi picks the panel from the bean's status. For statuses other than 200, 201 and 400
 * to 404, it also uses the type chosen in panel 1 and the reason chosen in panel 2, so
 * type_sales_1, yuanyin and the voucher fields carry state across panel switches. Handlers in
 * onClick check the input, then either move on by calling setUi with a new status or build a
 * RequestScOrder and pass it to the Listener with a step number. setUi must run first, since
 * onClick reads the stored bean.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.model.sc.WashGattrBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so every panel button goes through one switch keyed on view
 * id.
 */
public class DialogWashSalesMenu extends Dialog implements View.OnClickListener {
    View dialog_wash_sales_menu_1;
    View dialog_wash_sales_menu_2;
    View dialog_wash_sales_menu_3;
    View dialog_wash_sales_menu_4;
    View dialog_wash_sales_menu_400;
    View dialog_wash_sales_menu_401;
    /**
     * Receives finished requests. Each submit path checks it for null, so with a null listener the
     * buttons only validate their input.
     */
    Listener listener;
    /**
     * Bean from the latest setUi. onClick reads it and passes data.setStatus(...) back to setUi to
     * switch panels.
     */
    WashOrderGoodsBean data;
    ShapeTextView wash_sales_1_tk;
    ShapeTextView wash_sales_1_th;
    EditText wash_sales_3_ed_tk;
    EditText wash_sales_3_ed_money;
    TextView wash_sales_4_upload;
    TextView wash_sales_4_yuanyin;
    EditText wash_sales_4_ed_money;
    EditText wash_sales_401_ed_company;
    EditText wash_sales_401_ed_danhao;

    /**
     * Is 0 while no after-sales type is picked, 1 after wash_sales_1_tk and 2 after
     * wash_sales_1_th. The default branch of setUi and the panel-4 submit both read it.
     */
    int type_sales_1 = 0;
    /**
     * Reason picked in panel 2, where empty means none. A non-empty value sends the default branch
     * of setUi to panel 4.
     */
    String yuanyin = "";
    /**
     * Voucher entries handed to DailogWashVoucher and replaced by setUploadData. Both changeUplopd
     * and the panel-4 submit treat a size above one as having images.
     */
    public ArrayList<ImgAddEntity> wash_voucher_img_list = new ArrayList<>();
    /**
     * Free-text voucher note. When non-empty, it is appended straight after yuanyin in the panel-4
     * request reason.
     */
    public String wash_voucher_desc = "";

    /**
     * cancel only controls whether a touch outside the dialog dismisses it. The context field is
     * set here because every panel method reads it later.
     */
    public DialogWashSalesMenu(@NonNull Context context, Listener listener, boolean cancel) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCanceledOnTouchOutside(cancel);
        initalize(context);
    }

    /**
     * Inflates the layout once and keeps the six panel roots. Child views are looked up afresh
     * each time a panel is shown.
     */
    private void initalize(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wash_sales_menu, null);
        dialog_wash_sales_menu_1 = contentView.findViewById(R.id.dialog_wash_sales_menu_1);
        dialog_wash_sales_menu_2 = contentView.findViewById(R.id.dialog_wash_sales_menu_2);
        dialog_wash_sales_menu_3 = contentView.findViewById(R.id.dialog_wash_sales_menu_3);
        dialog_wash_sales_menu_4 = contentView.findViewById(R.id.dialog_wash_sales_menu_4);
        dialog_wash_sales_menu_400 = contentView.findViewById(R.id.dialog_wash_sales_menu_400);
        dialog_wash_sales_menu_401 = contentView.findViewById(R.id.dialog_wash_sales_menu_401);
        setContentView(contentView);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = this.getWindow();
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the dialog first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.windowAnimations = R.style.dialog_bottom_top;
        // Full screen width with bottom gravity makes the dialog sit like a bottom sheet, and the
        // animation style applies on show and dismiss.
        params.width = (int) (dm.widthPixels * 1);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Hides panels 1 to 4 and 400, then shows one panel. Statuses 400, 403 and 404 go to the
     * status notice, 401 and 402 to return-shipping entry, and 200 and 201 to the refund-only
     * form. For example, status 202 with type 2 and no reason shows the reason list, and the same
     * status shows panel 4 once a reason is set.
     */
    public void setUi(WashOrderGoodsBean data) {
        this.data = data;
        dialog_wash_sales_menu_1.setVisibility(View.GONE);
        dialog_wash_sales_menu_2.setVisibility(View.GONE);
        dialog_wash_sales_menu_3.setVisibility(View.GONE);
        dialog_wash_sales_menu_4.setVisibility(View.GONE);
        dialog_wash_sales_menu_400.setVisibility(View.GONE);
        switch (data.getStatus()) {
            case 400:
            case 403:
            case 404:
                setData400(data);
                break;
            case 401://买家退货
            case 402:
                setData401(data);
                break;
            case 200:
            case 201:
                setData3(data);
                break;
            default:
                // Order matters here. An empty reason picks panel 3 for type 1 or panel 2 for type
                // 2. Any non-empty reason picks panel 4 whatever the type. Type 0 with no reason
                // shows the type chooser.
                if (type_sales_1 == 1 && TextUtils.isEmpty(yuanyin)) {
                    setData3(data);
                } else if (type_sales_1 == 2 && TextUtils.isEmpty(yuanyin)) {
                    setData2();
                } else if (!TextUtils.isEmpty(yuanyin)) {
                    setData4(data);
                } else {
                    setData1(data);
                }
                break;
        }
    }

    /**
     * Fills the return-and-refund form with a goods summary, the chosen reason, an editable amount
     * prefilled with the line total and the voucher button. The amount, reason and upload views
     * are kept in fields for onClick and changeUplopd.
     */
    public void setData4(WashOrderGoodsBean data) {
        dialog_wash_sales_menu_4.setVisibility(View.VISIBLE);
        ImageView wash_sales_4_goods_img = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_goods_img);
        TextView wash_sales_4_goods_name = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_goods_name);
        TextView wash_sales_4_goods_gg = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_goods_gg);
        TextView wash_sales_4_goods_num = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_goods_num);
        TextView wash_sales_4_num = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_num);
        TextView wash_sales_4_goods_price = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_goods_price);
        TextView wash_sales_4_price_all = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_price_all);
        wash_sales_4_upload = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_upload);
        wash_sales_4_yuanyin = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_yuanyin);
        wash_sales_4_ed_money = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_ed_money);
        TextView wash_sales_4_money_all = dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_money_all);
        dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_close).setOnClickListener(this);
        dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_ed_money_ll).setOnClickListener(this);
        dialog_wash_sales_menu_4.findViewById(R.id.wash_sales_4_btn).setOnClickListener(this);
        wash_sales_4_yuanyin.setOnClickListener(this);
        wash_sales_4_upload.setOnClickListener(this);

        wash_sales_4_goods_name.setText(data.getName());
        wash_sales_4_num.setText(String.format(context.getString(R.string.integral_wash_str_tv29), data.getNum() + ""));
        wash_sales_4_goods_num.setText(String.format(context.getString(R.string.integral_wash_str_tv28), data.getNum() + ""));
        wash_sales_4_goods_price.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice()));
        // Joins attribute names with commas and trims the trailing one. For example, Red and L
        // build "Red,L," and the substring gives "Red,L". getAttr() must not be null, since size()
        // is called on it.
        if (data.getAttr().size() > 0) {
            String ggStr = "";
            for (WashGattrBean attr : data.getAttr()) {
                ggStr += attr.getName() + ",";
            }
            wash_sales_4_goods_gg.setText(context.getString(R.string.integral_wash_str_tv33) + ggStr.substring(0, ggStr.length() - 1));
        } else {
            wash_sales_4_goods_gg.setText("");
        }
        // The query string asks the image service for a half-size WebP copy. Glide crops it to
        // fill, rounds the corners by 2dp and shows the loadTransform request as a thumbnail until
        // the main image arrives.
        Glide.with(context).asBitmap().load(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2)))).thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ht_bg11, JUtils.dip2px(2))).into(wash_sales_4_goods_img);
        // The line total is unit price times quantity, so rprice 1999 and num 2 give 3998 before
        // changeFL2YDouble formats it. The same string fills the amount box, the total label and
        // the summary.
        String priceAll = CurrencyUtil.changeFL2YDouble(data.getRprice() * data.getNum());
        wash_sales_4_ed_money.setText("" + priceAll);
        wash_sales_4_money_all.setText("￥" + priceAll);
        wash_sales_4_price_all.setText(String.format(context.getString(R.string.integral_wash_str_tv27), "" + priceAll));

        // Copies whatever is typed into the total label without parsing it. The amount is only
        // checked on submit.
        wash_sales_4_ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                wash_sales_4_money_all.setText("￥" + wash_sales_4_ed_money.getText().toString());
            }
        });
        // Shows the current reason and refreshes the upload label from the stored voucher state.
        wash_sales_4_yuanyin.setText(yuanyin);
        changeUplopd();
    }

    /**
     * Replaces the voucher state while keeping the same list object, and a null list leaves it
     * empty. It does not refresh the label, so call changeUplopd afterwards if panel 4 is showing.
     */
    public void setUploadData(ArrayList<ImgAddEntity> datas, String remark) {
        wash_voucher_desc = remark;
        wash_voucher_img_list.clear();
        if (datas != null) {
            wash_voucher_img_list.addAll(datas);
        }
    }

    /**
     * Uses label tv25 when there is no note and at most one list entry, and tv26 otherwise. It
     * needs wash_sales_4_upload, which is only assigned in setData4, so panel 4 must have been
     * shown first.
     */
    public void changeUplopd() {
        if (TextUtils.isEmpty(wash_voucher_desc) && wash_voucher_img_list.size() <= 1) {
            wash_sales_4_upload.setText(context.getString(R.string.integral_wash_str_tv25));
        } else {
            wash_sales_4_upload.setText(context.getString(R.string.integral_wash_str_tv26));
        }
    }

    /**
     * Fills the refund-only form with a goods summary, a free-text reason box and an amount box
     * prefilled with the line total. Both boxes are kept in fields for the wash_sales_3_btn
     * checks.
     */
    public void setData3(WashOrderGoodsBean data) {
        dialog_wash_sales_menu_3.setVisibility(View.VISIBLE);
        ImageView wash_sales_3_goods_img = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_goods_img);
        TextView wash_sales_3_goods_name = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_goods_name);
        TextView wash_sales_3_goods_gg = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_goods_gg);
        TextView wash_sales_3_goods_num = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_goods_num);
        TextView wash_sales_3_num = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_num);
        TextView wash_sales_3_goods_price = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_goods_price);
        wash_sales_3_ed_tk = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_ed_tk);
        wash_sales_3_ed_money = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_ed_money);
        TextView wash_sales_3_money_all = dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_money_all);
        dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_close).setOnClickListener(this);
        dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_ed_money_ll).setOnClickListener(this);
        dialog_wash_sales_menu_3.findViewById(R.id.wash_sales_3_btn).setOnClickListener(this);

        wash_sales_3_goods_name.setText(data.getName());
        wash_sales_3_num.setText(String.format(context.getString(R.string.integral_wash_str_tv29), data.getNum() + ""));
        wash_sales_3_goods_num.setText(String.format(context.getString(R.string.integral_wash_str_tv28), data.getNum() + ""));
        wash_sales_3_goods_price.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice()));
        if (data.getAttr().size() > 0) {
            String ggStr = "";
            for (WashGattrBean attr : data.getAttr()) {
                ggStr += attr.getName() + ",";
            }
            wash_sales_3_goods_gg.setText(context.getString(R.string.integral_wash_str_tv33) + ggStr.substring(0, ggStr.length() - 1));
        } else {
            wash_sales_3_goods_gg.setText("");
        }
        Glide.with(context).asBitmap().load(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2)))).thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ht_bg11, JUtils.dip2px(2))).into(wash_sales_3_goods_img);
        wash_sales_3_ed_money.setText("" + CurrencyUtil.changeFL2YDouble(data.getRprice() * data.getNum()));
        wash_sales_3_money_all.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice() * data.getNum()));
        wash_sales_3_ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                wash_sales_3_money_all.setText("￥" + wash_sales_3_ed_money.getText().toString());
            }
        });
    }

    /**
     * Created by the first setData2 and reused afterwards. Being non-null is what stops the reason
     * list from being built again.
     */
    WashSalesYuanyinAdapter adapter;
    /**
     * Holds the five reason entries built from string resources.
     */
    ArrayList<WashYuanYinEntity> list = new ArrayList<>();
    /**
     * Assigned in the constructor and used by every panel method for strings, image loading and
     * system services.
     */
    Context context;

    /**
     * Shows the reason list. The first call builds five entries, flags the first one with
     * setFlag_bq(true) and wires up the RecyclerView. Later calls only hand the same list back to
     * the adapter.
     */
    public void setData2() {
        dialog_wash_sales_menu_2.setVisibility(View.VISIBLE);
        RecyclerView wash_sales_2_rv = dialog_wash_sales_menu_2.findViewById(R.id.wash_sales_2_rv);
        dialog_wash_sales_menu_2.findViewById(R.id.wash_sales_2_close).setOnClickListener(this);
        dialog_wash_sales_menu_2.findViewById(R.id.wash_sales_2_btn).setOnClickListener(this);
        if (adapter == null) {
            list.add(new WashYuanYinEntity().setName(context.getString(R.string.integral_wash_str_tv34)).setFlag_bq(true));
            list.add(new WashYuanYinEntity().setName(context.getString(R.string.integral_wash_str_tv35)));
            list.add(new WashYuanYinEntity().setName(context.getString(R.string.integral_wash_str_tv36)));
            list.add(new WashYuanYinEntity().setName(context.getString(R.string.integral_wash_str_tv37)));
            list.add(new WashYuanYinEntity().setName(context.getString(R.string.integral_wash_str_tv38)));
            adapter = new WashSalesYuanyinAdapter(context, new WashSalesYuanyinAdapter.Listener() {
                @Override
                public void choice(String yy) {
                    for (WashYuanYinEntity yuanYinEntity : adapter.data) {
                        yuanYinEntity.setFlag_choice(yuanYinEntity.getName().equals(yy));
                    }
                    yuanyin = yy;
                    adapter.notifyDataSetChanged();
                }
            });
            wash_sales_2_rv.setLayoutManager(new LinearLayoutManager(context));
            wash_sales_2_rv.setAdapter(adapter);
        }
        adapter.setHorizontalDataList(list);
    }

    /**
     * Shows the after-sales type chooser with a goods summary. The locals are named wash_sales_2_*
     * but hold panel 1 views. The two type buttons are kept in fields because changeBtn restyles
     * them.
     */
    public void setData1(WashOrderGoodsBean data) {
        dialog_wash_sales_menu_1.setVisibility(View.VISIBLE);
        ImageView wash_sales_2_goods_img = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_goods_img);
        TextView wash_sales_2_goods_name = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_goods_name);
        TextView wash_sales_2_goods_gg = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_goods_gg);
        TextView wash_sales_2_goods_num = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_goods_num);
        TextView wash_sales_2_goods_price = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_goods_price);

        wash_sales_2_goods_name.setText(data.getName());
        wash_sales_2_goods_num.setText(String.format(context.getString(R.string.integral_wash_str_tv28), data.getNum() + ""));
        wash_sales_2_goods_price.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice()));
        if (data.getAttr().size() > 0) {
            String ggStr = "";
            for (WashGattrBean attr : data.getAttr()) {
                ggStr += attr.getName() + ",";
            }
            wash_sales_2_goods_gg.setText(context.getString(R.string.integral_wash_str_tv33) + ggStr.substring(0, ggStr.length() - 1));
        } else {
            wash_sales_2_goods_gg.setText("");
        }
        Glide.with(context).asBitmap().load(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2)))).thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ht_bg11, JUtils.dip2px(2))).into(wash_sales_2_goods_img);
        dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_close).setOnClickListener(this);
        dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_btn).setOnClickListener(this);
        wash_sales_1_tk = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_tk);
        wash_sales_1_th = dialog_wash_sales_menu_1.findViewById(R.id.wash_sales_1_th);

        wash_sales_1_tk.setOnClickListener(this);
        wash_sales_1_th.setOnClickListener(this);
    }

    /**
     * Gives the picked button red text and a red stroke, makes the other grey, then stores t. Only
     * 1 and 2 restyle, but any t is stored. setData1 must have run so that both buttons exist.
     */
    public void changeBtn(int t) {
        if (t == 1) {
            wash_sales_1_tk.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red_fa4b));
            wash_sales_1_tk.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_red_fa4b)).intoBackground();
            wash_sales_1_th.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_6f));
            wash_sales_1_th.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_gary_dc)).intoBackground();
        } else if (t == 2) {
            wash_sales_1_th.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red_fa4b));
            wash_sales_1_th.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_red_fa4b)).intoBackground();
            wash_sales_1_tk.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_6f));
            wash_sales_1_tk.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_gary_dc)).intoBackground();
        }
        type_sales_1 = t;
    }

    /**
     * Shows the return address from get_thInfo and two boxes for carrier and tracking number, both
     * prefilled from the bean. The views ending in 2 are labels, read only by the copy button.
     */
    public void setData401(WashOrderGoodsBean data) {
        dialog_wash_sales_menu_401.setVisibility(View.VISIBLE);
        TextView wash_sales_401_name = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_name);
        TextView wash_sales_401_phone = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_phone);
        TextView wash_sales_401_addr = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_addr);
        TextView wash_sales_401_desc = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_desc);
        TextView wash_sales_401_name2 = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_name2);
        TextView wash_sales_401_phone2 = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_phone2);
        TextView wash_sales_401_addr2 = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_addr2);
        TextView wash_sales_401_desc2 = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_desc2);
        wash_sales_401_name.setText(data.get_thInfo().getName());
        wash_sales_401_phone.setText(data.get_thInfo().getPhone());
        wash_sales_401_addr.setText(data.get_thInfo().getAddress());
        wash_sales_401_desc.setText(data.get_thInfo().getExt());
        wash_sales_401_ed_company = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_ed_company);
        wash_sales_401_ed_danhao = dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_ed_danhao);
        wash_sales_401_ed_company.setText(data.getReturnexpressname());
        wash_sales_401_ed_danhao.setText(data.getReturnexpress());

        dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_btn).setOnClickListener(this);
        dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_close).setOnClickListener(this);
        dialog_wash_sales_menu_401.findViewById(R.id.wash_sales_401_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds four lines, each made of a label's text followed by its value, and passes
                // the whole block to JUtils.copyInvitedCode.
                String all = wash_sales_401_name2.getText().toString() + wash_sales_401_name.getText().toString() + "\n"
                        + wash_sales_401_phone2.getText().toString() + wash_sales_401_phone.getText().toString() + "\n"
                        + wash_sales_401_addr2.getText().toString() + wash_sales_401_addr.getText().toString() + "\n"
                        + wash_sales_401_desc2.getText().toString() + wash_sales_401_desc.getText().toString();
                JUtils.copyInvitedCode(context, all);
            }
        });
    }

    /**
     * Shows a status notice. Statuses 400 and 403 share button text tv39, 403 and 404 share title
     * tv42, and each status has its own description.
     */
    public void setData400(WashOrderGoodsBean data) {
        dialog_wash_sales_menu_400.setVisibility(View.VISIBLE);
        TextView wash_sales_400_btn = dialog_wash_sales_menu_400.findViewById(R.id.wash_sales_400_btn);
        TextView wash_sales_400_title = dialog_wash_sales_menu_400.findViewById(R.id.wash_sales_400_title);
        TextView wash_sales_400_desc = dialog_wash_sales_menu_400.findViewById(R.id.wash_sales_400_desc);
        if (data.getStatus() == 400) {
            wash_sales_400_btn.setText(context.getString(R.string.integral_wash_str_tv39));
            wash_sales_400_title.setText(context.getString(R.string.integral_wash_str_tv40));
            wash_sales_400_desc.setText(context.getString(R.string.integral_wash_str_tv41));
        } else if (data.getStatus() == 403) {
            wash_sales_400_title.setText(context.getString(R.string.integral_wash_str_tv42));
            wash_sales_400_btn.setText(context.getString(R.string.integral_wash_str_tv39));
            wash_sales_400_desc.setText(context.getString(R.string.integral_wash_str_tv44));
        } else if (data.getStatus() == 404) {
            wash_sales_400_btn.setText(context.getString(R.string.integral_wash_str_tv43));
            wash_sales_400_title.setText(context.getString(R.string.integral_wash_str_tv42));
            wash_sales_400_desc.setText(context.getString(R.string.integral_wash_str_tv45));
        }
        dialog_wash_sales_menu_400.findViewById(R.id.wash_sales_400_btn).setOnClickListener(this);
        dialog_wash_sales_menu_400.findViewById(R.id.wash_sales_400_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the voucher screen with the current list and note, passing 1 as the last
            // argument.
            case R.id.wash_sales_4_upload:
                DailogWashVoucher.luanchActivity(context, wash_voucher_img_list, wash_voucher_desc, 1);
                break;
            // Submit for return and refund. It needs a chosen reason, a number in the amount box
            // and an amount no larger than the line total.
            case R.id.wash_sales_4_btn:
                if (TextUtils.isEmpty(yuanyin)) {
                    JUtils.Toast("请选择退款原因");
                    return;
                }
                try {
                    // Double.valueOf throws on empty or non-numeric text, and the catch turns that
                    // into the amount-error toast. The catch also covers the listener calls below,
                    // which would show the same toast.
                    Double priceW = Double.valueOf(wash_sales_4_ed_money.getText().toString());
                    // changeY2F brings the typed amount into the unit of getRprice() * getNum() so
                    // the two can be compared. With rprice 1999 and num 2, any amount that
                    // converts above 3998 is refused and the toast shows the formatted limit.
                    if (CurrencyUtil.changeY2F(priceW) > data.getRprice() * data.getNum()) {
                        JUtils.Toast("退款金额最多" + CurrencyUtil.changeFL2YDouble(data.getRprice() * data.getNum()));
                        return;
                    }
                    if (listener != null) {
                        // Starts with an empty image list. The option text follows type_sales_1,
                        // and the amount sent is the converted value that passed the limit.
                        RequestScOrder appliant = new RequestScOrder().setDid(data.getId()).setReturnimg(new ArrayList<String>())
                                .setReturnoption(type_sales_1 == 1 ? "仅退款" : "退货退款")
                                .setReturnmoney(CurrencyUtil.changeY2F(priceW))
                                .setReturnreason(yuanyin);
                        // The note is appended with no separator, so reason A and note B are sent
                        // as AB.
                        if (!TextUtils.isEmpty(wash_voucher_desc)) {
                            appliant.setReturnreason(yuanyin + wash_voucher_desc);
                        }
                        // With more than one voucher entry, the request and the list go to upload
                        // with step 3. Otherwise the request goes straight to next with step 2.
                        if (wash_voucher_img_list.size() > 1) {
                            listener.upload(3, appliant, wash_voucher_img_list);
                        } else {
                            listener.next(2, appliant);
                        }
                    }
                } catch (Exception e) {
                    JUtils.Toast("退款金额填写有误");
                    return;
                }
                break;
            case R.id.wash_sales_4_ed_money_ll:

                break;
            // Every panel's close button only dismisses. type_sales_1, yuanyin and the voucher
            // data are kept, so a later setUi picks up the same type and reason.
            case R.id.wash_sales_4_close:
            case R.id.wash_sales_3_close:
            case R.id.wash_sales_2_close:
            case R.id.wash_sales_1_close:
            case R.id.wash_sales_400_close:
            case R.id.wash_sales_401_close:
                dismiss();
                break;
            // Tapping the type that is already selected does nothing.
            case R.id.wash_sales_1_tk:
                if (type_sales_1 != 1) changeBtn(1);
                break;
            case R.id.wash_sales_1_th:
                if (type_sales_1 != 2) changeBtn(2);
                break;
            // Leaves the type chooser. Type 1 sets status 200, so setUi shows the refund-only
            // form. Type 2 sets 202, which falls to the default branch and shows the reason list
            // while no reason is set.
            case R.id.wash_sales_1_btn:
                if (type_sales_1 == 0) {
                    JUtils.Toast("请选择售后类型");
                    return;
                }
                if (type_sales_1 == 1) {
                    setUi(data.setStatus(200));
                } else if (type_sales_1 == 2) {
                    setUi(data.setStatus(202));
                }
                break;
            // With a reason chosen, setUi on the status still set by wash_sales_1_btn reaches the
            // non-empty-reason branch and shows panel 4.
            case R.id.wash_sales_2_btn:
                if (TextUtils.isEmpty(yuanyin)) {
                    JUtils.Toast("请选择退款原因");
                    return;
                }
                setUi(data);
                break;
            // Refund-only submit. It needs text in the reason box, then runs the same parse and
            // limit checks as panel 4 and sends step 1 with a fixed refund-only option.
            case R.id.wash_sales_3_btn:
                if (TextUtils.isEmpty(wash_sales_3_ed_tk.getText().toString())) {
                    JUtils.Toast("请填写退款原因");
                    return;
                }
                try {
                    Double price = Double.valueOf(wash_sales_3_ed_money.getText().toString());
                    if (CurrencyUtil.changeY2F(price) > data.getRprice() * data.getNum()) {
                        JUtils.Toast("退款金额最多" + CurrencyUtil.changeFL2YDouble(data.getRprice() * data.getNum()));
                        return;
                    }
                    if (listener != null) {
                        RequestScOrder appliant = new RequestScOrder().setDid(data.getId())
                                .setReturnoption("仅退款").setReturnmoney(CurrencyUtil.changeY2F(price)).setReturnreason(wash_sales_3_ed_tk.getText().toString());
                        listener.next(1, appliant);
                    }
                } catch (Exception e) {
                    JUtils.Toast("退款金额填写有误");
                    return;
                }
                break;
            // Focuses the amount box and asks the input method to show the keyboard with flag 1,
            // which is InputMethodManager.SHOW_IMPLICIT. It then moves the cursor to the end.
            case R.id.wash_sales_3_ed_money_ll:
                wash_sales_3_ed_money.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(wash_sales_3_ed_money, 1);
                wash_sales_3_ed_money.setSelection(wash_sales_3_ed_money.getText().length());
                break;
            // For status 404, the button sets status 200 (refund-only form) when express name and
            // number join to an empty string, and 202 otherwise. For any other status, or when no
            // bean is set, it only dismisses.
            case R.id.wash_sales_400_btn:
                if (data != null && data.getStatus() == 404) {
                    if (TextUtils.isEmpty(data.getExpressname() + data.getExpressno())) {
                        setUi(data.setStatus(200));
                    } else {
                        setUi(data.setStatus(202));
                    }
                    break;
                }
                dismiss();
                break;
            // If either box is empty, its own hint text is shown as the toast. With both filled,
            // the carrier name and tracking number go to danhao with step 3.
            case R.id.wash_sales_401_btn:
                if (TextUtils.isEmpty(wash_sales_401_ed_company.getText().toString())) {
                    JUtils.Toast(wash_sales_401_ed_company.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(wash_sales_401_ed_danhao.getText().toString())) {
                    JUtils.Toast(wash_sales_401_ed_danhao.getHint().toString());
                    return;
                }
                if (listener != null) {
                    RequestScOrder appliant = new RequestScOrder().setDid(data.getId())
                            .setReturnexpressname(wash_sales_401_ed_company.getText().toString())
                            .setReturnexpress(wash_sales_401_ed_danhao.getText().toString());
                    listener.danhao(3, appliant);
                }
                break;
            // Tapping the shown reason clears it and sets status 202, so setUi goes back to the
            // reason list when type is 2.
            case R.id.wash_sales_4_yuanyin:
                yuanyin = "";
                setUi(data.setStatus(202));
                break;
        }
    }

    /**
     * The step number depends on where the call comes from: next gets 1 from the refund-only form
     * and 2 from panel 4 without images. upload gets 3 together with the voucher list, and danhao
     * gets 3 for return shipping.
     */
    public interface Listener {
        public void next(int step, RequestScOrder appliant);

        public void upload(int step, RequestScOrder appliant, ArrayList<ImgAddEntity> uploads);

        public void danhao(int step, RequestScOrder appliant);
    }
}
