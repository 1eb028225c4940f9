/*
 * Lists every MYCL row from the database and lets the user view or delete one. Tapping a row opens
 * a dialog at the bottom of the screen with the record's name and its SJ strings shown through
 * MainActivity.Adp_S, and the dialog's delete button removes the record from the table and the
 * list. The adapter and click listener are installed only when at least one row exists.
 * MYCL.dbHelper must already be set, because SELECT and DELETE use it.
 */
package com.zendera.live;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Main4Activity extends AppCompatActivity {

    private ListView LV_CL;
    private ArrayList<MYCL> MYCLs=new ArrayList<>();
    private MYCL mycl=new MYCL();
    private MYCL.Adp_MYCL adpMycl;
    private MainActivity.Adp_S adp_s;
    Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        getSupportActionBar().setTitle("常量管理");
        LV_CL=findViewById(R.id.LVzongcs);
        // SELECT() gives each record its own list, so the dialogs shown later do not share SJ
        // lists.
        MYCLs=mycl.SELECT();
        if (MYCLs.size()>0){
            adpMycl=new MYCL.Adp_MYCL(this,getWindow(),MYCLs);
            LV_CL.setAdapter(adpMycl);
            LV_CL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    XS_CLJM(MYCLs.get(position));
                }
            });
        }
    }
    public void XS_CLJM(final MYCL mycl){
        View vv= LayoutInflater.from(this).inflate(R.layout.layout_clcl,null);
        final Dialog dialog=new AlertDialog.Builder(this).setView(vv).create();
        TextView tvcl=vv.findViewById(R.id.tvcl);
        TextView Bjia=vv.findViewById(R.id.Bjia);
        TextView Bjian=vv.findViewById(R.id.Bjian);
        // The plus and minus buttons are hidden, leaving delete as the only action in this dialog.
        Bjia.setVisibility(View.INVISIBLE);
        Bjian.setVisibility(View.INVISIBLE);
        TextView Bsc=vv.findViewById(R.id.Bsc);
        ListView LVCL=vv.findViewById(R.id.LVCL);
        MainActivity.Adp_S adpss=new MainActivity.Adp_S(mycl.getSJ(),getWindow(),this);
        LVCL.setAdapter(adpss);
        tvcl.setText(mycl.getName());
        Bsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DELETE removes every row with this name. MYCL does not override equals, so
                // MYCLs.remove drops this exact object by reference.
                mycl.DELETE(mycl.getName());
                MYCLs.remove(mycl);
                // A new adapter is set rather than notifying the old one, so LV_CL rebuilds from
                // the shortened list.
                adpMycl=new MYCL.Adp_MYCL(context,getWindow(),MYCLs);
                LV_CL.setAdapter(adpMycl);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }
}
