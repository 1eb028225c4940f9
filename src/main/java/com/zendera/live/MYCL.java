/*
 * Keeps named records, each holding a list of strings SJ, in the SQLite table MYCL through the
 * shared static helper dbHelper, and supplies a list adapter for them. A row stores the name and
 * the list joined with "_" in the column sj, and the SELECT methods split it back. Each database
 * method opens the helper with getWritableDatabase and closes it when done, so dbHelper must be
 * assigned before any of them is called. The adapter shows each record's position and name.
 */
package com.zendera.live;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MYCL {

    String Name="未命名";
    public void setName(String name) {
        Name = name;
    }
    public void setSJ(ArrayList<String> SJ) {
        this.SJ = SJ;
    }
    public String getName() {
        return Name;
    }
    public ArrayList<String> getSJ() {
        return SJ;
    }
    ArrayList<String> SJ=new ArrayList<>();

    public MYCL() {
    }
    public MYCL(String name) {
        Name = name;
    }

    /**
     * name has no unique constraint, so several rows can share a name; DELETE and UPDATA then act
     * on every one of them.
     */
    public static final String CREATE_MYCL = "create table MYCL("
            + "sys_id integer primary key autoincrement,"
            + "name text,"
            + "sj text)";
    public static MYSQL dbHelper;

    /**
     * A new row starts with an empty sj string; the list reaches the database only through UPDATA.
     */
    public void ADD(MYCL X){
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",X.getName());
        String CL="";
        values.put("sj",CL);
        db.insert("MYCL", null, values);
        values.clear();
        dbHelper.close();
        System.out.println("添加"+X.getName());
    }
    public  void DELETE(String Name){
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        db.execSQL("delete from MYCL where name=?", new Object[]{Name});
        dbHelper.close();
        System.out.println("删除"+Name);
    }
    /**
     * The list written is this instance's SJ, while the row is matched by X's name. Each element
     * gets a trailing "_", so ["a","b"] becomes "a_b_".
     */
    public void UPDATA(MYCL X){
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String CL="";
        for (int i = 0; i < this.SJ.size(); i++) {
            CL+=SJ.get(i)+"_";
        }
        values.put("sj",CL);
        db.update("MYCL", values, "name=?", new String[]{X.getName()});
        values.clear();
        dbHelper.close();
        System.out.println("修改："+X.getName());
    } //修改

    /**
     * Returns null when no row matches; with several matching rows the last one wins. split drops
     * trailing empty strings, so "a_b_" gives [a, b], while an empty sj gives one empty element.
     */
    public MYCL SELECT(String Name){
        MYCL X=null;
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from MYCL where name = ?", new String[]{Name});
        while(cursor.moveToNext()){
            X=new MYCL(Name);
            String[] s=cursor.getString(cursor.getColumnIndex("sj")).split("_");
            this.SJ.clear();
            for (int i = 0; i < s.length; i++) {
                this.SJ.add(s[i]);
            }
            // X receives this instance's own list object, so X and the caller share one list and a
            // later SELECT on this instance refills it.
            X.setSJ(this.SJ);
        }
        cursor.close();
        dbHelper.close();
        return X;
    }
    /**
     * Unlike SELECT(String), each record gets a fresh list, so the returned records share no state
     * with this instance.
     */
    public ArrayList SELECT(){
        ArrayList<MYCL> Xs=new ArrayList<>();
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from MYCL ", null);
        while(cursor.moveToNext()){
            MYCL X=new MYCL();
            X.setName(cursor.getString(cursor.getColumnIndex("name")));
            String[] s=cursor.getString(cursor.getColumnIndex("sj")).split("_");
            ArrayList<String> sj=new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                sj.add(s[i]);
            }
            X.setSJ(sj);
            Xs.add(X);
            System.out.println("获取"+X.getName()+":"+X.getSJ().size());
        }
        cursor.close();
        dbHelper.close();
        System.out.println("获取"+Xs.size()+"条数据");
        return Xs;
    }


    static class Adp_MYCL extends BaseAdapter {
        private Context context;
        private Window window;
        private ArrayList<MYCL> ARR=new ArrayList<>();
        public Adp_MYCL(Context context, Window window,ArrayList<MYCL> ARR){
            this.context=context;
            this.window=window;
            this.ARR=ARR;
        }
        @Override
        public int getCount() {
            return this.ARR.size();
        }

        @Override
        public Object getItem(int position) {
            return this.ARR.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh;
            if (convertView==null){
                convertView=window.getLayoutInflater().inflate(R.layout.layout_lv_m,null);
                vh=new ViewHold();
                vh.tv_LV_T1=convertView.findViewById(R.id.tv1);
                vh.tv_LV_T2=convertView.findViewById(R.id.tv2);
                convertView.setTag(vh);
            }else {
                vh=(ViewHold)convertView.getTag();
            }
            MYCL X=ARR.get(position);
            vh.tv_LV_T1.setText(position+"");
            vh.tv_LV_T2.setText(X.getName());
            return convertView;
        }
        class ViewHold{
            TextView tv_LV_T1;
            TextView tv_LV_T2;
            TextView tv_LV_T3;
        }
    }

}
