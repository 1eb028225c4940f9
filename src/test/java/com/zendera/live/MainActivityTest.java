/*
 * Exercises MainActivity's main screen through its views, keys and menu under Robolectric, from a
 * fresh folder each test via Host. The tests cover start-up and loading sheets from F_Path2,
 * keypad editing and the operator guard PDJP. They also cover computing all fifteen slots, where
 * letters stand for other slots' results, plus naming, the colour cycle, sharing, hiding the
 * keypad, exit, the menu and recreation. They read the public arrays as, bs, cs and ds, indexed 1
 * to 15 (labels, names, formulas and results), and the static MYFCs list and file paths.
 */
package com.zendera.live;

import static com.zendera.live.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        sdcard();
        activity = start().get();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void startShowsSlotsAndLoadsSavedSheets() throws Exception {
        assertEquals("超能计算器", activity.getSupportActionBar().getTitle());
        for (int i = 1; i <= 15; i++) {
            // Each label is the slot number followed by its letter; slot 3, for example, reads 3C.
            assertEquals(i + "" + (char) ('A' + i - 1), activity.as[i].getText().toString());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.KYC).getVisibility());
        // The number in the toast counts the sheets loaded, which is none in a fresh folder.
        assertEquals("初始化完成加载数据0条", ShadowToast.getTextOfLatestToast());
        assertNotNull(MYCL.dbHelper);

        try (FileWriter w = new FileWriter(MainActivity.F_Path2)) {
            // Each record ends in _sbreak and splits its name from its content at ###.
            w.write("甲###x_1_sbreak乙###y_2_sbreak");
        }
        // start() builds a new activity over the same folder, which rereads the file. It reports 2
        // records, and MYFCs keeps them in file order, so index 1 is 乙.
        start();
        assertEquals("初始化完成加载数据2条", ShadowToast.getTextOfLatestToast());
        assertEquals("乙", MainActivity.MYFCs.get(1).getNAME());
    }

    @Test
    public void setupFailsWhenTheSheetsFolderCannotBeMade() throws Exception {
        // An ordinary file stands where a folder has to go, so the folders below it cannot be
        // made; start-up then shows its failure toast.
        File blocker = new File(sdcard(), "file");
        blocker.createNewFile();
        MainActivity.F_Path = blocker + "/寒鸦书社/";
        MainActivity.F_Path1 = MainActivity.F_Path + "超能计算器/";
        MainActivity.F_Path2 = MainActivity.F_Path1 + "用户存档.txt";
        start();
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keysEnterAFormula() {
        tap(activity, "c1");
        tap(activity, "x1");
        // Two taps of x11 give only one +, because the second is refused when the formula already
        // ends in an operator.
        tap(activity, "x11");
        tap(activity, "x11");
        tap(activity, "x2");
        assertEquals("1+2", activity.cs[1].getText().toString());
        assertEquals("1+2", activity.etjs.getText().toString());
        // x19 removes the last character; x20 then clears the whole formula.
        tap(activity, "x19");
        assertEquals("1+", activity.cs[1].getText().toString());
        tap(activity, "x20");
        assertEquals("", activity.cs[1].getText().toString());
        // A label key inserts its letter, which stands for that slot's result when computing.
        tap(activity, "a3");
        assertEquals("C", activity.cs[1].getText().toString());
        assertEquals("C", activity.etjs.getText().toString());
    }

    @Test
    public void noOperatorFollowsAnOperatorOrAnEmptyFormula() {
        // PDJP returns the formula unchanged when the operator may not follow: after nothing,
        // after an operator or after a dot. Otherwise it appends the operator, even after a letter
        // or a closing parenthesis.
        assertEquals("", activity.PDJP("", "+"));
        for (String last : new String[]{"+", "-", "*", "/", "."}) {
            assertEquals("1" + last, activity.PDJP("1" + last, "-"));
        }
        assertEquals("A*", activity.PDJP("A", "*"));
        assertEquals("(1)/", activity.PDJP("(1)", "/"));
    }

    @Test
    public void computeEvaluatesEverySlot() {
        enter(activity, 1, "3");
        enter(activity, 2, "4");
        enter(activity, 3, "A*B");
        enter(activity, 4, "(A+B)*2");
        // An unclosed parenthesis makes this slot show Error on the accent background, while good
        // slots keep colorPrimary.
        enter(activity, 5, "2*(3");
        // G is slot 7, which is entered after this one, yet slot 6 still comes out as 5 + 1 = 6.0,
        // so a letter may refer to a later slot.
        enter(activity, 6, "G+1");
        enter(activity, 7, "5");
        activity.ds[8].setText("old");
        tap(activity, "x15");
        // A plain number is copied as typed (3), while a computed formula shows a double: 3 * 4
        // gives 12.0 and (3 + 4) * 2 gives 14.0.
        assertEquals("3", activity.ds[1].getText().toString());
        assertEquals("12.0", activity.ds[3].getText().toString());
        assertEquals("14.0", activity.ds[4].getText().toString());
        assertEquals("Error", activity.ds[5].getText().toString());
        assertEquals(color(R.color.colorAccent), colorOf(activity.ds[5]));
        assertEquals(color(R.color.colorPrimary), colorOf(activity.ds[3]));
        assertEquals("6.0", activity.ds[6].getText().toString());
        // A slot with no formula has its old result cleared when computing.
        assertEquals("", activity.ds[8].getText().toString());
    }

    @Test
    public void confirmNamesTheSlot() {
        tap(activity, "b1");
        activity.etjs.setText("长");
        tap(activity, "x21");
        assertEquals("长", activity.bs[1].getText().toString());
        tap(activity, "b1");
        activity.etjs.setText("");
        // An empty name is accepted and clears the slot's name.
        tap(activity, "x21");
        assertEquals("", activity.bs[1].getText().toString());
    }

    @Test
    public void colourKeyCyclesThreeModes() {
        View digit = activity.findViewById(R.id.x1);
        View operator = activity.findViewById(R.id.x11);
        View action = activity.findViewById(R.id.x28);
        // x23 steps through three colourings and then wraps: the XC1 to XC3 palette, all accent,
        // all primary, then the palette again.
        tap(activity, "x23");
        assertEquals(color(R.color.XC1), colorOf(digit));
        assertEquals(color(R.color.XC2), colorOf(operator));
        assertEquals(color(R.color.XC3), colorOf(action));
        tap(activity, "x23");
        assertEquals(color(R.color.colorAccent), colorOf(digit));
        assertEquals(color(R.color.colorAccent), colorOf(action));
        tap(activity, "x23");
        assertEquals(color(R.color.colorPrimary), colorOf(operator));
        tap(activity, "x23");
        assertEquals(color(R.color.XC1), colorOf(digit));
    }

    @Test
    public void shareSendsTheNamedSlots() {
        name(activity, 2, "宽");
        enter(activity, 2, "4");
        enter(activity, 3, "9");
        tap(activity, "x15");
        tap(activity, "x27");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only named slots are shared, one line each as label|name：formula=result, between a
        // header and a footer. Slot 3 has a result but no name, so it is left out.
        assertEquals("超能计算器\n2B|宽：4=4\n数据来自超能计算器：", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void keypadHidesAndExitAsksFirst() {
        // x28 hides the keypad container KYC.
        tap(activity, "x28");
        assertEquals(View.GONE, activity.findViewById(R.id.KYC).getVisibility());
        // x22 only asks first; the activity finishes after the positive answer.
        tap(activity, "x22");
        assertFalse(activity.isFinishing());
        answerYes();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuClearsShowsInstructionsAndOpensAbout() {
        enter(activity, 1, "7");
        name(activity, 1, "x");
        tap(activity, "x15");
        // M0 empties the slot's name, formula and result and puts back the default title.
        shadowOf(activity).clickMenuItem(R.id.M0);
        assertEquals("", activity.bs[1].getText().toString());
        assertEquals("", activity.cs[1].getText().toString());
        assertEquals("", activity.ds[1].getText().toString());
        assertEquals("超能计算器", activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.M1);
        ImageView page = ShadowDialog.getLatestDialog().findViewById(R.id.IVSM);
        int[] pages = {R.drawable.sysm1, R.drawable.sysm2, R.drawable.sysm3, R.drawable.sysm4, R.drawable.sysm5};
        // Each tap on the picture moves to the next of five instruction pages; the tap on the last
        // page closes the dialog.
        for (int i = 0; i < 5; i++) {
            assertEquals(pages[i], shadowOf(page.getDrawable()).getCreatedFromResId());
            page.performClick();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(activity).clickMenuItem(R.id.M2);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), about.getComponent().getClassName());
        // Robolectric only records the intent, so the about screen is built by hand from it.
        Main2Activity shown = Robolectric.buildActivity(Main2Activity.class, about).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertEquals("超能计算器", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void recreatedActivityKeepsTheSheet() {
        ActivityController<MainActivity> controller = start();
        MainActivity first = controller.get();
        name(first, 1, "长");
        enter(first, 1, "3");
        enter(first, 2, "A+1");
        tap(first, "x15");
        // recreate() destroys the activity and builds a new one from the saved state, so names,
        // formulas and results must survive into the new instance.
        MainActivity again = controller.recreate().get();
        assertNotSame(first, again);
        assertEquals("长", again.bs[1].getText().toString());
        assertEquals("A+1", again.cs[2].getText().toString());
        assertEquals("4.0", again.ds[2].getText().toString());
    }
}
