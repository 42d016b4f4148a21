/*
 * Collects a complaint about the record whose id arrives in the "C_FLAG" extra: a text body plus
 * up to three evidence images, sent as one multipart POST. Tapping an image slot requests the
 * camera permission and then opens the multi-image picker. The picker's result replaces datas, and
 * imgVisible calls FrameGone and ImgSet to show the chosen images in slot order, with one empty
 * add slot after them; delete buttons shrink datas and redraw with the new count. Submit runs
 * requestData, which validates and calls sendMultipart. The OkHttp callback parses the reply into
 * code and data and posts 0, 1 or 2 to handler, which shows a toast and finishes the activity on
 * success.
 */
package com.hl.xinerqian.UI.TouSu;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.SelectDialog;
import com.hl.xinerqian.Dialog.UpLoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.BitmapUtil;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.PicUtil.MultiImageSelectorActivity;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：投诉
 */
public class TousuActivity extends BaseActivity {

    /**
     * Options for the reason dialog; updateDialog hands this list to SelectDialog and indexes the
     * same list with the chosen position, so the positions line up.
     */
    private List<String> stringdatas = new ArrayList<>();
    private KeyValueView kv_tousureason;
    private EditText edit_content;
    private ImageView img_add1, img_add2, img_add3;
    private ImageView img_delete1, img_delete2, img_delete3;
    private FrameLayout frame1, frame2, frame3;
    /**
     * Screen width in pixels, read once in initView to size the three image frames as squares.
     */
    private int width;
    private EditText edit_name,edit_tel,edit_qq;
    /**
     * Value of the "C_FLAG" extra; sent as the "id" form field with every submission.
     */
    private String id;
    private String code;
    /**
     * Kept in a field so the OkHttp callback can close it once the request ends.
     */
    private UpLoadingDialog dialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_tousu;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_tousu, 0);
        // Without an id there is nothing to complain about, so the screen closes; the return keeps
        // the views from being bound.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
            finish();
            return;
        }
        id = getBundle().getString("C_FLAG");
        width = context.getResources().getDisplayMetrics().widthPixels;


        kv_tousureason = (KeyValueView) getViewAndClick(R.id.kv_tousureason);
        edit_content = (EditText) getView(R.id.edit_content);

        img_add1 = (ImageView) getViewAndClick(R.id.img_add1);
        img_add2 = (ImageView) getViewAndClick(R.id.img_add2);
        img_add3 = (ImageView) getViewAndClick(R.id.img_add3);

        img_delete1 = (ImageView) getViewAndClick(R.id.img_delete1);
        img_delete2 = (ImageView) getViewAndClick(R.id.img_delete2);
        img_delete3 = (ImageView) getViewAndClick(R.id.img_delete3);

        frame1 = (FrameLayout) getView(R.id.frame1);
        frame2 = (FrameLayout) getView(R.id.frame2);
        frame3 = (FrameLayout) getView(R.id.frame3);

        // Each frame side is width / 3 - 20 with integer division, e.g. 1080 px gives 360 - 20 =
        // 340 px.
        frame1.getLayoutParams().width = width / 3 - 20;
        frame1.getLayoutParams().height = width / 3 - 20;
        frame2.getLayoutParams().width = width / 3 - 20;
        frame2.getLayoutParams().height = width / 3 - 20;
        frame3.getLayoutParams().width = width / 3 - 20;
        frame3.getLayoutParams().height = width / 3 - 20;

        edit_name = (EditText) getView(R.id.edit_name);
        edit_tel = (EditText) getView(R.id.edit_tel);
        edit_qq = (EditText) getView(R.id.edit_qq);
        setOnClickListener(R.id.btn_commit);

        // Name and phone are prefilled only when ComUtil yields a value that HyUtil.isNoEmpty
        // accepts; otherwise the field is left blank.
        edit_name.setText(HyUtil.isNoEmpty(ComUtil.getName(context)) ? ComUtil.getName(context) : "");
        edit_tel.setText(HyUtil.isNoEmpty(ComUtil.getPhone(context)) ? ComUtil.getPhone(context) : "");
    }


    @Override
    public void initData() {
    }


    /**
     * Chosen image paths in slot order: index i is drawn in slot i + 1. onActivityResult replaces
     * the whole list, and the delete buttons remove single entries.
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Server "data" text from the last reply. The callback thread writes it before posting message
     * 2, and handler reads it to pick the toast.
     */
    private String data = "";


    @Override
    public void requestData() {
        String content = edit_content.getText().toString();
        // Only content and images are checked, in that order, so an empty content shows its toast
        // even when no image is chosen.
        if (HyUtil.isEmpty(content)) {
            MyToast.show(context, "请输入投诉内容");
        }else if (HyUtil.isEmpty(datas)) {
            MyToast.show(context, "请上传证据");
        }else {
            dialog = new UpLoadingDialog(context,"正在上传投诉信息，请稍后...");
            dialog.show();
            sendMultipart(datas,content);
        }
    }


    /**
     * Builds a new client for each submission, with a response cache under the external cache dir
     * (or the internal cache dir when external storage is unavailable) of 10 * 1024 * 1024 =
     * 10,485,760 bytes.
     */
    private void sendMultipart(List<String> datas, String content) {

        //缓存的目录
        File sdcache = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is used instead.
        if (sdcache == null) {
            sdcache = getCacheDir();
        }
        //设置缓存的大小为10M
        int cacheSize = 10 * 1024 * 1024;
        //创建OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));
        OkHttpClient mOkHttpClient = builder.build();

        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each non-empty path is compressed first; a part is added only if the compressed file
        // exists, so blank or missing entries are skipped without failing the upload.
        for (int i = 0; i < datas.size(); i++) {
            if (HyUtil.isNoEmpty(datas.get(i))) {
                String path = BitmapUtil.compressImage(datas.get(i));
                File file = new File(path);
                if (file.exists()) {
                    // Every image uses the same part name "file[]", so the server receives them as
                    // one array, all labelled image/png.
                    mbody.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                }
            }
        }

        // Id and content are appended after the files; the request still goes out with just these
        // two fields if no file survived the loop.
        mbody.addFormDataPart("id", id);
        mbody.addFormDataPart("ctt", content);
        RequestBody requestBody = mbody.build();

        // The user token travels as a "token" header, not as a form field.
        Request request = new Request.Builder()
                .header("token", ComUtil.getUserToken(context))
                .url("https://api.complaint-service.example/index.php/iou/complaint")
                .post(requestBody)
                .build();


        okhttp3.Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request asynchronously and calls back off the main thread, so results
        // reach the UI only through handler messages.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure posts message 0, which shows the generic failure toast.
                handler.sendEmptyMessage(0);
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                // The body can be read only once, so it is captured in result before it is logged
                // and parsed.
                String result = response.body().string();
                MyLog.e(result);
                // An empty body posts no message: the dialog closes and no toast appears.
                if (HyUtil.isNoEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // getString throws JSONException when "code" is missing, and the catch
                        // below turns that into message 2. optString leaves data as an empty
                        // string instead.
                        code = jsonObject.getString("code");
                        data = jsonObject.optString("data");
                        // Only the exact code "0" counts as success; any other code, e.g. "1",
                        // goes to message 2.
                        if (code.equals("0")) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * The upload does not use BaseActivity's request path, so no request code is handled here.
     */
    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
        }
    }


    /**
     * Created when the activity object is built, so it is bound to that thread's Looper and runs
     * the toasts and finish for messages posted from the OkHttp thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MyToast.show(context, "投诉失败");
            } else if (msg.what == 1) {
                MyToast.show(context, "投诉成功");
                finish();
            } else if (msg.what == 2) {
                // Message 2 shows the server's own text when there is one and falls back to the
                // generic failure toast otherwise.
                if (HyUtil.isNoEmpty(data)) {
                    MyToast.show(context, data);
                } else {
                    MyToast.show(context, "投诉失败");
                }
            }
        }
    };

    /**
     * Reports errors from BaseActivity's request mechanism; upload failures arrive through handler
     * instead.
     */
    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        MyToast.show(context, result.getMsg());
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // All three add slots share one path: permission, then picker. Which slot was tapped
            // does not matter, because the picker returns the whole selection.
            case R.id.btn_commit:
                requestData();
                break;
            case R.id.img_add1:
            case R.id.img_add2:
            case R.id.img_add3:
                initPermission();
            break;
            case R.id.img_delete1:
                // Delete 1 is visible whenever at least one image exists. For example, with 3
                // images, removing index 0 leaves 2, so three frames are shown and slot 3 becomes
                // the add slot again.
                datas.remove(0);
                if (datas.size() == 2) {
                    FrameGone(3);
                    ImgSet(2);
                } else if (datas.size() == 1) {
                    FrameGone(2);
                    ImgSet(1);
                } else if (datas.size() == 0) {
                    FrameGone(1);
                    ImgSet(0);
                }
                break;
            case R.id.img_delete2:
                // Delete 2 is visible only with two or more images, so after the removal one or
                // two remain, the two counts handled here.
                datas.remove(1);
                if (datas.size() == 2) {
                    FrameGone(3);
                    ImgSet(2);
                } else if (datas.size() == 1) {
                    FrameGone(2);
                    ImgSet(1);
                }
                break;
            case R.id.img_delete3:
                // Delete 3 is visible only with three images, so exactly two remain after the
                // removal.
                datas.remove(2);
                if (datas.size() == 2) {
                    FrameGone(3);
                    ImgSet(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a picker over stringdatas and writes the chosen entry into the reason row's value
     * text.
     */
    private void updateDialog() {
        SelectDialog dialog = new SelectDialog(context);
        dialog.setTitle("选择投诉原因");
        dialog.setDatas(stringdatas);
        dialog.setListener(new SelectDialog.EnsureListener() {
            @Override
            public void Ensure(int position) {
                kv_tousureason.getTxtValue().setText(stringdatas.get(position));
            }
        });
        dialog.show();
    }




    private static final int REQUEST_IMAGE = 2;

    /**
     * The picker is capped at three images to match the three slots.
     */
    public void imgintent() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 3);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择的数据集
        if (datas != null && datas.size() > 0) {
            // The current selection is passed along so the picker starts from it, and its result
            // replaces datas as a whole.
            intent.putExtra("default_list", datas);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list fully replaces datas, so slots are redrawn from the new selection
            // only.
            datas = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < datas.size(); i++) {
                MyLog.e(datas.get(i));
            }
            imgVisible(datas.size());
        }
    }

    /**
     * A count of n shows n + 1 frames (capped at three) and fills n slots. Counts above 3 match no
     * case and leave the slots unchanged.
     */
    public void imgVisible(int size) {
        switch (size) {
            case 0:
                FrameGone(1);
                ImgSet(0);
                break;
            case 1:
                FrameGone(2);
                ImgSet(1);
                break;
            case 2:
                FrameGone(3);
                ImgSet(2);
                break;
            case 3:
                FrameGone(4);
                ImgSet(3);
                break;
        }
    }

    /**
     * The argument is how many frames to show. INVISIBLE keeps hidden frames' space in the layout,
     * and case 4 is the same as case 3.
     */
    public void FrameGone(int i) {
        switch (i) {
            case 1:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.VISIBLE);
                break;
            case 4:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void ImgSet(int i) {
        switch (i) {
            case 0:
                img_add1.setImageResource(R.mipmap.add_pic);
                img_add1.setClickable(true);
                img_add2.setClickable(true);
                img_add3.setClickable(true);
                img_delete1.setVisibility(View.INVISIBLE);
                img_delete2.setVisibility(View.INVISIBLE);
                img_delete3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ImageLoader.getInstance().displayImage("file://" + datas.get(0), img_add1);
                img_add2.setImageResource(R.mipmap.add_pic);
                img_add1.setClickable(false);
                img_add2.setClickable(true);
                img_add3.setClickable(true);
                img_delete1.setVisibility(View.VISIBLE);
                img_delete2.setVisibility(View.INVISIBLE);
                img_delete3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ImageLoader.getInstance().displayImage("file://" + datas.get(0), img_add1);
                ImageLoader.getInstance().displayImage("file://" + datas.get(1), img_add2);
                img_add3.setImageResource(R.mipmap.add_pic);
                img_add1.setClickable(false);
                img_add2.setClickable(false);
                img_add3.setClickable(true);
                img_delete1.setVisibility(View.VISIBLE);
                img_delete2.setVisibility(View.VISIBLE);
                img_delete3.setVisibility(View.INVISIBLE);
                break;
            // Unlike the other filled slots, img_add3 stays clickable here, so tapping the third
            // image reopens the picker with the current list.
            case 3:
                ImageLoader.getInstance().displayImage("file://" + datas.get(0), img_add1);
                ImageLoader.getInstance().displayImage("file://" + datas.get(1), img_add2);
                ImageLoader.getInstance().displayImage("file://" + datas.get(2), img_add3);
                img_add1.setClickable(false);
                img_add2.setClickable(false);
                img_add3.setClickable(true);
                img_delete1.setVisibility(View.VISIBLE);
                img_delete2.setVisibility(View.VISIBLE);
                img_delete3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Asks for CAMERA at runtime before the picker opens, since the picker is started with
     * show_camera set.
     */
    private void initPermission() {//6.0以上权限申请
        XXPermissions.with(act)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // 打开相册
                        imgintent();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Only a denial flagged quick is handled: it shows a toast built from
                        // R.string.permission_refuse and opens the app's permission settings. An
                        // ordinary denial does nothing.
                        if (quick) {
                            // 不再询问申请拍照权限
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "拍照"));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });


    }

}
