package com.talvilia.box.blind.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with one answer per check, on the main thread. The request goes through an
 * invisible fragment, so the calling screen needs no onRequestPermissionsResult.
 * WRITE/READ_EXTERNAL_STORAGE count as held: the app writes only under LhjUtlis.SDPATH, its own
 * folder, which needs no permission.
 */
public class MyPermissionUtils {
    private static final MyPermissionUtils INSTANCE = new MyPermissionUtils();
    private static final String TAG = "MyPermissionUtils";

    public interface MyPermissionResultListener {
        /**
         * granted: all asked permissions are held; permission: the first one refused, or "".
         */
        void MyPermissionResul(boolean granted, String permission);
    }

    public static MyPermissionUtils getmInstance() {
        return INSTANCE;
    }

    public void checkPermission(Activity activity, final MyPermissionResultListener listener, String... permissions) {
        final List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
                    continue;
                }
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            answer(listener, true, "");
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            answer(listener, false, missing.get(0));
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.isStateSaved()) {
            answer(listener, false, missing.get(0));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private static void answer(final MyPermissionResultListener listener, final boolean granted, final String permission) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.MyPermissionResul(granted, permission);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.MyPermissionResul(granted, permission);
                }
            });
        }
    }

    /**
     * Invisible; asks, answers once and removes itself.
     */
    public static class RequestFragment extends Fragment {
        MyPermissionResultListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            String refused = "";
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused = permissions[i];
                    break;
                }
            }
            MyPermissionResultListener l = listener;
            listener = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            answer(l, refused.isEmpty() && permissions.length > 0, refused);
        }
    }
}
