/*
 * Every test but one starts from signedIn, so MainActivity can load the genre list from the local
 * ApiServer. genres waits until the adapter holds more than the single error row. It then measures
 * and lays out the RecyclerView at a fixed size, so holders exist for the rows that row reads.
 * Page callbacks go through onBridge on a separate thread, as a WebView calls its JavaScript
 * interface, and an exception there is rethrown on the test thread.
 */
package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritor.comic.activity.BrowserActivity;
import com.zenritor.comic.activity.MainActivity;
import com.zenritor.comic.activity.SynopsisActivity;
import com.zenritor.comic.helpers.WebAppInterface;
import com.zenritor.comic.model.json.CategoryRequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

/** The genre list, favourites, synopsis, reading, subscribing, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GenreTest extends AppTestSupport {

    /** MainActivity once its genre rows have come and been laid out. */
    private static RecyclerView genres(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 1);
        // Rows that are not laid out have no holder, and findViewHolderForAdapterPosition returns
        // null for them, so the height must fit every row read, up to position 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Row 0 is Action (12 stories), row 3 Romance (none). */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listShowsCountsTimesAndNewStoryBadges() throws Exception {
        String mobile = signedIn();
        post("action", "9", "mobile", mobile, "genre_id", "2");
        RecyclerView list = genres(open(MainActivity.class));

        assertEquals("Action", text(row(list, 0, R.id.tvGenre)));
        assertEquals("12 stories", text(row(list, 0, R.id.tvCount)));
        // Row 0 has stories and an update time, while row 3, with none, still reads never.
        assertNotEquals("never", text(row(list, 0, R.id.tvUpdatedAt)));
        assertEquals("never", text(row(list, 3, R.id.tvUpdatedAt)));
        assertEquals(View.VISIBLE, row(list, 0, R.id.imageNewStory).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.imageNewStory).getVisibility());
        assertEquals(View.GONE, row(list, 3, R.id.imageNewStory).getVisibility());
    }

    @Test
    public void refusedListShowsTheErrorRow() {
        db.AppTelephoneUpdater(newNumber());
        RecyclerView list = open(MainActivity.class).findViewById(R.id.recyclerView);
        // View type 3 is the single error row shown when the server refuses the number.
        await(() -> list.getAdapter().getItemViewType(0) == 3);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("This number is not registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartIsKeptByTheServer() throws Exception {
        String mobile = signedIn();
        RecyclerView list = genres(open(MainActivity.class));
        // The heart state is checked on the server by polling its list rather than the UI.
        row(list, 0, R.id.loveGenre).performClick();
        await(() -> {
            try {
                // Each poll reposts and reparses; IOException becomes AssertionError because a
                // BooleanSupplier cannot throw checked exceptions.
                return "1".equals(post(CategoryRequestResult.class, "action", "7", "mobile", mobile)
                        .getResult().get(0).getIs_favourite());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void letterBadgeOpensTheSynopsis() throws Exception {
        signedIn();
        RecyclerView list = genres(open(MainActivity.class));
        // The letter badge opens the synopsis, unlike a tap on the whole row, which opens the
        // reader.
        row(list, 0, R.id.imageViewLetter).performClick();
        SynopsisActivity synopsis = open(SynopsisActivity.class, nextStarted(SynopsisActivity.class));

        // The collapsing toolbar's title carries the genre name.
        assertEquals("Action", ((com.google.android.material.appbar.CollapsingToolbarLayout)
                synopsis.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertTrue(text(synopsis.findViewById(R.id.tvSynopsis)).startsWith("Heroes"));
        assertNotEquals("never", text(synopsis.findViewById(R.id.tvUpdatedAt)));
    }

    @Test
    public void tapOpensTheReaderWhichRecordsTheVisit() throws Exception {
        signedIn();
        RecyclerView list = genres(open(MainActivity.class));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted(BrowserActivity.class);
        String url = intent.getStringExtra("url");
        BrowserActivity browser = open(BrowserActivity.class, intent);

        ShadowWebView web = shadowOf((WebView) browser.findViewById(R.id.webView));
        // The reader appends app=true and the stored device id, which signedIn set to DEVICE-7.
        assertEquals(url + "?app=true&device_id=DEVICE-7", web.getLastLoadedUrl());
        // The visit is recorded after the page opens, so await waits for genre 1 to leave its
        // initial visit time.
        await(() -> !"1970-01-01 00:00:00".equals(db.VisitAt("1")));

        WebView view = browser.findViewById(R.id.webView);
        // A link under the genre url is taken over and reloaded with the parameters added after &,
        // so url?page=2 becomes url?page=2&app=true&device_id=DEVICE-7.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, url + "?page=2"));
        assertEquals(url + "?page=2&app=true&device_id=DEVICE-7", web.getLastLoadedUrl());
        // Other links, portal or not, load in the page as they are, in both forms of the call.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, url));
        // The proxy answers every method with the same Uri, so getUrl returns a link outside the
        // genre.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://example.org/story"));
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, link));
    }

    /** Runs a page script's call as the WebView does, on its own bridge thread. */
    private static void onBridge(Runnable call) throws InterruptedException {
        // Exceptions do not cross threads, so the bridge stores what it caught; join makes that
        // write visible here.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /** The object a genre page's script calls as Android, from a newly opened reader. */
    private static WebAppInterface page() {
        // The extras name genre Action with id 1 and url u; the reader registers its interface
        // under the name Android.
        BrowserActivity browser = open(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrowserActivity.class).putExtra("genre", "Action").putExtra("genre_id", "1").putExtra("url", "u"));
        return (WebAppInterface) shadowOf((WebView) browser.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    @Test
    public void pageSubscribesOrRenewsAndStoresTheFlag() throws Exception {
        signedIn();
        WebAppInterface page = page();
        onBridge(page::subscribe);
        await(() -> "You are now subscribed".equals(ShadowToast.getTextOfLatestToast()));
        // The page reports the flag back through subscription, which stores it in the App row and
        // so decides what the next subscribe does.
        onBridge(() -> page.subscription("1"));
        assertEquals(1, db.AppData().getSubscription());

        // Subscribed but not daily (0 as stored), so the same page now renews.
        onBridge(page::subscribe);
        await(() -> "Daily subscription renewed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void secondBackWithinTheTimeoutCloses() throws Exception {
        signedIn();
        MainActivity main = open(MainActivity.class);
        // No looper idle runs between the two presses, so the timeout cannot have passed.
        main.onBackPressed();
        assertEquals("Press back again to close", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
