package com.talvilia.box.blind.ui.function.mine.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogSelectImage;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FeedBackAddActivityPresenter.class)
public class FeedBackAddActivity extends BeamToolBarActivity<FeedBackAddActivityPresenter> implements TextWatcher, DialogSelectImage.Listener {
    public static void luanchActivity(Context context, int todo) {
        Intent mIntent = new Intent(context, FeedBackAddActivity.class);
        mIntent.putExtra("todo", todo);
        context.startActivity(mIntent);
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.feed_back_tv1));
    }

    private ImageView feed_back_add_iv;
    private ImageView feed_back_add_iv_x;
    private EditText feed_back_add_ed_title;
    private EditText feed_back_add_ed;
    private EditText feed_back_add_ed_phone;
    private TextView feed_back_add_btn;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_feed_back_add);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", -1);
    }

    @Override
    public void initView() {
        super.initView();
        feed_back_add_iv = (ImageView) get(R.id.feed_back_add_iv);
        feed_back_add_iv_x = (ImageView) get(R.id.feed_back_add_iv_x);
        feed_back_add_ed_title = (EditText) get(R.id.feed_back_add_ed_title);
        feed_back_add_ed = (EditText) get(R.id.feed_back_add_ed_connect);
        feed_back_add_ed_phone = (EditText) get(R.id.feed_back_add_ed_phone);
        feed_back_add_btn = (TextView) get(R.id.feed_back_add_btn);
        // All three fields share one watcher so the submit button's opacity is recomputed after
        // any edit.
        feed_back_add_ed.addTextChangedListener(this);
        feed_back_add_ed_phone.addTextChangedListener(this);
        feed_back_add_ed_title.addTextChangedListener(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.feed_back_add_iv, R.id.feed_back_add_iv_x, R.id.feed_back_add_btn);
    }
    /**
     * Reused single-item list handed to the preview screen; it is cleared before each use so it
     * holds only the current path.
     */
    ArrayList<String>strings=new ArrayList<>();
    String path;
    /**
     * Created on first need and reused for later taps.
     */
    DialogSelectImage dialogSelectHeader;
    private int todo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_add_iv:
                // A set path means an image is already attached, so the tap previews it instead of
                // picking a new one.
                if (!TextUtils.isEmpty(path)){
                    strings.clear();
                    strings.add(path);
                    PhotoProViewActivity.luanchActivity(this, 1, 0, strings);
                }else {
                    initHeadDialog();
                }
                break;
            case R.id.feed_back_add_iv_x:
                cancel();
                break;
            case R.id.feed_back_add_btn:
                String title = feed_back_add_ed_title.getText().toString();
                String s = feed_back_add_ed.getText().toString();
                // Checks run in order and stop at the first failure: empty title, a title over 20
                // characters (20 passes, 21 fails), then empty content; the phone is never checked
                // and may be empty.
                if (TextUtils.isEmpty(title)){
                    JUtils.Toast("请填写标题");
                    return;
                }else if (!TextUtils.isEmpty(title)&&title.length()>20){
                    JUtils.Toast("标题不超过20个字");
                    return;
                }else if (TextUtils.isEmpty(s)){
                    JUtils.Toast("请填写反馈内容");
                    return;
                }
                String phone = feed_back_add_ed_phone.getText().toString();
                getPresenter().uploadPhoto(title,s,phone,todo);
                break;
        }
    }

    public void cancel() {
        feed_back_add_iv.setImageResource(R.mipmap.ic_add_pic);
        // Setting path to an empty string makes TextUtils.isEmpty true, so the next tap on the
        // image slot opens the picker again.
        path = "";
        feed_back_add_iv_x.setVisibility(View.GONE);
        findViewById(R.id.feed_back_add_iv_x_tv).setVisibility(View.GONE);
        findViewById(R.id.feed_back_add_iv_tv).setVisibility(View.VISIBLE);
    }

    public void initHeadDialog() {
        if (dialogSelectHeader == null) {
            dialogSelectHeader = new DialogSelectImage(this, true, this);
        }
        dialogSelectHeader.show();
    }

    /*相机*/
    @Override
    public void SelectCamera() {
        // Needs both camera and storage permission; on denial nothing happens and the dialog stays
        // open.
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isSuc, String permisssions) {
                if (isSuc) {
                    // Crop is off, so the cropSize values have no effect; the photo comes back
                    // uncropped under request code 444.
                    ISCameraConfig config = new ISCameraConfig.Builder()
                            .needCrop(false)
                            .cropSize(1, 1, 200, 200)
                            .build();

                    ISNav.getInstance().toCameraActivity(FeedBackAddActivity.this, config, 444);
                    // The dialog is closed only after the camera has been launched.
                    closeDialog();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public void closeDialog() {
        if (dialogSelectHeader != null && dialogSelectHeader.isShowing()) {
            dialogSelectHeader.dismiss();
        }
    }

    /*相册*/
    @Override
    public void SelectAlbum() {
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isSuc, String permisssions) {
                if (isSuc) {
                    ISListConfig config = new ISListConfig.Builder()
                            // 是否多选
                            .multiSelect(false)
                            // 是否记住上次选中记录
                            .rememberSelected(false)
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
                            // TitleBar背景色
                            .titleBgColor(R.color.color_white_ff)
                            // 裁剪大小。needCrop为true的时候配置
                            .needCrop(false)
                            .cropSize(1, 1, 200, 200)
                            .needCamera(false)
                            // 最大选择图片数量
                            .maxNum(1)
                            .build();

                    // 自定义图片加载器
                    ISNav.getInstance().init(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, String path, ImageView imageView) {
                            // The picker library draws its thumbnails through this loader, and it
                            // is set again on every album launch.
                            Glide.with(context).asBitmap().load(path).into(imageView);
                        }
                    });
                    // Single-image mode with maxNum 1, so the result list under request code 333
                    // is expected to hold one path.
                    ISNav.getInstance().toListActivity(FeedBackAddActivity.this, config, 333);
                    closeDialog();
                }


            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a string list under "result", and only its first entry is used.
        if (requestCode == 333 && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (!pathList.isEmpty() && !TextUtils.isEmpty(pathList.get(0))) {
                disImage(pathList.get(0), "Album：");

            } else {
                JUtils.Toast("选择相册图片异常");
            }
        }
        // The camera returns a single string under the same "result" key, not a list.
        if (requestCode == 444 && resultCode == RESULT_OK && null != data) {
            String pathList = data.getStringExtra("result");
            if (!TextUtils.isEmpty(pathList)) {
                disImage(pathList, "Camera：");
            } else {
                JUtils.Toast("拍照图片异常");
            }
        }
    }

    public void disImage(String pathList, String tag) {
        // Storing the path is what switches the image tap from picking to previewing and supplies
        // the image the form refers to.
        path = pathList;
        Glide.with(this).asBitmap()
                .load(pathList)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(feed_back_add_iv);
        // Shows the remove control and its label and hides the add hint, the reverse of cancel.
        feed_back_add_iv_x.setVisibility(View.VISIBLE);
        findViewById(R.id.feed_back_add_iv_x_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.feed_back_add_iv_tv).setVisibility(View.GONE);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only title and content count; the phone field is watched but does not affect this, and
        // the alpha is only visual because onClick validates again on submit.
        boolean enable = !TextUtils.isEmpty(feed_back_add_ed.getText().toString())
                &&!TextUtils.isEmpty(feed_back_add_ed_title.getText().toString() );
        // Full opacity when both required fields are filled, half opacity otherwise.
        feed_back_add_btn.setAlpha(enable ? 1f : 0.5f);
    }
}
