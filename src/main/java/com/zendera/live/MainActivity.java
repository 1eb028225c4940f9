/*
 * Runs a spreadsheet-like calculator screen with fifteen rows. Each row has a fixed letter label
 * (as), an editable name (bs), a formula (cs) and a result (ds), all addressed by indexes 1 to 15.
 * Tapping a cell makes it current through the fields a, b, c and d. Keypad presses in JP edit the
 * current formula, and letter cells splice in references. GetJG then evaluates every formula by
 * replacing the letters A to O with result texts and passing the text to Calculator. A sheet is
 * flattened into one delimited string by M_set for instance state and read back by M_get; it can
 * also be appended to a text file on external storage as a named record, or loaded from another
 * screen's result, and named constant sets kept by MYCL can fill a row with a fixed label and
 * value.
 */
package com.zendera.live;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the sheet-picker screen; onActivityResult only acts on results that carry
     * it together with RESULT_OK.
     */
    private static final int QC = 1;

    /**
     * Keypad container; key x28 hides it, and selecting a B or C cell shows it again.
     */
    View keypadPanel;
    /**
     * Mirrors the current cell. It is enabled only while a B cell is being edited, and its text is
     * then what PDJP_OK copies into that cell.
     */
    public EditText etjs;
    ActionBar actionBar;
    private Adp_S adp_s;

    /**
     * The four columns are indexed 1 to 15 so that a row number matches its view id suffix; slot 0
     * stays null.
     */
    public TextView[] as;
    public TextView[] bs;
    public TextView[] cs;
    public TextView[] ds;
    /**
     * Currently selected cell in each column. They start at row 1 and the HQ methods move them; JP
     * always edits c.
     */
    public TextView a,b,c,d;
    /**
     * Title prefix; the HQ methods append the cell name such as C3, and a loaded sheet replaces
     * the prefix with the sheet's name.
     */
    String BarBT = "超能计算器";

    /**
     * Only slots 1 to 28 are filled, which is exactly the range XuanColor paints.
     */
    TextView[] keyButtons = new TextView[30];   //key
    /**
     * Key colour scheme; XuanColor cycles it 1, 2, 3 and back to 1.
     */
    int ColorMode = 1;//1 2 3
    /**
     * True only from HQb until the confirm key stores a non-empty text or another A, C or D cell
     * is tapped; PDJP_OK does nothing while it is false.
     */
    Boolean IScanOK = false;
    /**
     * Set by the minus button in the constants dialog; while true, a list tap asks to delete the
     * entry instead of picking it.
     */
    Boolean deleteMode = false;

    /**
     * Saved sheets, parsed from F_Path2 by HYSS_CSH on a worker thread; SaveFC appends to the list
     * and uses its size as the next ID.
     */
    public  static  ArrayList<MYFC> MYFCs = new ArrayList<MYFC>();
    public  static  ArrayList<MYCL> MYCLs = new ArrayList<MYCL>();

    /**
     * HYSS_CSH creates these folders parent first, because each mkdir call creates only one level.
     */
    public static String F_Path = "/sdcard/寒鸦书社/";  //存档
    public static String F_Path1 = "/sdcard/寒鸦书社/超能计算器/";
    public static String F_Path2 = "/sdcard/寒鸦书社/超能计算器/用户存档.txt";
    public static String F_Path3 = "/sdcard/寒鸦书社/超能计算器/用户常量存档.txt";

    private FileService fileService;

    /**
     * Sheet snapshot in M_set format, carried across recreation through the saved instance state.
     */
    private String temp = "";
    /**
     * Field separator for M_set and M_get; M_get passes it to String.split, so it is read as a
     * regular expression.
     */
    String KEY = "sbreak";

    /**
     * Constant set in use; DR_CL replaces it when the user creates a new set, and its SELECT and
     * ADD serve as lookups for other sets.
     */
    public MYCL myCLX = new MYCL();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fileService = new FileService(this);
        actionBar = getSupportActionBar();
        actionBar.setTitle("超能计算器");
        // KJZC must run before M_get, which writes straight into bs, cs and ds.
        KJZC();
        // Returns at once; the saved-sheet list is filled later on its own thread and reported by
        // a toast.
        HYSS_CSH();

        if (savedInstanceState != null) {
            temp =  savedInstanceState.getString("temp");
            System.out.println("onCreate: temp = " + temp);

        }

        // Without saved state, temp keeps its initial value and no cell receives text.
        M_get(temp);
        // The helper goes into a static field of MYCL, so every MYCL instance shares it.
        MYCL.dbHelper = new MYSQL(this, "MYCL.db", null, 1);//初始数据库

    }

    /**
     * Looks up every view once and keeps it in an array so later code can loop over rows; the A
     * labels also get their row number and letter here.
     */
    public void KJZC() {
        keypadPanel = findViewById(R.id.KYC);
        etjs = findViewById(R.id.edjs);
        etjs.setEnabled(false);

        as = new TextView[30];
        bs = new TextView[30];
        cs = new TextView[30];
        ds = new TextView[30];

        as[1] = findViewById(R.id.a1);
        as[2] = findViewById(R.id.a2);
        as[3] = findViewById(R.id.a3);
        as[4] = findViewById(R.id.a4);
        as[5] = findViewById(R.id.a5);
        as[6] = findViewById(R.id.a6);
        as[7] = findViewById(R.id.a7);
        as[8] = findViewById(R.id.a8);
        as[9] = findViewById(R.id.a9);
        as[10] = findViewById(R.id.a10);
        as[11] = findViewById(R.id.a11);
        as[12] = findViewById(R.id.a12);
        as[13] = findViewById(R.id.a13);
        as[14] = findViewById(R.id.a14);
        as[15] = findViewById(R.id.a15);
        String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String[] ABCs = ABC.split("");
        // The label for slot i is i followed by ABCs[i - 1], the letter that HQa appends for it.
        for (int i = 1; i <= 15; i++) {
            as[i].setText(i + "" + ABCs[i - 1]);
        }

        bs[1] = findViewById(R.id.b1);  //B
        bs[2] = findViewById(R.id.b2);
        bs[3] = findViewById(R.id.b3);
        bs[4] = findViewById(R.id.b4);
        bs[5] = findViewById(R.id.b5);
        bs[6] = findViewById(R.id.b6);
        bs[7] = findViewById(R.id.b7);
        bs[8] = findViewById(R.id.b8);
        bs[9] = findViewById(R.id.b9);
        bs[10] = findViewById(R.id.b10);
        bs[11] = findViewById(R.id.b11);
        bs[12] = findViewById(R.id.b12);
        bs[13] = findViewById(R.id.b13);
        bs[14] = findViewById(R.id.b14);
        bs[15] = findViewById(R.id.b15);

        cs[1] = findViewById(R.id.c1);//C
        cs[2] = findViewById(R.id.c2);
        cs[3] = findViewById(R.id.c3);
        cs[4] = findViewById(R.id.c4);
        cs[5] = findViewById(R.id.c5);
        cs[6] = findViewById(R.id.c6);
        cs[7] = findViewById(R.id.c7);
        cs[8] = findViewById(R.id.c8);
        cs[9] = findViewById(R.id.c9);
        cs[10] = findViewById(R.id.c10);
        cs[11] = findViewById(R.id.c11);
        cs[12] = findViewById(R.id.c12);
        cs[13] = findViewById(R.id.c13);
        cs[14] = findViewById(R.id.c14);
        cs[15] = findViewById(R.id.c15);

        ds[1] = findViewById(R.id.d1);//D
        ds[2] = findViewById(R.id.d2);
        ds[3] = findViewById(R.id.d3);
        ds[4] = findViewById(R.id.d4);
        ds[5] = findViewById(R.id.d5);
        ds[6] = findViewById(R.id.d6);
        ds[7] = findViewById(R.id.d7);
        ds[8] = findViewById(R.id.d8);
        ds[9] = findViewById(R.id.d9);
        ds[10] = findViewById(R.id.d10);
        ds[11] = findViewById(R.id.d11);
        ds[12] = findViewById(R.id.d12);
        ds[13] = findViewById(R.id.d13);
        ds[14] = findViewById(R.id.d14);
        ds[15] = findViewById(R.id.d15);

        // Selections start on row 1, so keypad input before any tap goes to C1.
        a = as[1];
        b = bs[1];
        c = cs[1];
        d = ds[1];

        keyButtons[1] = findViewById(R.id.x1);
        keyButtons[2] = findViewById(R.id.x2);
        keyButtons[3] = findViewById(R.id.x3);
        keyButtons[4] = findViewById(R.id.x4);
        keyButtons[5] = findViewById(R.id.x5);
        keyButtons[6] = findViewById(R.id.x6);
        keyButtons[7] = findViewById(R.id.x7);
        keyButtons[8] = findViewById(R.id.x8);
        keyButtons[9] = findViewById(R.id.x9);
        keyButtons[10] = findViewById(R.id.x10);
        keyButtons[11] = findViewById(R.id.x11);
        keyButtons[12] = findViewById(R.id.x12);
        keyButtons[13] = findViewById(R.id.x13);
        keyButtons[14] = findViewById(R.id.x14);
        keyButtons[15] = findViewById(R.id.x15);
        keyButtons[16] = findViewById(R.id.x16);
        keyButtons[17] = findViewById(R.id.x17);
        keyButtons[18] = findViewById(R.id.x18);
        keyButtons[19] = findViewById(R.id.x19);
        keyButtons[20] = findViewById(R.id.x20);
        keyButtons[21] = findViewById(R.id.x21);
        keyButtons[22] = findViewById(R.id.x22);
        keyButtons[23] = findViewById(R.id.x23);
        keyButtons[24] = findViewById(R.id.x24);
        keyButtons[25] = findViewById(R.id.x25);
        keyButtons[26] = findViewById(R.id.x26);
        keyButtons[27] = findViewById(R.id.x27);
        keyButtons[28] = findViewById(R.id.x28);

    }

    /**
     * Handles every keypad key by editing a copy s of the current formula, then writing s back
     * into c and copying c into etjs. Action keys such as calculate, confirm, colour, save or
     * share leave s as it was, so c keeps its text but etjs is still overwritten with it.
     */
    public void JP(View v) {
        // s is read before the switch, so clear (x20) and backspace (x19) act on the current C
        // cell only.
        String s =c.getText().toString();
        switch (v.getId())
        {
            case R.id.x16:
                s += "(";
                break;
            case R.id.x17:
                s += ")";
                break;
            case R.id.x18:
                // Operators and the decimal point go through PDJP so that they are never doubled.
                s = PDJP(s, ".");
                break;
            case R.id.x19:
                // Backspace on an empty formula leaves it empty.
                if (s.length() > 0) {
                    s = s.substring(0, s.length()-1);
                }
                break;
            case R.id.x20:
                s = "";
                break;
            case R.id.x15:   //计算
                // Calculation covers all rows, not just the selected one.
                GetJG();
                break;
            case R.id.x21:   //确认
                PDJP_OK();
                break;

            case R.id.x1:
                s += "1";
                break;
            case R.id.x2:
                s += "2";
                break;
            case R.id.x3:
                s += "3";
                break;
            case R.id.x4:
                s += "4";
                break;
            case R.id.x5:
                s += "5";
                break;
            case R.id.x11:
                s = PDJP(s, "+");
                break;
            case R.id.x12:
                s = PDJP(s, "-");
                break;
            case R.id.x6:
                s += "6";
                break;
            case R.id.x7:
                s += "7";
                break;
            case R.id.x8:
                s += "8";
                break;
            case R.id.x9:
                s += "9";
                break;
            case R.id.x10:
                s += "0";
                break;
            case R.id.x13:
                s = PDJP(s, "*");
                break;
            case R.id.x14:
                s = PDJP(s, "/");
                break;

            case R.id.x22:   //退出
                Exit();
                break;
            case R.id.x23:
                XuanColor();
                break;
            case R.id.x24:
                SaveFC();
                break;
            case R.id.x25:
                GOTO_Activity_CL();
                break;
            case R.id.x26:  //打开函图数据
                GOTO_Activity_RQ();
                break;
            case R.id.x27: //分享
                share();
                break;
            case R.id.x28:  //关闭键盘
                keypadPanel.setVisibility(View.GONE);
                break;

        }
        c.setText(s);
        etjs.setText(c.getText());
    }

    /**
     * Mode 1 paints keys 1 to 10 (digits), 11 to 21 (operators, calculate and editing keys) and 22
     * to 28 (tool keys) in three colours. Mode 2 paints every key colorAccent and mode 3 paints
     * every key colorPrimary. The returns make each press run exactly one step of the cycle.
     */
    private void XuanColor()
    {
        if (ColorMode == 1) {
            for (int i = 1; i <= 10; i++) {
                keyButtons[i].setBackgroundColor(ContextCompat.getColor(this,R.color.XC1));
            }
            for (int i = 11; i <= 21; i++) {
                keyButtons[i].setBackgroundColor(ContextCompat.getColor(this,R.color.XC2));
            }
            for (int i = 22; i <= 28; i++) {
                keyButtons[i].setBackgroundColor(ContextCompat.getColor(this,R.color.XC3));
            }
            ColorMode = 2;
            return;
        }
        if (ColorMode == 2) {
            for (int i = 1; i <= 28; i++) {
                keyButtons[i].setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent));
            }
            ColorMode = 3;
            return;
        }
        if (ColorMode == 3)
        {
            for (int i = 1; i <= 28; i++) {
                keyButtons[i].setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));
            }
            ColorMode = 1;
        }
    }

    //append operator
    public String PDJP(String s, String x) {
        // With an empty formula nothing is appended, so a formula cannot start with an operator or
        // a point. Otherwise x is added only after a character other than + - * / or a point: "3+"
        // with "*" stays "3+", while "3" with "*" gives "3*".
        if (s.length() > 0) {
            String last = s.substring(s.length() -1 , s.length());
            if (!(last.equals("+") | last.equals("-") | last.equals("*") | last.equals("/") | last.equals("."))) {
                s += x;
            }
        }
        return s;
    }

    /**
     * Confirm key: only while a B cell is open, it copies etjs into b, then disables and clears
     * etjs and ends the edit. With an empty box the B cell is cleared instead, and the edit stays
     * open.
     */
    public void PDJP_OK()
    {
        if (IScanOK) {
            if (etjs.getText().length() > 0)
            {
                b.setText(etjs.getText());
                etjs.setEnabled(false);
                etjs.setText("");
                IScanOK = false;
            }else
                b.setText("");
        }
    }

    /**
     * Tapping an A label appends that row's letter to the current formula; A3 adds C, which JiSuan
     * later replaces with D3's result. Any B edit ends without etjs being copied back, and etjs
     * shows the new formula.
     */
    public void HQa(View view) {
        String ts = "";
        String X = "";
        switch (view.getId()) {
            case R.id.a1:
                ts = "A1";
                a = as[1];
                X = "A";
                break;
            case R.id.a2:
                ts = "A2";
                a = as[2];
                X = "B";
                break;
            case R.id.a3:
                ts = "A3";
                a = as[3];
                X = "C";
                break;
            case R.id.a4:
                ts = "A4";
                a = as[4];
                X = "D";
                break;
            case R.id.a5:
                ts = "A5";
                a = as[5];
                X = "E";
                break;
            case R.id.a6:
                ts = "A6";
                a = as[6];
                X = "F";
                break;
            case R.id.a7:
                ts = "A7";
                a = as[7];
                X = "G";
                break;
            case R.id.a8:
                ts = "A8";
                a = as[8];
                X = "H";
                break;
            case R.id.a9:
                ts = "A9";
                a = as[9];
                X = "I";
                break;
            case R.id.a10:
                ts = "A10";
                a = as[10];
                X = "J";
                break;
            case R.id.a11:
                ts = "A11";
                a = as[11];
                X = "K";
                break;
            case R.id.a12:
                ts = "A12";
                a = as[12];
                X = "L";
                break;
            case R.id.a13:
                ts = "A13";
                a = as[13];
                X = "M";
                break;
            case R.id.a14:
                ts = "A14";
                a = as[14];
                X = "N";
                break;
            case R.id.a15:
                ts = "A15";
                a = as[15];
                X = "O";
                break;
            // An unknown id leaves X empty, so only the title and the edit state change.
            default:
                break;
        }
        etjs.setEnabled(false);
        IScanOK = false;
        actionBar.setTitle(BarBT + ts);
        c.setText(c.getText() + X);
        etjs.setText(c.getText());
    }

    /**
     * Opens the tapped B cell for text input: etjs is enabled and preloaded with the cell's text,
     * and IScanOK lets the confirm key write it back through PDJP_OK.
     */
    public void HQb(View view) {
        String ts = "";
        switch (view.getId()) {
            case R.id.b1:
                ts = "B1";
                b = bs[1];
                break;
            case R.id.b2:
                ts = "B2";
                b = bs[2];
                break;
            case R.id.b3:
                ts = "B3";
                b = bs[3];
                break;
            case R.id.b4:
                ts = "B4";
                b = bs[4];
                break;
            case R.id.b5:
                ts = "B5";
                b = bs[5];
                break;
            case R.id.b6:
                ts = "B6";
                b = bs[6];
                break;
            case R.id.b7:
                ts = "B7";
                b = bs[7];
                break;
            case R.id.b8:
                ts = "B8";
                b = bs[8];
                break;
            case R.id.b9:
                ts = "B9";
                b = bs[9];
                break;
            case R.id.b10:
                ts = "B10";
                b = bs[10];
                break;
            case R.id.b11:
                ts = "B11";
                b = bs[11];
                break;
            case R.id.b12:
                ts = "B12";
                b = bs[12];
                break;
            case R.id.b13:
                ts = "B13";
                b = bs[13];
                break;
            case R.id.b14:
                ts = "B14";
                b = bs[14];
                break;
            case R.id.b15:
                ts = "B15";
                b = bs[15];
                break;
            default:
                break;
        }
        etjs.setEnabled(true);
        IScanOK = true;
        etjs.setText(b.getText());
        actionBar.setTitle(BarBT + ts);
        // Highlights the chosen cell and returns the other B and C cells to white.
        GByd(b);
        keypadPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the tapped C cell the target of keypad input; etjs shows its formula read-only, and
     * the keypad is shown.
     */
    public void HQc(View view) {
        String ts = "";
        switch (view.getId()) {
            case R.id.c1:
                ts = "C1";
                c = cs[1];
                break;
            case R.id.c2:
                ts = "C2";
                c = cs[2];
                break;
            case R.id.c3:
                ts = "C3";
                c = cs[3];
                break;
            case R.id.c4:
                ts = "C4";
                c = cs[4];
                break;
            case R.id.c5:
                ts = "C5";
                c = cs[5];
                break;
            case R.id.c6:
                ts = "C6";
                c = cs[6];
                break;
            case R.id.c7:
                ts = "C7";
                c = cs[7];
                break;
            case R.id.c8:
                ts = "C8";
                c = cs[8];
                break;
            case R.id.c9:
                ts = "C9";
                c = cs[9];
                break;
            case R.id.c10:
                ts = "C10";
                c = cs[10];
                break;
            case R.id.c11:
                ts = "C11";
                c = cs[11];
                break;
            case R.id.c12:
                ts = "C12";
                c = cs[12];
                break;
            case R.id.c13:
                ts = "C13";
                c = cs[13];
                break;
            case R.id.c14:
                ts = "C14";
                c = cs[14];
                break;
            case R.id.c15:
                ts = "C15";
                c = cs[15];
                break;
            default:
                break;
        }
        etjs.setEnabled(false);
        IScanOK = false;
        etjs.setText(c.getText());
        actionBar.setTitle(BarBT + ts);
        GByd(c);
        keypadPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping a D cell moves both d and c to that row and offers the constant set named in the
     * same row's B cell.
     */
    public void HQd(View view) {
        String ts = "";
        switch (view.getId()) {
            case R.id.d1:
                ts = "D1";
                d = ds[1];
                // DR_CL only builds or shows dialogs, and list taps are handled later. By the time
                // a picked constant is written into c and d, c already points to this row.
                DR_CL(1);
                c = cs[1];
                break;
            case R.id.d2:
                ts = "D2";
                d = ds[2];
                DR_CL(2);
                c = cs[2];
                break;
            case R.id.d3:
                ts = "D3";
                d = ds[3];
                DR_CL(3);
                c = cs[3];
                break;
            case R.id.d4:
                ts = "D4";
                d = ds[4];
                DR_CL(4);
                c = cs[4];
                break;
            case R.id.d5:
                ts = "D5";
                d = ds[5];
                DR_CL(5);
                c = cs[5];
                break;
            case R.id.d6:
                ts = "D6";
                d = ds[6];
                DR_CL(6);
                c = cs[6];
                break;
            case R.id.d7:
                ts = "D7";
                d = ds[7];
                DR_CL(7);
                c = cs[7];
                break;
            case R.id.d8:
                ts = "D8";
                d = ds[8];
                DR_CL(8);
                c = cs[8];
                break;
            case R.id.d9:
                ts = "D9";
                d = ds[9];
                DR_CL(9);
                c = cs[9];
                break;
            case R.id.d10:
                ts = "D10";
                d = ds[10];
                DR_CL(10);
                c = cs[10];
                break;
            case R.id.d11:
                ts = "D11";
                d = ds[11];
                DR_CL(11);
                c = cs[11];
                break;
            case R.id.d12:
                ts = "D12";
                d = ds[12];
                DR_CL(12);
                c = cs[12];
                break;
            case R.id.d13:
                ts = "D13";
                d = ds[13];
                DR_CL(13);
                c = cs[13];
                break;
            case R.id.d14:
                ts = "D14";
                d = ds[14];
                DR_CL(14);
                c = cs[14];
                break;
            case R.id.d15:
                ts = "D15";
                d = ds[15];
                DR_CL(15);
                c = cs[15];
                break;
            default:
                break;
        }
        etjs.setEnabled(false);
        IScanOK = false;
        actionBar.setTitle(BarBT + ts);
        // Highlights the row's C cell, since c now points there; the D cell itself is not marked.
        GByd(c);
    }


    /**
     * Looks up the constant set whose name is the B text of row ID; a blank name does nothing. If
     * no set is found, the user may create an empty set with that name, which becomes myCLX and is
     * stored with ADD before its dialog opens. Otherwise the set that was found is shown.
     */
    public void DR_CL(int ID)
    {

        final String Namex = bs[ID].getText().toString();
        if (Namex.length() > 0)
        {
            MYCL mycl = myCLX.SELECT(Namex);
            if (mycl == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("未找到常量数据，是否建立常量集");
                // Namex is final so that the anonymous listener can capture it.
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myCLX = new MYCL(Namex);
                        myCLX.ADD(myCLX);
                        XS_CLJM(myCLX);
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else
                XS_CLJM(mycl);
        }
    }

    /**
     * Shows a bottom dialog listing the entries of mycl, each stored as label###value. A tap
     * either picks an entry into the current row or, in delete mode, removes it; the plus button
     * adds entries. Every change is saved with UPDATA and displayed by building a new adapter over
     * the same list.
     */
    public  void XS_CLJM(final MYCL mycl)
    {
        final View vv = LayoutInflater.from(this).inflate(R.layout.layout_clcl,null);
        final Dialog dialog = new AlertDialog.Builder(this).setView(vv).create();
        TextView tvcl = vv.findViewById(R.id.tvcl);
        TextView Bjia = vv.findViewById(R.id.Bjia);
        final TextView Bjian = vv.findViewById(R.id.Bjian);
        TextView Bsc = vv.findViewById(R.id.Bsc);
        Bsc.setVisibility(View.GONE);
        final ListView LVCL = vv.findViewById(R.id.LVCL);
        // Each opening of the dialog starts in pick mode.
        deleteMode = false;

        adp_s = new Adp_S(mycl.getSJ(),getWindow(),this);
        LVCL.setAdapter(adp_s);
        tvcl.setText(mycl.getName());
        LVCL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // deleteMode is an activity field, so it stays set between list taps until a
                // deletion, another press of Bjian or a new dialog turns it off.
                if (deleteMode == true)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing this index shifts later entries down by one, so the list
                            // gets a fresh adapter right after the update.
                            mycl.getSJ().remove(position);
                            mycl.UPDATA(mycl);
                            adp_s = new Adp_S(mycl.getSJ(),getWindow(),MainActivity.this);
                            LVCL.setAdapter(adp_s);
                            deleteMode = false;
                            Bjian.setBackgroundColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary));
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }else
                {
                    // Only non-empty entries can be picked; a blank entry can only be deleted.
                    if (mycl.getSJ().get(position).length() > 0)
                    {
                        // For "g###9.8", sss is ["g", "9.8"], so c becomes ">g". The leading >
                        // makes JiSuan skip the row, and d keeps 9.8.
                        String[] sss = mycl.getSJ().get(position).split("###");
                        c.setText(">" + sss[0]);
                        d.setText(sss[1]);
                        dialog.dismiss();
                    }else
                    {
                        Toast.makeText(MainActivity.this,"空值，请删除",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        Bjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder bud = new AlertDialog.Builder(MainActivity.this);
                bud.setTitle("添加常量");
                View vv = getLayoutInflater().inflate(R.layout.layout_addcl,null);
                final EditText et1 = vv.findViewById(R.id.etcl1);
                final EditText et2 = vv.findViewById(R.id.etcl2);
                bud.setView(vv);
                bud.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields must be non-empty; the entry is saved as label, ###, value,
                        // the format the tap handler splits on.
                        if ((et1.getText().length() > 0) & (et2.getText().length() > 0)) {
                            mycl.getSJ().add(et1.getText() + "###" + et2.getText());
                            mycl.UPDATA(mycl);
                            adp_s = new Adp_S(mycl.getSJ(),getWindow(),MainActivity.this);
                            LVCL.setAdapter(adp_s);
                            Toast.makeText(MainActivity.this,"已保存",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this,"标签或值不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                bud.setNeutralButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                bud.show();
            }

        });

        Bjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles delete mode and recolours the button: colorAccent while on,
                // colorPrimary while off.
                if (deleteMode)
                {
                    deleteMode = false;
                    Bjian.setBackgroundColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary));
                }
                else
                {
                    deleteMode = true;
                    Bjian.setBackgroundColor(ContextCompat.getColor(MainActivity.this,R.color.colorAccent));
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The dialog sits at the bottom of the screen and closes on a touch outside it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Evaluates the sheet by running JiSuan once more than the number of non-empty formulas. A
     * pass goes top to bottom, so a formula that uses a later row sees that row's new value only
     * on a following pass. For C1 = B+1 and C2 = 4, jscs is 3: pass 1 reads C1 before D2 becomes
     * 4.0, and pass 2 computes C1 from 4.0.
     */
    public void GetJG() {
        int jscs = 1;
        for (int i = 1; i <= 15; i++) {
            if (cs[i].getText().length() > 0) {
                jscs += 1;
            } else {
                // Rows without a formula get their result cleared before any pass.
                ds[i].setText("");
            }
        }
        for (int i = 1; i <= jscs; i++) {
            JiSuan();
        }
    }

    /**
     * One pass over all rows: in each formula, every letter A to O is replaced by the text of that
     * row's D cell, and Calculator.conversion turns the result into a double shown in D. Rows
     * whose formula starts with > hold a picked constant and are left alone; rows with no formula
     * get an empty result.
     */
    public void JiSuan() {

        for (int i = 1; i <= 15; i++) {
            String str = cs[i].getText().toString();
            if (str.length() > 0) {



                if (!str.substring(0,1).equals(">")) {

                    // For C3 = A*2 with D1 = 5.0, str becomes 5.0*2 before evaluation.
                    str = str.replace("A", ds[1].getText());
                    str = str.replace("B", ds[2].getText());
                    str = str.replace("C", ds[3].getText());
                    str = str.replace("D", ds[4].getText());
                    str = str.replace("E", ds[5].getText());
                    str = str.replace("F", ds[6].getText());
                    str = str.replace("G", ds[7].getText());
                    str = str.replace("H", ds[8].getText());
                    str = str.replace("I", ds[9].getText());
                    str = str.replace("J", ds[10].getText());
                    str = str.replace("K", ds[11].getText());
                    str = str.replace("L", ds[12].getText());
                    str = str.replace("M", ds[13].getText());
                    str = str.replace("N", ds[14].getText());
                    str = str.replace("O", ds[15].getText());
                    double result = Calculator.conversion(str);
                    System.out.println(str + " = " + result);
                    ds[i].setText("" + result);


                    // A formula that is one character long after substitution is shown as it
                    // stands, so 7 stays 7 rather than 7.0.
                    if (str.length() == 1)
                    {

                        ds[i].setText(str);
                    }

                    if (ds[i].length() > 0)
                    {
                        // A NaN result from Calculator shows as Error on colorAccent; any other
                        // result sets the cell back to colorPrimary.
                        if (ds[i].getText().equals("NaN"))
                        {

                            ds[i].setText("Error");
                            ds[i].setBackgroundColor(ContextCompat.getColor(this,R.color.colorAccent));
                        }else{
                            ds[i].setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));
                        }
                    }
                }

            } else {

                ds[i].setText("");
            }
        }
    }

    /**
     * Clears B, C and D in every row and restores the default title; the A labels and the current
     * selections stay.
     */
    public void SXALL()
    {
        BarBT = "超能计算器";
        actionBar.setTitle(BarBT);
        for (int i = 1; i <= 15; i++)
        {
            bs[i].setText("");
            cs[i].setText("");
            ds[i].setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // M0 clears the sheet, M1 opens the help pages and M2 opens Main2Activity; every item
        // still falls through to super.
        int id = item.getItemId();

        if (id == R.id.M0)
        {
            SXALL();
        }
        if (id == R.id.M1)
        {
            SYSM();
        }
        if (id == R.id.M2)
        {
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // temp holds a snapshot of the sheet. onSaveInstanceState takes it again, so edits made
        // after this resume are kept too, and onCreate feeds it back through M_get.
        temp = M_set();
        // Forces portrait whenever the activity resumes with another requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        temp = M_set();
        // onCreate reads the snapshot back under the same key "temp".
        outState.putString("temp",temp);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i("ZCX","onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Flattens rows 1 to 15 into 45 fields, B, C and D per row, each followed by KEY; an empty
     * cell adds KEY alone so positions stay fixed. For row 1 with name x, formula 1+2 and result
     * 3.0, the string begins xsbreak1+2sbreak3.0sbreak.
     */
    public String M_set()
    {
        String x = "";
        for (int i = 1 ;i <= 15 ; i++)
        {
            if (bs[i].length() > 0)
                x += bs[i].getText() + KEY;
            else
                x += KEY;

            if (cs[i].length() > 0)
                x += cs[i].getText() + KEY;
            else
                x += KEY;

            if (ds[i].length() > 0)
                x += ds[i].getText() + KEY;
            else
                x += KEY;
        }
        return x;
    }

    /**
     * Reverses M_set: field i belongs to row i/3+1, and i%3 picks B, C or D, so field 4 is C of
     * row 2. Empty fields are skipped and leave their cells untouched, and trailing empty fields,
     * which split drops, would not have been written anyway.
     */
    public void M_get(String x) {   //取回
        String[] s = x.split(KEY);
        for (int i = 0; i < s.length; i++) {
            if (s[i].length() > 0) {
                if (i % 3 == 0) {
                    bs[i / 3 + 1].setText(s[i]);
                }
                if (i % 3 == 1) {
                    cs[i / 3 + 1].setText(s[i]);
                }
                if (i % 3 == 2) {
                    ds[i / 3 + 1].setText(s[i]);
                }
            }
        }
    }

    /**
     * Returns every B and C cell to white, then marks view with the bg9s drawable.
     */
    public void GByd(View view) {
        for (int i = 1; i <= 15; i++) {
            bs[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
            cs[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        view.setBackgroundResource(R.drawable.bg9s);
        // Setting a drawable background can apply that drawable's padding; this line sets the
        // padding back to zero.
        view.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press opens the exit prompt and is consumed. A repeated Back or any other
        // key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Exit();
        } else {
            return false;
        }
        return true;
    }

    public void Exit() {
        // Finishes the activity only after the user confirms.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否退出");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Builds a plain-text summary: the title, then one line per row whose B name is non-empty,
     * written as label|name：formula=result, then a closing label. The text goes to a system
     * chooser through ACTION_SEND.
     */
    public void share()
    {
        String S_share = "";

        S_share +=  BarBT + "\n";

        for (int i = 1;i <= 15; i++)
        {
            if (bs[i].length() > 0)
                S_share += as[i].getText() + "|" + bs[i].getText() + "：" + cs[i].getText() + "=" +ds[i].getText() + "\n";

        }

        S_share += "数据来自超能计算器：";

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,S_share);
        startActivity(Intent.createChooser(intent,"超能计算器"));
    }

    public void GOTO_Activity_RQ()
    {
        // Opens Main3Activity, which returns a sheet name and its data to onActivityResult.
        Intent intent = new Intent(this, Main3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The result comes back in onActivityResult under request code QC.
        startActivityForResult(intent,QC);
    }

    public void GOTO_Activity_CL()
    {
        // Opens Main4Activity without waiting for a result.
        Intent intent = new Intent(this, Main4Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code QC matches the one passed in GOTO_Activity_RQ.
        if (requestCode == QC && resultCode == RESULT_OK) {
            // Loads the chosen sheet: NAME becomes the title, and FC goes to MYFC.ShowFC together
            // with the B and C arrays. SXALL runs first so that no cell of the previous sheet
            // remains. ShowFC receives no D cells, so results stay blank until the next
            // calculation.
            String name = data.getStringExtra("NAME");
            String fc = data.getStringExtra("FC");
            // An empty name leaves the current sheet as it is.
            if (name.length()> 0)
            {
                SXALL();
                BarBT = name;
                actionBar.setTitle(name);
                MYFC.ShowFC(fc,bs , cs);
            }
        }
    }

    /**
     * On a worker thread, creates the app folder, its subfolder and the save file in that order,
     * and records whether any step threw. On success it reads and parses the save file into MYFCs.
     * In either case it posts a message to mHandler, so the toast appears on the handler's thread.
     */
    public void HYSS_CSH()
    {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean ISOK = true;
                try
                {
                    File file = new File(F_Path);
                    if (!file.exists()) {
                        file.mkdir();
                        System.out.println("创建文件夹/寒鸦书社");
                    }
                }catch (Exception e){
                    ISOK = false;
                    System.out.println("创建文件夹/寒鸦书社" + e);
                }
                try
                {
                    File file = new File(F_Path1);
                    if (!file.exists()) {
                        file.mkdir();
                        System.out.println("创建文件夹/超能计算器");
                    }
                }catch (Exception e){
                    ISOK = false;
                    System.out.println("创建文件夹/超能计算器" + e);
                }
                try
                {
                    File file = new File(F_Path2);
                    if (!file.exists()) {
                        file.createNewFile();
                        System.out.println("创建文件/用户存档");
                    }
                }catch (Exception e){
                    ISOK = false;
                    System.out.println("创建文件/用户存档" + e);
                }

                if (!ISOK ) { //如果初始化失败
                    mHandler.sendEmptyMessage(1);
                }else//初始化成功
                {
                    // The parsed list replaces MYFCs as a whole before message 2 reports its size.
                    MYFCs = MYFC.getMYFCs(Read(F_Path2));
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        t.start();
    }

    /**
     * Reads the file line by line and joins the lines without line breaks. If the file is missing
     * or unreadable, the exception is printed and the text read so far is returned, possibly
     * empty; the reader is closed in finally.
     */
    public String Read(String Path)
    {
        StringBuffer sb = new StringBuffer();
        File file = new File(Path);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String s = null;
            while((s = br.readLine()) != null){
                sb.append(s);
            }
            System.out.println("读取文件" + sb.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return sb.toString();
    }

    /**
     * Appends x to the end of the file; seeking to the current length keeps earlier records. Mode
     * rwd writes content changes through to storage on each write. Returns false if opening,
     * writing or closing throws.
     */
    public Boolean Write(String Path,String x)
    {
        Boolean b = true;
        RandomAccessFile raf = null;
        try {
            File file = new File(Path);
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(x.getBytes());
        } catch (Exception e) {
            b = false;
        } finally {
            try { if (raf != null) raf.close(); } catch (IOException e) { b = false; }
        }
        return b;
    }

    /**
     * Asks for a name and, if it is non-empty, stores the current B and C cells as a new MYFC
     * record. Its ID is the list size before the add, so IDs run 0, 1, 2 while the list only
     * grows.
     */
    public void SaveFC()
    {
        AlertDialog.Builder bud = new AlertDialog.Builder(MainActivity.this);
        bud.setTitle("存档");
        View vv = getLayoutInflater().inflate(R.layout.layoutdubc,null);
        final EditText et1 = vv.findViewById(R.id.etsave);
        bud.setView(vv);
        bud.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (et1.getText().length() > 0) {
                    MYFC myfc = new MYFC();
                    myfc.setID(MYFCs.size());
                    myfc.setNAME(et1.getText().toString());
                    myfc.setFC(myfc.getFC(bs,cs));
                    // The toast appears only when the append succeeds, but the next line adds the
                    // record to MYFCs in either case.
                    if (Write(F_Path2,myfc.toString()))
                        Toast.makeText(MainActivity.this,"已保存",Toast.LENGTH_SHORT).show();
                    MYFCs.add(myfc);
                }else
                {
                    Toast.makeText(MainActivity.this,"名字不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        bud.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bud.show();
    }

    /**
     * List adapter over label###value strings. It holds the caller's list itself rather than a
     * copy, and callers build a new adapter after each change. Each row shows its index and the
     * entry with ### replaced by a full-width colon.
     */
    public static class Adp_S extends BaseAdapter
    {
        private ArrayList<String> ARR = new ArrayList<String>();

        private Window window;
        private Context context;

        public Adp_S(ArrayList<String> arr, Window w, Context c)
        {
            context = c;
            window = w;
            ARR = arr;
        }
        @Override
        public int getCount() {
            return ARR.size();
        }

        @Override
        public Object getItem(int position) {
            return ARR.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh ;
            // Rows are recycled: a new view is inflated only when none is offered, and its text
            // views are cached in a ViewHold tag.
            if(convertView == null){
                convertView = window.getLayoutInflater().inflate(R.layout.layout_lv_m,null);
                vh = new ViewHold();
                vh.tv_LV_T1 = convertView.findViewById(R.id.tv1);
                vh.tv_LV_T2 = convertView.findViewById(R.id.tv2);

                convertView.setTag(vh);
            }else {
                vh = (ViewHold)convertView.getTag();
            }
            String s = ARR.get(position);
            vh.tv_LV_T1.setText("" + position);
            vh.tv_LV_T2.setText(s.replace("###","："));


            return convertView;
        }

        class ViewHold {
            TextView tv_LV_T1;
            TextView tv_LV_T3;
            TextView tv_LV_T2;
        }
    }

    /**
     * A Handler built without a looper binds to the thread that creates it, here the one
     * constructing the activity. HYSS_CSH's messages are handled there: 1 reports a failed setup,
     * and 2 reports how many saved sheets were loaded.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainActivity.this, "初始化完成加载数据" + MYFCs.size() + "条", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * countSYSM is a field, not a local; each new dialog starts it again at the first page.
     */
    int countSYSM = 0;
    /**
     * Shows five help images in a dialog at the top of the screen, starting with sysm1. Each tap
     * raises countSYSM and shows the next image, so taps 1 to 4 show sysm2 to sysm5. The fifth tap
     * closes the dialog and resets the counter.
     */
    public void SYSM()
    {
        countSYSM = 0;
        final View vv = LayoutInflater.from(this).inflate(R.layout.layout_sysm,null);
        final Dialog dialog = new AlertDialog.Builder(this).setView(vv).create();
        final ImageView IVSM = vv.findViewById(R.id.IVSM);
        IVSM.setImageResource(R.drawable.sysm1);

        IVSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countSYSM += 1;
                if (countSYSM < 5)
                {
                    switch (countSYSM)
                    {
                        case 0:
                            IVSM.setImageResource(R.drawable.sysm1);
                            break;
                        case 1:
                            IVSM.setImageResource(R.drawable.sysm2);
                            break;
                        case 2:
                            IVSM.setImageResource(R.drawable.sysm3);
                            break;
                        case 3:
                            IVSM.setImageResource(R.drawable.sysm4);
                            break;
                        case 4:
                            IVSM.setImageResource(R.drawable.sysm5);
                            break;
                    }
                }
                else
                {
                    countSYSM = 0;
                    dialog.dismiss();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
    }
}
