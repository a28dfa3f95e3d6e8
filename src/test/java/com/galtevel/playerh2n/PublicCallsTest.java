/*
 * Calls the app's public entry points that no screen test reaches, plus MyTestActivity, under
 * Robolectric. Network calls go to a local HTTP server at BASE. await turns an Rx call into a list
 * by blocking through the inherited waitUntil. Media sources read small UTF-8 files that file
 * writes into the application cache dir. application builds an MApplication whose members work
 * without onCreate having run.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevel.playerh2n.model.Channel;
import com.galtevel.playerh2n.model.RenewProducts;
import com.galtevel.playerh2n.model.RenewResult;
import com.galtevel.playerh2n.model.UserInfo;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.network.HttpHelper;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.widget.media.FileMediaDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.Observable;

/** The public calls no screen reaches, and MyTestActivity. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends Host {

    /**
     * Every HttpHelper and download URL in these tests is built from this address, so the server
     * must be listening on this port.
     */
    private static final String BASE = "http://127.0.0.1:8765/";

    /**
     * Collects every emission into one list. The one-slot array lets the lambda, which may only
     * capture effectively final locals, hand back either the list or the error. A Throwable is
     * rethrown as an AssertionError carrying the cause, so the failing call shows in the test
     * report.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> await(Observable<T> call) throws InterruptedException {
        Object[] result = {null};
        // toList emits a single value, so the BiConsumer gets exactly one non-null argument: the
        // list on success or the error on failure. Either one ends the wait on the next line.
        call.toList().subscribe((list, e) -> result[0] = e != null ? e : list);
        waitUntil(() -> result[0] != null);
        if (result[0] instanceof Throwable) throw new AssertionError(result[0]);
        return (List<T>) result[0];
    }

    /**
     * Always the same file name, so each call overwrites the last one. For example, "hello world"
     * becomes an 11-byte file.
     */
    private static File file(String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media.bin");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** MApplication joined to a base context without onCreate (its signature check exits). */
    private static MApplication application() {
        MApplication app = new MApplication();
        // Setting ContextWrapper's mBase stands in for attachBaseContext. Calls such as
        // getCacheDir and getExternalFilesDir then resolve against the Robolectric application.
        ReflectionHelpers.setField(android.content.ContextWrapper.class, app, "mBase", RuntimeEnvironment.getApplication());
        return app;
    }

    @Test
    public void dataSourceFactoryReadsAFile() throws Exception {
        DataSource source = application().buildDataSourceFactory(null).createDataSource();
        byte[] buf = new byte[5];
        // open returns the byte count of the source: 11 for "hello world". A 5-byte read then
        // yields "hello".
        assertEquals(11, source.open(Uri.fromFile(file("hello world"))));
        assertEquals(5, source.read(buf, 0, 5));
        assertEquals("hello", new String(buf, StandardCharsets.US_ASCII));
        source.close();
    }

    @Test
    public void downloadTrackerIsSetUpOnce() {
        MApplication app = application();
        DownloadTracker tracker = app.getDownloadTracker();
        assertNotNull(tracker);
        // A second call returns the same instance, so the tracker is created lazily once and then
        // kept. Creating it also leaves a downloads directory under the external files dir.
        assertSame(tracker, app.getDownloadTracker());
        assertTrue(new File(app.getExternalFilesDir(null), "downloads").isDirectory());
    }

    @Test
    public void fileMediaDataSourceReadsAtOffsets() throws Exception {
        FileMediaDataSource source = new FileMediaDataSource(file("0123456789"));
        byte[] buf = new byte[4];
        assertEquals(10, source.getSize());
        // Ten bytes give size 10. readAt(6, buf, 1, 3) copies positions 6 to 8 into buf[1..3] and
        // leaves buf[0] at 0. A read starting at position 10, the end of the file, returns -1.
        assertEquals(3, source.readAt(6, buf, 1, 3));
        assertArrayEquals(new byte[]{0, '6', '7', '8'}, buf);
        assertEquals(2, source.readAt(2, buf, 0, 2));
        assertEquals('2', buf[0]);
        assertEquals(-1, source.readAt(10, buf, 0, 4));
        source.close();
    }

    @Test
    public void renewPaymentAndKeyCallsHandBackTheAnswer() throws Exception {
        List<RenewProducts.Product> products = await(ApiClient.getRenewProducts(1, "demo-token")).get(0).products;
        // Product 0's model is joined with product 1's name, price and currency. The float price
        // prints as 79.0.
        assertEquals("M1 12 months 79.0 EUR", products.get(0).product_model + " " + products.get(1).product_name
                + " " + products.get(1).product_price + " " + products.get(1).currency);
        assertEquals(2, products.size());
        // Id 1 yields two products. Id 9 yields a reply whose product list is empty rather than an
        // error.
        assertTrue(await(ApiClient.getRenewProducts(9, "demo-token")).get(0).products.isEmpty());

        RenewResult payment = await(ApiClient.submitPayment("tok", "a@b.c", "A B", 9.99f, "EUR", CODE,
                "order-1", "M1", "1 month", "127.0.0.1")).get(0);
        // submitPayment's arguments are token, e-mail, name, amount, currency, code, order id,
        // model, period and client IP.
        assertEquals(0, payment.status); // unpaid
        assertEquals("unpaid: the stand-in server takes no payments.", payment.msg);

        assertEquals("pk_stand_in_0000000000", await(ApiClient.getPublicKey("demo-token")).get(0).key);
        // An unknown token still gets a reply, carrying an empty key instead of an error.
        assertEquals("", await(ApiClient.getPublicKey("unknown")).get(0).key);
    }

    @Test
    public void packagesAndChannelsAreFetchedAndSynced() throws Exception {
        activate(CODE);
        UserInfo user = ChannelRepository.createUserInfo(CODE);
        // Fetching packages also stores them: the 3 bouquets become the top-level packages with
        // parent id -1. Fetching channels for package 1 stores its 2 channels, and the first one
        // carries a current programme.
        assertEquals(3, await(ApiClient.getPackages(null, user)).get(0).bouquets.size());
        assertEquals(3, ChannelRepository.getPackagesByParentId(-1L).size());
        Channel news = await(ApiClient.getChannels(1L, user)).get(0).channels.get(0);
        assertEquals("News 24", news.name);
        assertNotNull(news.current);
        assertEquals(2, ChannelRepository.getChannelsByPackId(1L).size());

        // All channels of the top-level packages of type "1" (packages 1 and 2).
        assertEquals(4, await(ChannelRepository.fetchAllChannels()).size());
        // fetchAllChannels stored package 2's channels too: 4 in all, minus package 1's 2, leaves
        // 2.
        assertEquals(2, ChannelRepository.getChannelsByPackId(2L).size());
    }

    @Test
    public void sellerAdAndBitmapDownload() {
        assertTrue(HttpHelper.fetchSellerAd(BASE + "seller_ad.php", CODE).contains("Local reseller"));
        assertTrue(HttpHelper.downloadBitmap(BASE + "logo/news24.png").getWidth() > 0);
        // A missing image yields null rather than an exception.
        assertNull(HttpHelper.downloadBitmap(BASE + "no-such-image.png"));
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusIsReportedAsAnError() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        // The one-slot array lets the anonymous listener report back. Only onComplete or onError
        // set it, so progress calls alone do not end the wait.
        String[] result = {null};
        ApiClient.downloadFile(BASE + "no-such-file.apk", dest.getPath(), new ApiClient.ProgressListener() {
            @Override public void onProgress(long downloaded, long total) { }
            @Override public void onComplete() { result[0] = "complete"; }
            @Override public void onError(Exception e) { result[0] = "error"; }
        });
        waitUntil(() -> result[0] != null);
        assertEquals("error", result[0]);
        // After an error status no file is left at the destination.
        assertFalse(dest.exists());
    }

    @Test
    public void myTestActivityShowsItsLayout() {
        MyTestActivity activity = Robolectric.buildActivity(MyTestActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Under android.R.id.content, child 0 is the inflated layout root, and that root's first
        // child is the TextView read here.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.test_screen), text.getText().toString());
        assertTrue(text.isShown());
    }
}
