/*
 * Feeds the main fragment's class list and the ranking screen the same rows with varying counts.
 * For each count it checks totalPage and whether each list's load-more is on. The first real pages
 * are awaited, so late server replies cannot overwrite the values set in the loop.
 */
package com.peltevia.teacher

import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.mvp.view.IntegralRankActivity
import com.peltevia.teacher.mvp.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class PageCountRuleTest : ServerTest() {
    /**
     * IRecyclerView keeps this flag in a private field, so reflection reads it by name.
     */
    private fun loadMoreOn(rv: IRecyclerView) =
            IRecyclerView::class.java.getDeclaredField("loadMoreEnabled").apply { isAccessible = true }.getBoolean(rv)

    /** Ten rows a page, the last one partial; load-more stays on only while a page after the first remains. */
    @Test
    fun countGivesPagesAndLoadMoreOnClassListAndRanking() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainFragment
        val rank = Robolectric.buildActivity(IntegralRankActivity::class.java).setup().get()
        waitFor { main.mainList.size == 10 && rank.irList.size == 3 }
        val classes = main.mainList.toList()
        val ranking = rank.irList.toList()
        // Pages are count divided by ten, rounded up: 0 gives 0, 10 gives 1, 11 gives 2 and 25
        // gives 3. Load-more is on only when pages exceed 1.
        for ((count, pages) in listOf(0 to 0, 1 to 1, 10 to 1, 11 to 2, 20 to 2, 25 to 3)) {
            main.showRefreshMainListResult(classes, count)
            rank.getRefreshListResult(ranking, count)
            assertEquals("count $count", listOf(pages, pages > 1, pages, pages > 1), listOf(main.totalPage,
                    loadMoreOn(main.view!!.findViewById(R.id.main_rv)), rank.totalPage, loadMoreOn(rank.findViewById(R.id.integral_recyclerview))))
        }
    }
}
