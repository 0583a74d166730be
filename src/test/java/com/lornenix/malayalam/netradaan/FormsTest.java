/*
 * Robolectric tests of the pledge, registration and feedback forms and of the about and share
 * screens. Each test opens DetailActivity on a section through Backend, fills the form with the
 * helpers at the bottom, clicks submit and checks the outcome through shadow toasts, dialogs and
 * started activities. Validation is tested one rule at a time, with refused asserting where the
 * form stopped. Replies come from the BackendStub behind the proxy, except where a test points the
 * proxy at another local server, stops the stub or cuts the network.
 */
package com.lornenix.malayalam.netradaan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornenix.malayalam.netradaan.ui.DetailActivity;
import com.lornenix.malayalam.netradaan.ui.ShareActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Text each validation toast must contain for its rule; refused(form, submit, rule) matches
     * these as substrings.
     */
    private static final String DATE = "\u0d1c\u0d28\u0d28 \u0d24\u0d40\u0d2f\u0d24\u0d3f";
    private static final String GENDER = "\u0d32\u0d3f\u0d02\u0d17\u0d2d\u0d47\u0d26\u0d02";
    private static final String STATE = "\u0d38\u0d02\u0d38\u0d4d\u0d25\u0d3e\u0d28\u0d02";
    private static final String KIN = "\u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d35\u0d3f\u0d28\u0d46 \u0d24\u0d3f";
    /**
     * Matched as the end of the toast shown when no network is active.
     */
    private static final String OFFLINE = "\u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d32\u0d4d\u0d32 !!";

    @Rule
    public Backend backend = new Backend();

    /**
     * Used to read string resources and to drive Robolectric's package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pledgeReachesShareActivity() throws Exception {
        DetailActivity form = Backend.open(R.id.menu_donate);
        fillPledge(form, "asha@example.org");
        submitReachesShare(form, R.id.btnSubmit);
    }

    @Test
    public void pledgeRulesStopAtTheFirstFailure() {
        DetailActivity form = Backend.open(R.id.menu_donate);
        EditText first = form.findViewById(R.id.eFirstName);
        // An empty form stops at the first name, before any other rule.
        refused(form, R.id.btnSubmit, first);
        first.setText("Asha");
        // The field must carry no error once it has text.
        assertNull(first.getError());

        // Every field before the email is valid, so the malformed address is where the refusal
        // lands.
        fillPledge(form, "asha@");
        refused(form, R.id.btnSubmit, form.findViewById(R.id.eEmail));
        // An earlier rule wins over a later one, and each spinner's placeholder is refused.
        select(form, R.id.spinGender, 0);
        // The email is still malformed here, yet the toast names gender, so gender is checked
        // before the email.
        refused(form, R.id.btnSubmit, GENDER);
        select(form, R.id.spinGender, 1);
        type(form, R.id.eEmail, "asha@example.org");
        select(form, R.id.spinState, 0);
        refused(form, R.id.btnSubmit, STATE);
        // 18 is the same position that fillPledge picks.
        select(form, R.id.spinState, 18);
        select(form, R.id.spinKin, 0);
        refused(form, R.id.btnSubmit, KIN);
        select(form, R.id.spinKin, 1);
        // With every other field valid, a five-digit phone is refused at the phone field.
        type(form, R.id.ePhone, "12345");
        refused(form, R.id.btnSubmit, form.findViewById(R.id.ePhone));

        // A new screen has no date picked, since only pickDate sets one.
        DetailActivity fresh = Backend.open(R.id.menu_donate);
        type(fresh, R.id.eFirstName, "Asha");
        type(fresh, R.id.eLastName, "Menon");
        // With only the names filled, the toast names the date rule rather than gender, so the
        // date is checked before gender.
        refused(fresh, R.id.btnSubmit, DATE);
    }

    @Test
    public void pledgeDateIsCappedTwelveYearsBackAndKinInfoOpens() {
        DetailActivity form = Backend.open(R.id.menu_donate);
        form.findViewById(R.id.btnDate).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = (DatePicker) shadowOf(picker).getView();
        Calendar today = Calendar.getInstance();
        // Today lies past the allowed range, so the date is clamped and the button shows the same
        // day twelve years back.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        pressOk();
        // Calendar months start at 0, hence the +1, and no part is zero-padded: month index 2 and
        // day 5 show as 3/5/ followed by the year minus 12.
        assertEquals((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/"
                + (today.get(Calendar.YEAR) - 12), ((TextView) form.findViewById(R.id.btnDate)).getText());

        // The info icon beside the kin fields opens a dialog whose message is spin_kin_text.
        form.findViewById(R.id.img_nextofkin_info).performClick();
        assertEquals(app.getString(R.string.spin_kin_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void pledgeShowsTheServersRefusalAndNeedsTheNetwork() throws Exception {
        DetailActivity first = Backend.open(R.id.menu_donate);
        fillPledge(first, "ravi@example.org");
        // The first pledge with this email is taken, which the next submission depends on.
        submitReachesShare(first, R.id.btnSubmit);

        DetailActivity again = Backend.open(R.id.menu_donate);
        fillPledge(again, "ravi@example.org");
        again.findViewById(R.id.btnSubmit).performClick();
        // Sent again, the same email gets the dialog titled Error, and the form stays open.
        Backend.waitFor(() -> "Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("already"));
        assertFalse(again.isFinishing());

        // Offline, the toast is checked at once with no waitFor, and no activity is started.
        Backend.offline();
        DetailActivity offline = Backend.open(R.id.menu_donate);
        fillPledge(offline, "mini@example.org");
        offline.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(OFFLINE));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void registrationReachesShareActivity() throws Exception {
        DetailActivity form = Backend.open(R.id.menu_recipient);
        fillRegistration(form);
        submitReachesShare(form, R.id.btnSubmit_reg);
    }

    @Test
    public void registrationRulesAndErrors() throws Exception {
        DetailActivity form = Backend.open(R.id.menu_recipient);
        // An empty registration stops at the full name.
        refused(form, R.id.btnSubmit_reg, form.findViewById(R.id.eFullName));
        fillRegistration(form);
        select(form, R.id.spinGender_reg, 0);
        // Gender goes back to its placeholder and the phone is emptied together; the gender toast
        // shows gender is checked before the phone.
        type(form, R.id.ePhone_reg, "");
        refused(form, R.id.btnSubmit_reg, GENDER);
        select(form, R.id.spinGender_reg, 2);
        // An empty phone is refused, as are 14 digits; ten digits pass.
        refused(form, R.id.btnSubmit_reg, form.findViewById(R.id.ePhone_reg));
        type(form, R.id.ePhone_reg, "12345678901234");
        refused(form, R.id.btnSubmit_reg, form.findViewById(R.id.ePhone_reg));
        type(form, R.id.ePhone_reg, "9400012345");

        // A reply without a body, then no server at all.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every request with status 500, and -1 means the reply has no body.
        broken.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        broken.start();
        // Only the proxy port moves, so requests reach this server instead of the stub.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        form.findViewById(R.id.btnSubmit_reg).performClick();
        // A 500 with no body ends in the toast "Error...".
        Backend.waitFor(() -> "Error...".equals(ShadowToast.getTextOfLatestToast()));
        broken.stop(0);
        // With this server stopped, connecting to the proxy fails, and the toast contains the
        // proxy address 127.0.0.1.
        form.findViewById(R.id.btnSubmit_reg).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // Neither failure closes the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void feedbackThanksAndItsOkFinishes() throws Exception {
        DetailActivity about = Backend.open(R.id.menu_info);
        fillFeedback(about, "Thank you for the app.");
        about.findViewById(R.id.btnSubmit_feedback).performClick();
        // The thanks dialog is recognised by the start of its message; pressing its OK must finish
        // the activity.
        Backend.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("\u0d1e\u0d19\u0d4d\u0d19\u0d33\u0d4b\u0d1f\u0d4d"));
        pressOk();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackRulesRefusalAndOffline() throws Exception {
        DetailActivity about = Backend.open(R.id.menu_info);
        fillFeedback(about, "   ");
        type(about, R.id.eEmail, "meera@");
        // With the email malformed, the refusal lands on the email field.
        refused(about, R.id.btnSubmit_feedback, about.findViewById(R.id.eEmail));
        type(about, R.id.eEmail, "meera@example.org");
        type(about, R.id.ePhone, "12345");
        // Five digits are refused, although the thanks test sends with the phone left empty, so an
        // empty phone passes here.
        refused(about, R.id.btnSubmit_feedback, about.findViewById(R.id.ePhone));
        type(about, R.id.ePhone, "9400012345");
        type(about, R.id.eLocation, "");
        // An empty location is refused.
        refused(about, R.id.btnSubmit_feedback, about.findViewById(R.id.eLocation));
        type(about, R.id.eLocation, "Kochi");

        // A message of spaces passes the form but not the server: the error dialog, no finish.
        about.findViewById(R.id.btnSubmit_feedback).performClick();
        Backend.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(" \u0d0e\u0d28\u0d4d\u0d24\u0d47\u0d3e"));
        assertFalse(about.isFinishing());

        // With no server the failure is told, as on the other forms.
        backend.stub.stop();
        about.findViewById(R.id.btnSubmit_feedback).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));

        // Offline, the toast appears at once, so no waitFor is used.
        Backend.offline();
        about.findViewById(R.id.btnSubmit_feedback).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d"));
    }

    @Test
    public void formsLeftWhileSendingShowNothingLater() throws Exception {
        // Each form is left while its request hangs on the silent proxy; once the socket closes,
        // the failed request must show no toast.
        Backend.leaveWhilePending(R.id.menu_donate, form -> {
            fillPledge(form, "asha@example.org");
            form.findViewById(R.id.btnSubmit).performClick();
        });
        Backend.leaveWhilePending(R.id.menu_recipient, form -> {
            fillRegistration(form);
            form.findViewById(R.id.btnSubmit_reg).performClick();
        });
        Backend.leaveWhilePending(R.id.menu_info, form -> {
            fillFeedback(form, "Thank you for the app.");
            form.findViewById(R.id.btnSubmit_feedback).performClick();
        });
        // Robolectric clears toasts between tests, so null here means none of the three failures
        // toasted.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLinksOpenWebMailAndStore() {
        DetailActivity about = Backend.open(R.id.menu_info);
        TextView info = about.findViewById(R.id.txtLornenixInfo);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no fixed order, so sorting by start puts the spans in their order in the
        // text.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));

        // The first span opens the web address.
        spans[0].onClick(info);
        assertEquals("http://www.vela.example", shadowOf(about).getNextStartedActivity().getDataString());
        // The second span opens a chooser around a message/rfc822 mail intent with one recipient.
        spans[1].onClick(info);
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("hello@vela.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The third span opens the store app's market link.
        spans[2].onClick(info);
        assertEquals("market://details?id=com.lornenix.malayalam.netradaan",
                shadowOf(about).getNextStartedActivity().getDataString());

        // With no store app the web store opens; with no browser either, a toast.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes a start fail when no activity resolves its intent, so the
        // market link fails and the web address is tried.
        String web = "https://play.google.com/store/apps/details?id=com.lornenix.malayalam.netradaan";
        // A browser entry registered only for the web address lets that fallback start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        spans[2].onClick(info);
        assertEquals(web, shadowOf(about).getNextStartedActivity().getDataString());
        // Removing the browser makes the fallback fail too, which ends in the toast.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "browser");
        spans[2].onClick(info);
        assertEquals("There is no browser installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheAppsNameAndStoreAddress() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text fixes the app's name as "Netradaan".
        assertEquals("Netradaan https://play.google.com/store/apps/details?id=com.lornenix.malayalam.netradaan",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The server takes the form: ShareActivity opens and the form's activity finishes. */
    private static void submitReachesShare(Activity form, int submit) throws InterruptedException {
        form.findViewById(submit).performClick();
        // Retrofit delivers the reply on the main looper, so waitFor pumps it until the form has
        // finished.
        Backend.waitFor(form::isFinishing);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Submitting is refused at this field: it gets the focus, and nothing is sent. */
    private void refused(Activity form, int submit, EditText field) {
        // Reset so that a toast from an earlier step can't satisfy this check.
        ShadowToast.reset();
        form.findViewById(submit).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(field.isFocused());
        // getNextStartedActivity takes the recorded start off the queue; null means the submit
        // started nothing.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Submitting is refused with a toast that names this rule. */
    private void refused(Activity form, int submit, String rule) {
        // No reset here, so the rule text must be in the latest toast.
        form.findViewById(submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(rule));
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void select(Activity form, int id, int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
    }

    /** The latest dialog's OK, whose click arrives through the main looper. */
    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the date dialog and accepts its preset date unchanged.
     */
    private static void pickDate(Activity form, int button) {
        form.findViewById(button).performClick();
        pressOk();
    }

    /**
     * Fills every pledge field with valid values, and callers vary only the email; spinner
     * positions 2, 18 and 1 all lie past each placeholder at 0.
     */
    private static void fillPledge(Activity form, String email) {
        type(form, R.id.eFirstName, "Asha");
        type(form, R.id.eLastName, "Menon");
        pickDate(form, R.id.btnDate);
        select(form, R.id.spinGender, 2);
        type(form, R.id.eEmail, email);
        type(form, R.id.ePhone, "9400012345");
        type(form, R.id.eAddress, "Kaloor, Kochi");
        select(form, R.id.spinState, 18);
        type(form, R.id.epostal, "682017");
        select(form, R.id.spinKin, 1);
        type(form, R.id.eKinName, "Ravi Menon");
        type(form, R.id.eKinEmail, "ravi.menon@example.org");
    }

    /**
     * The minimal valid registration, with gender past its placeholder.
     */
    private static void fillRegistration(Activity form) {
        type(form, R.id.eFullName, "Meera Nair");
        pickDate(form, R.id.btnDate_reg);
        select(form, R.id.spinGender_reg, 2);
        type(form, R.id.eEmail_reg, "meera@example.org");
        type(form, R.id.ePhone_reg, "9400012345");
    }

    /**
     * The phone is left untouched, so callers test it separately.
     */
    private static void fillFeedback(Activity form, String message) {
        type(form, R.id.eName, "Meera");
        type(form, R.id.eEmail, "meera@example.org");
        type(form, R.id.eLocation, "Kochi");
        type(form, R.id.eMsg, message);
    }
}
