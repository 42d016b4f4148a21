/*
 * Shows the app name and the installed version name together in one formatted line.
 */
package com.hl.xinerqian.UI.Mine;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;

/**
 * About screen: the app name and the installed version name.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_aboutus, 0);
    }

    @Override
    public void initData() {
        updateUI();
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {
        // Starting empty means a failed package lookup still prints the app name, with a blank
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView txt_version = getView(R.id.txt_version);
        // about_version is a format string that takes the app name first and the version second.
        txt_version.setText(getString(R.string.about_version, getString(R.string.app_name), version));
    }

    @Override
    public void onViewClick(View v) {

    }
}
