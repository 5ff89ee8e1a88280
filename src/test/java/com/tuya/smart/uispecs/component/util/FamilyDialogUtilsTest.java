/*
 * Shows the input dialog and clicks confirm first with the field empty, then with text. It checks
 * that the listener sees every confirm and that its return value decides whether the dialog
 * closes.
 */
package com.tuya.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyDialogUtilsTest {

    @Test
    public void inputDialogStaysOpenOnAnEmptyValue() {
        final List<String> confirmed = new ArrayList<>();
        // showInputDialog returns the Dialog it builds, so the test can find its views and read
        // isShowing.
        Dialog dialog = FamilyDialogUtils.showInputDialog(RuntimeEnvironment.getApplication(), "Name", "Room name", "",
                null, null, new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editContent) {
                        confirmed.add(editContent);
                        // Returning false keeps the dialog open, and returning true lets it close.
                        return !editContent.isEmpty();
                    }
                });
        EditText input = (EditText) dialog.findViewById(R.id.et_content);
        assertEquals("Room name", input.getHint().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
        input.setText("Hall");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Both clicks reached onConfirm, the empty string first and then Hall.
        assertEquals("[, Hall]", confirmed.toString());
    }
}
