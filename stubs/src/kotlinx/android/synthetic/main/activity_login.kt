// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_login.xml
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.peltevia.teacher.R

/**
 * A missing view throws here, where the plugin gives null and caches hits.
 */
val Activity.account_tv: EditText get() = findViewById(R.id.account_tv)!!
val Activity.auth_code_tv: EditText get() = findViewById(R.id.auth_code_tv)!!
val Activity.get_code_btn: Button get() = findViewById(R.id.get_code_btn)!!
val Activity.login_btn: Button get() = findViewById(R.id.login_btn)!!
