/*
 * Signs in, types a mail address on the join screen, queries the company for it and taps activate.
 * With the matching domain, the company name shows, activation finishes the screen and a new
 * company screen shows that name. With another domain, the name stays empty and activation leaves
 * the screen open.
 */
package com.almenex.profile.mycompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.almenex.profile.mycompany.ui.MyCompanyInactivatedActivity;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Joining a company by its mail domain, then the company page shows it. */
public class MyCompanyInactivatedActivityTest extends AppTest {

    @Test
    public void joinsTheCompanyOfTheMailDomain() {
        signIn("13800000001");
        MyCompanyInactivatedActivity join = Robolectric.buildActivity(MyCompanyInactivatedActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.company_inactivated_email_et_id)).setText("zhangsan@example.com");
        join.findViewById(R.id.company_inactivated_query_id).performClick();
        settle();
        assertEquals("示例科技有限公司", ((TextView) join.findViewById(R.id.company_inactivated_name_tv_id)).getText().toString());
        join.findViewById(R.id.company_inactivated_activate_id).performClick();
        settle();
        assertTrue(join.isFinishing());

        // This screen is built after the join screen finished. Its name can therefore come only
        // from state that outlived the join screen.
        MyCompanyActivity company = Robolectric.buildActivity(MyCompanyActivity.class).setup().get();
        settle();
        assertEquals("示例科技有限公司", ((TextView) company.findViewById(R.id.my_company_name_tv_id)).getText().toString());
    }

    @Test
    public void mailOfAnotherDomainFindsNoCompany() {
        signIn("13800000001");
        MyCompanyInactivatedActivity join = Robolectric.buildActivity(MyCompanyInactivatedActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.company_inactivated_email_et_id)).setText("zhangsan@example.org");
        join.findViewById(R.id.company_inactivated_query_id).performClick();
        settle();
        // Activate is tapped even though the query found no company. The name must stay empty and
        // the screen must stay open.
        join.findViewById(R.id.company_inactivated_activate_id).performClick();
        settle();
        assertEquals("", ((TextView) join.findViewById(R.id.company_inactivated_name_tv_id)).getText().toString());
        assertTrue(!join.isFinishing());
    }
}
