/*
 * Shows one DiscreditBean entry, its icon and its title, at the top of a refreshable screen, and
 * opens DiscreditActivity when its row is tapped. initView first draws from the row with id 1 in
 * the LitePal store, so something shows before the network answers. initData then posts the DISLST
 * request, and each pull-to-refresh posts it again. A successful reply replaces bean and is
 * redrawn. It is written to row 1 when that row exists, or saved as a new row otherwise.
 */
package com.hl.xinerqian.UI.Main.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.DiscreditBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.DiscreditActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.litepal.crud.DataSupport;

public class FindFragment extends BaseFragment implements IAdapterListener, OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private TextView txt_title;
    private ImageView img_back;

    /**
     * Holds the entry last shown and stays null until the store or the server supplies one.
     * updateUI reads its fields without a null check, so it may only run after bean is set.
     */
    private DiscreditBean bean;

    @Override
    public void sendMsg(int flag, Object obj) {

    }


    @Override
    public int initLayoutId() {
        return R.layout.fragment_chaxun;
    }

    @Override
    public void initView() {
        hideHeader();
        // The standard header is hidden, so this spacer is sized to the status bar height to keep
        // the title clear of it.
        getView(R.id.view_title).getLayoutParams().height = ComUtil.getStatusBarHeight(context);
        img_back = (ImageView) getView(R.id.img_back);
        txt_title = (TextView) getView(R.id.txt_title);
        refreshLayout = (SmartRefreshLayout) getViewAndClick(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        setOnClickListener(R.id.lly_click);

        // Row id 1 is the cached entry this screen both reads at start and overwrites after each
        // successful reply.
        if (DataSupport.find(DiscreditBean.class, 1) != null) {
            bean = DataSupport.find(DiscreditBean.class, 1);
            updateUI();
        }
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        getClient().post(R.string.DISLST, null, DiscreditBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        // Both finish calls run before the switch, so the spinner stops whichever request
        // answered.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.DISLST:
                if (result.getObj() != null) {
                    bean= (DiscreditBean) result.getObj();

                    // Updating row 1 in place keeps one cached copy instead of adding a row for
                    // every reply.
                    if (DataSupport.find(DiscreditBean.class, 1)!=null){
                        bean.update(1);
                    }else{
                        bean.save();
                    }
                   if (bean!=null){
                       updateUI();
                   }
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.DISLST:
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
            ComUtil.displayImage(context,img_back,bean.getIcon());
            // When HyUtil.isNoEmpty rejects the title, "--" is shown in its place.
            txt_title.setText(HyUtil.isNoEmpty(bean.getTitle())?bean.getTitle():"--");
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.lly_click:
                startAct(DiscreditActivity.class);
                break;
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    /**
     * Nothing happens here, so only a pull-to-refresh posts DISLST again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }
}
