/*
 * Shows one loan note loaded by the id passed as C_FLAG and lets the viewer sign it or withdraw
 * it. initView reads the id and the view type (C_FLAG2), binds the views and builds the
 * payment-password dialog. initData then posts INFONEWMSG, stores the result in bean and renders
 * it in updateUI. The action button depends on type and stat: "chat_notme" asks for a password and
 * posts IOUOK, and other types confirm and post DELNEW. The agreement row builds a URL for
 * Chat_Loan_ElecSignActivity, and the term row of an installment note opens
 * Loan_FenqiDetailActivity.
 */
package com.hl.xinerqian.UI.JieKuan.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Loan.Loan_FenqiDetailActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Chat_DebitDetailActivity extends BaseActivity implements RetryListener {

	private KeyValueView kv_price,kv_timelong,kv_percent,kv_jiekuandate,kv_huankuandate,
	kv_daoqilixi,kv_totalhuankuan,kv_use,kv_huankuanway;
	private LinearLayout lly_click;
	private ImageView img_next;
	private TextView txt_cancle;
	private ShimmerTextView txt_share;
	private KeyValueView kv_jiekuanxieyi;
	private TextView txt_chujieperson,txt_jiekuanperson;
	
	/**
	 * Null until INFONEWMSG succeeds with a non-null object; the click handlers and the analytics
	 * call read it.
	 */
	private MainJietiaoBean bean;
	private String id;
	/**
	 * "chat_me" hides the agreement row, and "chat_notme" makes the action button sign the note
	 * instead of withdrawing it.
	 */
	private String type = "";//借条详情类型
	/**
	 * Password dialog used only for signing; its finishPwd callback sends the IOUOK request.
	 */
	private MyInputPwdUtil myInputPwdUtil;

	@Override
	public int initLayoutId() {
		return R.layout.act_chat_debit_detail;
	}

	@Override
	public void initView() {
		initHeaderBack(R.string.title_jietiaodetail, 0);
		if(getBundle() == null || getBundle().getString("C_FLAG") == null){
			finish();
		}
		id = getBundle().getString("C_FLAG");
		type = getBundle().getString("C_FLAG2");
		lly_click = (LinearLayout) getView(R.id.lly_click);
		img_next = (ImageView) getView(R.id.img_next);
		setOnClickListener(R.id.txt_cancle);
		// getViewAndClick also routes this view's clicks to onViewClick, as it does for
		// kv_jiekuanxieyi below.
		txt_share = (ShimmerTextView) getViewAndClick(R.id.txt_share);
		kv_price = (KeyValueView) getView(R.id.kv_price);
		kv_timelong = (KeyValueView) getView(R.id.kv_timelong);
		kv_percent = (KeyValueView) getView(R.id.kv_percent);
		lly_click = (LinearLayout) getView(R.id.lly_click);
		img_next = (ImageView) getView(R.id.img_next);
		txt_chujieperson = (TextView) getView(R.id.txt_chujieperson);
		txt_jiekuanperson = (TextView) getView(R.id.txt_jiekuanperson);
		kv_jiekuandate = (KeyValueView) getView(R.id.kv_jiekuandate);
		kv_huankuandate = (KeyValueView) getView(R.id.kv_huankuandate);
		kv_daoqilixi = (KeyValueView) getView(R.id.kv_daoqilixi);
		kv_totalhuankuan = (KeyValueView) getView(R.id.kv_totalhuankuan);
		kv_use = (KeyValueView) getView(R.id.kv_use);
		kv_huankuanway = (KeyValueView) getView(R.id.kv_huankuanway);
		kv_jiekuanxieyi = (KeyValueView) getViewAndClick(R.id.kv_jiekuanxieyi);
		txt_cancle = (TextView) getView(R.id.txt_cancle);
		
		// The agreement row is hidden for "chat_me" and shown for every other type, including
		// "chat_notme".
		if(type.equals("chat_me")) {
			kv_jiekuanxieyi.setVisibility(View.GONE);
		}else {
			kv_jiekuanxieyi.setVisibility(View.VISIBLE);
		}
		
		initInputtype();
	}
	
	/**
	 * Builds the dialog once per screen. When a password is finished, the dialog hides, the button
	 * shows a busy state and IOUOK is posted with the password and note id. The reply arrives in
	 * onRequestSuccess or onRequestError under IOUOK.
	 */
	private void initInputtype() {
		myInputPwdUtil = new MyInputPwdUtil(this);
		myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
		myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {

			@Override
			public void hide() {
				myInputPwdUtil.hide();
			}

			@Override
			public void forgetPwd() {

			}

			@Override
			public void finishPwd(String pwd) {
				myInputPwdUtil.hide();
				// Busy text stays until the response handler calls Cancle on success or
				// FailedToClick on error.
				txt_share.StartToClick("正在操作中，请稍后...");
				AjaxParams params = new AjaxParams();
				params.put("paypwd", pwd);
				params.put("id", id);
				getClient().post(R.string.IOUOK, params, String.class);
			}
		});
	}

	@Override
	public void initData() {
		requestData();
	}

	/**
	 * Also called by retry() after a failed load, so it must rebuild its parameters from the id
	 * field alone.
	 */
	@Override
	public void requestData() {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		showLoading();
		getClient().post(R.string.INFONEWMSG, params, MainJietiaoBean.class);
	}

	/**
	 * Dispatches on the request code, so each of the three posts has its own outcome branch.
	 */
	@Override
	public void onRequestSuccess(ResultInfo result) {
		super.onRequestSuccess(result);
		switch (result.getRequestCode()) {
		case R.string.INFONEWMSG:
			// A null object leaves bean and the screen unchanged.
			if(result.getObj() != null){
				bean = (MainJietiaoBean) result.getObj();
				updateUI();
			}
			break;
		case R.string.DELNEW:
			txt_share.Cancle();
			MyToast.show(context, "撤销成功");
			// RESULT_OK tells the launching screen that the note was withdrawn. A successful
			// signing finishes without setting a result.
			setResult(RESULT_OK);
			finish();
			break;
		case R.string.IOUOK:
			txt_share.Cancle();
			MyToast.show(context, "借条签署成功");
			finish();
			YoumengStatistics();
			break;
		default:
			break;
		}
	}

	/**
	 * 友盟统计
	 */
	private void YoumengStatistics(){
		// Sends the "iou_ok" event with the note's sid and the platform tag to the analytics
		// service. It reads bean, so it only works once the note has loaded.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("sid", bean.getSid());
		map.put("platform", "android");
		MobclickAgent.onEvent(context, "iou_ok", map);
	}
	
	@Override
	public void onRequestError(ResultInfo result) {
		super.onRequestError(result);
		switch (result.getRequestCode()) {
		case R.string.INFONEWMSG:
			// A failed load shows the no-data view with the server message; retry() reloads from
			// there.
			showNoData(result.getMsg());
			break;
		case R.string.DELNEW:
			txt_share.FailedToClick("撤销失败");
			MyToast.show(context, result.getMsg());
			break;
		case R.string.IOUOK:
			txt_share.FailedToClick("签署失败");
			MyToast.show(context, result.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	public void updateUI() {
		// Each text field falls back to "--" when empty. Money fields (cash, interest) are stored
		// in fen and shown through fenToYuan.
		showCView();
		kv_price.getTxtKey().setText(HyUtil.isNoEmpty(bean.getCash()) ? ComUtil.fenToYuan(bean.getCash()) : "--");
		// Amortization "0" marks a single-term note whose length is given in days (天). Otherwise
		// the amortization count is shown with the unit 周 (weeks).
		if(bean.getAmortization().equals("0")){
			kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getDays()) ? bean.getDays() : "--");
			kv_timelong.getTxtValue().setText("天");
		}else {
			kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getAmortization()) ? bean.getAmortization() : "--");
			kv_timelong.getTxtValue().setText("周");
		}
		kv_percent.getTxtKey().setText(HyUtil.isNoEmpty(bean.getRate()) ? bean.getRate() : "--");
		txt_chujieperson.setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
		txt_jiekuanperson.setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");
		kv_jiekuandate.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate0()) ? bean.getDate0() : "--");
		kv_huankuandate.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate1()) ? bean.getDate1() : "--");
		kv_daoqilixi.getTxtValue().setText(HyUtil.isNoEmpty(bean.getInterest()) ? ComUtil.fenToYuan(bean.getInterest()) : "--");
		kv_huankuanway.getTxtValue().setText("等额本息");
		
		// Repayable total is principal plus interest, with an empty field counted as 0. For
		// example, cash "1000" and interest "25" give "1025.0", which is then formatted by
		// fenToYuan.
		Double lixi = HyUtil.isNoEmpty(bean.getInterest()) ? Double.parseDouble(bean.getInterest()) : 0;
		Double benjin = HyUtil.isNoEmpty(bean.getCash()) ? Double.parseDouble(bean.getCash()) : 0;
		String total = String.valueOf(lixi+benjin);
		kv_totalhuankuan.getTxtValue().setText(ComUtil.fenToYuan(total));
		kv_use.getTxtValue().setText(HyUtil.isNoEmpty(bean.getUsage()) ? bean.getUsage() : "--");
		
		// Only installment notes make the term row clickable and show its arrow, so lly_click
		// never reaches onViewClick for day-based notes.
		if(!bean.getAmortization().equals("0")){
			lly_click.setOnClickListener(this);
			img_next.setVisibility(View.VISIBLE);
		}
		
		//Stat为0时可签署或撤销重新发起
		if(HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("0")){
			txt_share.setVisibility(View.VISIBLE);
			txt_cancle.setVisibility(View.GONE);
			// The other party sees "sign now" (立即签署), and the creator sees "withdraw and
			// re-create" (撤销重新发起). The click handler branches on the same type test.
			if(type.equals("chat_notme")){
				txt_share.setText("立即签署");
			}else {
				txt_share.setText("撤销重新发起");
			}
		}else if(HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("1")) {
			//Stat为1已失效
			txt_cancle.setText("已失效");
			txt_share.setVisibility(View.GONE);
			txt_cancle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewClick(View v) {
		// A fresh Bundle per click keeps extras from one target screen out of another.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.lly_click:
			// Values go through fenToYuan and back through parseDouble, so its output must
			// stay parseable. C_FLAG3 carries the term count.
			bundle.putDouble("C_FLAG", Double.parseDouble(ComUtil.fenToYuan(bean.getCash())));
			bundle.putDouble("C_FLAG2", Double.parseDouble(ComUtil.fenToYuan(bean.getInterest())));
			bundle.putDouble("C_FLAG3", Double.parseDouble(bean.getAmortization()));
			bundle.putString("C_FLAG4", "FENQIDETAIL");
			startAct(Loan_FenqiDetailActivity.class, bundle);
			break;
		case R.id.kv_jiekuanxieyi:
			String url = "";
			// Type "0" puts the current user's stored ID card, email, phone and shouqian in the
			// lender slots and leaves the borrower slots null. Any other type swaps the sides.
			// An empty cash or interest counts as 0 in the total.
			if(bean.getType().equals("0")){
				//我是出借人，对方是借款人
				url = WebConstants.UserXieyi(bean.getName0(),
						ComUtil.getIdcard(context),
						ComUtil.getEmail(context),
						ComUtil.getPhone(context),
						ComUtil.getShouqian(context),
						bean.getName1(),
						null,
						null,
						null,
						null,
						ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"),
						bean.getDate0(),
						bean.getRate(),
						bean.getDate1(),
						bean.getUsage(),
						ComUtil.fenToYuan(String.valueOf((HyUtil.isNoEmpty(bean.getCash()) ? Double.parseDouble(bean.getCash()) : 0) + (HyUtil.isNoEmpty(bean.getInterest()) ? Double.parseDouble(bean.getInterest()) : 0))),
						DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis()))
						);
			}else{
				//对方是出借人，我是借款人
				url = WebConstants.UserXieyi(bean.getName0(),
						null,
						null,
						null,
						null,
						bean.getName1(),
						ComUtil.getIdcard(context),
						ComUtil.getEmail(context),
						ComUtil.getPhone(context),
						ComUtil.getShouqian(context),
						ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"),
						bean.getDate0(),
						bean.getRate(),
						bean.getDate1(),
						bean.getUsage(),
						ComUtil.fenToYuan(String.valueOf((HyUtil.isNoEmpty(bean.getCash()) ? Double.parseDouble(bean.getCash()) : 0) + (HyUtil.isNoEmpty(bean.getInterest()) ? Double.parseDouble(bean.getInterest()) : 0))),
						DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis()))
						);
			}
			// Chat_Loan_ElecSignActivity reads this URL from C_FLAG in its initUrl.
			bundle.putString("C_FLAG", url);
			startAct(Chat_Loan_ElecSignActivity.class, bundle);//电子签名编辑
			break;
		case R.id.txt_share:
			// The button acts only when the note has loaded and stat is "0". Taps in any other
			// state are ignored.
			if(bean != null){
				if(HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("0")){
					if(type.equals("chat_notme")){
						myInputPwdUtil.show();
					}else {
						// Withdrawing asks for confirmation first; only ensure() sends DELNEW.
						new WarnDialog(context, "是否撤销重新发起?", new WarnDialog.EnsureListener() {
							@Override
							public void ensure() {
								delNewRequest();
							}
						}).show();
					}
				}	
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 撤销借条请求
	 */
	private void delNewRequest(){
		AjaxParams params = new AjaxParams();
		// Uses the id returned in bean rather than the id taken from the bundle.
		params.put("id", bean.getId());
		txt_share.StartToClick("正在处理中，请稍后...");
		getClient().post(R.string.DELNEW, params, String.class);
	}

	@Override
	public void retry() {
		requestData();
	}

}
