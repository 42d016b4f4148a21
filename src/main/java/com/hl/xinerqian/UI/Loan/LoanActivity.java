package com.hl.xinerqian.UI.Loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hl.xinerqian.Adapter.MyPagerAdapter;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * New IOU: the one-off form (Loan_NormalFragment) and the weekly instalment form
 * (Loan_FenqiFragment) as two tabs. The bundle holds C_FLAG ("JIEKUAN" to borrow, "CHUEJIE" to
 * lend) and optionally C_FLAG2, the other party's name; both forms get it as their arguments.
 */
public class LoanActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.act_loan;
    }

    @Override
    public void initView() {
        Bundle bundle = getBundle();
        initHeaderBack("JIEKUAN".equals(bundle.getString("C_FLAG")) ? R.string.title_jiekuan : R.string.title_chujie, 0);
        Fragment normal = new Loan_NormalFragment();
        normal.setArguments(new Bundle(bundle));
        Fragment fenqi = new Loan_FenqiFragment();
        fenqi.setArguments(new Bundle(bundle));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(normal);
        fragments.add(fenqi);
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.loan_tab_normal));
        titleList.add(getString(R.string.loan_tab_fenqi));
        List<Integer> mBadgeCountList = new ArrayList<>();
        mBadgeCountList.add(0);
        mBadgeCountList.add(0);
        ViewPager viewPager = getView(R.id.viewPager);
        TabLayout tablayout = getView(R.id.tablayout);
        // Loan_FenqiFragment loads its data on its second visibility callback, which the pager
        // gives when that page is first selected.
        viewPager.setAdapter(new MyPagerAdapter(this, getSupportFragmentManager(), fragments, titleList, mBadgeCountList));
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A form's IOU has been signed and its detail seen: the new IOU is done.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
