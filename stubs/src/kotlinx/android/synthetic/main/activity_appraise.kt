// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_appraise.xml
package kotlinx.android.synthetic.main.activity_appraise

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.peltevia.teacher.R

/**
 * Each get calls findViewById again and throws at once if the view is missing, unlike the plugin,
 * which caches views and yields null.
 */
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)!!
val Activity.return_iv: ImageView get() = findViewById(R.id.return_iv)!!
val Activity.rightTV: TextView get() = findViewById(R.id.rightTV)!!
val Activity.class_appraise_tv: EditText get() = findViewById(R.id.class_appraise_tv)!!
val Activity.class_appraise_rb: RatingBar get() = findViewById(R.id.class_appraise_rb)!!
val Activity.job_appraise_tv: EditText get() = findViewById(R.id.job_appraise_tv)!!
val Activity.job_appraise_rb: RatingBar get() = findViewById(R.id.job_appraise_rb)!!
