/*
 * Collects a parking-space lease contract from a form, checks the required fields, and posts them
 * as JSON to the contract endpoint. initView binds the views and reads the ID passed under C_FLAG.
 * The confirm button runs requestData, which validates the form, shows the upload dialog and calls
 * sendHeadersAndJSON to build the bean and enqueue an OkHttp call. The call's callbacks run off
 * the main thread, so they post code 0 or 1 to the handler, which reports the outcome and closes
 * the screen on success. The two date rows open year-month-day pickers that write their choice
 * back as text, which requestData later reads.
 */
package com.hl.xinerqian.Unuse.AddHetong;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.hl.xinerqian.Bean.HetongBean.AddCheweiBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.UpLoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KVTxtEditValueView;
import com.hy.frame.view.KeyValueView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheweiZulinActivity extends BaseActivity{

    private EditText edit_area;
    private KeyValueView kv_stattime;
    private KeyValueView kv_endtime;
    private EditText edit_detail;
    private KVTxtEditValueView kv_carnum;
    private KVTxtEditValueView kv_zujinprice;
    private KVTxtEditValueView kv_yajin;
    private KVTxtEditValueView kv_jiafang;
    private KVTxtEditValueView kv_yifang;
    private EditText edit_remark;

    private UpLoadingDialog updialog;
    private String id;//Bundle中C_FLAG传入的ID
    @Override
    public int initLayoutId() {
        return R.layout.act_chewei_zulin;
    }

    @Override
    public void initView() {
        // The ID is copied only when both the bundle and its C_FLAG entry exist; otherwise it
        // stays null and is still what sendHeadersAndJSON passes as the "id" header.
        if (getBundle()!=null){
            if (getBundle().getString("C_FLAG")!=null){
                id = getBundle().getString("C_FLAG");
            }
        }
        initHeaderBack(R.string.title_chewei,0);
        edit_area = (EditText) getView(R.id.edit_area);
        // The two date rows are registered for clicks so onViewClick can open a picker for each;
        // in this class their text is set only by that picker.
        kv_stattime = (KeyValueView) getViewAndClick(R.id.kv_stattime);
        kv_endtime = (KeyValueView) getViewAndClick(R.id.kv_endtime);
        edit_detail= (EditText) getView(R.id.edit_detail);
        kv_carnum = (KVTxtEditValueView) getView(R.id.kv_carnum);
        kv_zujinprice = (KVTxtEditValueView) getView(R.id.kv_zujinprice);
        kv_yajin = (KVTxtEditValueView) getView(R.id.kv_yajin);
        kv_jiafang = (KVTxtEditValueView) getView(R.id.kv_jiafang);
        kv_yifang = (KVTxtEditValueView) getView(R.id.kv_yifang);
        edit_remark = (EditText) getView(R.id.edit_remark);
        // Rent and deposit accept digits and a decimal point with no sign flag, so the money
        // strings sent cannot carry a minus sign.
        kv_zujinprice.getEditValue().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        kv_yajin.getEditValue().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setOnClickListener(R.id.btn_ensure);
        // The dialog is created once and reused: requestData shows it and either network callback
        // dismisses it.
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
        // Fields are checked in a fixed order, and the first empty one shows its own hint text as
        // the toast and returns, so the user sees one message per tap and nothing is sent.
        String address = edit_area.getText().toString();
        if (HyUtil.isEmpty(address)){
            MyToast.show(context,edit_area.getHint().toString());
            return;
        }
        String addressdetail = edit_detail .getText().toString();
        if (HyUtil.isEmpty(addressdetail)){
            MyToast.show(context,edit_detail.getHint().toString());
            return;
        }
        String carnum = kv_carnum.getEditValue().getText().toString();
        if (HyUtil.isEmpty(carnum)){
            MyToast.show(context,kv_carnum.getEditValue().getHint().toString());
            return;
        }
        String starttime = kv_stattime.getTxtValue().getText().toString();
        if (HyUtil.isEmpty(starttime)){
            MyToast.show(context,kv_stattime.getTxtValue().getHint().toString());
            return;
        }
        String endtime = kv_endtime.getTxtValue().getText().toString();
        if (HyUtil.isEmpty(endtime)){
            MyToast.show(context,kv_endtime.getTxtValue().getHint().toString());
            return;
        }
        String zujinprice = kv_zujinprice.getEditValue().getText().toString();
        if (HyUtil.isEmpty(zujinprice)){
            MyToast.show(context,kv_zujinprice.getEditValue().getHint().toString());
            return;
        }
        String yajinprice = kv_yajin.getEditValue().getText().toString();
        if (HyUtil.isEmpty(yajinprice)){
            MyToast.show(context,kv_yajin.getEditValue().getHint().toString());
            return;
        }
        String jaifang = kv_jiafang .getEditValue().getText().toString();
        if (HyUtil.isEmpty(jaifang)){
            MyToast.show(context,kv_jiafang.getEditValue().getHint().toString());
            return;
        }
        String yifang =kv_yifang.getEditValue().getText().toString();
        if (HyUtil.isEmpty(yifang)){
            MyToast.show(context,kv_yifang.getEditValue().getHint().toString());
            return;
        }
        // The remark is the only optional field; it is passed on even when empty, and
        // sendHeadersAndJSON decides whether to use it.
        String remark =edit_remark.getText().toString();
        // The dialog is shown before the call is enqueued, so it is already visible when a
        // callback dismisses it.
        updialog.show();
        sendHeadersAndJSON(address,addressdetail,carnum,starttime,endtime,zujinprice,yajinprice,jaifang,yifang,remark);

    }
    /**
     * Created as a field, so it binds to the thread that constructs the activity, the main thread,
     * which lets the network callbacks hand results back for the toast and finish().
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 only logs, which leaves the form open with its data for another attempt; code
            // 0 shows a success toast and closes the screen.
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
    private void sendHeadersAndJSON(String address, String addressdetail, String carnum, String starttime,
                                    String endtime, String zujinprice, String yajinprice, String jaifang, String yifang, String remark) {
        // A new client is built for each submission, with 10-second connect and write timeouts and
        // a 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build();        //1，把表单数据填入AddCheweiBean
        // Form values map onto the bean as follows: area to area, detailed address to address, car
        // number to location, rent to first money, deposit to second money, and the two parties to
        // the Jia and Yi names.
        AddCheweiBean book = new AddCheweiBean();
        book.setArea(address);
        book.setAddress(addressdetail);
        book.setLocation(carnum);
        book.setStartTime(starttime);
        book.setEndTime(endtime);
        book.setFirstMoney(zujinprice);
        book.setSecMoney(yajinprice);
        book.setJiaName(jaifang);
        book.setYiName(yifang);
        // The remark is set only when non-empty, so an empty remark leaves the bean's others value
        // as constructed.
        if (HyUtil.isNoEmpty(remark)){
            book.setOthers(remark);
        }
        //2，利用Gson将book类转换为json数据
        Gson gson = new Gson();
        String json = gson.toJson(book);
        // FormBody.create is the inherited RequestBody.create, so the body is the raw JSON string
        // with a JSON media type, not form-encoded fields.
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        //3，使用得到的json数据作为参数传递给服务器，并获得返回数据
        Request request = new Request.Builder()
                .url("https://203.0.113.10/xeq/index.php/api/contract/normal/")
                .post(requestBody)
                .addHeader("token", ComUtil.getUserToken(context)) //将token作为头
                .addHeader("id", id)      //将id作为头
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // results go through the handler rather than touching views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
                if (updialog != null) updialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response, whatever its HTTP status, is treated as success: the body is read
                // and logged, the dialog dismissed and code 0 sent.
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
        switch (v.getId()){
            case R.id.kv_stattime:
                Calendar nowcalendar = Calendar.getInstance();
                // Calendar months start at 0, so set(2000, 1, 1) is 1 February 2000 and the
                // matching end is 1 February 2100; the picker opens on today within that range.
                nowcalendar.set(2000, 1, 1);
                Calendar endcalendar = Calendar.getInstance();
                endcalendar.set(2100, 1, 1);
                // Only the year, month and day columns are shown, and the chosen date is written
                // back as yyyy-MM-dd text, which requestData sends unchanged as the start time.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        kv_stattime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                })
                        .setDate(Calendar.getInstance())
                        .setRangDate(nowcalendar,endcalendar)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isCenterLabel(false)
                        .setDividerColor(Color.RED)
                        .build();
                pvTime.show();
                break;
            // Same picker as the start row, but it writes into the end-date row; the two dates are
            // not compared here.
            case R.id.kv_endtime:
                Calendar nowcalendars = Calendar.getInstance();
                nowcalendars.set(2000, 1, 1);
                Calendar endcalendas = Calendar.getInstance();
                endcalendas.set(2100, 1, 1);
                TimePickerView pvTimse = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        kv_endtime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                })
                        .setDate(Calendar.getInstance())
                        .setRangDate(nowcalendars,endcalendas)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isCenterLabel(false)
                        .setDividerColor(Color.RED)
                        .build();
                pvTimse.show();
                break;
            // Confirm runs the validation, and the upload starts only if every required field is
            // filled.
            case  R.id.btn_ensure:
                requestData();
                break;
        }
    }

}
