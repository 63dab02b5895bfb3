// Replacement for the picker screens of ImageSelector (com.yuyh.library.imgsel), written from the
// app's callers: a window-less activity that runs Android's own image picker (ACTION_GET_CONTENT) or
// camera (ACTION_IMAGE_CAPTURE), copies the chosen images into the app's cache and answers its
// caller with their file paths under "result" (a list for the album, one path for the camera).
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ISPickActivity extends Activity {

    public static final String EXTRA_MODE = "imgsel_mode";
    public static final String EXTRA_LIST_CONFIG = "imgsel_list_config";
    public static final int MODE_LIST = 1;
    public static final int MODE_CAMERA = 2;

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final String STATE_CAMERA_URI = "imgsel_camera_uri";

    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return; // the picker or camera is already open
        }
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_LIST) == MODE_CAMERA) {
            openCamera();
        } else {
            openPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private ISListConfig listConfig() {
        ISListConfig config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_LIST_CONFIG);
        return config != null ? config : new ISListConfig.Builder().build();
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, listConfig().multiSelect);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            cancel("没有可用的相册应用");
        }
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri == null) {
            cancel("无法保存照片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            deleteCameraRow();
            cancel("没有可用的相机应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                deleteCameraRow();
            }
            cancel(null);
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            final Uri shot = cameraUri;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String path = copyToCache(shot, 0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (path == null) {
                                deleteCameraRow();
                                cancel("拍照失败");
                            } else {
                                setResult(RESULT_OK, new Intent().putExtra("result", path));
                                finish();
                            }
                        }
                    });
                }
            }).start();
        } else if (requestCode == REQUEST_PICK) {
            final ISListConfig config = listConfig();
            final List<Uri> uris = pickedUris(data);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < uris.size(); i++) {
                        String path = copyToCache(uris.get(i), i);
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliverPicked(config, paths);
                        }
                    });
                }
            }).start();
        } else {
            cancel(null);
        }
    }

    private void deliverPicked(ISListConfig config, ArrayList<String> picked) {
        if (picked.isEmpty()) {
            cancel("选择图片失败");
            return;
        }
        // Android's picker cannot cap how many images are chosen, so picks beyond maxNum (or
        // beyond one when multiSelect is off) are dropped here without a message, whereas the
        // library's own grid stops the user at maxNum. For example, with maxNum 9, 4 remembered
        // paths and 8 new picks, only the first 5 new paths are kept and appended to
        // Constant.imageList.
        int max = config.multiSelect ? Math.max(config.maxNum, 1) : 1;
        ArrayList<String> result = new ArrayList<>();
        if (config.multiSelect && config.rememberSelected) {
            result.addAll(Constant.imageList); // the earlier selection stays selected
        }
        for (String p : picked) {
            if (result.size() < max) {
                result.add(p);
                if (config.multiSelect && config.rememberSelected) {
                    Constant.imageList.add(p); // appended only: the caller also adds to it and removes by index
                }
            }
        }
        while (result.size() > max) {
            result.remove(result.size() - 1);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies the image behind uri into the app's cache; null when nothing could be read. */
    private String copyToCache(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + extension(uri));
        long size = 0;
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
                size += n;
            }
        } catch (IOException | RuntimeException e) {
            size = 0;
        }
        if (size == 0) {
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private String extension(Uri uri) {
        String type;
        try {
            type = getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            type = null;
        }
        if ("image/png".equals(type)) {
            return ".png";
        }
        if ("image/gif".equals(type)) {
            return ".gif";
        }
        if ("image/webp".equals(type)) {
            return ".webp";
        }
        return ".jpg";
    }

    private void deleteCameraRow() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
                // the shot was not saved; nothing else to undo
            }
            cameraUri = null;
        }
    }

    private void cancel(String message) {
        if (message != null) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
