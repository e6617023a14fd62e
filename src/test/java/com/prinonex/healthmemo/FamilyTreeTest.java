/*
 * Drives the family tree screen of a signed-in member end to end against the test server: adding,
 * viewing, editing and deleting members, form checks, the leave prompt and the relation chooser
 * across recreation. Members are seeded straight through server calls, then FamilyTreeActivity is
 * launched and driven by view ids, and results are checked both on screen and in what the server
 * returns through member(). The field tree holds the activity under test and every helper reads
 * it, so openTree or launch must run before screen, chooseRelation or backToTheTree. Every direct
 * call takes its token and user id from me, so signIn comes first in each test.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.prinonex.healthmemo.activity.FamilyTreeActivity;
import com.prinonex.healthmemo.fragments.AddMemberFragment;
import com.prinonex.healthmemo.fragments.FamilyTreeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FamilyTreeTest extends MemberScreenTest {
    /**
     * Raw view ids, used only through findViewById on the tree activity: the add button, the
     * picture shown when the tree is empty, and the member list.
     */
    private static final int ADD_BUTTON = 2131558596, EMPTY_PICTURE = 2131558588, LIST = 2131558595;
    private FamilyTreeActivity tree;

    private void addMember(String fmId, String first, String gender) throws Exception {
        call("FamilyTree/AddFamilyTree", "Token", me.getString("token"), "user_id", me.getString("userid"),
                "fm_id", fmId, "ft_first_name", first, "ft_last_name", "Rao", "ft_gender", gender,
                "ft_blood_group", "B+", "ft_email_id", first.toLowerCase() + "@example.org", "ft_phone_number", "5550100201");
    }

    /** The member of that first name as the server holds it, or null. */
    private JSONObject member(String first) throws Exception {
        // Fetches the whole family again on each call, so the result reflects what the form just
        // saved; the first exact match on fm_first_name wins.
        JSONArray family = call("FamilyTree/GetFamilyById", "Token", me.getString("token"), "user_id",
                me.getString("userid")).getJSONObject("Result").getJSONArray("FamilyResult");
        for (int i = 0; i < family.length(); i++) {
            if (family.getJSONObject(i).getString("fm_first_name").equals(first)) return family.getJSONObject(i);
        }
        // Returning null, not throwing, is what lets a test assert that a deleted member is gone.
        return null;
    }

    private String screen() {
        // Text of everything under the activity's decor view, which the waits below search for
        // expected labels.
        return texts(tree.getWindow().getDecorView());
    }

    private void openTree(String shown) throws Exception {
        // Replaces tree on each call, so the helpers that follow act on the newest activity.
        tree = (FamilyTreeActivity) launch(FamilyTreeActivity.class);
        // Waits until the list has rendered the given text, so no view is touched before the
        // server data arrives.
        waitFor(() -> screen().contains(shown));
    }

    private void openMember(String shown) throws Exception {
        openTree(shown);
        // Taps the first row, so callers must make the wanted member the first one; the tests here
        // seed exactly one member before calling this.
        ListView list = (ListView) tree.findViewById(LIST);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> tree.getCurrentFragment() instanceof AddMemberFragment);
    }

    /**
     * row is a view id inside the relation chooser dialog.
     */
    private void chooseRelation(int row) throws Exception {
        tree.findViewById(ADD_BUTTON).performClick();
        // The chooser appears only after the click's work runs, so its fragment is looked up once
        // it exists.
        waitFor(() -> tree.getSupportFragmentManager().findFragmentByTag("AddMemberDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) tree.getSupportFragmentManager().findFragmentByTag("AddMemberDialogFragment");
        dialog.getDialog().findViewById(row).performClick();
        // Runs the work the row click posted, so the caller sees either the new form or, for a
        // taken relation, the chooser still open.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void backToTheTree(String shown) throws Exception {
        // Both conditions are needed because the fragment can switch back before the list has
        // reloaded with the new data.
        waitFor(() -> tree.getCurrentFragment() instanceof FamilyTreeFragment && screen().contains(shown));
    }

    @Test
    public void aMemberAddsAFatherToAnEmptyTree() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        tree = (FamilyTreeActivity) launch(FamilyTreeActivity.class);
        // A new account has no family, so the empty picture is shown and the list is hidden.
        waitFor(() -> tree.findViewById(EMPTY_PICTURE).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tree.findViewById(LIST).getVisibility());
        chooseRelation(R.id.father_layout);
        waitFor(() -> tree.getCurrentFragment() instanceof AddMemberFragment);
        assertTrue(screen().contains("Add Father"));
        Spinner gender = (Spinner) tree.findViewById(R.id.spr_gender);
        // The relation already fixes the gender, so the spinner is locked; the stored Male below
        // confirms it.
        assertFalse(gender.isEnabled());
        field(tree, R.id.txt_first_name).setText("Ravi");
        field(tree, R.id.txt_email_id).setText("ravi@example.org");
        field(tree, R.id.txt_contact_no).setText("5550100200");
        ((Spinner) tree.findViewById(R.id.spr_blood_group)).setSelection(3);
        tree.findViewById(R.id.save_btn).performClick();
        backToTheTree("Ravi\n (Father)\nBlood Group: B+");
        assertEquals("The family member's details have been added successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject ravi = member("Ravi");
        // Choosing the father row stores fm_id 3, the same slot addMember uses for Ravi in other
        // tests.
        assertEquals("3", ravi.getString("fm_id"));
        assertEquals("Male", ravi.getString("ft_gender"));
    }

    @Test
    public void theTreeShowsFamilyOnlyAndOffersOnlyRelationsNotYetTaken() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        addMember("2", "Lata", "Female");
        addMember("7", "Mehta", "Male");   // a doctor
        // Waiting for Mother's label confirms that fm_id 2 is shown as Mother.
        openTree("Lata\n (Mother)");
        String list = texts(tree.findViewById(LIST));
        // The signed-in member herself and relation 7 are both left out of the family list.
        assertFalse(list.contains("Asha"));
        assertFalse(list.contains("Mehta"));
        chooseRelation(R.id.mother_layout);   // taken: the row does nothing
        // The taken Mother row neither opens a form nor closes the chooser, as the next check
        // confirms.
        assertTrue(tree.getCurrentFragment() instanceof FamilyTreeFragment);
        assertTrue(((DialogFragment) tree.getSupportFragmentManager().findFragmentByTag("AddMemberDialogFragment"))
                .getDialog().isShowing());
        // Six more relations are added, so the family now has seven members besides relation 7.
        addMember("3", "Ravi", "Male");
        addMember("4", "Arun", "Male");
        addMember("5", "Meena", "Female");
        addMember("9", "Kiran", "Male");
        addMember("6", "Anu", "Female");
        addMember("10", "Dev", "Male");
        openTree("Lata");
        // Seven rows: Lata, Ravi, Arun, Meena, Kiran, Anu and Dev; Mehta under relation 7 is not
        // counted.
        waitFor(() -> ((ListView) tree.findViewById(LIST)).getCount() == 7);
        // With these seven slots filled, the add button is expected to be hidden.
        assertEquals(View.GONE, tree.findViewById(ADD_BUTTON).getVisibility());
    }

    @Test
    public void aMemberIsViewedThenEditedWithANewPhoto() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        addMember("2", "Lata", "Female");
        openMember("Lata");
        // View mode shows first and last name together.
        assertTrue(screen().contains("Lata Rao"));
        // The form opens read-only: fields disabled and save hidden until Edit is chosen.
        assertFalse(field(tree, R.id.txt_first_name).isEnabled());
        assertEquals(View.GONE, tree.findViewById(R.id.save_btn).getVisibility());
        assertEquals("Edit", shadowOf(tree).getOptionsMenu().findItem(R.id.action_edit).getTitle());
        // Choosing Edit enables the fields for the same member.
        shadowOf(tree).clickMenuItem(R.id.action_edit);
        assertTrue(field(tree, R.id.txt_first_name).isEnabled());
        assertFalse(tree.findViewById(R.id.spr_gender).isEnabled());   // a mother stays female
        field(tree, R.id.txt_weight).setText("58");
        pickPhoto(tree, R.id.user_img);
        tree.findViewById(R.id.save_btn).performClick();
        backToTheTree("Lata");
        assertEquals("The family member's details have been modified successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject lata = member("Lata");
        assertEquals("58", lata.getString("ft_weight"));
        // After a photo is saved the member has an image url on the server.
        assertFalse(lata.isNull("url"));
    }

    @Test
    public void aMemberIsRemovedOnlyOnceConfirmed() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        addMember("4", "Arun", "Male");
        openMember("Arun");
        shadowOf(tree).clickMenuItem(R.id.action_delete);
        assertTrue(dialogText().contains("Are you sure want to delete Arun's Details?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, server.requestCount("FamilyTree/RemoveFamilyMemeber"));
        // The delete is asked for again, and this time confirmed.
        shadowOf(tree).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Arun was the only member, so removing him brings back the empty picture.
        waitFor(() -> tree.getCurrentFragment() instanceof FamilyTreeFragment
                && tree.findViewById(EMPTY_PICTURE).getVisibility() == View.VISIBLE);
        assertEquals("The family member's details have been deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(member("Arun"));
    }

    @Test
    public void theFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        openTree("Family Tree");
        chooseRelation(R.id.mother_layout);
        waitFor(() -> tree.getCurrentFragment() instanceof AddMemberFragment);
        // Spinner items print as maps keyed by Text; the Mother form starts with Female selected.
        assertEquals("{Text=Female}", ((Spinner) tree.findViewById(R.id.spr_gender)).getSelectedItem().toString());
        tree.findViewById(R.id.save_btn).performClick();
        // An empty form is refused, starting with the first name.
        assertEquals("Please enter First Name!", field(tree, R.id.txt_first_name).getError().toString());
        field(tree, R.id.txt_contact_no).setText("12345");
        field(tree, R.id.txt_contact_no).requestFocus();
        field(tree, R.id.txt_first_name).requestFocus();   // leaving the contact field checks it
        assertEquals("Please enter valid Contact Number", field(tree, R.id.txt_contact_no).getError().toString());
        // None of the refused attempts sent an add request.
        assertEquals(0, server.requestCount("FamilyTree/AddFamilyTree"));
        addMember("2", "Lata", "Female");   // meanwhile, from another device
        field(tree, R.id.txt_first_name).setText("Sita");
        field(tree, R.id.txt_email_id).setText("sita@example.org");
        field(tree, R.id.txt_contact_no).setText("5550100200");
        ((Spinner) tree.findViewById(R.id.spr_blood_group)).setSelection(1);
        tree.findViewById(R.id.save_btn).performClick();
        // The server refuses because the Mother slot was filled meanwhile, and the refusal is
        // shown in a dialog.
        waitFor(() -> dialogText().contains("Your family tree already has a Mother."));
        // After the refusal the form stays open, so nothing typed is lost.
        assertTrue(tree.getCurrentFragment() instanceof AddMemberFragment);
    }

    @Test
    public void leavingAFormAsksFirst() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        openTree("Family Tree");
        chooseRelation(R.id.spouse_layout);
        waitFor(() -> tree.getCurrentFragment() instanceof AddMemberFragment);
        // Back from an open form asks before leaving.
        tree.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to leave this page?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal posted by the button so the fragment check sees the settled state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tree.getCurrentFragment() instanceof AddMemberFragment);
        tree.onBackPressed();
        // Confirming leaves the form and returns to the tree.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backToTheTree("Family Tree");
    }

    @Test
    public void aMemberWithADecimalHeightIsEditedAndSaved() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        // Seeds Lata directly with decimal height and weight, which addMember does not send.
        call("FamilyTree/AddFamilyTree", "Token", me.getString("token"), "user_id", me.getString("userid"),
                "fm_id", "2", "ft_first_name", "Lata", "ft_last_name", "Rao", "ft_gender", "Female",
                "ft_blood_group", "B+", "ft_email_id", "lata@example.org", "ft_phone_number", "5550100201",
                "ft_height", "160.5", "ft_weight", "55.5");
        openMember("Lata");
        // The stored height is shown unchanged, with its decimal.
        assertEquals("160.5", field(tree, R.id.txt_height).getText().toString());
        shadowOf(tree).clickMenuItem(R.id.action_edit);
        // Only allergies change, so height and weight must survive the save as they were.
        field(tree, R.id.txt_known_allergies).setText("dust");
        tree.findViewById(R.id.save_btn).performClick();
        backToTheTree("Lata");
        JSONObject lata = member("Lata");
        assertEquals("160.5", lata.getString("ft_height"));
        assertEquals("55.5", lata.getString("ft_weight"));
        // The allergy text is stored under ft_known_allergy.
        assertEquals("dust", lata.getString("ft_known_allergy"));
    }

    @Test
    public void theRelationChooserClosesWhenTheScreenIsRecreatedAndOpensAgain() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        // Built through a controller so the activity can be recreated later.
        ActivityController<FamilyTreeActivity> controller = Robolectric.buildActivity(FamilyTreeActivity.class).setup();
        tree = controller.get();
        waitFor(() -> tree.findViewById(EMPTY_PICTURE).getVisibility() == View.VISIBLE);
        // The chooser is opened but no row is picked before recreation.
        tree.findViewById(ADD_BUTTON).performClick();
        waitFor(() -> tree.getSupportFragmentManager().findFragmentByTag("AddMemberDialogFragment") != null);
        controller.recreate();   // e.g. the screen is turned
        // recreate makes a new activity instance, so tree must be read again.
        tree = controller.get();
        waitFor(() -> tree.findViewById(EMPTY_PICTURE).getVisibility() == View.VISIBLE);
        // The chooser is not restored after recreation.
        assertNull(tree.getSupportFragmentManager().findFragmentByTag("AddMemberDialogFragment"));
        // It can still be opened again on the new instance and leads to the father form.
        chooseRelation(R.id.father_layout);
        waitFor(() -> tree.getCurrentFragment() instanceof AddMemberFragment);
        assertTrue(screen().contains("Add Father"));
    }
}
