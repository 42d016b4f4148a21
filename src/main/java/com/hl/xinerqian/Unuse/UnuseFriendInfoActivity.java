/*
 * Loads one friend's profile and lending statistics by the id passed under "C_FLAG", and lets the
 * user delete the friend, call them, or start a borrow or lend flow. initView reads the bundle and
 * closes the screen when the id is missing. initData then posts FRIENDINFO, and onRequestSuccess
 * stores the FriendInfoBean in bean before updateUI fills the views. The header's right button
 * opens a pop-up whose delete action posts FRIENDDEL. A successful delete returns RESULT_OK and
 * finishes. The delete, borrow and call actions each check bean for null first, because they can
 * be triggered before the profile response arrives.
 */
package com.hl.xinerqian.Unuse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.FriendJiekuanDialog;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.Pop.ConfirmPopWindow;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.util.List;

/**用户信息
 */
@SuppressLint("Registered")
public class UnuseFriendInfoActivity extends BaseActivity {
    private TextView txt_name,txt_phone,txt_sign,txt_leijijieru,txt_leijijiechu,txt_qingchangjieru,txt_qingchangjiechu,
            txt_dangqianjieru,txt_dangqianjiechu,txt_jierubishu,txt_jiechubishu,txt_jierurenci,txt_jiechurenci,
            txt_qitijieru,txt_qirijiechu,txt_dangqianyuqijieru,txt_dangqianyuqijiechu,txt_hisyuqijieru,
            txt_hisyuqijiechu,txt_qianming,txt_num;
    private ImageView img_head;
    private String id;
    /**
     * Null until a FRIENDINFO response with a payload arrives. DelFriend, the borrow button and
     * the call dialog test it before use.
     */
    private FriendInfoBean bean;
    /**
     * Stays "" unless "C_FLAG2" is supplied. Only the value "chat" changes anything: it hides
     * lly_info.
     */
    String type="";
    private LinearLayout lly_info;
    @Override
    public int initLayoutId() {
        return R.layout.unuse_act_friend_info;
    }
    @Override
    public void initView() {
        initHeaderBack(R.string.title_friendinfo,R.mipmap.ico_menu);
        // Without a bundle or a "C_FLAG" id the screen finishes and returns before any view is
        // looked up.
        if(null==getBundle()||null==getBundle().getString("C_FLAG")){
            finish();
            return;
        }
        if(null!=getBundle().getString("C_FLAG2")){
            type=getBundle().getString("C_FLAG2");
        }
        // Sent as the "id" parameter of the FRIENDINFO request.
        id=getBundle().getString("C_FLAG");
        img_head=(ImageView)getView(R.id.img_head);
        txt_name=(TextView)getView(R.id.txt_name);
        txt_phone=(TextView)getView(R.id.txt_phone);
        txt_sign=(TextView)getView(R.id.txt_sign);
        txt_leijijieru=(TextView)getView(R.id.txt_leijijieru);
        txt_leijijiechu=(TextView)getView(R.id.txt_leijijiechu);
        txt_qingchangjieru=(TextView)getView(R.id.txt_qingchangjieru);
        txt_qingchangjiechu=(TextView)getView(R.id.txt_qingchangjiechu);
        txt_dangqianjieru=(TextView)getView(R.id.txt_dangqianjieru);
        txt_dangqianjiechu=(TextView)getView(R.id.txt_dangqianjiechu);
        txt_jierubishu=(TextView)getView(R.id.txt_jierubishu);
        txt_jiechubishu=(TextView)getView(R.id.txt_jiechubishu);
        txt_jierurenci=(TextView)getView(R.id.txt_jierurenci);
        txt_jiechurenci=(TextView)getView(R.id.txt_jiechurenci);
        txt_qitijieru=(TextView)getView(R.id.txt_qitijieru);
        txt_qirijiechu=(TextView)getView(R.id.txt_qirijiechu);
        txt_dangqianyuqijieru=(TextView)getView(R.id.txt_dangqianyuqijieru);
        txt_dangqianyuqijiechu=(TextView)getView(R.id.txt_dangqianyuqijiechu);
        txt_hisyuqijieru=(TextView)getView(R.id.txt_hisyuqijieru);
        txt_hisyuqijiechu=(TextView)getView(R.id.txt_hisyuqijiechu);
        txt_qianming=(TextView)getView(R.id.txt_qianming);
        txt_num=(TextView)getView(R.id.txt_num);
        setOnClickListener(R.id.btn_chat);
        setOnClickListener(R.id.btn_jiekuan);
        setOnClickListener(R.id.img_call);
        lly_info=(LinearLayout)getView(R.id.lly_info);
        // isNoEmpty guards the equals call. The empty default keeps the info block visible.
        if(HyUtil.isNoEmpty(type)&&type.equals("chat")){
            lly_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The two labels map to the listener's tousu and del callbacks. Only del triggers a
        // request.
        ConfirmPopWindow window = new ConfirmPopWindow(context,"投诉","删除好友");
        window.setListener(new ConfirmPopWindow.DealFriendListener() {
            @Override
            public void del() {
                DelFriend();
            }
            @Override
            public void tousu() {
            }
        });
        window.showAtBottom(getHeaderRight());
    }
    private void DelFriend(){
        // Sends nothing when the profile has not loaded yet or has no id.
        if(bean!=null&&bean.getId()!=null){
            AjaxParams params=new AjaxParams();
            params.put("id",bean.getId());
            // The response is parsed as a String, but onRequestSuccess reads only its request
            // code.
            getClient().post(R.string.FRIENDDEL, params, String.class);
        }
    }
    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params=new AjaxParams();
        params.put("id",id);
        getClient().post(R.string.FRIENDINFO, params, FriendInfoBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDDEL:
                MyToast.show(context,"好友删除成功");
                // Returns RESULT_OK to the activity that started this screen before closing.
                setResult(RESULT_OK);
                finish();

                break;
            case R.string.FRIENDINFO:
                // A null payload leaves bean null and the views at their layout defaults.
                if (result.getObj() != null) {
                    bean = (FriendInfoBean)result.getObj();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        // Errors get only the base class handling, so the views keep whatever they showed before.
        super.onRequestError(result);
    }

    @Override
    public void updateUI() {
        // Assumes bean is non-null. It is reached only from the FRIENDINFO success branch after
        // the null check.
        ComUtil.displayHead(context,img_head,bean.getFace());
        // An empty name falls back to the phone number, and an empty phone number shows "--".
        txt_name.setText(HyUtil.isNoEmpty(bean.getName())?bean.getName():bean.getMpno());
        txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno())?bean.getMpno():"--");
        txt_qianming.setText(String.format("简介:%s",HyUtil.isNoEmpty(bean.getProfile())?bean.getProfile():"暂无简介"));
        // Without the rif block the sign view is hidden and none of the statistic views is
        // written, so they keep their layout text.
        if(bean.getRif()==null){
            txt_sign.setVisibility(View.GONE);
        }else {
            FriendInfoBean.RifBean rifBean =bean.getRif();
            txt_sign.setVisibility(View.VISIBLE);
            // Total borrowed is current debt0 plus settled debt1. For example, "100.5" and "200"
            // give "300.5" before fenToYuan formats it. An empty value counts as 0, as in the
            // lines below.
            txt_leijijieru.setText(ComUtil.fenToYuan(""+((HyUtil.isNoEmpty(rifBean.getDebt0())?Double.parseDouble(rifBean.getDebt0()):0)+(HyUtil.isNoEmpty(rifBean.getDebt1())?Double.parseDouble(rifBean.getDebt1()):0))));
            // Same sum for amounts lent: loan0 plus loan1, so "50" and "" give "50.0" before
            // formatting.
            txt_leijijiechu.setText(ComUtil.fenToYuan(""+((HyUtil.isNoEmpty(rifBean.getLoan0())?Double.parseDouble(rifBean.getLoan0()):0)+(HyUtil.isNoEmpty(rifBean.getLoan1())?Double.parseDouble(rifBean.getLoan1()):0))));
            // From here on, each field shows "0" when its value is empty. Amounts are passed
            // through fenToYuan, and counts are shown as received.
            txt_qingchangjieru.setText(HyUtil.isNoEmpty(rifBean.getDebt1())?ComUtil.fenToYuan(rifBean.getDebt1()):"0");
            txt_qingchangjiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan1())?ComUtil.fenToYuan(rifBean.getLoan1()):"0");
            txt_dangqianjieru.setText(HyUtil.isNoEmpty(rifBean.getDebt0())?ComUtil.fenToYuan(rifBean.getDebt0()):"0");
            txt_dangqianjiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan0())?ComUtil.fenToYuan(rifBean.getLoan0()):"0");
            txt_jierubishu.setText(HyUtil.isNoEmpty(rifBean.getDebt_cnt())?rifBean.getDebt_cnt():"0");
            txt_jiechubishu.setText(HyUtil.isNoEmpty(rifBean.getLoan_cnt())?rifBean.getLoan_cnt():"0");
            txt_jierurenci.setText(HyUtil.isNoEmpty(rifBean.getDebt_p_cnt())?rifBean.getDebt_p_cnt():"0");
            txt_jiechurenci.setText(HyUtil.isNoEmpty(rifBean.getLoan_p_cnt())?rifBean.getLoan_p_cnt():"0");
            txt_qitijieru.setText(HyUtil.isNoEmpty(rifBean.getDebt_7d())?ComUtil.fenToYuan(rifBean.getDebt_7d()):"0");
            txt_qirijiechu.setText(HyUtil.isNoEmpty(rifBean.getLoan_7d())?ComUtil.fenToYuan(rifBean.getLoan_7d()):"0");
            // txt_num shows the loan_r_cnt count.
            txt_num.setText(HyUtil.isNoEmpty(rifBean.getLoan_r_cnt())?rifBean.getLoan_r_cnt():"0");
            txt_dangqianyuqijieru.setText(HyUtil.isNoEmpty(rifBean.getOverdue0())?ComUtil.fenToYuan(rifBean.getOverdue0()):"0");
            txt_dangqianyuqijiechu.setText(HyUtil.isNoEmpty(rifBean.getOd_cnt0())?rifBean.getOd_cnt0():"0");
            txt_hisyuqijieru.setText(HyUtil.isNoEmpty(rifBean.getOverdue1())?ComUtil.fenToYuan(rifBean.getOverdue1()):"0");
            txt_hisyuqijiechu.setText(HyUtil.isNoEmpty(rifBean.getOd_cnt1())?rifBean.getOd_cnt1():"0");
        }


    }



    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.img_call:
                initPermission();
                break;
            case R.id.btn_jiekuan:
                // Does nothing until the profile has loaded, because both callbacks read
                // bean.getName().
                if(bean==null) break;
                // Both dialog callbacks capture this one bundle and each one writes both keys.
                // Whichever choice is tapped, LoanActivity gets "C_FLAG" set to "JIEKUAN" or
                // "CHUEJIE" and the friend's name under "C_FLAG2".
                Bundle bundle=new Bundle();
                FriendJiekuanDialog dialog=new FriendJiekuanDialog(context);
                dialog.setListener(new FriendJiekuanDialog.EnsureListener() {
                    @Override
                    public void borrowin() {
                        bundle.putString("C_FLAG","JIEKUAN");
                        bundle.putString("C_FLAG2",bean.getName());
                        // Both choices use request code 999, so the returned code alone does not
                        // tell them apart.
                        startActForResult(LoanActivity.class,bundle,999);
                    }
                    @Override
                    public void borrowout() {
                        bundle.putString("C_FLAG","CHUEJIE");
                        bundle.putString("C_FLAG2",bean.getName());
                        startActForResult(LoanActivity.class,bundle,999);
                    }
                });
                dialog.show();
                break;
        }
    }


    private void initPermission(){
        // Asks for READ_PHONE_STATE. Once it is granted, a confirm dialog appears, and confirming
        // dials bean's mpno through ComUtil.IntentCall, but only if bean has loaded.
        XXPermissions.with(act)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        WarnDialog warnDialog= new WarnDialog(context, "是否拨打电话", new WarnDialog.EnsureListener() {
                            @Override
                            public void ensure() {
                                if(bean!=null) ComUtil.IntentCall(context,bean.getMpno());
                            }
                        });
                        warnDialog.show();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Only when quick is true does the user get a toast and the system
                        // permission settings page. Otherwise the denial is ignored and no call is
                        // offered.
                        if (quick) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "定位"));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }
}
