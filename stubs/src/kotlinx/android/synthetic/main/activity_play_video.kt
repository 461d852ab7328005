// Stand-in for the Kotlin Android Extensions synthetic view accessors of activity_play_video.xml
package kotlinx.android.synthetic.main.activity_play_video

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import cn.jzvd.JZVideoPlayerStandard
import com.peltevia.teacher.R

/**
 * Each get searches anew, and a missing view throws where the plugin returns null.
 */
val Activity.root_view: View get() = findViewById(R.id.root_view)!!
val Activity.videoplayer: JZVideoPlayerStandard get() = findViewById(R.id.videoplayer)!!
val Activity.collection_btn: Button get() = findViewById(R.id.collection_btn)!!
val Activity.share_img: ImageView get() = findViewById(R.id.share_img)!!
