/*
 * Collects a second-hand goods sale contract from a form, checks the required fields and posts
 * them as JSON to the same contract endpoint the parking-lease form uses. The confirm button calls
 * requestData, which validates the form, shows the upload dialog and calls sendHeadersAndJSON.
 * That method fills the bean and enqueues an OkHttp call with token and id headers. Its callbacks
 * post code 0 or 1 to a main-thread handler that reports the outcome. The ID read from C_FLAG in
 * initView is the value sent as the id header.
 */
package com.hl.xinerqian.Unuse.AddHetong;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hl.xinerqian.Bean.HetongBean.AddErshouBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.UpLoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KVTxtEditValueView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ErshouWupinActivity extends BaseActivity {

    private KVTxtEditValueView kv_goodname;
    private KVTxtEditValueView kv_goodmiaoshu;
    private KVTxtEditValueView kv_payway;
    private KVTxtEditValueView kv_price;
    private KVTxtEditValueView kv_jiafang;
    private KVTxtEditValueView kv_yifang;
    private EditText edit_remark;

    private UpLoadingDialog updialog;
    private String id;//Bundle中C_FLAG传入的ID
    @Override
    public int initLayoutId() {
        return R.layout.act_ershou_wupin;
    }

    @Override
    public void initView() {
        // As in the lease form, id stays null unless the bundle carries a C_FLAG string.
        if (getBundle()!=null){
            if (getBundle().getString("C_FLAG")!=null){
                id = getBundle().getString("C_FLAG");
            }
        }
        initHeaderBack(R.string.title_ershou,0);
        setOnClickListener(R.id.btn_ensure);
        kv_goodname = (KVTxtEditValueView) getView(R.id.kv_goodname);
        kv_goodmiaoshu = (KVTxtEditValueView) getView(R.id.kv_goodmiaoshu);
        kv_payway = (KVTxtEditValueView) getView(R.id.kv_payway);
        kv_price = (KVTxtEditValueView) getView(R.id.kv_price);
        kv_jiafang= (KVTxtEditValueView) getView(R.id.kv_jiafang);
        kv_yifang = (KVTxtEditValueView) getView(R.id.kv_yifang);
        edit_remark = (EditText) getView(R.id.edit_remark);
        // Only the price takes digits and a decimal point; every other field takes free text.
        kv_price.getEditValue().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        updialog = new UpLoadingDialog(context);
    }

    @Override
    public void initData() {

    }
    /**
     * 检查添加合同必填项是否为空
     * */
    @Override
    public void requestData() {
        // Checks run in field order and stop at the first empty one with a fixed prompt rather
        // than the view's hint, so at most one toast appears per tap and nothing is sent.
        String goodname = kv_goodname.getEditValue().getText().toString();
        if (HyUtil.isEmpty(goodname)){
            MyToast.show(context,"请输入物品名称");
            return;
        }
        String goodmiaoshu= kv_goodmiaoshu.getEditValue() .getText().toString();
        if (HyUtil.isEmpty(goodmiaoshu)){
            MyToast.show(context,"请输入物品描述");
            return;
        }
        String payway = kv_payway.getEditValue().getText().toString();
        if (HyUtil.isEmpty(payway)){
            MyToast.show(context,"请输入支付方式");
            return;
        }
        String wupinprice = kv_price.getEditValue().getText().toString();
        if (HyUtil.isEmpty(wupinprice)){
            MyToast.show(context,"请输入物品金额");
            return;
        }
        String jiafang = kv_jiafang.getEditValue().getText().toString();
        if (HyUtil.isEmpty(jiafang)){
            MyToast.show(context,"请输入甲方名称");
            return;
        }
        String yifang = kv_yifang.getEditValue().getText().toString();
        if (HyUtil.isEmpty(yifang)){
            MyToast.show(context,"请输入乙方名称");
            return;
        }
        // The remark is optional and is passed through even when empty.
        String remark = edit_remark.getText().toString();
        updialog.show();
        sendHeadersAndJSON(goodname,goodmiaoshu,payway,wupinprice,jiafang,yifang,remark);
    }
    /**
     * Bound to the main thread when the activity is constructed, so the network callbacks can hand
     * off UI work; code 1 only logs, while code 0 shows a success toast and finishes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                MyLog.e("连接失败");
            } else if (msg.what == 0) {
                MyToast.show(context,"添加成功");
                finish();
            }
        }
    };
    /**
     * 用POST请求发送数据到服务器上
     * 1，添加Header
     * 2，添加json格式数据
     * */
    public void sendHeadersAndJSON(String goodname,String goodmiaoshu,String payway,String wupinprice,String jiafang,String yifang,String remark){
        // A new client is built for each submission, with 10-second connect and write timeouts and
        // a 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build();        //1，把表单数据填入AddErshouBean
        // The price goes into first money and the payment method into pay type; the remark is set
        // only when non-empty, otherwise the bean's others value is left as constructed.
        AddErshouBean book = new AddErshouBean();
        book.setGoodName(goodname);
        book.setGoodDesc(goodmiaoshu);
        book.setPayType(payway);
        book.setFirstMoney(wupinprice);
        book.setJiaName(jiafang);
        book.setYiName(yifang);
        if (HyUtil.isNoEmpty(remark)){
            book.setOthers(remark);
        }
        //2，利用Gson将book类转换为json数据
        Gson gson = new Gson();
        String json = gson.toJson(book);
        // Sent as a raw JSON body through the inherited RequestBody.create, not as form fields.
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        //3，使用得到的json数据作为参数传递给服务器，并获得返回数据
        Request request = new Request.Builder()
                .url("https://203.0.113.10/xeq/index.php/api/contract/normal/")
                .post(requestBody)
                .addHeader("token", ComUtil.getUserToken(context)) //将token作为头
                .addHeader("id", id) //将ID作为头
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends code 1, so the screen stays open with the entered data.
                handler.sendEmptyMessage(1);
                if (updialog != null) updialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every response counts as success regardless of its HTTP status: the body is
                // logged, the dialog dismissed and code 0 sent.
                MyLog.e(response.body().string());
                if (updialog != null) updialog.dismiss();
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        // Only the confirm button is registered for clicks in initView, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.btn_ensure:
                requestData();
                break;
        }
    }
}
