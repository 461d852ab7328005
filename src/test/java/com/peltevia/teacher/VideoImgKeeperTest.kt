/*
 * Checks VideoImgKeeper's per-URL frame paths. The newest path for a URL wins, and an unknown URL
 * reads "". A null context neither stores nor finds anything, clearInfo(null) changes nothing, and
 * clearInfo with the context drops every entry.
 */
package com.peltevia.teacher

import com.peltevia.teacher.utils.VideoImgKeeper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Uses only local storage, so it does not extend ServerTest and starts no server.
 */
@RunWith(RobolectricTestRunner::class)
class VideoImgKeeperTest {
    /** Each video url keeps its own frame path, the newest wins, clearInfo drops them all; no context keeps and finds nothing. */
    @Test
    fun framePathsAreKeptPerVideoUntilCleared() {
        val app = RuntimeEnvironment.getApplication()
        val a = "http://localhost:8080/upload/a.mp4"
        val b = "http://localhost:8080/upload/b.mp4"
        assertEquals("", VideoImgKeeper.getImgCache(app, a))
        VideoImgKeeper.cacheImg(a, "/cache/a1.jpg", app)
        VideoImgKeeper.cacheImg(b, "/cache/b.jpg", app)
        VideoImgKeeper.cacheImg(a, "/cache/a2.jpg", app)
        // Written with a null context, so b keeps /cache/b.jpg.
        VideoImgKeeper.cacheImg(b, "/cache/other.jpg", null)
        assertEquals(listOf("/cache/a2.jpg", "/cache/b.jpg", ""),
                listOf(VideoImgKeeper.getImgCache(app, a), VideoImgKeeper.getImgCache(app, b), VideoImgKeeper.getImgCache(null, a)))
        // With a null context nothing is cleared, so b is still found afterwards.
        VideoImgKeeper.clearInfo(null)
        assertEquals("/cache/b.jpg", VideoImgKeeper.getImgCache(app, b))
        VideoImgKeeper.clearInfo(app)
        assertEquals(listOf("", ""), listOf(VideoImgKeeper.getImgCache(app, a), VideoImgKeeper.getImgCache(app, b)))
    }
}
