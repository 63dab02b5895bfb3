// Replacement for com.yuyh.library.imgsel.ISNav (ImageSelector), written from the app's callers:
// opens Android's own image picker or camera (through ui.ISPickActivity) and answers the caller's
// onActivityResult(requestCode, RESULT_OK, data): the album with the path list
// getStringArrayListExtra("result"), the camera with the path getStringExtra("result").
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISPickActivity;

public class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /** source: the Activity or androidx Fragment whose onActivityResult gets the paths. */
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        Context context = contextOf(source);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ISPickActivity.class)
                .putExtra(ISPickActivity.EXTRA_MODE, ISPickActivity.MODE_LIST)
                .putExtra(ISPickActivity.EXTRA_LIST_CONFIG, config);
        start(source, intent, requestCode);
    }

    /** source: the Activity or androidx Fragment whose onActivityResult gets the path. */
    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        Context context = contextOf(source);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ISPickActivity.class)
                .putExtra(ISPickActivity.EXTRA_MODE, ISPickActivity.MODE_CAMERA);
        start(source, intent, requestCode);
    }

    private static Context contextOf(Object source) {
        if (source instanceof Activity) {
            return (Activity) source;
        }
        if (source instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) source).getActivity();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static void start(Object source, Intent intent, int requestCode) {
        if (source instanceof Activity) {
            ((Activity) source).startActivityForResult(intent, requestCode);
        } else {
            ((androidx.fragment.app.Fragment) source).startActivityForResult(intent, requestCode);
        }
    }
}
