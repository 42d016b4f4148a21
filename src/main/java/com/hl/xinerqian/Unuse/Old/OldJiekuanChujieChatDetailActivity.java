/*
 * Shows the details of one IOU opened from a chat, and lets the user sign it with a pay password
 * or withdraw it, depending on the side they are on. initView reads the IOU id and a side flag
 * from the launching bundle. initData then posts INFONEWMSG with that id. onRequestSuccess stores
 * the returned MainJietiaoBean and calls updateUI, which fills the key-value rows and labels the
 * action button. Clicks on that button or the agreement row read the stored bean, so they do
 * nothing until the first request has succeeded.
 */
package com.hl.xinerqian.Unuse.Old;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.Chat.Chat_Loan_ElecSignActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

/**
 * 出借聊天借条详情
 */
public class OldJiekuanChujieChatDetailActivity extends BaseActivity
{
	private ImageView             img_head, img_next;
	private TextView              txt_name, txt_num, txt_xinyongbaogao, txt_share;
	private KeyValueView          kv_price, kv_timelong, kv_percent, kv_jiekuan, kv_chujie, kv_daoqi;
	private KeyValueView          kv_lixi, kv_huankuan, kv_jiekuanuse;
	private LinearLayout          lly_click;
	/**
	 * Null until the INFONEWMSG request succeeds; every click path and delNewRequest read from it.
	 */
	private MainJietiaoBean       bean;
	private KeyValueView          kv_jiekuanxieyi;
	private MyInputPwdUtil        myInputPwdUtil;
	/**
	 * Side flag from C_FLAG2: "chat_me" hides the agreement row, and "chat_notme" turns the stat
	 * "0" action into signing rather than withdrawing.
	 */
	private String type = "";
	/**
	 * IOU id taken from C_FLAG; it is sent with the detail request and with the signing request.
	 */
	private String id;
	@Override
	public int initLayoutId()
	{
		return R.layout.act_chat_debit_detail;
	}
	@Override
	public void initView()
	{
		initHeaderBack(R.string.title_jietiaodetail, 0);
		// The screen cannot load anything without an id, so it closes at once when the bundle or
		// C_FLAG is absent.
		if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
			finish();
			return;
		}
		id = getBundle().getString("C_FLAG");
		type = getBundle().getString("C_FLAG2");
		img_head = getView(R.id.img_head);
		txt_name = getView(R.id.txt_name);
		txt_num = getView(R.id.txt_num);
		txt_xinyongbaogao = getViewAndClick(R.id.txt_xinyongbaogao);
		txt_share = getViewAndClick(R.id.txt_share);
		kv_price = getView(R.id.kv_price);
		kv_timelong = getView(R.id.kv_timelong);
		kv_percent = getView(R.id.kv_percent);
		kv_jiekuan = getView(R.id.kv_jiekuan);
		kv_chujie = getView(R.id.kv_chujie);
		kv_daoqi = getView(R.id.kv_daoqi);
		kv_lixi = getView(R.id.kv_lixi);
		kv_huankuan = getView(R.id.kv_huankuan);
		kv_jiekuanuse = getView(R.id.kv_jiekuanuse);
		lly_click = getView(R.id.lly_click);
		img_next = getView(R.id.img_next);
		kv_jiekuanxieyi = getViewAndClick(R.id.kv_jiekuanxieyi);
		if (type.equals("chat_me")) {
			kv_jiekuanxieyi.setVisibility(View.GONE);
		}
		else {
			kv_jiekuanxieyi.setVisibility(View.VISIBLE);
		}
		// The password dialog is built once here so that a later click only has to show it.
		initInputtype();
	}
	private void initInputtype()
	{
		myInputPwdUtil = new MyInputPwdUtil(this);
		myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
		myInputPwdUtil.setListener(new InputPwdView.InputPwdListener()
		{
			@Override
			public void hide()
			{
				myInputPwdUtil.hide();
			}
			@Override
			public void forgetPwd()
			{
			}
			// Signing is a single post of the entered pay password plus the IOU id; the reply is
			// handled under IOUOK in onRequestSuccess.
			@Override
			public void finishPwd(String pwd)
			{
				myInputPwdUtil.hide();
				AjaxParams params = new AjaxParams();
				params.put("paypwd", pwd);
				params.put("id", id);
				getClient().post(R.string.IOUOK, params, String.class);
			}
		});
	}
	@Override
	public void initData()
	{
		requestData();
	}
	@Override
	public void requestData()
	{
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		getClient().post(R.string.INFONEWMSG, params, MainJietiaoBean.class);
	}
	@Override
	public void onRequestSuccess(ResultInfo result)
	{
		super.onRequestSuccess(result);
		switch (result.getRequestCode()) {
			case R.string.INFONEWMSG:
				// A null object leaves bean unset and the screen empty, so later clicks stay
				// inert.
				if (result.getObj() != null) {
					bean = (MainJietiaoBean) result.getObj();
					updateUI();
				}
				break;
			case R.string.DELNEW:
				MyToast.show(context, "撤销成功");
				// Only a withdrawal reports RESULT_OK to the caller; a successful signing finishes
				// without a result.
				setResult(RESULT_OK);
				finish();
				break;
			case R.string.IOUOK:
				MyToast.show(context, "借条签署成功");
				finish();
				break;
		}
	}
	@Override
	public void onRequestError(ResultInfo result)
	{
		// Each of the three requests shows the server's message on failure and stays on the
		// screen.
		super.onRequestError(result);
		switch (result.getRequestCode()) {
			case R.string.INFONEWMSG:
			case R.string.DELNEW:
			case R.string.IOUOK:
				MyToast.show(context, result.getMsg());
				break;
		}
	}
	@Override
	public void updateUI()
	{
		// The overdue label is a fixed text, not taken from the bean.
		txt_num.setText(String.format("%1$s", "无逾期"));
		// When bean type is "0" the header shows name1, otherwise name0; the two party rows below
		// always show name0 and name1 regardless of type.
		if (bean.getType().equals("0")) {
			txt_name.setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");
		}
		else {
			txt_name.setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
		}
		kv_chujie.getTxtValue().setText(HyUtil.isNoEmpty(bean.getName0()) ? bean.getName0() : "--");
		kv_jiekuan.getTxtValue().setText(HyUtil.isNoEmpty(bean.getName1()) ? bean.getName1() : "--");
		kv_daoqi.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDate1()) ? bean.getDate1() : "--");
		kv_price.getTxtKey().setText(HyUtil.isNoEmpty(bean.getCash()) ? ComUtil.fenToYuan(bean.getCash()) : "--");
		// Amortization "0" means the term is shown as a day count; any other value is shown itself
		// as a count in weeks.
		if (bean.getAmortization().equals("0")) {
			kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getDays()) ? bean.getDays() : "--");
			kv_timelong.getTxtValue().setText("天");
		}
		else {
			kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(bean.getAmortization()) ? bean.getAmortization() : "--");
			kv_timelong.getTxtValue().setText("周");
		}
		kv_percent.getTxtKey().setText(HyUtil.isNoEmpty(bean.getRate()) ? bean.getRate() : "--");
		// Interest is divided by 100 for display, so "1250" shows as 12.5, while zero is shown as
		// "0.0" because the value is a double.
		double lixi = Double.parseDouble(bean.getInterest());
		if (lixi != 0) lixi = lixi / 100;
		else lixi = 0;
		kv_lixi.getTxtValue().setText(lixi + "");
		kv_huankuan.getTxtValue().setText("等额本息");
		kv_jiekuanuse.getTxtValue().setText(HyUtil.isNoEmpty(bean.getUsage()) ? bean.getUsage() : "--");
		// Stat "0" offers sign or withdraw depending on the side; stat "1" marks the IOU as
		// expired; any other stat leaves the button text from the layout.
		if (HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("0")) {
			if (type.equals("chat_notme")) {
				txt_share.setText("立即签署");
			}
			else {
				txt_share.setText("撤销重新发起");
			}
		}
		else if (HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("1")) {
			txt_share.setText("已失效");
		}
	}
	@Override
	public void onViewClick(View v)
	{
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.txt_share:
				// The action runs only for a loaded bean in stat "0", mirroring the labels set in
				// updateUI.
				if (bean != null && HyUtil.isNoEmpty(bean.getStat()) && bean.getStat().equals("0")) {
					if (type.equals("chat_notme")) {
						//立即签署
						myInputPwdUtil.show();
					}
					else {
						new WarnDialog(context, "是否撤销重新发起?", new WarnDialog.EnsureListener()
						{
							@Override
							public void ensure()
							{
								delNewRequest();
								//撤销
							}
						}).show();
					}
				}
				break;
			case R.id.kv_jiekuanxieyi:
				//借款协议
				if (bean == null) break;
				String mweb = "";
				// When bean type is "0", the current user's id card, email, phone and shouqian
				// fill the four fields after name0, and the four after name1 are null; the else
				// branch swaps these.
				if (bean.getType().equals("0")) //现在用户为出借
				{
					mweb = WebConstants.UserXieyi(bean.getName0(), ComUtil.getIdcard(context), ComUtil.getEmail(context),
							ComUtil.getPhone(context), ComUtil.getShouqian(context), bean.getName1(), null, null, null,
							null, ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"), bean
									.getDate0(), bean.getInterest(), bean.getDate1(), bean.getUsage(), String
									.valueOf(Double.parseDouble(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0") + Double.parseDouble(bean
											.getInterest())), DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis
					                        ())));
				}
				else {
					mweb = WebConstants.UserXieyi(bean.getName0(), null, null, null, null, bean.getName1(), ComUtil
							.getIdcard(context), ComUtil.getEmail(context), ComUtil.getPhone(context), ComUtil.getShouqian
							(context), ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"),
							bean.getDate0(), bean.getInterest(), bean.getDate1(), bean.getUsage(), String.valueOf(Double
									.parseDouble(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0") + Double.parseDouble(bean.getInterest())),
							DateUtil.getDateToStringNOS(String.valueOf(System.currentTimeMillis())));
				}
				// The generated agreement string is handed to the e-signature screen under C_FLAG.
				bundle.putString("C_FLAG", mweb);
				startAct(Chat_Loan_ElecSignActivity.class, bundle);
				break;
			case R.id.txt_cancle:
				// The same confirmation as the withdraw path of txt_share, but without checking
				// bean or stat first.
				new WarnDialog(context, "是否撤销重新发起?", new WarnDialog.EnsureListener()
				{
					@Override
					public void ensure()
					{
						delNewRequest();
						//撤销
					}
				}).show();
				break;
			case R.id.txt_xinyongbaogao:
				// The credit report opens as a fixed web page with its title passed under
				// C_FLAG_TITLE.
				bundle.putString("C_FLAG", "https://www.baidu.com");
				bundle.putString("C_FLAG_TITLE", "信用报告");
				startAct(X5WebActivity.class, bundle);
		}
	}
	//撤销
	private void delNewRequest()
	{
		AjaxParams params = new AjaxParams();
		// Uses the id from the loaded bean, not the id field, so bean must already be set when
		// this is called.
		params.put("id", bean.getId());
		getClient().post(R.string.DELNEW, params, String.class);
	}
}
