/*
 * Drives MainActivity's constants dialog end to end under Robolectric. Each test first gets a
 * fresh folder and a started activity from Host. It then names a slot, taps that slot's D key and
 * answers the confirm dialog to create a set. Entries are then added, picked and deleted through
 * the dialog's buttons and list. Results are checked against the slot's cells, the list adapter,
 * toasts and MYCL. A second start() over the same folder shows that entries outlive the activity
 * that made them.
 */
package com.zendera.live;

import static com.zendera.live.Host.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        sdcard();
        activity = start().get();
    }

    /** Names slot 1, taps D1 and answers 是 to create the set; returns the constants dialog. */
    private Dialog newSet(String name) {
        name(activity, 1, name);
        tap(activity, "d1");
        answerYes();
        return dialog();
    }

    private void add(Dialog constants, String label, String value) {
        // Each add opens a new entry dialog through Bjia, so the label and value fields are looked
        // up on the latest dialog, not on constants.
        constants.findViewById(R.id.Bjia).performClick();
        ((EditText) dialog().findViewById(R.id.etcl1)).setText(label);
        ((EditText) dialog().findViewById(R.id.etcl2)).setText(value);
        answerYes();
    }

    @Test
    public void pickedConstantFillsTheRowAndIsKept() {
        Dialog constants = newSet("体重");
        add(constants, "标准", "60");
        add(constants, "上限", "80");
        tapRow((ListView) constants.findViewById(R.id.LVCL), 0);
        // Picking a row writes its label, with a > prefix, into the formula cell and its value
        // into the result cell.
        assertEquals(">标准", activity.cs[1].getText().toString());
        assertEquals("60", activity.ds[1].getText().toString());
        // The compute key x15 keeps the picked value 60 instead of replacing it.
        tap(activity, "x15");
        assertEquals("60", activity.ds[1].getText().toString());

        // A new activity over the same folder must still list both entries, in the order they were
        // added, so row 1 is the second one.
        activity = start().get();
        name(activity, 1, "体重");
        tap(activity, "d1");
        ListView values = (ListView) dialog().findViewById(R.id.LVCL);
        assertEquals(2, values.getAdapter().getCount());
        tapRow(values, 1);
        assertEquals("80", activity.ds[1].getText().toString());
    }

    @Test
    public void emptyInputsAndDeleteMode() {
        Dialog constants = newSet("体重");
        add(constants, "", "1");
        assertEquals("标签或值不能为空", ShadowToast.getTextOfLatestToast());
        add(constants, "甲", "1");
        add(constants, "乙", "2");
        ListView values = (ListView) constants.findViewById(R.id.LVCL);
        View delete = constants.findViewById(R.id.Bjian);
        delete.performClick();
        // Bjian switches on a delete mode, shown by its accent background. A row tap then asks
        // before deleting, and after one deletion the button is back to colorPrimary.
        assertEquals(activity.getResources().getColor(R.color.colorAccent), colorOf(delete));
        tapRow(values, 0);
        answerYes();
        assertEquals(1, values.getAdapter().getCount());
        // Each list item is the label and the value joined by ###.
        assertEquals("乙###2", values.getAdapter().getItem(0));
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), colorOf(delete));

        // A set created and reopened without entries holds one empty entry.
        name(activity, 2, "空");
        tap(activity, "d2");
        answerYes();
        tap(activity, "d2");
        // Tapping that empty entry only shows a toast asking for it to be deleted.
        tapRow((ListView) dialog().findViewById(R.id.LVCL), 0);
        assertEquals("空值，请删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managerListsShowsAndDeletesSets() {
        add(newSet("体重"), "标准", "60");
        tap(activity, "x25");
        Main4Activity manager = Robolectric.buildActivity(Main4Activity.class).setup().get();
        assertEquals("常量管理", manager.getSupportActionBar().getTitle());
        ListView sets = (ListView) manager.findViewById(R.id.LVzongcs);
        assertEquals(1, sets.getAdapter().getCount());
        tapRow(sets, 0);
        Dialog shown = dialog();
        assertEquals("标准###60", ((ListView) shown.findViewById(R.id.LVCL)).getAdapter().getItem(0));
        shown.findViewById(R.id.Bsc).performClick();
        assertEquals(0, sets.getAdapter().getCount());
        assertNull(new MYCL().SELECT("体重"));
    }
}
