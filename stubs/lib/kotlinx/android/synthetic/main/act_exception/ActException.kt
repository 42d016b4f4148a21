// Stands in for the synthetic view properties that the retired kotlin-android-extensions compiler
// plugin generated for layout act_exception: one property per view that ExceptionActivity uses.
package kotlinx.android.synthetic.main.act_exception

import android.app.Activity
import android.widget.TextView
import com.hl.xinerqian.R
import com.hy.frame.view.KeyValueView

val Activity.kv_time: KeyValueView get() = findViewById<KeyValueView>(R.id.kv_time)!!
val Activity.kv_vername: KeyValueView get() = findViewById<KeyValueView>(R.id.kv_vername)!!
val Activity.kv_phonemodle: KeyValueView get() = findViewById<KeyValueView>(R.id.kv_phonemodle)!!
val Activity.txt_content: TextView get() = findViewById<TextView>(R.id.txt_content)!!
