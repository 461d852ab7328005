// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_integral_rank.xml
package kotlinx.android.synthetic.main.activity_integral_rank

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.R

/**
 * Every access looks the view up again rather than reading the plugin's per-activity cache, and a
 * missing view throws instead of giving null.
 */
val Activity.root_view: View get() = findViewById(R.id.root_view)!!
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)!!
val Activity.return_iv: ImageView get() = findViewById(R.id.return_iv)!!
val Activity.rightIV: ImageView get() = findViewById(R.id.rightIV)!!
val Activity.user_avatar_iv: ImageView get() = findViewById(R.id.user_avatar_iv)!!
val Activity.user_score_tv: TextView get() = findViewById(R.id.user_score_tv)!!
val Activity.user_rank_tv: TextView get() = findViewById(R.id.user_rank_tv)!!
val Activity.integral_recyclerview: IRecyclerView get() = findViewById(R.id.integral_recyclerview)!!
val Activity.no_data_layout: LinearLayout get() = findViewById(R.id.no_data_layout)!!
