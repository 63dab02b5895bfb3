/*
 * Full-screen activity where the user picks proof images and types a note, then sends both on the
 * RxBus as an "EVENT_WASH_VOUCHER_UPLOAD_DATA" event. The activity owns the objects list. Every
 * change to it (album result, camera result, delete) edits that list and then pushes it to
 * WashVoucherAddImgAdapter, which keeps its own copy. A trailing entry with jia set acts as the
 * "+" tile: tapping it calls add(), which opens DialogSelectImage. The camera or album choice
 * checks permissions, launches the picker with request code 444 or 333, and closes the dialog.
 * onActivityResult merges the returned paths back into objects and keeps the "+" tile only while
 * fewer than three entries are images.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.ui.dialog.DialogSelectImage;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.view.SpaceDecoration;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：销毁凭证
 */
public class DailogWashVoucher extends BaseResActivity implements View.OnClickListener, DialogSelectImage.Listener, WashVoucherAddImgAdapter.ImageSelListener {

    EditText wash_voucher_ed;
    RecyclerView wash_voucher_rv;
    /**
     * Created on the first add() and reused for later taps, so its listener is always this
     * activity.
     */
    DialogSelectImage dialogSelectHeader;
    /**
     * Backing list for the grid: image entries, followed by a "+" entry while fewer than three
     * images are held; it is also the data sent in the upload event.
     */
    ArrayList<ImgAddEntity> objects = new ArrayList<>();
    WashVoucherAddImgAdapter adapter;

