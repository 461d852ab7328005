// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout_clock.xml
package kotlinx.android.synthetic.main.layout_clock.view

import android.view.View
import android.widget.TextView
import com.peltevia.teacher.R

/**
 * A missing view throws here, where the plugin's accessor gives null.
 */
val View.full_clock_tv: TextView get() = findViewById(R.id.full_clock_tv)!!
val View.none_clock_tv: TextView get() = findViewById(R.id.none_clock_tv)!!
val View.cancel_tv: TextView get() = findViewById(R.id.cancel_tv)!!
