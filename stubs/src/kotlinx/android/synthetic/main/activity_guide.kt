// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_guide.xml
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.peltevia.teacher.R

/**
 * No caching, and a missing view throws here instead of giving null as in the plugin.
 */
val Activity.viewPager_guide: ViewPager get() = findViewById(R.id.viewPager_guide)!!
val Activity.linearLayout_guide: LinearLayout get() = findViewById(R.id.linearLayout_guide)!!
