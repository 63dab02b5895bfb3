package com.talvilia.box.blind.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.talvilia.box.blind.ui.model.UserDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The logged-in user, kept across starts: the bean is Java-serialized into its own preferences
 * file. One instance for the process; reads and writes are synchronized because the token
 * refresh runs on OkHttp's threads. getUserInfo never returns null: logged out is an empty bean.
 */
public class UserDataManager {
    private static final String FILE = "talvilia_user";
    private static final String KEY = "user_info";
    private static volatile UserDataManager instance;

    private UserDataBean userInfo;
    /** The application the cached profile was read for (a new process start reads it again). */
    private Context loadedFor;

    public static UserDataManager newInstance() {
        if (instance == null) {
            synchronized (UserDataManager.class) {
                if (instance == null) {
                    instance = new UserDataManager();
                }
            }
        }
        return instance;
    }

    private UserDataManager() {
    }

    public synchronized UserDataBean getUserInfo() {
        if (userInfo == null || loadedFor != BaseApplication.getInstance()) {
            userInfo = load();
            loadedFor = BaseApplication.getInstance();
        }
        return userInfo;
    }

    public synchronized void setUserInfo(UserDataBean bean) {
        userInfo = bean == null ? new UserDataBean() : bean;
        loadedFor = BaseApplication.getInstance();
        String text = "";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(userInfo);
            out.close();
            text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit, not apply: a profile written just before the process ends must survive.
        sp().edit().putString(KEY, text).commit();
    }

    private UserDataBean load() {
        String text = sp().getString(KEY, "");
        if (text != null && !text.isEmpty()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
                Object o = in.readObject();
                in.close();
                if (o instanceof UserDataBean) {
                    return (UserDataBean) o;
                }
            } catch (Exception e) {
                // A profile written by an older bean layout can't be read: treated as logged out.
                e.printStackTrace();
            }
        }
        return new UserDataBean();
    }

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
