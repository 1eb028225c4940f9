/*
 * Covers saved sheets. Key x24 saves the current slots under a name, appended to the sheets file.
 * Key x26 opens Main3Activity, which lists saved sheets and built-in templates. Picking a sheet
 * finishes that activity with a result that MainActivity loads. Robolectric does not route results
 * between activities, so openSheets builds Main3Activity from the intent MainActivity started, and
 * handBack passes the finished activity's result code and intent back to MainActivity.
 */
package com.zendera.live;

import static com.zendera.live.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        sdcard();
        activity = start().get();
    }

    private String sheetsFile() throws Exception {
        return new String(Files.readAllBytes(Paths.get(MainActivity.F_Path2)), StandardCharsets.UTF_8);
    }

    private void save(String name) {
        // x24 opens the save dialog, and its name field is filled after that.
        tap(activity, "x24");
        ((EditText) dialog().findViewById(R.id.etsave)).setText(name);
        answerYes();
    }

    /** Key x26, then Main3Activity as the host starts it. */
    private Main3Activity openSheets() {
        tap(activity, "x26");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
    }

    /** Hands Main3Activity's result back to MainActivity as the host does. */
    private void handBack(Main3Activity sheets) {
        assertTrue(sheets.isFinishing());
        // The request intent names Main3Activity so the result can be matched to the request
        // MainActivity made.
        Intent request = new Intent(activity, Main3Activity.class);
        shadowOf(activity).receiveResult(request, shadowOf(sheets).getResultCode(), shadowOf(sheets).getResultIntent());
    }

    @Test
    public void saveAppendsTheSheet() throws Exception {
        name(activity, 1, "长");
        enter(activity, 1, "3");
        save("矩形");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The record starts with the sheet name and ###, then slot 1's name and formula joined by
        // _, then empty fields for the unfilled slots.
        assertTrue(sheetsFile().startsWith("矩形###长_3___"));
        assertTrue(sheetsFile().endsWith("_sbreak"));
        save("");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast and adds nothing, so MYFCs holds only the first save.
        assertEquals(1, MainActivity.MYFCs.size());
    }

    @Test
    public void savedSheetRoundTripsThroughReopen() throws Exception {
        for (int i = 1; i <= 15; i++) {
            name(activity, i, "名" + i);
            enter(activity, i, i + "*2");
        }
        save("全表");
        activity = start().get();
        Main3Activity sheets = openSheets();
        // The header counts the saved sheets, here 1.
        assertEquals("我的收藏(1)", ((TextView) sheets.findViewById(R.id.tvm0)).getText().toString());
        tapRow((ListView) sheets.findViewById(R.id.LV1), 0);
        // A row tap asks first; the positive answer loads the sheet and finishes Main3Activity.
        answerYes();
        handBack(sheets);
        assertEquals("全表", activity.getSupportActionBar().getTitle());
        for (int i = 1; i <= 15; i++) {
            assertEquals("名" + i, activity.bs[i].getText().toString());
            assertEquals(i + "*2", activity.cs[i].getText().toString());
        }
    }

    @Test
    public void templateRowLoadsAndTheFirstRowDoesNothing() {
        Main3Activity sheets = openSheets();
        ListView templates = (ListView) sheets.findViewById(R.id.LV2);
        assertEquals("医学", ((MYFC) templates.getAdapter().getItem(0)).getNAME());
        // A tap on template row 0 leaves Main3Activity open.
        tapRow(templates, 0);
        assertFalse(sheets.isFinishing());
        // miv1 and miv2 switch which template group LV2 lists, which changes what each row loads.
        tap(sheets, "miv1");
        tapRow(templates, 1);
        handBack(sheets);
        assertEquals("矩形", activity.getSupportActionBar().getTitle());
        assertEquals("宽", activity.bs[2].getText().toString());
        assertEquals("A*B", activity.cs[3].getText().toString());

        Main3Activity medicine = openSheets();
        tapRow((ListView) medicine.findViewById(R.id.LV2), 2);
        handBack(medicine);
        assertEquals("糖速", activity.bs[14].getText().toString());
        String[] inputs = {"10", "1000", "0", "0", "0"};
        for (int i = 1; i <= 5; i++) {
            enter(activity, i, inputs[i - 1]);
        }
        // Slot 14's formula comes from the template and works on the five inputs: 100 * 1000 / 10
        // / 1440 ≈ 6.944.
        tap(activity, "x15");
        // 100 g of glucose a day for 10 kg: mg per kg per minute.
        assertEquals(100 * 1000.0 / 10 / 1440, Double.parseDouble(activity.ds[14].getText().toString()), 1e-9);

        Main3Activity physics = openSheets();
        tap(physics, "miv2");
        tapRow((ListView) physics.findViewById(R.id.LV2), 1);
        handBack(physics);
        // Only slot 8 is typed here; the template supplies the rest. The result is 5*10 + 2*10²/2
        // = 50 + 100 = 150.
        enter(activity, 8, "5");
        tap(activity, "x15");
        // s = V0 t + a t² / 2 with V0 5, t 10, a 2.
        assertEquals(150.0, Double.parseDouble(activity.ds[11].getText().toString()), 1e-9);
    }

    @Test
    public void deleteRewritesTheFileWithoutTheSheet() throws Exception {
        try (FileWriter w = new FileWriter(MainActivity.F_Path2)) {
            w.write("甲###x_1_sbreak乙###y_2_sbreak");
        }
        activity = start().get();
        Activity sheets = openSheets();
        tapRow((ListView) sheets.findViewById(R.id.LV1), 0);
        // The neutral button deletes the sheet, and the file is rewritten with only the record
        // that remains, unchanged.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("剩余1条", ShadowToast.getTextOfLatestToast());
        assertEquals("乙###y_2_sbreak", sheetsFile());
    }
}
