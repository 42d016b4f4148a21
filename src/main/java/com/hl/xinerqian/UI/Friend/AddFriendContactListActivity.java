/*
 * Lists the phone's contacts sorted by phonebook letter, lets the user jump by letter with a side
 * index bar, and invites a tapped contact by SMS. Contacts are read once from the contacts
 * provider into a list of ContactBean. An AlphabetIndexer built on the same cursor maps letters to
 * rows for both the adapter and the bar. Tapping a row records its position and asks for the SMS
 * permission; after a confirm dialog, it opens a messaging app addressed to that contact with a
 * prefilled body. The add button opens AddFriendActivity, and when that screen reports success
 * this one passes RESULT_OK on and closes too.
 */
package com.hl.xinerqian.UI.Friend;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Adapter.AddContactAdapter;
import com.hl.xinerqian.Bean.ContactBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.util.PinYin;
import com.hl.xinerqian.View.QuickIndexBar;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友  通讯录邀请
 */
public class AddFriendContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private ArrayAdapter<ContactBean> adapter;
    private ListView lv_contact;
    private QuickIndexBar qib;
    /**
     * This stays null when the contact query returns no cursor, which is why the index bar
     * listener checks it before use.
     */
    private SectionIndexer mIndexer;
    private TextView tv_center;
    private List<ContactBean> list = new ArrayList<>();
    /**
     * These are the section letters for the indexer. Section 0 is '#', section 1 is 'A', and so on
     * up to 'Z' at 26, matching the labels that getPhonebookLabel produces.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Stores the row tapped last, because the SMS is sent later, after the permission and confirm
     * callbacks have run.
     */
    private int position;

    @Override
    public int initLayoutId() {
        return R.layout.act_add_friend_contact_list;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_addfriend, 0);
        // Emptied so that getContactArray, which only appends, starts from no rows.
        list.clear();
        lv_contact = (ListView) getView(R.id.lv_contact);
        qib = (QuickIndexBar) getView(R.id.qib);
        tv_center = (TextView) getView(R.id.tv_center);
        setOnClickListener(R.id.nav_add);
    }

    @Override
    public void initData() {
        // Must run before the adapter is built, because it assigns the mIndexer that the adapter
        // receives.
        getContactArray();
        adapter = new AddContactAdapter(this, R.layout.item_contact, list, mIndexer);
        lv_contact.setAdapter(adapter);
        lv_contact.setOnItemClickListener(this);

        qib.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener() {

            @Override
            public void onIndexChange(int section) {
                if (mIndexer != null) {
                    // The same section number indexes both mIndexer's alphabet string and
                    // QuickIndexBar.INDEX_ARRAYS, so the bar's letter order must match alphabet.
                    // The indexer returns cursor row positions. These equal list indices because
                    // exactly one bean is added per row, in cursor order.
                    int position = mIndexer.getPositionForSection(section);
                    lv_contact.setSelection(position);

                    tv_center.setText(QuickIndexBar.INDEX_ARRAYS[section]);
                    tv_center.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onActionUp() {
                // Hides the floating letter when the finger lifts.
                tv_center.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.nav_add:
                // Request code 999 is the one checked in onActivityResult.
                startActForResult(AddFriendActivity.class, null, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add closes this screen. Any other result returns the user to the
        // contact list.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;
        initPermission();
    }


    private void initPermission() {
        XXPermissions.with(act)
                .permission(Manifest.permission.SEND_SMS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // If the permission is only partly granted nothing happens, and a later
                        // tap on the row asks again.
                        if (isAll) {
                            sendMsg();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Only when quick is true does the user get a toast and the settings page.
                        // Any other denial does nothing.
                        if (quick) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "发送短信"));
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }


    private void sendMsg() {
        WarnDialog dialog = new WarnDialog(context, "是否发送短信验证码", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                // Contacts without a number are skipped with no message. ACTION_SENDTO with an
                // smsto: URI opens a messaging app addressed to the number; it does not send the
                // message by itself.
                if (list.get(position).getPhone() != null) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + list.get(position).getPhone()));
                    intent.putExtra("sms_body", "我在信而签平台向你起草了一份合同，快来签署吧，下载地址：http://app.example/download/Download.html");
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取手机通讯录中的联系人
     */
    @SuppressWarnings("unused")
    private List<ContactBean> getContactArray() {

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                "phonebook_label"};
        // Sorting by phonebook_label groups the rows by letter. AlphabetIndexer needs this,
        // because it searches that column on the assumption that it is sorted.
        String sortOrder = "phonebook_label";
        Cursor cursor = getContentResolver().query(URI, projection, null, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContactBean bean = new ContactBean();
                    String contactName = cursor.getString(0);//联系人
                    String phone = cursor.getString(1);//电话
                    String letter = cursor.getString(2);//取得首字母
                    String name;//联系人名字的首字符
                    // An empty name gets '*' as its first character. For example, 'Anna' gives
                    // 'A'.
                    if (HyUtil.isNoEmpty(contactName)) {
                        name = contactName.substring(0, 1);
                    } else {
                        name = "*";
                    }
                    // Labels outside A–Z become '#', so every bean falls into one of the
                    // alphabet's sections.
                    bean.setPhonebookLabel(getPhonebookLabel(letter));
                    bean.setPinyinName(PinYin.getPinYin(contactName));
                    bean.setPhone(phone);
                    bean.setName(contactName);
                    bean.setFirstName(name);
                    list.add(bean);
                } while (cursor.moveToNext());
            }
            // 游标保持打开，供索引器按首字母定位
            mIndexer = new AlphabetIndexer(cursor, 2, alphabet);
        } else {
            return new ArrayList<>();
        }
        return list;
    }


    private String getPhonebookLabel(String letter) {
        // Only a single capital letter passes. For example, 'K' stays 'K', while '#' or a
        // two-character label such as 'AB' becomes '#'.
        return !letter.matches("[A-Z]") ? "#" : letter;
    }

}
