/*
 * Robolectric tests of the home screen and the static sections. They cover MainActivity's toolbar
 * and logo link, each home control's launch of DetailActivity with the matching homeKey and
 * fragment, and the text and links of the eye, eye care and FAQ pages. assertOpens checks each
 * link twice: once with intents recorded freely and once with activity checking on and no browser
 * present. shownText gathers the text shown in a section's container to compare with string
 * resources.
 */
package com.lornenix.malayalam.netradaan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lornenix.malayalam.netradaan.ui.AboutFragment;
import com.lornenix.malayalam.netradaan.ui.DetailActivity;
import com.lornenix.malayalam.netradaan.ui.DonateFragment;
import com.lornenix.malayalam.netradaan.ui.EventsFragment;
import com.lornenix.malayalam.netradaan.ui.EyeCareFragment;
import com.lornenix.malayalam.netradaan.ui.FaqsFragment;
import com.lornenix.malayalam.netradaan.ui.HospitalsFragment;
import com.lornenix.malayalam.netradaan.ui.MainActivity;
import com.lornenix.malayalam.netradaan.ui.RegistrationFragment;
import com.lornenix.malayalam.netradaan.ui.TheEyeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The toast shown when no app can open a link.
     */
    private static final String NO_BROWSER = "There is no browser installed";

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsToolbarAndLogoLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The Toolbar is the action bar, so it shows the activity's title.
        assertEquals("Netradaan", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // Play services are missing here, so the topic subscription was skipped and nothing threw.
        assertNotEquals(ConnectionResult.SUCCESS,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(main));
        // Launching home starts no other activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        assertOpens(main, main.findViewById(R.id.lornenix_logo_main), "http://www.eyebank.example");
    }

    @Test
    public void eachControlOpensItsSection() {
        // Runs with no active network; only the fragment each section shows is checked, not what
        // it loads.
        Backend.offline();
        // Each row pairs a home control's id with the homeKey it must send, in the same order as
        // sections.
        int[][] controls = {
                {R.id.the_eye, R.id.menu_the_eye}, {R.id.eye_care, R.id.menu_eye_care},
                {R.id.events, R.id.menu_events}, {R.id.eye_hospitals, R.id.menu_eye_hospitals},
                {R.id.faqs, R.id.menu_faqs}, {R.id.donate_your_eyes, R.id.menu_donate},
                {R.id.about_us, R.id.menu_info}, {R.id.btn_registration, R.id.menu_recipient}};
        Class<?>[] sections = {TheEyeFragment.class, EyeCareFragment.class, EventsFragment.class,
                HospitalsFragment.class, FaqsFragment.class, DonateFragment.class,
                AboutFragment.class, RegistrationFragment.class};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int i = 0; i < controls.length; i++) {
            main.findViewById(controls[i][0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each round sees only its
            // own click's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(controls[i][1], started.getIntExtra("homeKey", 0));

            // The recorded intent is replayed into a real DetailActivity to check which fragment
            // lands in the container.
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
            assertSame(sections[i], detail.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }

    @Test
    public void staticPagesShowTextAndOpenTheirLinks() {
        DetailActivity theEye = Backend.open(R.id.menu_the_eye);
        // Each page must show its text resource inside the container.
        assertTrue(shownText(theEye).contains(app.getString(R.string.the_eye_text)));

        DetailActivity care = Backend.open(R.id.menu_eye_care);
        assertTrue(shownText(care).contains(app.getString(R.string.eye_care_text)));
        // On each page the source line and the logo both act as links.
        assertOpens(care, care.findViewById(R.id.txt_source_care), "http://www.eyedonation.in/how-to-participate.php");
        assertOpens(care, care.findViewById(R.id.lornenix_logo_care), "http://www.vela.example");

        DetailActivity faqs = Backend.open(R.id.menu_faqs);
        assertTrue(shownText(faqs).contains(app.getString(R.string.faqs_text)));
        assertOpens(faqs, faqs.findViewById(R.id.txt_source_faq), "http://www.aravind.org/eyebanks/faq.aspx");
        assertOpens(faqs, faqs.findViewById(R.id.lornenix_logo_hospital), "http://www.vela.example");
    }

    /** The click opens the address in a browser, and toasts when no browser is installed. */
    private void assertOpens(Activity activity, View link, String address) {
        // With checking off, every intent is recorded as started, so the click's intent can be
        // read back.
        shadowOf(app).checkActivities(false);
        link.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());

        // With checking on and no browser registered, the start fails and the click must show a
        // toast instead.
        shadowOf(app).checkActivities(true);
        link.performClick();
        assertEquals(NO_BROWSER, ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertOpens call can't pass on this toast.
        ShadowToast.reset();
    }

    /**
     * Joins the text of every TextView in the container, depth first, one per line.
     */
    private static String shownText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.findViewById(R.id.container), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Buttons are TextViews too, so their labels are collected; a view that is neither a
        // TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), text);
        }
    }
}
