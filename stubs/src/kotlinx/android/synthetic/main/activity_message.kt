// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_message.xml
package kotlinx.android.synthetic.main.activity_message

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.R

/**
 * Looked up again on each access, not cached as the plugin does, and a missing view throws instead
 * of giving null.
 */
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)!!
val Activity.return_iv: ImageView get() = findViewById(R.id.return_iv)!!
val Activity.message_recyclerview: IRecyclerView get() = findViewById(R.id.message_recyclerview)!!
val Activity.no_data_layout: LinearLayout get() = findViewById(R.id.no_data_layout)!!
