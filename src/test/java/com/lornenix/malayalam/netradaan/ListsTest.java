package com.lornenix.malayalam.netradaan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornenix.malayalam.netradaan.adapter.EventsAdapter;
import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.ui.DetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private static final String EVENTS = "http://netradaan.example/netradaan/json/articles.php";

    @Rule
    public Backend backend = new Backend();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsListNewestFirstWithImages() throws Exception {
        DetailActivity detail = Backend.open(R.id.menu_events);
        View wheel = detail.findViewById(R.id.progressBar_main);
        RecyclerView list = detail.findViewById(R.id.events_cardList);

        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertEquals(View.GONE, wheel.getVisibility());
        View newest = list.getChildAt(0);
        assertEquals("Cornea transplant success", text(newest, R.id.txt_title));
        assertTrue(text(newest, R.id.txt_body).startsWith("An eye bank in Thrissur"));
        assertEquals("Eye Donation Fortnight begins", ((EventsAdapter) list.getAdapter()).getItem(2).getTitle());
        ImageView image = newest.findViewById(R.id.img_event);
        Backend.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void offlineListsToastAndRequestNothing() {
        Backend.offline();
        View wheel = Backend.open(R.id.menu_events).findViewById(R.id.progressBar_main);
        assertEquals("No Connection...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wheel.getVisibility());

        View filter = Backend.open(R.id.menu_eye_hospitals).findViewById(R.id.spin_eye_bank_filter);
        assertEquals("\u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d02 \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d32\u0d4d\u0d32  !",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, filter.getVisibility());
    }

    @Test
    public void eventsToastAnEmptyStoreAndAFailure() throws Exception {
        File empty = folder.newFolder();
        new File(empty, "articles.tsv").createNewFile();
        backend.serve(empty.toPath());
        View wheel = Backend.open(R.id.menu_events).findViewById(R.id.progressBar_main);
        Backend.waitFor(() -> "No article to show.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wheel.getVisibility());

        // A proxy that takes the request and never answers: the wheel spins until the failure.
        ShadowToast.reset();
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            wheel = Backend.open(R.id.menu_events).findViewById(R.id.progressBar_main);
            assertEquals(View.VISIBLE, wheel.getVisibility());
        }
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, wheel.getVisibility());
    }

    @Test
    public void listsLeftWhileLoadingShowNothingLater() throws Exception {
        Backend.leaveWhilePending(R.id.menu_events, screen -> { });
        Backend.leaveWhilePending(R.id.menu_eye_hospitals, screen -> { });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hospitalsOpenOnKeralaAndFilterByState() throws Exception {
        DetailActivity detail = Backend.open(R.id.menu_eye_hospitals);
        Spinner filter = detail.findViewById(R.id.spin_eye_bank_filter);
        RecyclerView list = detail.findViewById(R.id.eye_bank_cardList);

        Backend.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("Kerala", filter.getSelectedItem());
        assertEquals("Thiruvananthapuram Eye Bank", text(list.getChildAt(0), R.id.txt_title));

        filter.setSelection(0);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 8);

        filter.setSelection(Arrays.asList(app.getResources().getStringArray(
                R.array.state_arrays_for_bank_filter)).indexOf("Goa"));
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("\u0d35\u0d3f\u0d35\u0d30\u0d19\u0d4d\u0d19\u0d7e \u0d07\u0d32\u0d4d\u0d32 ...",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callButtonPopsUpCleanedNumbersAndDials() throws Exception {
        DetailActivity detail = Backend.open(R.id.menu_eye_hospitals);
        RecyclerView list = detail.findViewById(R.id.eye_bank_cardList);
        Backend.waitFor(() -> list.getChildCount() >= 3);

        // "null" and empty numbers are skipped, dashes dropped; a pick opens the dialer.
        assertEquals(Arrays.asList("04712000101"), popup(list.getChildAt(0)).numbers);
        assertEquals(Arrays.asList("04912000303"), popup(list.getChildAt(2)).numbers);
        Popup both = popup(list.getChildAt(1));
        assertEquals(Arrays.asList("04842000202", "9400000202"), both.numbers);
        both.list.performItemClick(null, 1, 1);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9400000202", dial.getDataString());
    }

    @Test
    public void statusCheckerAnswers() {
        StatusChecker checker = StatusChecker.getInstance(app);
        assertTrue(checker.isInternetConnected(EVENTS, 2000));
        assertFalse(checker.isInternetConnected("http://netradaan.example/netradaan/images/none.png", 2000));
        backend.stub.stop();
        assertFalse(checker.isInternetConnected(EVENTS, 2000));

        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(checker.isLocationEnabled());
        assertTrue(checker.gpsStatus());
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setLocationEnabled(false);
        assertFalse(checker.isLocationEnabled());
        assertFalse(checker.gpsStatus());

        assertTrue(checker.isNetworkAvailable());
        Backend.offline();
        assertFalse(checker.isNetworkAvailable());
    }

    private static class Popup {
        ListView list;
        List<String> numbers = new ArrayList<>();
    }

    /** Clicks the item's call button and reads the menu of the popup it shows. */
    private Popup popup(View item) {
        item.findViewById(R.id.imgBtnCall_bank).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Popup popup = new Popup();
        popup.list = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        ListAdapter adapter = popup.list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            popup.numbers.add(adapter.getItem(i).toString());
        return popup;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = findList(group.getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
