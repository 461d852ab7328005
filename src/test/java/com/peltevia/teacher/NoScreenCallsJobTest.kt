/*
 * Calls presenters directly, with recording views in place of screens. Every view callback appends
 * to seen, and next() runs one call and returns what arrived. The test covers an empty collection
 * list, an add, and the list after it. It then uploads a file and reads the same bytes back from
 * the server, and finally starts a call through PermissionUtil.
 */
package com.peltevia.teacher

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.peltevia.teacher.beans.CollectionBean
import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.mvp.contracts.CollectionContract
import com.peltevia.teacher.mvp.contracts.UploadFileContract
import com.peltevia.teacher.mvp.present.CollectionPresent
import com.peltevia.teacher.mvp.present.UploadFilePresent
import com.peltevia.teacher.utils.PermissionUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class NoScreenCallsJobTest : ServerTest() {
    /**
     * Both fake views write here, so entries keep the order in which the callbacks fired.
     */
    private val seen = ArrayList<Any>()

    private val collectionView = object : CollectionContract.ICollectionView {
        // Each bean is reduced to a collectId and source pair, paired with the count, so that the
        // result compares by value.
        override fun getRefreshListResult(list: List<CollectionBean>, count: Int) { seen.add(list.map { listOf(it.collectId, it.source) } to count) }
        override fun showCollectResult(isCollected: Boolean) { seen.add(isCollected) }
        override fun getLoadMoreListResult(list: List<CollectionBean>, currentPage: Int) { seen.add(list) }
        override fun showError(error: String) { seen.add(error) }
        override fun showEmpty() { seen.add("empty") }
    }

    private val uploadView = object : UploadFileContract.IUploadFileView {
        override fun showUploadResult(baseBean: FileBean) { seen.add(baseBean) }
        override fun showError(error: String) { seen.add(error) }
        override fun showEmpty() { seen.add("empty") }
    }

    /**
     * Notes the size, runs the call, waits for the list to grow and returns the newest entry. If a
     * call fires several callbacks, only the last one is returned; if it fires none, waitFor times
     * out.
     */
    private fun next(call: () -> Unit): Any {
        val before = seen.size
        call()
        waitFor { seen.size > before }
        return seen.last()
    }

    @Test
    fun collectionListUploadAndCallWorkWithoutAScreen() {
        login()
        val collections = CollectionPresent(app, collectionView)
        // A fresh user has no collections, so refresh reports showEmpty rather than an empty list
        // with count 0.
        assertEquals("empty", next { collections.getCollectionList(1, true) })
        assertEquals(true, next { collections.addCollect("3", 1) })
        // After addCollect("3", 1), refresh yields one pair, ["3", 1], with count 1.
        assertEquals(listOf(listOf("3", 1)) to 1, next { collections.getCollectionList(1, true) })

        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        val uploaded = next { UploadFilePresent(app, uploadView).uploadFile(file.path) } as FileBean
        assertTrue(uploaded.url, uploaded.url.startsWith("upload/"))
        // Fetches the returned relative url under base_url and compares it byte for byte with the
        // five bytes written.
        assertArrayEquals(file.readBytes(), URL(app.getString(R.string.base_url) + uploaded.url).readBytes())

        // The permission is granted first, so doCall starts the dial intent at once. A bare
        // AppCompatActivity is enough of a host.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PermissionUtil.doCall(activity, "13800138000")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13800138000"), dial.data)
    }
}
