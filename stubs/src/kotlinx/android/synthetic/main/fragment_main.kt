// Stand-in for the Kotlin Android Extensions synthetic view accessors of fragment_main.xml
package kotlinx.android.synthetic.main.fragment_main

import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.R

/**
 * Throws before onCreateView or after onDestroyView, when view is null, where the plugin's
 * accessor gives null.
 */
val Fragment.titleTv: TextView get() = view!!.findViewById(R.id.titleTv)!!
val Fragment.return_iv: ImageView get() = view!!.findViewById(R.id.return_iv)!!
val Fragment.main_rv: IRecyclerView get() = view!!.findViewById(R.id.main_rv)!!