    public static void luanchActivity(Context context, ArrayList<ImgAddEntity> objects, String desc, int todo) {
        Intent intent = new Intent(context, DailogWashVoucher.class);
        intent.putExtra("todo", todo);
        intent.putExtra("objects", objects);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wash_voucher);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wash_voucher_ed = findViewById(R.id.wash_voucher_ed);
        wash_voucher_rv = findViewById(R.id.wash_voucher_rv);
        ArrayList<ImgAddEntity> entities = (ArrayList<ImgAddEntity>) getIntent().getSerializableExtra("objects");
        // Copies the incoming list only when it has more than one entry; a single-entry list is
        // skipped, leaving objects empty so initRecycle seeds a fresh "+" entry.
        if (null != entities && entities.size() > 1) {
            objects.addAll(entities);
        }
        String desc = getIntent().getStringExtra("desc");
        if (!TextUtils.isEmpty(desc)) {
            wash_voucher_ed.setText(desc);
        }
        initRecycle();
        findViewById(R.id.wash_voucher_close).setOnClickListener(this);
        findViewById(R.id.wash_voucher_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wash_voucher_btn:
                // Sends objects as data and the note text as data2, then closes; objects may still
                // end with the "+" entry, so a receiver has to skip entries whose jia is set.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WASH_VOUCHER_UPLOAD_DATA").setData(objects).setData2(wash_voucher_ed.getText().toString()));
                finish();
                break;
            case R.id.wash_voucher_close:
                finish();
                break;
        }
    }

    //初始化图片列表布局
    public void initRecycle() {
        wash_voucher_rv.setVisibility(View.VISIBLE);
        adapter = new WashVoucherAddImgAdapter(DailogWashVoucher.this);
        // Three-column grid with 8dp gaps from SpaceDecoration, with no padding on the edge or
        // start side.
        wash_voucher_rv.setLayoutManager(new GridLayoutManager(this, 3));
        wash_voucher_rv.setHasFixedSize(true);
        wash_voucher_rv.setNestedScrollingEnabled(false);
        wash_voucher_rv.addItemDecoration(new SpaceDecoration(JUtils.dip2px(8.0F)).setPaddingEdgeSide(false).setPaddingStart(false));
        wash_voucher_rv.setAdapter(adapter);
        // An empty list gets a single "+" tile so there is always something to tap to add images.
        if (objects.size() == 0) {
            objects.add(new ImgAddEntity().setJia(true));
        }
        // The adapter clears and refills its own list from this one, so each later change to
        // objects must be followed by this call to show up.
        adapter.setHorizontalDataList(objects);
        adapter.setListener(DailogWashVoucher.this);
    }

    public void initHeadDialog() {
        if (null == dialogSelectHeader) {
            dialogSelectHeader = new DialogSelectImage(DailogWashVoucher.this, true, this);
        }
        // The dialog reports the choice back through SelectCamera or SelectAlbum.
        dialogSelectHeader.show();
    }

    @Override
    public void SelectCamera() {

        // The camera needs both permissions; onTakePhoto runs only when the callback reports them
        // granted, and a denial leaves the screen unchanged.
        MyPermissionUtils.getmInstance().checkPermission(DailogWashVoucher.this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean flag, String permission) {
                if (flag) {
                    onTakePhoto();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void onTakePhoto() {
        // 自由配置选项
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false) // 裁剪功能，默认不裁剪。. 比例 1:1  输出图片宽高 200 * 200
                .cropSize(1, 1, 200, 200)
                .build();
        // Request code 444 is matched in onActivityResult, where the single captured path is read
        // from the "result" extra.
        ISNav.getInstance().toCameraActivity(DailogWashVoucher.this, config, 444);
        // The chooser is dismissed right after the camera is launched so it is not showing when
        // the user returns.
        closeDialog();
    }

    @Override
    public void SelectAlbum() {
        MyPermissionUtils.getmInstance().checkPermission(DailogWashVoucher.this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean flag, String permission) {
                
                if (flag) {
                    // Multi-select picker capped at three images with no camera tile; its result
                    // comes back under request code 333.
                    ISListConfig config = new ISListConfig.Builder()
                            // 是否多选, 默认true
                            .multiSelect(true)
                            // 是否记住上次选中记录, 仅当multiSelect为true的时候配置，默认为true
                            .rememberSelected(true)
                            // “确定”按钮背景色
                            .btnBgColor(R.color.color_white_ff)
                            // “确定”按钮文字颜色
                            .btnTextColor(R.color.color_black_33)
                            // 返回图标ResId
                            .backResId(R.mipmap.ic_return)
                            // 标题
                            .title(getString(R.string.image_title))
                            // 标题文字颜色
                            .titleColor(R.color.color_black_33)
                            // 标题背景色
                            .titleBgColor(R.color.color_white_ff)
                            // 是否裁剪
                            .needCrop(false)
                            .cropSize(1, 1, 200, 200)
                            // 第一个是否显示相机，默认true
                            .needCamera(false)
                            // 最大选择图片数量，默认9
                            .maxNum(3)
                            .build();
                    // A Glide-backed loader is installed on ISNav before each launch so the picker
                    // can draw its thumbnails.
                    ImageLoader loader = new ImageLoader() {
                        @Override
                        public void displayImage(Context context, String path, ImageView imageView) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(path)
                                    .into(imageView);
                        }
                    };
                    ISNav.getInstance().init(loader);
                    // Request code 333 pairs with the album branch of onActivityResult.
                    ISNav.getInstance().toListActivity(DailogWashVoucher.this, config, 333);
                    closeDialog();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void closeDialog() {
        // Null-checked because the chooser exists only after add() has been tapped once.
        if (null != dialogSelectHeader && dialogSelectHeader.isShowing()) {
            dialogSelectHeader.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album result replaces the whole list rather than appending. For example, picking two
        // paths gives [p1, p2, +], while picking three gives [p1, p2, p3] with no "+".
        if (requestCode == 333 && resultCode == RESULT_OK && data != null) {
            StringBuilder sb = new StringBuilder();
            List<String> resultList = data.getStringArrayListExtra("result");

            objects.clear();
            for (String s : resultList) {
                sb.append(s + "\n");
                objects.add(new ImgAddEntity().setAddr(s));
            }
            if (objects.size() < 3) {
                objects.add(new ImgAddEntity().setJia(true));
            }
            adapter.setHorizontalDataList(objects);
        }
        // A camera result is inserted just before the last entry, which is the "+" tile. For
        // example, [a, +] becomes [a, c, +], while [a, b, +] becomes [a, b, c, +] at size 4 and
        // then drops the "+" to leave [a, b, c].
        if (requestCode == 444 && resultCode == RESULT_OK && data != null) {
            StringBuilder sb = new StringBuilder();
            String resultList = data.getStringExtra("result");
            sb.append(resultList + "\n");
            // Constant.imageList is a static list in the picker library; camera paths are recorded
            // there in addition to objects.
            Constant.imageList.add(resultList);
            objects.add(objects.size() - 1, new ImgAddEntity().setAddr(resultList));
            if (objects.size() > 3) {
                objects.remove(objects.size() - 1);
            }
            adapter.setHorizontalDataList(objects);
        }
    }

    @Override
    public void del(int pos) {
        // Removes the same index from objects and from Constant.imageList, then restores a "+"
        // tile if needed. For example, deleting index 1 of [a, b, c] gives [a, c], whose last
        // entry is an image, so it becomes [a, c, +]. Deleting index 0 of [a, b, +] gives [b, +],
        // which is left as is.
        objects.remove(pos);
        Constant.imageList.remove(pos);
        if (objects.size() < 3) {
            if (!objects.get(objects.size() - 1).isJia()) {
                objects.add(new ImgAddEntity().setJia(true));
            }
        }
        adapter.setHorizontalDataList(objects);
    }

    @Override
    public void add() {
        // The "+" tile leads here; the chooser dialog then drives the camera or album flow.
        initHeadDialog();
    }
}
