/*
 * Drives the apply flow against the test server, one screen after another. providerScreen builds a
 * provider profile screen from the same JSON the provider search returns. Each later step is
 * reached with next from the screen that started it, and childStep fills the child fields the same
 * way for all three tests. The tests cover a visitor who gets an account and is signed in on
 * submit, and a signed-in parent applying on provider 2's own button with the account and plan
 * fields hidden. The third covers a visitor stopped first by unequal passwords and then by an
 * email the server already holds. Results are checked both on screen and in the server's store.
 */
package com.norvario.kintouch.applications;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ApplicationChildInfoActivity;
import com.norvario.kintouch.ui.activities.ApplicationConfirmationActivity;
import com.norvario.kintouch.ui.activities.ApplicationUserInfoActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;
import com.norvario.kintouch.ui.activities.ProviderProgramActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply to a program or a provider; a visitor becomes a user and is signed in. */
public class ApplyTest extends ApplicationsTestCase {

    /** The provider's profile screen, with the profile as the provider search sends it. */
    private ProviderInfoActivity providerScreen(String providerId) {
        // The provider record is written out with the listed includes and parsed by the app's own
        // Gson into ProviderProfileModel, so the screen gets the model type it reads from the
        // "provider_profile_model" extra.
        JsonObject provider = server.store().out("providers", server.store().get("providers", providerId),
                Store.includes("address,programs,features,media,categories.group"));
        ProviderProfileModel profile = App.getInstance().getGson().fromJson(provider, ProviderProfileModel.class);
        Intent intent = new Intent(App.getInstance(), ProviderInfoActivity.class).putExtra("provider_profile_model", profile);
        // setup() runs the screen through create, start and resume, and settle follows before the
        // screen is returned, as the other screen helpers here do.
        ProviderInfoActivity activity = Robolectric.buildActivity(ProviderInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * next first asserts that the started screen is ApplicationChildInfoActivity. The child screen
     * is returned rather than the next one because it is the screen that starts the user step, so
     * callers pass it to next.
     */
    private static ApplicationChildInfoActivity childStep(Activity from) {
        ApplicationChildInfoActivity child = next(from, ApplicationChildInfoActivity.class);
        ((EditText) child.findViewById(R.id.et_child_first_name)).setText("Ava");
        ((EditText) child.findViewById(R.id.et_child_last_name)).setText("Stone");
        // DatePicker months are zero-based, so (2023, 4, 14) is 14 May 2023, which the first test
        // expects stored as "2023-05-14".
        pickDate(child, R.id.et_date_of_birth, 2023, 4, 14);
        click(child.findViewById(R.id.button_next));
        return child;
    }

    /**
     * Sets the field's text directly without focusing or clicking it; the cast fails if the id is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void visitorAppliesToProgramAndIsSignedIn() {
        // find locates the "Full Day Preschool" text and climbs to its card_view ancestor, the
        // view that takes the click.
        ProviderInfoActivity provider = providerScreen("1");
        click(find(provider.getWindow().getDecorView(), "Full Day Preschool", R.id.card_view));
        ProviderProgramActivity program = next(provider, ProviderProgramActivity.class);
        click(program.findViewById(R.id.button_apply_now));

        // The program screen is what started the child step, so childStep is given it rather than
        // the provider screen.
        ApplicationChildInfoActivity child = childStep(program);
        ApplicationUserInfoActivity user = next(child, ApplicationUserInfoActivity.class);
        type(user, R.id.et_first_name, "Grace");
        type(user, R.id.et_last_name, "Stone");
        type(user, R.id.et_contact_number, "555-0199");
        type(user, R.id.et_email, "grace.stone@example.com");
        type(user, R.id.et_password, "grace1234");
        type(user, R.id.et_confirm_password, "grace1234");
        ((Spinner) user.findViewById(R.id.spinner_provider_plan)).setSelection(1);
        // With zero-based months, (2027, 8, 1) is 1 September 2027.
        pickDate(user, R.id.et_start_date, 2027, 8, 1);
        click(user.findViewById(R.id.button_submit));
        // Submitting as a visitor has to create the account and sign in through the server;
        // waitFor polls until SignInActivity reports a logged user, so the store checks below see
        // the new records.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return SignInActivity.isLogged();
            }
        });

        // Both records are found by a field value. The application must point at the new user's
        // id, at provider 1 and program 1, and at plan id "2", the plan selected at spinner
        // position 1.
        JsonObject newUser = server.store().find("users", "email", "grace.stone@example.com");
        JsonObject application = server.store().find("applications", "firstName", "Ava");
        assertEquals(Store.str(newUser, "id"), Store.str(application, "userId"));
        assertEquals("1", Store.str(application, "providerId"));
        assertEquals("1", Store.str(application, "programId"));
        assertEquals("2", Store.str(application, "programPlanId"));
        assertEquals("2023-05-14", Store.str(application, "birthday"));

        // The user step starts the confirmation and finishes with RESULT_OK. returnResult hands
        // that result to the child step, which is then expected to finish too.
        ApplicationConfirmationActivity confirmation = next(user, ApplicationConfirmationActivity.class);
        String shown = texts(confirmation);
        assertTrue(shown, shown.contains("Full Day Preschool (Sunny Hill Early Learning)"));
        assertTrue(shown, shown.contains("Ava Stone"));
        assertTrue(shown, shown.contains("Grace Stone"));
        assertTrue(user.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
        returnResult(child, user);
        assertTrue(child.isFinishing());
    }

    @Test
    public void parentAppliesToUnclaimedProviderWithoutAccountFields() {
        // The token is read right after signing in, so the last assertion can show that applying
        // as a signed-in parent leaves the session token unchanged.
        signIn("emma.walker@example.com", "emma1234");
        String token = Prefs.getString(R.string.pref_token);
        ProviderInfoActivity provider = providerScreen("2");
        // Provider 2's screen is applied to from its own button, with no program screen in
        // between, so the stored application has no programId.
        click(provider.findViewById(R.id.button_apply_now));
        ApplicationUserInfoActivity user = next(childStep(provider), ApplicationUserInfoActivity.class);
        // isShown is false when the view or any ancestor is not visible, so these prove the
        // account section and plan spinner are hidden for a signed-in parent.
        assertFalse(user.findViewById(R.id.about_you).isShown());
        assertFalse(user.findViewById(R.id.spinner_provider_plan).isShown());
        // An id of 0 makes find return the text view itself. Both options clicked end up in one
        // stored _interest string, joined by ", " as asserted below.
        click(find(user.getWindow().getDecorView(), "Schedule a tour", 0));
        click(find(user.getWindow().getDecorView(), "Get more information", 0));
        pickDate(user, R.id.et_start_date, 2027, 2, 1);
        click(user.findViewById(R.id.button_submit));
        next(user, ApplicationConfirmationActivity.class);

        JsonObject application = server.store().find("applications", "firstName", "Ava");
        assertEquals("1", Store.str(application, "userId"));
        assertEquals("2", Store.str(application, "providerId"));
        assertEquals(null, Store.str(application, "programId"));
        assertEquals("Schedule a tour, Get more information", Store.str(application, "_interest"));
        assertEquals(token, Prefs.getString(R.string.pref_token));
    }

    @Test
    public void visitorIsStoppedByUnequalPasswordsAndATakenEmail() {
        // Nobody is signed in, so the user step shows the account fields; the email belongs to a
        // user the store already holds, and the confirm password differs at first.
        ProviderInfoActivity provider = providerScreen("2");
        click(provider.findViewById(R.id.button_apply_now));
        ApplicationUserInfoActivity user = next(childStep(provider), ApplicationUserInfoActivity.class);
        type(user, R.id.et_first_name, "Emma");
        type(user, R.id.et_last_name, "Walker");
        type(user, R.id.et_contact_number, "555-0101");
        type(user, R.id.et_email, "emma.walker@example.com");
        type(user, R.id.et_password, "emma1234");
        type(user, R.id.et_confirm_password, "emma4321");
        pickDate(user, R.id.et_start_date, 2027, 2, 1);
        click(user.findViewById(R.id.button_submit));
        // The first submit is stopped with the passwords_are_not_equal toast; only after the
        // confirm field is corrected does the submit reach the server.
        assertEquals(user.getString(R.string.passwords_are_not_equal), ShadowToast.getTextOfLatestToast());

        type(user, R.id.et_confirm_password, "emma1234");
        click(user.findViewById(R.id.button_submit));
        // waitForDialog polls until the latest showing dialog holds the server's message. After
        // it, no application exists, nobody is signed in and the user step is still open for
        // corrections.
        waitForDialog("The email has already been taken.");
        assertEquals(null, server.store().find("applications", "firstName", "Ava"));
        assertFalse(SignInActivity.isLogged());
        assertFalse(user.isFinishing());
    }
}
