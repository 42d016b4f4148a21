/*
 * Collects up to four emergency contacts and submits them to the server. Each contact is a name
 * typed into an EditText plus a phone number picked from the device contacts. initData fetches the
 * saved contacts (CONTACT), and updateUI puts each one into the pair of fields matching its
 * relation code 1–4. Tapping a phone field asks for READ_CONTACTS, opens ContactActivity with
 * request code 100, 200, 300 or 400, and onActivityResult writes the returned number into the slot
 * that code names. Tapping commit runs requestData, which validates the form, rebuilds datas and
 * posts CONTACTSET; on success the screen returns RESULT_OK and closes.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Bean.EmeContactBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.ContactPhoneDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.ContactActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.LoadingView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class EmeContactActivity extends BaseActivity {

    /**
     * Name inputs for the four slots, in the order father, mothner, company, other, which matches
     * relation codes 1, 2, 3 and 4 throughout.
     */
    private EditText edit_fatherinfo, edit_mothnerinfo, edit_companyinfo, edit_otherinfo;
    /**
     * Phone numbers sit in clickable TextViews and are not typed. They are filled from the contact
     * picker or from the server, and cleared through the dialog.
     */
    private TextView txt_fatherphone, txt_mothnerphone, txt_companyphone, txt_otherphone;

    private ShimmerTextView txt_commit;

    /**
     * One dialog instance serves all four phone fields. Each click installs a new listener before
     * showing it, so ensure and clean act on the field tapped last.
     */
    private ContactPhoneDialog dialog;
    /**
     * Holds the server's saved contacts after CONTACT succeeds. It is replaced by a fresh list on
     * every commit attempt and filled in slot order 1 to 4.
     */
    private List<EmeContactBean> datas = new ArrayList<>();
    /**
     * Shown until the CONTACT request finishes, whether it succeeds or fails; then it is hidden
     * and container is shown.
     */
    private LoadingView loading;
    private LinearLayout container;

    @Override
    public int initLayoutId() {
        return R.layout.act_emecontact;
    }

    @Override
    public void initView() {

        initHeaderBack(R.string.title_emecontact, 0);
        edit_fatherinfo = (EditText) getView(R.id.edit_fatherinfo);
        edit_mothnerinfo = (EditText) getView(R.id.edit_mothnerinfo);
        edit_companyinfo = (EditText) getView(R.id.edit_companyinfo);
        edit_otherinfo = (EditText) getView(R.id.edit_otherinfo);
        txt_fatherphone = (TextView) getViewAndClick(R.id.txt_fatherphone);
        txt_mothnerphone = (TextView) getViewAndClick(R.id.txt_mothnerphone);
        txt_companyphone = (TextView) getViewAndClick(R.id.txt_companyphone);
        txt_otherphone = (TextView) getViewAndClick(R.id.txt_otherphone);
        dialog = new ContactPhoneDialog(context);
        txt_commit = (ShimmerTextView) getViewAndClick(R.id.txt_commit);
        container = (LinearLayout) getView(R.id.linearLayout);
        loading = (LoadingView) getViewAndClick(R.id.loading);
    }

    @Override
    public void initData() {
        requestEme();
    }

    /**
     * Sends the user token as the only parameter. The response is parsed as EmeContactBean and
     * arrives in onRequestSuccess or onRequestError under the CONTACT request code.
     */
    private void requestEme() {
        AjaxParams params = new AjaxParams();
        params.put("token", ComUtil.getUserToken(context));
        getClient().get(R.string.CONTACT, params, EmeContactBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.CONTACT:
                // The form is revealed whether or not saved data came back, so a user with no
                // saved contacts sees empty fields.
                loading.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                if (null != result.getObj()) {
                    // The result object is cast unchecked to a list. updateUI runs only when the
                    // list holds at least one contact.
                    datas = (List<EmeContactBean>) result.getObj();
                    if (HyUtil.isNoEmpty(datas))
                        updateUI();
                }
                break;
            case R.string.CONTACTSET:
                // Ends the submit button's progress state before the screen closes.
                txt_commit.Cancle();
                MyToast.show(context, "联系人信息添加成功");
                // RESULT_OK tells the launching screen that the contacts were saved.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // The server message is shown for either request before the per-request handling below.
        MyToast.show(context, result.getMsg());
        switch (result.getRequestCode()) {
            case R.string.CONTACT:
                // A failed load still shows the form, so the user can enter contacts from scratch.
                loading.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                break;
            case R.string.CONTACTSET:
                // Puts the button into a clickable failure state so the user can submit again.
                txt_commit.FailedToClick("提交失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData() {
        // Starts from an empty list so neither a previous failed attempt nor the loaded server
        // list is carried into this submission. index counts the slots added below and always
        // equals datas.size().
        datas = new ArrayList<>();
        int index = 0;
        String fatherinfo = edit_fatherinfo.getText().toString();
        String fatherphone = txt_fatherphone.getText().toString();
        String motherinfo = edit_mothnerinfo.getText().toString();
        String motherphone = txt_mothnerphone.getText().toString();
        String companyinfo = edit_companyinfo.getText().toString();
        String companyphone = txt_companyphone.getText().toString();
        String otherinfo = edit_otherinfo.getText().toString();
        String otherphone = txt_otherphone.getText().toString();
        // Every pair of non-empty phone numbers must differ. The six checks run in a fixed order
        // and only the first matching pair is reported. Example: father and other are both
        // 13800000000 while mother and company are empty; the first two checks fail on emptiness,
        // the third shows its toast, and nothing is sent.
        if (HyUtil.isNoEmpty(fatherphone) && HyUtil.isNoEmpty(motherphone) && fatherphone.equals(motherphone)) {
            MyToast.show(context, "父母和亲戚电话号码不能相同，请检查并修改");
        } else if (HyUtil.isNoEmpty(fatherphone) && HyUtil.isNoEmpty(companyphone) && fatherphone.equals(companyphone)) {
            MyToast.show(context, "父母和同事电话号码不能相同，请检查并修改");
        } else if (HyUtil.isNoEmpty(fatherphone) && HyUtil.isNoEmpty(otherphone) && fatherphone.equals(otherphone)) {
            MyToast.show(context, "父母和朋友电话号码不能相同，请检查并修改");
        } else if (HyUtil.isNoEmpty(motherphone) && HyUtil.isNoEmpty(companyphone) && motherphone.equals(companyphone)) {
            MyToast.show(context, "亲戚和同事电话号码不能相同，请检查并修改");
        } else if (HyUtil.isNoEmpty(motherphone) && HyUtil.isNoEmpty(otherphone) && motherphone.equals(otherphone)) {
            MyToast.show(context, "亲戚和朋友电话号码不能相同，请检查并修改");
        } else if (HyUtil.isNoEmpty(companyphone) && HyUtil.isNoEmpty(otherphone) && companyphone.equals(otherphone)) {
            MyToast.show(context, "同事和朋友电话号码不能相同，请检查并修改");
        } else {
            // Params are built only if every slot passes. The slot checks are nested, so the first
            // incomplete slot stops validation and later slots are never examined.
            AjaxParams params = new AjaxParams();
            // A slot is incomplete when exactly one of its name and phone is filled. If both are
            // empty the slot is skipped; if both are filled a bean is added.
            if ((HyUtil.isEmpty(fatherinfo) && HyUtil.isNoEmpty(fatherphone)) || (HyUtil.isEmpty(fatherphone) && HyUtil.isNoEmpty(fatherinfo))) {
                MyToast.show(context, "请补全父母信息");
            } else {
                if (HyUtil.isNoEmpty(fatherinfo) && HyUtil.isNoEmpty(fatherphone)) {
                    index++;
                    EmeContactBean bean = new EmeContactBean();
                    bean.setName(fatherinfo);
                    bean.setMpno(fatherphone);
                    // updateUI reads relation codes 1–4 back to choose the slot, so the codes set
                    // here must stay in step with it.
                    bean.setRelation(1);
                    datas.add(bean);
                }
                if ((HyUtil.isEmpty(motherinfo) && HyUtil.isNoEmpty(motherphone)) || (HyUtil.isEmpty(motherphone) && HyUtil.isNoEmpty(motherinfo))) {
                    MyToast.show(context, "请补全亲戚信息");
                } else {
                    if (HyUtil.isNoEmpty(motherinfo) && HyUtil.isNoEmpty(motherphone)) {
                        index++;
                        EmeContactBean bean = new EmeContactBean();
                        bean.setName(motherinfo);
                        bean.setMpno(motherphone);
                        bean.setRelation(2);
                        datas.add(bean);
                    }
                    if ((HyUtil.isEmpty(companyinfo) && HyUtil.isNoEmpty(companyphone)) || (HyUtil.isEmpty(companyphone) && HyUtil.isNoEmpty(companyinfo))) {
                        MyToast.show(context, "请补全同事信息");
                    } else {
                        if (HyUtil.isNoEmpty(companyinfo) && HyUtil.isNoEmpty(companyphone)) {
                            index++;
                            EmeContactBean bean = new EmeContactBean();
                            bean.setName(companyinfo);
                            bean.setMpno(companyphone);
                            bean.setRelation(3);
                            datas.add(bean);
                        }
                        if ((HyUtil.isEmpty(otherinfo) && HyUtil.isNoEmpty(otherphone)) || (HyUtil.isEmpty(otherphone) && HyUtil.isNoEmpty(otherinfo))) {
                            MyToast.show(context, "请补全朋友信息");
                        } else {
                            if (HyUtil.isNoEmpty(otherinfo) && HyUtil.isNoEmpty(otherphone)) {
                                index++;
                                EmeContactBean bean = new EmeContactBean();
                                bean.setName(otherinfo);
                                bean.setMpno(otherphone);
                                bean.setRelation(4);
                                datas.add(bean);
                            }
                            // At least two of the four slots must be complete. Example: father and
                            // company are filled, mother and other are empty, so index is 2 and
                            // the check passes.
                            if (index < 2) {
                                MyToast.show(context, "至少选择两个关系人");
                            } else {
                                // Beans are numbered by their position in datas, not by relation.
                                // In the example above, father is sent as name0/mpno0/relation0
                                // and company as name1/mpno1/relation1, and no name2 or name3 keys
                                // are sent.
                                if (datas.size() > 0 && null != datas.get(0)) {
                                    params.put("name0", datas.get(0).getName());
                                    params.put("mpno0", datas.get(0).getMpno());
                                    params.put("relation0", datas.get(0).getRelation());
                                }
                                if (datas.size() > 1 && null != datas.get(1)) {
                                    params.put("name1", datas.get(1).getName());
                                    params.put("mpno1", datas.get(1).getMpno());
                                    params.put("relation1", datas.get(1).getRelation());
                                }
                                if (datas.size() > 2 && null != datas.get(2)) {
                                    params.put("name2", datas.get(2).getName());
                                    params.put("mpno2", datas.get(2).getMpno());
                                    params.put("relation2", datas.get(2).getRelation());
                                }
                                if (datas.size() > 3 && null != datas.get(3)) {
                                    params.put("name3", datas.get(3).getName());
                                    params.put("mpno3", datas.get(3).getMpno());
                                    params.put("relation3", datas.get(3).getRelation());
                                }
                                // Puts the button into its progress state. The server's reply ends
                                // it through Cancle in onRequestSuccess or FailedToClick in
                                // onRequestError.
                                txt_commit.StartToClick("提交中，请稍后...");
                                getClient().post(R.string.CONTACTSET, params, String.class);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateUI() {

        // Each bean is routed by its relation code. Codes outside 1–4 are ignored, and if two
        // beans share a code the later one overwrites the earlier. A null or empty name or phone
        // is shown as empty text.
        for (EmeContactBean bean : datas) {
            if (bean.getRelation() == 1) {
                edit_fatherinfo.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                txt_fatherphone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "");
            }
            if (bean.getRelation() == 2) {
                edit_mothnerinfo.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                txt_mothnerphone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "");
            }
            if (bean.getRelation() == 3) {
                edit_companyinfo.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                txt_companyphone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "");
            }
            if (bean.getRelation() == 4) {
                edit_otherinfo.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "");
                txt_otherphone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "");
            }
        }

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.txt_fatherphone:
                // If a number is already present, the dialog lets the user pick a new one (ensure,
                // same permission flow) or clear the field (clean). An empty field goes straight
                // to the picker.
                if (HyUtil.isNoEmpty(txt_fatherphone.getText().toString())) {
                    dialog.setListener(new ContactPhoneDialog.ClickListener() {
                        @Override
                        public void ensure() {
                            // onActivityResult maps request code 100 back to the father phone
                            // field; 200, 300 and 400 serve the other three slots.
                            initPermission(100);
                        }

                        @Override
                        public void clean() {
                            txt_fatherphone.setText("");
                        }
                    });
                    dialog.show();
                }else{
                    initPermission(100);
                }
                break;
            case R.id.txt_mothnerphone:
                if (HyUtil.isNoEmpty(txt_mothnerphone.getText().toString())) {
                    dialog.setListener(new ContactPhoneDialog.ClickListener() {
                        @Override
                        public void ensure() {
                            initPermission(200);
                        }

                        @Override
                        public void clean() {
                            txt_mothnerphone.setText("");
                        }
                    });
                    dialog.show();
                }else{
                    initPermission(200);
                }
                break;
            case R.id.txt_companyphone:
                if (HyUtil.isNoEmpty(txt_companyphone.getText().toString())) {
                    dialog.setListener(new ContactPhoneDialog.ClickListener() {
                        @Override
                        public void ensure() {
                            initPermission(300);
                        }

                        @Override
                        public void clean() {
                            txt_companyphone.setText("");
                        }
                    });
                    dialog.show();
                }else{
                    initPermission(300);
                }
                break;
            case R.id.txt_otherphone:
                if (HyUtil.isNoEmpty(txt_otherphone.getText().toString())) {
                    dialog.setListener(new ContactPhoneDialog.ClickListener() {
                        @Override
                        public void ensure() {
                            initPermission(400);
                        }

                        @Override
                        public void clean() {
                            txt_otherphone.setText("");
                        }
                    });
                    dialog.show();
                }else{
                    initPermission(400);
                }
                break;
            default:
                break;
        }
    }

    private void initPermission(final int index) {
        // Asks for READ_CONTACTS. Once it is granted, ContactActivity is opened for a result under
        // the given code, so the picked number lands in the right slot.
        XXPermissions.with(act).permission("android.permission.READ_CONTACTS").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                startActForResult(ContactActivity.class, index);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // A toast and a jump to the app's permission settings happen only when the library
                // reports the denial as quick; any other denial does nothing.
                if (quick) {
                    MyToast.show(context, String.format(getString(R.string.permission_refuse), "通讯录"));
                    XXPermissions.gotoPermissionSettings(act);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // phone stays empty when no Intent comes back, so a RESULT_OK without data clears the
        // matching field.
        String phone = "";
        if (null != data) {
            data.getStringExtra("C_FLAG");
            // The number is read from the C_FLAG2 extra and its spaces are removed. For example,
            // "138 0013 8000" becomes "13800138000", so numbers that differ only in spacing
            // compare equal in requestData's duplicate checks.
            phone = data.getStringExtra("C_FLAG2");
            if (HyUtil.isNoEmpty(phone)) {
                phone = phone.replaceAll(" ", "");
            }
        }
        // A cancelled or failed pick leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    txt_fatherphone.setText(phone);
                    break;
                case 200:
                    txt_mothnerphone.setText(phone);
                    break;
                case 300:
                    txt_companyphone.setText(phone);
                    break;
                case 400:
                    txt_otherphone.setText(phone);
                    break;
                default:
                    break;
            }
        }
    }

}
