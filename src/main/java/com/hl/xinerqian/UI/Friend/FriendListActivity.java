/*
 * Lists the user's friends alphabetically, with a letter index bar and a search box. The FRIENDPS
 * response is stored in tempdatas; updateData copies each friend's uif into a fresh bean carrying
 * its pinyin and a one-letter label, appends it to datas, sorts and shows it. The index bar jumps
 * to the first entry whose label matches the pressed letter and briefly shows the letter. Typing
 * filters datas into searchdatas by phone number or pinyin. Tapping a friend either shows a share
 * dialog (type "jiekuan") or opens FriendInfoActivity.
 */
package com.hl.xinerqian.UI.Friend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.LinkslistAdapter;
import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Bean.UifBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.JiekuanShareDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.util.PinYin;
import com.hl.xinerqian.Util.util.PinyinComparator;
import com.hl.xinerqian.View.IndexWord;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.Collections;

public class FriendListActivity extends BaseActivity implements IndexWord.setIndexPressWord, IAdapterListener, RetryListener {

    private IndexWord index_main;//索引
    private TextView txt_index;//选择提示
    private ListView list;
    private LinkslistAdapter adapter;
    private EditText edit_search;
    private ImageView img_cancle;

    /**
     * Optional parcelable from "C_FLAG2"; it is only checked for null in the "jiekuan" click
     * branch.
     */
    private MainJietiaoBean bean;

    /**
     * datas holds the sorted display list, tempdatas the raw server list, and searchdatas the
     * filtered subset, which is replaced on every search edit.
     */
    private ArrayList<FriendBean> datas = new ArrayList<>();
    private ArrayList<FriendBean> tempdatas = new ArrayList<>();
    private ArrayList<FriendBean> searchdatas = new ArrayList<>();

    /**
     * Read from "C_FLAG"; the value "jiekuan" switches item clicks from opening the profile to
     * showing the share dialog.
     */
    private String type = "";

    @Override
    public int initLayoutId() {
        return R.layout.act_friend_list;
    }

