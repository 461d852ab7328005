// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_main.xml
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.widget.FrameLayout
import com.peltevia.teacher.R

/**
 * Looked up on every access, and a missing view throws, unlike the plugin's cached, nullable
 * lookup.
 */
val Activity.activity_main_dl: DrawerLayout get() = findViewById(R.id.activity_main_dl)!!
val Activity.activity_main_content: FrameLayout get() = findViewById(R.id.activity_main_content)!!
val Activity.activity_main_personal: FrameLayout get() = findViewById(R.id.activity_main_personal)!!
