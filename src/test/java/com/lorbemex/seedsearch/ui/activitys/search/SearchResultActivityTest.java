/*
 * Robolectric test of paging in the search result list: it searches for "星", waits for a first
 * page of five, then scrolls to the end again and again and collects the pages the view model
 * posts, checking that loading stops once a page comes back empty.
 */
package com.lorbemex.seedsearch.ui.activitys.search;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.seedsearch.utils.Navigations;

import host.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void loadsTheNextPageAtTheEndOfTheListUntilAPageIsEmpty() throws Exception {
        Flow.signIn("13950000001", "123456");
        Navigations.goActSearchResult("星");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.viewBinding.rvSearchResult;
        assertTrue(Flow.until(() -> list.getAdapter().getItemCount() == 5, 10000));
        List<List<Movie>> pages = new ArrayList<>();
        // Observing after the first page has arrived delivers that page at once, so pages already
        // holds one entry here, and entry i is page i + 1.
        activity.viewModel.searchMovielistLiveData.observeForever(pages::add);
        for (int page = 2; page <= 4; page++) {
            int posted = page;
            // Each scroll to the last item must post exactly one more page; posted is the
            // effectively final copy of page that the lambda needs.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(Flow.until(() -> pages.size() == posted, 10000));
        }
        assertEquals(0, pages.get(3).size()); // page 4 is empty: the end
        // Pages one to three hold 12 movies between them.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("北极星下", pages.get(2).get(0).getName());
        // Scrolling away and back to the last row after the empty page must post nothing more, so
        // there are still four pages.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        list.scrollToPosition(11);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(4, pages.size());
    }
}
