/*
 * Signs in, fills the add-guest form's name and mobile, and confirms. After settle() it expects
 * the activity to finish and exactly one stored passenger with that name.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Frequent guests: a guest added on the form is kept for the member. */
public class AddPeopleActivityTest extends AppTest {

    @Test
    public void addsAFrequentGuest() {
        signIn("13800000001");
        // setPermanentPerson is called on the class, so its value outlives a single test; it is
        // set to null before the form is built.
        SelectionHolder.setPermanentPerson(null);
        AddPeopleActivity form = Robolectric.buildActivity(AddPeopleActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.add_people_name)).setText("王五");
        ((EditText) form.findViewById(R.id.add_people_mobile)).setText("13900000002");
        form.findViewById(R.id.add_people_confirm).performClick();
        settle();
        assertTrue(form.isFinishing());
        // Counting the matching records, rather than just finding one, also fails on a duplicate
        // insert.
        assertEquals(1, Backend.store().select("passengers", p -> p.get("Name").getAsString().equals("王五")).size());
    }
}
