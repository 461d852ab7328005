// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_students.xml
package kotlinx.android.synthetic.main.activity_students

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.R

/**
 * Every get repeats findViewById instead of using the plugin's cache, and a missing view throws
 * rather than giving null.
 */
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)!!
val Activity.return_iv: ImageView get() = findViewById(R.id.return_iv)!!
val Activity.integral_rank_iv: ImageView get() = findViewById(R.id.integral_rank_iv)!!
val Activity.school_class_iv: ImageView get() = findViewById(R.id.school_class_iv)!!
val Activity.work_info_iv: ImageView get() = findViewById(R.id.work_info_iv)!!
val Activity.students_rv: IRecyclerView get() = findViewById(R.id.students_rv)!!
