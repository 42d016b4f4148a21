/*
 * Reads a crash log back from disk and prints each line through MyLog.e, showing a toast instead
 * when the file is missing; the JvmName annotation fixes the generated class name for Java
 * callers.
 */
@file:JvmName("ExceptionActivityKt")

package com.hl.mushroomcredit.Exception

import com.hy.frame.util.MyLog
import com.hy.frame.util.MyToast
import com.umeng.socialize.utils.DeviceConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

/**
 * 读取日志文件并逐行输出到日志
 */
fun sendCrashLog2PM(fileName: String) {
    val file = File(fileName)
    // A missing file ends the call after the toast, with nothing read.
    if (!file.exists()) {
        MyToast.show(DeviceConfig.context, "日志文件不存在")
        return
    }
    var fis: FileInputStream? = null
    var reader: BufferedReader? = null
    var s: String? = null
    try {
        fis = FileInputStream(fileName)
        // Decodes as UTF-8, matching the default charset of the toByteArray call that wrote the
        // report.
        reader = BufferedReader(InputStreamReader(fis, "UTF-8"))
        while (true) {
            s = reader.readLine()
            if (s == null) break
            MyLog.e(s.toString())
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // Both are null-checked because opening may fail before either is assigned.
        try {
            reader?.close()
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
