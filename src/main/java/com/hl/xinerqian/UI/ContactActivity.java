/*
 * Lets the user pick one phone contact and returns its name and number to the caller as an
 * activity result. On start it reads the phone rows from the contacts provider sorted by phonebook
 * label, builds ContactBean entries and an AlphabetIndexer over the same cursor, and shows them
 * with a side index bar that jumps to a letter section. Each change to the search box cancels any
 * unfinished SearchTask and starts a new one that filters the loaded list off the UI thread; its
 * results refill filterList and swap the list's adapter. A tapped row's number is cut to its first
 * run of digits, trimmed to the last 11 digits and checked before the result is set.
 */
package com.hl.xinerqian.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.ContactAdapter;
import com.hl.xinerqian.Adapter.SearchContactAdapter;
import com.hl.xinerqian.Bean.ContactBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.util.PinYin;
import com.hl.xinerqian.View.QuickIndexBar;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("Registered")
public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Phone rows come one per phone number, so a contact with two numbers is listed twice.
     */
    public static final Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;//手机联系人Uri
    private ListView lv_contact;
    /**
     * Filled in cursor order, so a position here equals the AlphabetIndexer's cursor position for
     * the same row; section jumps depend on that.
     */
    private List<ContactBean> list = new ArrayList<ContactBean>();
    private ArrayAdapter<ContactBean> adapter;
    private ArrayAdapter<ContactBean> searchAdapter;
    private QuickIndexBar qib;
    private TextView tv_center;
    /**
     * Section index i of this string and QuickIndexBar.INDEX_ARRAYS[i] are both used for the same
     * section in onIndexChange, so the two must list sections in the same order.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private SectionIndexer mIndexer;
    private EditText et_search;
    private ImageView img_cancle;
    private TextView tv_no_contact;
    private SearchTask searchTask;
    /**
     * Written by SearchTask on its background thread and read in its onPostExecute; true when the
     * trimmed query is non-empty.
     */
    boolean searchMode;

    @Override
    public int initLayoutId() {
        return R.layout.act_contact;
    }

    @Override
    public void initView() {
        hideHeader();
        // Cleared before getContactArray appends, so running initView again does not duplicate
        // rows.
        list.clear();
        lv_contact = (ListView) getView(R.id.lv_contact);
        setOnClickListener(R.id.ico_back);
        // Must run before the ContactAdapter is built below, because it fills list and creates
        // mIndexer, both handed to that adapter.
        getContactArray();
        qib = (QuickIndexBar) getView(R.id.qib);
        tv_center = (TextView) getView(R.id.tv_center);
        et_search = (EditText) getView(R.id.edit_search);
        img_cancle = (ImageView) getViewAndClick(R.id.img_cancle);
        tv_no_contact = (TextView) getView(R.id.tv_no_contact);
        adapter = new ContactAdapter(this, R.layout.list_item, list, mIndexer);
        // Wraps filterList itself, so onPostExecute refills that list in place and only needs
        // notifyDataSetChanged.
        searchAdapter = new SearchContactAdapter(this, R.layout.list_item, filterList);
        lv_contact.setAdapter(adapter);
        lv_contact.setOnItemClickListener(this);
        qib.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener() {

            @Override
            public void onIndexChange(int section) {
                // The bar's section index goes through the indexer to a row position in the full
                // list.
                int position = mIndexer.getPositionForSection(section);
                lv_contact.setSelection(position);
                tv_center.setText(QuickIndexBar.INDEX_ARRAYS[section]);
                tv_center.setVisibility(View.VISIBLE);
            }

            @Override
            public void onActionUp() {
                tv_center.setVisibility(View.GONE);
            }


        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel icon follows the raw text but the search uses the trimmed text:
                // typing two spaces shows the icon, yet the query is "" and the task restores the
                // full list.
                final String searchString = s.toString().trim().toLowerCase(Locale.US);
                if (s.length() > 0) {
                    img_cancle.setVisibility(View.VISIBLE);
                } else {
                    img_cancle.setVisibility(View.GONE);
                }
                // A cancelled AsyncTask does not run onPostExecute, so an older, slower search
                // cannot overwrite the results of the latest query.
                if (searchTask != null
                        && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                    searchTask.cancel(true);
                }
                searchTask = new SearchTask();
                searchTask.execute(searchString);
            }

           ;});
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
        switch (v.getId()) {
            case R.id.ico_back:
                finish();
                break;
            case R.id.img_cancle:
                // Clearing the text fires afterTextChanged with an empty query, which brings back
                // the full list and the index bar.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read from filterList while it has entries, that is while search results are
        // shown, and from list otherwise; position refers to whichever adapter is attached.
        Intent intent = new Intent();
        if (HyUtil.isNoEmpty(filterList)) {
            if (filterList.get(position) != null && HyUtil.isNoEmpty(filterList.get(position).getPhone())) {
                String phone = filterList.get(position).getPhone();
                // Only the first run of digits is kept: with spaces removed at load, "+86 138 0013
                // 8000" is "+8613800138000", the run is "8613800138000" (13 digits), and the
                // length check below keeps the last 11, "13800138000".
                Pattern p = Pattern.compile("\\d+");
                Matcher m = p.matcher(phone);
                if (!m.find()) {
                    MyToast.show(context, "请选择正确的电话号码");
                    return;
                }
                phone = m.group();
                if (m.group().startsWith("86")) {
                    phone.replace("86", "");
                }
                if (phone.length() > 11) {
                    phone = phone.substring(phone.length() - 11, phone.length());
                }
                // Search results pass only if HyUtil.isMobile accepts the digits, while the
                // full-list branch below also takes numbers accepted by HyUtil.isPhone.
                if (HyUtil.isMobile(phone)) {
                    // The caller gets the contact name under C_FLAG and the extracted digits under
                    // C_FLAG2.
                    intent.putExtra("C_FLAG", filterList.get(position).getName());
                    intent.putExtra("C_FLAG2", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.show(context, "请选择正确的电话号码");
                }
            } else {
                MyToast.show(context, "请选择正确的电话号码");
            }
        } else {
            // Same digit extraction as the search branch, applied to the unfiltered list.
            if (list.get(position) != null && HyUtil.isNoEmpty(list.get(position).getPhone())) {
                String phone = list.get(position).getPhone();
                Pattern p = Pattern.compile("\\d+");
                Matcher m = p.matcher(phone);
                if (!m.find()) {
                    MyToast.show(context, "请选择正确的电话号码");
                    return;
                }
                phone = m.group();
                if (m.group().startsWith("86")) {
                    phone.replace("86", "");
                }
                if (phone.length() > 11) {
                    phone = phone.substring(phone.length() - 11, phone.length());
                }
                if (HyUtil.isMobile(phone) || HyUtil.isPhone(phone)) {
                    intent.putExtra("C_FLAG", list.get(position).getName());
                    intent.putExtra("C_FLAG2", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.show(context, "请选择正确的电话号码");
                }
            } else {
                MyToast.show(context, "请选择正确的电话号码");
            }
        }
    }

    /**
     * 1. 获取通信录游标
     * 2. 通过游标获取联系人，添加到bean
     * 3. 联系人添加到数组
     */
    private List<ContactBean> getContactArray() {
        // 1. 获取通信录游标
        Cursor cursor = getContentResolver().query(URI,
                new String[]{"display_name", "data1", "phonebook_label"},
                null, null, "phonebook_label");
        // 2. 通过游标获取联系人，添加到bean
        if (cursor.moveToFirst()) {
            do {
                ContactBean contact = new ContactBean();
                String contact_name = cursor.getString(0); //获取联系人姓名
                // Column order follows the projection: 0 name, 1 number, 2 label.
                String phone = cursor.getString(1);
                String phonebook_label = cursor.getString(2);
                // Only the bean's label is normalised; the indexer below still reads the raw
                // column.
                contact.setPhonebookLabel(getPhonebookLabel(phonebook_label));
                // Stored so SearchTask can match a query typed in pinyin.
                contact.setPinyinName(PinYin.getPinYin(contact_name));
                if (HyUtil.isNoEmpty(phone)) {
                    // Spaces are stripped so the digit run in onItemClick and the substring match
                    // in SearchTask see the number unbroken; a null or empty number is stored as
                    // is.
                    phone = phone.replaceAll(" ", "");
                }
                contact.setPhone(phone);
                contact.setName(contact_name);
                list.add(contact); //添加到联系人parray集合
            } while (cursor.moveToNext());

        }
        // The indexer reads column 2 of this cursor whenever it looks up a section, so the cursor
        // is kept open and its row order matches list.
        mIndexer = new AlphabetIndexer(cursor, 2, alphabet);
        // 3. 联系人添加到数组
        return list;

    }

    private String getPhonebookLabel(String phonebook_label) {
        // Any label that is not exactly one uppercase letter becomes "#": "B" stays "B", while a
        // digit label such as "3" becomes "#".
        return !phonebook_label.matches("[A-Z]") ? "#" : phonebook_label;
    }

    /**
     * Replaced on the UI thread when each search finishes and filled only when the query is
     * non-empty, so it is empty whenever the full list is showing.
     */
    List<ContactBean> filterList = new ArrayList<ContactBean>();

    class SearchTask extends AsyncTask<String, Void, Void> {
        /**
         * Each task builds its own results off the UI thread and copies them into filterList only
         * in onPostExecute, so filterList changes only on the UI thread.
         */
        private final List<ContactBean> results = new ArrayList<ContactBean>();

        @Override
        protected Void doInBackground(String... params) {
            results.clear();
            // An empty query skips the loop and leaves results empty, which onPostExecute treats
            // as leaving search mode.
            searchMode = params[0].length() > 0;
            if (searchMode) {
                for (ContactBean ci : list) {
                    // A contact matches if the query is inside its lower-cased name, its stored
                    // pinyin or its number: "138" matches by number, a pinyin fragment matches by
                    // pinyin name.
                    boolean isChinese = ci.getName().toLowerCase(Locale.US)
                            .indexOf(params[0]) > -1;
                    boolean isPinyin = ci.getPinyinName().indexOf(params[0]) > -1;
                    boolean isPhone = ci.getPhone().indexOf(params[0]) > -1;
                    if (isPinyin || isChinese || isPhone) {
                        results.add(ci);
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            filterList.clear();
            filterList.addAll(results);
            searchAdapter.notifyDataSetChanged();
            // With no matches the list is hidden and the no-contact text shown; the current
            // adapter is left attached.
            if (searchMode) {
                if (filterList.size() > 0) {
                    tv_no_contact.setVisibility(View.GONE);
                    lv_contact.setVisibility(View.VISIBLE);
                    lv_contact.setAdapter(searchAdapter);
                } else {
                    lv_contact.setVisibility(View.GONE);
                    tv_no_contact.setVisibility(View.VISIBLE);
                }
                // The indexer's positions refer to the full list, so the bar is hidden while
                // search results are shown.
                qib.setVisibility(View.GONE);
            } else {
                tv_no_contact.setVisibility(View.GONE);
                lv_contact.setVisibility(View.VISIBLE);
                lv_contact.setAdapter(adapter);
                qib.setVisibility(View.VISIBLE);
            }
        }
    }

}
