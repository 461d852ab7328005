/*
 * Shows a three-page swipeable introduction, then sends the user on to LoginActivity. onCreate
 * builds the page views first, then a row of indicator dots, then wires the ViewPager, whose
 * page-change callback reads the dot list built before it. Each page is a full-screen LinearLayout
 * with a guide image as its background, and only the last page carries the enter button. A page
 * transformer fades and shrinks the incoming page in place, and the dot row is hidden on the last
 * page.
 */
package com.peltevia.teacher.mvp.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.peltevia.teacher.R
import com.peltevia.teacher.adapter.GuidePagerAdapter
import com.peltevia.teacher.utils.SizeUtils
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : AppCompatActivity() {
    private val mContext = this
    // Indicator dots in page order. onPageSelected indexes this list by page position, so its size
    // must match the page count.
    private var imageViews:ArrayList<ImageView> = ArrayList()
    // One root view per guide page, handed to GuidePagerAdapter in this order.
    private val totalList_linearLayout=ArrayList<LinearLayout>()

    //最小的缩放比例
    private val MIN_SCALE = 0.75f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // Order matters: the pages exist before the adapter takes them, and the dots exist before
        // the page listener that updates them.
        initData()
        initImageView()
        initViewPager()
    }

    private fun initData() {
        // The entries here set the page count, but initImageView makes three dots on its own, so
        // the two must change together.
        val images = intArrayOf(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3)
         val length = images.size
        for (i in 0..length-1) {
              var linearLayout=LinearLayout(mContext)
            linearLayout!!.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            linearLayout!!.setBackgroundResource(images[i])
            totalList_linearLayout.add(linearLayout)
        }
        // This button goes only on the last page, where that page's gravity and padding below
        // position it.
        var enterTv=TextView(mContext)

        var layoutParams_enter= ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        enterTv.layoutParams=layoutParams_enter
        enterTv.setBackgroundResource(R.drawable.sure_btn_bg)
        enterTv.setText("立即体验")
        enterTv.setGravity(Gravity.CENTER)
        enterTv.setTextColor(Color.parseColor("#ffffff"))
        enterTv.setTextSize(14f)
        // setPadding takes raw pixels, so this padding is not scaled for screen density.
        enterTv.setPadding(120,30,120,30)
        enterTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Finishing after starting login removes the guide from the back stack, so Back
                // from login does not return here.
                startActivity(Intent(mContext, LoginActivity::class.java))
                finish()
            }
        })
        // Bottom-centre gravity plus a bottom padding taken from SizeUtils puts the button near
        // the lower edge of the final image.
        totalList_linearLayout.get(images.size-1).setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        totalList_linearLayout.get(images.size-1).setPadding(0,0,0,SizeUtils.getHeight(mContext, 9))
        totalList_linearLayout.get(images.size-1).addView(enterTv)
    }


    /**
     * 引导界面的viewpager
     */
    private fun initViewPager() {
        viewPager_guide.adapter = GuidePagerAdapter(totalList_linearLayout)
        // Passing true makes the pager draw pages from last to first, so the left page is drawn
        // over the page coming in from the right, which the fade-behind effect needs.
        viewPager_guide.setPageTransformer(true, object : ViewPager.PageTransformer {
            override fun transformPage(view: View, position: Float) {
                var pageWidth = view.getWidth();
                // position is the page's offset from the centred page in page widths: 0 is
                // centred, -1 is fully left and 1 is fully right.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0f);

                } else if (position <= 0) { // [-1,0]
                    // Use the default slide transition when moving to the left page
                    view.setAlpha(1f);
                    view.setTranslationX(0f);
                    view.setScaleX(1f);
                    view.setScaleY(1f);

                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    view.setAlpha(1 - position);

                    // Counteract the default slide transition
                    view.setTranslationX(pageWidth * -position);

                    // Scale the page down (between MIN_SCALE and 1)
                    var scaleFactor = (MIN_SCALE
                            + (1 - MIN_SCALE) * (1 - Math.abs(position)));
                    // Example: at position 0.5 the page has alpha 0.5, shifts left by half its
                    // width so it stays in place, and scales to 0.75 + 0.25 × 0.5 = 0.875. At
                    // position 1 it is invisible at 0.75 scale.
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0f);
                }
            }
        })
        viewPager_guide.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Exactly one dot gets the focused drawable, and every other dot is reset, which
                // clears the previous highlight.
                for (i in 0..imageViews.size-1) {
                    if (i == position) {
                        imageViews.get(position)!!.setBackgroundResource(R.drawable.point_focured)
                    } else {
                        imageViews.get(i)!!.setBackgroundResource(R.drawable.point_nomal)
                    }
                }
                // The dot row is hidden on the last page, where the enter button sits. INVISIBLE
                // keeps the row's space, so the layout does not shift.
                if (position == imageViews.size - 1) {
                    linearLayout_guide!!.visibility = View.INVISIBLE
                } else {
                    linearLayout_guide.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * 初始化导航点
     */
    private fun initImageView() {
        // 0..2 is inclusive, giving three dots to match the three guide images.
        for(i in 0..2) {
            val imageView = ImageView(mContext)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.rightMargin = 40
            imageView.layoutParams = params
            imageView.setBackgroundResource(R.drawable.point_nomal)
            // The tag stores the dot's index, so the click handler can jump to the matching page.
            imageView.tag = i
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    viewPager_guide.currentItem = v.tag as Int
                }
            })
            imageViews.add(imageView)
            linearLayout_guide.addView(imageView)
        }
        // The pager starts on page 0 without calling onPageSelected, so the first dot is
        // highlighted here.
        imageViews[0].setBackgroundResource(R.drawable.point_focured)
    }

}
