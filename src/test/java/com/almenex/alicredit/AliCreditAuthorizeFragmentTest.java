package com.almenex.alicredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AliCreditAuthorizeFragmentTest extends AppTest {

    @Test
    public void theMembersNameAndIdAreSavedForCreditStay() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] authorized = new boolean[1];
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AliCreditAuthorizeFragment.newInstance(() -> authorized[0] = true, "张三", "13800000001", null))
                .commitNow();
        ((EditText) host.findViewById(R.id.alicreditauthorizeName)).setText("张三");
        ((EditText) host.findViewById(R.id.alicreditauthorizeID)).setText("110101199001011234");
        host.findViewById(R.id.alicreditauthorizeSubmit).performClick();
        settle();
        assertTrue(authorized[0]);
        assertEquals("110101199001011234", Backend.store().find("guests", "Mobile", "13800000001").get("AliCreditIdNo").getAsString());
    }
}
