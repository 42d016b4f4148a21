/*
 * Shows a crash screen with the time, version name, device model and the exception text passed in
 * the "content" intent extra, and routes three buttons through onViewClick to close, restart or
 * save. initData builds a timestamped log file name that saveDataToFile later writes to, so saving
 * relies on initData having run first. Saving gathers version, carrier, device and SIM details
 * plus the exception text into one report. It writes the report under the external crash folder
 * when storage is mounted, then hands the path to sendCrashLog2PM, which prints it line by line.
 */
package com.hl.mushroomcredit.Exception

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import com.hl.xinerqian.Common.BaseActivity
import com.hl.xinerqian.R
import com.hl.xinerqian.UI.Pwd.LoginActivity
import com.hy.frame.view.KeyValueView
import kotlinx.android.synthetic.main.act_exception.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("Registered")
class ExceptionActivity : BaseActivity() {
    /**
     * Uses digits and dashes only, so the formatted stamp can sit inside a file name.
     */
    val formatter =  SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
    // 崩溃日志文件名，在 initData 中按时间生成
    var fileName = ""
    /**
     * Starts as a newline so the report still has an error section when no "content" extra
     * arrives.
     */
    var exception: String? = "\n"
    /**
     * 保存日志的路径
     */
    var filePath = "/mnt/sdcard/crash/"
    override fun initLayoutId(): Int = R.layout.act_exception

    override fun initView() {
        setTitle("异常")
        // Uses a readable pattern for display, unlike formatter, which serves only file names.
        kv_time.txtValue.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(System.currentTimeMillis()))
        // The shown value may be null when the package lookup fails.
        kv_vername.txtValue.text = packageName(context)
        kv_phonemodle.txtValue.text = android.os.Build.MODEL
        // When the extra is null, the default exception text and the content view stay unchanged.
        if (intent!!.getStringExtra("content") != null) {
           exception = intent!!.getStringExtra("content")
            txt_content.text = exception
        }
        setOnClickListener(R.id.txt_exit)
        setOnClickListener(R.id.txt_restart)
        setOnClickListener(R.id.txt_upload)
    }

    override fun initData() {
        val timestamp = System.currentTimeMillis()
        val time = formatter.format(Date(  ))
        // Set once per activity instance, so pressing upload twice overwrites the same file.
        fileName = "crash-$time-$timestamp.log"
    }

    override fun requestData() {
    }

    override fun updateUI() {
    }

    override fun onViewClick(v: View?) {
        when (v!!.id) {
            R.id.txt_exit -> finish()
            R.id.txt_restart -> restartApp()
            R.id.txt_upload -> saveDataToFile()
        }
    }

    private fun restartApp() {
        val intent = Intent(context, LoginActivity::class.java)
        // This activity is not finished here, so it remains below the new login screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 应用程序的版本号。
     */
    fun packageCode(context: Context): Int? {
        val pm = context.packageManager
        var packageCode: Int? = null
        try {
            val packageInfo = pm.getPackageInfo(
                context.packageName, 0
            )
            // Left null when NameNotFoundException is caught, so callers must handle a null code.
            packageCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageCode
    }

    /**
     * 当前应用版本名称
     */
    fun packageName(context: Context): String? {
        val pm = context.packageManager
        var packageName: String? = null
        try {
            val packageInfo = pm.getPackageInfo(
                context.packageName, 0
            )
            packageName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageName
    }

    @SuppressLint("MissingPermission")
    private fun saveDataToFile() {
        // The first manager supplies device ID, SIM serial and line number; the second supplies
        // only the operator name.
        var mTm: TelephonyManager = act.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val TelephonyMgr: TelephonyManager =
            applicationContext.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val opername = TelephonyMgr.simOperatorName
        // Each field goes on its own line as label then value, with the exception text last after
        // its own label line.
        val sb = StringBuffer()
        sb.append("\n时间:")
        sb.append(SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(System.currentTimeMillis())))
        sb.append("\n版本名称:")
        sb.append(packageName(this.context))
        sb.append("\n版本号:")
        // toString on the nullable result turns a failed lookup into the text "null" rather than
        // throwing.
        sb.append(packageCode(this.context).toString())
        sb.append("\n运营商:")
        sb.append(opername)
        sb.append("\n手机品牌:")
        sb.append(Build.BRAND)
        sb.append("\n" + "手机型号:")
        sb.append(Build.MODEL)
        sb.append("\n" + "设备唯一编号 :")
        sb.append(mTm.deviceId)
        sb.append("\nSIM卡序列号:")
        sb.append(mTm.simSerialNumber)
        sb.append("\n本机号码:")
        sb.append(mTm.line1Number)
        sb.append("\n错误日志:\n")
        sb.append(exception)

        val state = android.os.Environment.getExternalStorageState()
        // When storage is not mounted, nothing is written or printed and no message is shown.
        if (state == android.os.Environment.MEDIA_MOUNTED) {
            // This local string has the same value as filePath, so changing the field alone does
            // not move the file.
            val path = "/mnt/sdcard/crash/"
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }

           // Creates the file, or truncates it if it already exists.
           val fos = FileOutputStream(path + fileName)
            fos.write(sb.toString().toByteArray())
            // Called before close; the bytes already went to the unbuffered stream, so the reader
            // sees the whole report.
            sendCrashLog2PM(path + fileName)
            fos.close()
        }
    }


}
