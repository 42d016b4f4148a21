/*
 * Downloads the PDF whose address arrives in the bundle, saves it under external storage and shows
 * it in a PDFView. The download runs on a worker thread that sends DOWN_UPDATE and DOWN_OVER to
 * mHandler. The handler updates the progress bar from the shared progress field and then loads the
 * saved file. The header's right action opens a popup that either copies pdfurl to the clipboard
 * or, after a confirm dialog, posts the id to the PDFURLMAIL request. The success and error
 * callbacks for that request dismiss the loading dialog it opened. pdfurl must already be set when
 * initData starts the thread.
 */
package com.hl.xinerqian.UI.Web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.Pop.ConfirmPopWindow;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PDFActivity extends BaseActivity implements OnDrawListener {

    private PDFView pdfView;
    private Thread pdfThread;
    private String id;

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final String FILE_PATH =
            Environment.getExternalStorageDirectory() + "/xinerQian/";
    /**
     * Static, so the timestamp is taken once when the class loads, and every instance in the same
     * process writes to the same file name.
     */
    private static final String saveFileName = FILE_PATH + System.currentTimeMillis() + "xinerQian.pdf";
    /**
     * Written by the download thread and read by mHandler on the UI thread; it holds a percentage
     * of the content length.
     */
    private int progress;
    private ProgressBar progressBar;
    private String pdfurl;
    private LoadingDialog loadingDialog;
    /**
     * Checked after each chunk is written; when true, the loop stops without sending DOWN_OVER.
     */
    private boolean interceptFlag = false;

    @Override
    public int initLayoutId() {
        return R.layout.act_pdf;
    }

    @Override
    public void initView() {
        initHeaderBackTxt(R.string.title_jiekaunxieyi, R.string.title_pdfdown);
        progressBar = getView(R.id.progressbar);
        // finish() only schedules the close and does not return from this method, so the lines
        // below still run.
        if (getBundle() != null && getBundle().getString("C_FLAG_ID") != null) {

        } else {
            finish();
        }
        id = getBundle().getString("C_FLAG_ID");

        // C_FLAG is both the download address and the text copied by the popup; pdfurl stays null
        // when it is absent.
        if (getBundle() != null && getBundle().getString("C_FLAG") != null) {
            pdfurl = getBundle().getString("C_FLAG");
        }

        pdfView = getView(R.id.pdfView);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onRightClick() {
        super.onRightClick();

        // tousu is the first option (copy the address) and del is the second (email after
        // confirmation).
        ConfirmPopWindow window = new ConfirmPopWindow(context, "合同地址复制", "发送邮箱");
        window.setListener(new ConfirmPopWindow.DealFriendListener() {
            @Override
            public void tousu() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", pdfurl);
                cm.setPrimaryClip(mClipData);
                MyToast.show(context, "链接已复制到剪切板,请用浏览器打开并下载合同");
            }

            @Override
            public void del() {
                WarnDialog warnDialog = new WarnDialog(context, "是否将借款协议发至您的邮箱?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        EmailSendRequest();
                    }
                });
                warnDialog.show();
            }
        });
        window.showAtBottom(getHeaderRight());
    }

    /**
     * The dialog is kept in a field so onRequestSuccess or onRequestError can dismiss it when the
     * PDFURLMAIL response arrives; the request body carries only the id.
     */
    private void EmailSendRequest() {
        loadingDialog = new LoadingDialog(context, "正在发送邮件");
        loadingDialog.show();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        getClient().post(R.string.PDFURLMAIL, params, String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);

        // Only the email request is handled here; any other request code gets just the base class
        // handling.
        switch (result.getRequestCode()) {
            case R.string.PDFURLMAIL:
                loadingDialog.dismiss();
                MyToast.show(context, "发送成功");
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.PDFURLMAIL:
                loadingDialog.dismiss();
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void initData() {
        // Starts a new download each time initData is called, always to saveFileName.
        pdfThread = new Thread(pdfrunnable);
        pdfThread.start();
    }

    private Runnable pdfrunnable = new Runnable() {
        @Override
        public void run() {


            try {
                URL url = new URL(pdfurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                // mkdir creates only the last directory level, so the external storage root must
                // already exist.
                File file = new File(FILE_PATH);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }

                String apkFile = saveFileName;

                // 目录下创建文件
                File Pdffile = new File(apkFile);
                // 文件流写入目录
                FileOutputStream fos = new FileOutputStream(Pdffile);

                int count = 0;
                // 缓存
                byte[] buf = new byte[1024];

                // read() returns how many bytes it filled (up to 1024) and returns -1 at end of
                // stream. For example, with a length of 2048, the first full read gives count 1024
                // and progress (1024/2048)*100 = 50.
                while (true) {
                    int numread = is.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    MyLog.e(progress);
                    // 更新进度条
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // End of stream: DOWN_OVER makes the handler open saveFileName in the viewer.
                    if (numread <= 0) {
                        // 下载完了
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }

                    // 写入文件
                    fos.write(buf, 0, numread);
                    if (interceptFlag == true) {
                        break;
                    }
                }

                // 关闭文件流
                fos.close();
                // 关闭输入流
                is.close();

            } catch (MalformedURLException e) {
                // Failures are only printed: no message is sent, so the bar keeps its last value
                // and no PDF is shown.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the file at page 0 with annotation rendering turned off.
     */
    private void displayFromFile(File file) {
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .load();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * progress and display updates run there and not on the download thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下载中
                case DOWN_UPDATE:
                    progressBar.setProgress(progress);
                    break;
                // 下载完成
                case DOWN_OVER:
                    displayFromFile(new File(saveFileName));
                    break;

            }
        }
    };

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
}