    @Override
    public void initView() {
        if (getBundle() != null && getBundle().getString("C_FLAG") != null) {
            type = getBundle().getString("C_FLAG");
        }
        if (getBundle() != null && getBundle().getParcelable("C_FLAG2") != null) {
            bean = getBundle().getParcelable("C_FLAG2");
        }
        initHeaderBack(R.string.title_addfriendlist, 0);
        list = (ListView) getView(R.id.list);
        index_main = (IndexWord) getView(R.id.index_main);
        index_main.setOnIndexChangeListener(this);
        txt_index = (TextView) getView(R.id.txt_index);
        edit_search = (EditText) getView(R.id.edit_search);
        edit_search.addTextChangedListener(textWatcher);
        // getViewAndClick also registers the clear icon, so its taps reach onViewClick.
        img_cancle = (ImageView) getViewAndClick(R.id.img_cancle);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        showLoading();
        getClient().post(R.string.FRIENDPS, params, FriendBean.class, true);
    }


    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDPS:
                if (result.getObj() != null) {
                    // The client result is cast straight to ArrayList<FriendBean>, so FRIENDPS
                    // must deliver a list of that type.
                    tempdatas = (ArrayList<FriendBean>) result.getObj();
                    updateData();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDPS:
                showNoData(result.getMsg());
                break;
        }
    }


    private void updateData() {
        showCView();
        // Friends whose uif is null are skipped and never appear in the list.
        for (FriendBean bean : tempdatas) {
            if (bean.getUif() != null) {
                UifBean uifbean = bean.getUif();
                UifBean uiftempbean = new UifBean();
                uiftempbean.setFace(uifbean.getFace());
                uiftempbean.setId(uifbean.getId());
                uiftempbean.setMpno(uifbean.getMpno());
                uiftempbean.setNickname(uifbean.getNickname());
                uiftempbean.setName(uifbean.getName());
                // The pinyin of the name is stored on the copy; search later matches against it
                // with contains.
                String word = PinYin.getPinYin(uifbean.getName());
                uiftempbean.setPinyin(word);
                // An empty pinyin leaves the label unset, so onIndexChange can never select that
                // entry.
                if (word.length() >= 1) {
                    String lable = word.substring(0, 1);
                    // An ASCII letter in the first position is kept as the label, case preserved
                    // (pinyin "Zhang" gives "Z", "li" gives "l"). Any other first character gives
                    // "#".
                    if (lable.equals("A") ||
                            lable.equals("B") ||
                            lable.equals("C") ||
                            lable.equals("D") ||
                            lable.equals("E") ||
                            lable.equals("F") ||
                            lable.equals("G") ||
                            lable.equals("H") ||
                            lable.equals("I") ||
                            lable.equals("J") ||
                            lable.equals("K") ||
                            lable.equals("L") ||
                            lable.equals("M") ||
                            lable.equals("N") ||
                            lable.equals("O") ||
                            lable.equals("P") ||
                            lable.equals("Q") ||
                            lable.equals("R") ||
                            lable.equals("S") ||
                            lable.equals("T") ||
                            lable.equals("U") ||
                            lable.equals("V") ||
                            lable.equals("W") ||
                            lable.equals("X") ||
                            lable.equals("Y") ||
                            lable.equals("Z") ||
                            lable.equals("a") ||
                            lable.equals("b") ||
                            lable.equals("c") ||
                            lable.equals("d") ||
                            lable.equals("e") ||
                            lable.equals("f") ||
                            lable.equals("g") ||
                            lable.equals("h") ||
                            lable.equals("i") ||
                            lable.equals("j") ||
                            lable.equals("k") ||
                            lable.equals("l") ||
                            lable.equals("m") ||
                            lable.equals("n") ||
                            lable.equals("o") ||
                            lable.equals("p") ||
                            lable.equals("q") ||
                            lable.equals("r") ||
                            lable.equals("s") ||
                            lable.equals("t") ||
                            lable.equals("u") ||
                            lable.equals("v") ||
                            lable.equals("w") ||
                            lable.equals("x") ||
                            lable.equals("y") ||
                            lable.equals("z")) {
                        uiftempbean.setPhonebookLabel(lable);
                    } else {
                        uiftempbean.setPhonebookLabel("#");
                    }
                }
                // The list entry carries only the copied uif and the friend id, which is all the
                // click and index code reads.
                FriendBean friendBean = new FriendBean();
                friendBean.setUif(uiftempbean);
                friendBean.setId(bean.getId());
                datas.add(friendBean);
            }
        }
        // Sorting happens before display; onIndexChange scans this sorted order and picks the
        // first matching label.
        Collections.sort(datas, new PinyinComparator());
        updateUI();
    }

    @Override
    public void updateUI() {
        // The adapter is created once; later calls push the same datas list through refresh.
        if (adapter == null) {
            adapter = new LinkslistAdapter(context, datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancle:
                edit_search.setText("");
                break;
            case R.id.nav_newfriend:
                // Opens the pending friend-request screen.
                startAct(FriendMsgListActivity.class);
                break;
        }
    }

    @Override
    public void onIndexChange(String word) {
        // Linear scan with a case-insensitive compare, so pressing "z" selects the first entry
        // labelled "Z" or "z". If nothing matches, neither the list nor the hint changes.
        for (int i = 0; i < datas.size(); i++) {
            String listWord = datas.get(i).getUif().getPhonebookLabel();
            if (word.equalsIgnoreCase(listWord)) {
                list.setSelection(i);
                txt_index.setVisibility(View.VISIBLE);
                txt_index.setText(word);
                // Cancels any pending hide first, so rapid index presses restart the 2-second
                // timer instead of hiding the newer letter early.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
        }
    }

    /**
     * Message 1 hides the index hint; it is posted with a delay from onIndexChange.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    txt_index.setVisibility(View.GONE);
                    break;
            }
        }
    };


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A new list is built on every edit, so the adapter always receives a fresh reference
            // and never an older filtered list.
            searchdatas = new ArrayList<>();
            if (s.length() == 0) {
                img_cancle.setVisibility(View.GONE);
            } else {
                img_cancle.setVisibility(View.VISIBLE);
            }
            if (HyUtil.isNoEmpty(s.toString())) {
                for (FriendBean bean : datas) {
                    // The query is converted with the same PinYin helper used for stored names, so
                    // Chinese input can match stored pinyin. The value is the same on every pass
                    // of the loop.
                    String word = PinYin.getPinYin(s.toString());
                    // Plain, case-sensitive contains on phone number or pinyin; each entry needs
                    // non-null mpno and pinyin, or this throws.
                    if (bean.getUif().getMpno().contains(word) || bean.getUif().getPinyin().contains(word)) {
                        searchdatas.add(bean);
                    }
                }
                updateSearch();
            } else {
                // An empty query restores the full sorted datas instead of an empty filter result.
                updateUI();
            }
        }
    };

    private void updateSearch() {
        if (adapter == null) {
            adapter = new LinkslistAdapter(context, searchdatas);
            // setDatas and refresh both receive searchdatas, so the adapter's list and its
            // displayed rows stay in sync.
            adapter.setDatas(searchdatas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.setDatas(searchdatas);
            adapter.refresh(searchdatas);
        }
    }


    @Override
    public void onViewClick(int id, Object obj, int position) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.lly_click:
                if(type.equals("jiekuan")){
                    // The share dialog appears only when both the "jiekuan" type and the
                    // parcelable bean were supplied.
                    if(bean != null){
                        JiekuanShareDialog dialog = new JiekuanShareDialog(context);
                        dialog.setListener(new JiekuanShareDialog.EnsureListener() {
                            @Override
                            public void ensure() {

                            }
                        });
                        dialog.show();
                    }
                }else{
                    if (((FriendBean) obj).getId() != null) {
                        // FriendInfoActivity finishes at once without "C_FLAG", so only entries
                        // with an id open it.
                        bundle.putString("C_FLAG", ((FriendBean) obj).getId());
                        startAct(FriendInfoActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public void retry() {
        // Retry simply runs the original FRIENDPS request again.
        requestData();
    }
}
