/*
 * Shows a single zoomable image named by the launching intent's url extra, loads it with Glide and
 * closes on a tap on the image or the back icon. A share icon hands the intent's id and type
 * extras plus the root view to ShareUtils.
 */
package com.peltevia.teacher.mvp.view

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.photoview.PhotoView
import com.peltevia.teacher.utils.ShareUtils

class PhotoViewActivity : BaseActivity() {
    var url = ""
    var type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        url = intent.getStringExtra("url")
        // Relative image paths are resolved against the server root
        if (url.contains(getString(R.string.base_url))) {
            // A url that already contains base_url is loaded as is, so the prefix is never
            // doubled.
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.no_photo_other_icon)
                    .into(findViewById<PhotoView>(R.id.photo_view))
        } else {
            Glide.with(this)
                    .load(getString(R.string.base_url) + url)
                    .placeholder(R.drawable.no_photo_other_icon)
                    .into(findViewById<PhotoView>(R.id.photo_view))
        }
        findViewById<PhotoView>(R.id.photo_view).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.left_iv).setOnClickListener {
            finish()
        }
        // type stays -1 until here, then takes the extra's int, which is 0 when the key is absent.
        type = intent.extras.getInt("type")
        findViewById<ImageView>(R.id.share_img).setOnClickListener {
            ShareUtils.init(this, "晨星图片", "晨星图片描述", intent.extras.getString("id"), findViewById(R.id.root_view), type)
        }
    }

}
