package com.hy.frame.common;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the open activities (BaseActivity registers itself) and app-wide values.
 */
public class BaseApplication extends Application {
    private final List<Activity> acts = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity act) {
        acts.add(act);
    }

    public void removeActivity(Activity act) {
        acts.remove(act);
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        for (Activity act : new ArrayList<>(acts)) {
            act.finish();
        }
        acts.clear();
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
