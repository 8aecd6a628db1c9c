/*
 * Runs DialogHelper's dialogs in a Robolectric activity and checks their views and callbacks. Each
 * button listener is a recorder that adds its name plus the which value to calls, so the list
 * shows which listener fired and with what argument. Each test shows the dialog and idles the main
 * looper so it is laid out. It then clicks or presses back and checks that the dialog has closed.
 */
package com.almenex.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Entries read like ok0: the given name followed by the which argument.
     */
    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add(name + which);
            }
        };
    }

    @Test
    public void twoButtonDialogShowsItsTextsAndOkCallsBack() {
        YisuDialog dialog = DialogHelper.getInstance().showTwoTextButtons(activity, null, "Cancel order",
                "Cancel this booking?", "Keep", record("cancel"), "Cancel it", record("ok"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("Cancel order", dialog.titleView.getText().toString());
        assertEquals("Cancel this booking?", dialog.messageView.getText().toString());
        assertEquals("Keep", dialog.cancelButton.getText().toString());

        dialog.okButton.performClick();

        // Only the ok listener ran, and a tap passes 0 as which rather than a BUTTON_ constant.
        assertEquals("[ok0]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmHasOneButtonWithDefaultLabel() {
        YisuDialog dialog = DialogHelper.showConfirm(activity, null, "Saved", null, record("done"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // A null title hides the title view. A one-button confirm hides ok and shows the default
        // label 确定 on the cancel button, whose listener then gets the tap.
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(View.GONE, dialog.okButton.getVisibility());
        assertEquals("确定", dialog.cancelButton.getText().toString());

        dialog.cancelButton.performClick();

        assertEquals("[done0]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyOnTwoButtonDialogActsAsCancel() {
        YisuDialog dialog = DialogHelper.getInstance().showTwoTextButtons(activity, null, null,
                "Leave?", null, record("cancel"), null, record("ok"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Back is sent as a key event to the dialog itself, not as a click on any button.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        // Back runs the cancel listener with BUTTON_NEGATIVE, unlike a tap, which passes 0, and it
        // also closes the dialog.
        assertEquals("[cancel" + DialogInterface.BUTTON_NEGATIVE + "]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
