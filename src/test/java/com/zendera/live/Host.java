/*
 * Every test calls sdcard before start, so the activity created there works in the new folder. A
 * fresh folder named by nanoTime keeps tests from seeing each other's files. The tap, answer,
 * tapRow and name helpers each drain the main looper after clicking, so posted work and new
 * dialogs are in place before the next assertion. dialog always returns the latest dialog shown,
 * so callers must fetch it after the step that opens it.
 */
package com.zendera.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Does the host's part for the tests: a folder under target/ for /sdcard, then MainActivity. */
public class Host {

    /** Points F_Path .. F_Path3 at a new folder under target/ that stands for /sdcard. */
    public static File sdcard() {
        File sd = new File("target/sdcard/" + System.nanoTime());
        sd.mkdirs();
        MainActivity.F_Path = sd + "/寒鸦书社/";
        MainActivity.F_Path1 = MainActivity.F_Path + "超能计算器/";
        MainActivity.F_Path2 = MainActivity.F_Path1 + "用户存档.txt";
        MainActivity.F_Path3 = MainActivity.F_Path1 + "用户常量存档.txt";
        return sd;
    }

    /** Creates MainActivity as the host does and waits for HYSS_CSH's toast. */
    public static ActivityController<MainActivity> start() {
        ShadowToast.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast();
        return controller;
    }

    public static String waitForToast() {
        // Polls up to 500 times, 10 ms apart (about five seconds), running main-looper work each
        // time, because the start-up toast comes after setup. An interrupt ends the wait early.
        // The latest toast text is returned whether or not one arrived.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog. */
    public static void answer(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps row position of a list. */
    public static void tapRow(ListView list, int position) {
        // getView builds the row view the adapter would show, and the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id name, such as "x15" or "c1". */
    public static View tap(Activity activity, String id) {
        // Resolves the id name at run time through the resources, which lets callers build names
        // such as "x" + n.
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Taps name cell i, types the name into edjs and confirms it (x21). */
    public static void name(MainActivity activity, int i, String name) {
        tap(activity, "b" + i);
        activity.etjs.setText(name);
        tap(activity, "x21");
    }

    /** Selects formula slot i and types the formula on the keypad; letters A..O tap the labels. */
    public static void enter(Activity activity, int i, String formula) {
        tap(activity, "c" + i);
        tap(activity, "x20");
        for (char ch : formula.toCharArray()) {
            // Letters map to the labels a1 to a15, so C taps a3. Any other character's index in
            // the key string, plus one, names its key: '1' taps x1, '0' taps x10, '*' taps x13 and
            // '.' taps x18.
            if (ch >= 'A' && ch <= 'O') {
                tap(activity, "a" + (ch - 'A' + 1));
            } else {
                // The keys x1 .. x18 in order; x15 (=) is the compute key.
                tap(activity, "x" + ("1234567890+-*/=().".indexOf(ch) + 1));
            }
        }
    }

    public static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
