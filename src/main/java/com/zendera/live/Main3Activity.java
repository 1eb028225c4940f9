/*
 * Lets the user pick an entry and hand it back to the calling screen. LV1 lists the shared
 * MainActivity.MYFCs, and LV2 lists one of five built-in groups parsed from the XTSJ strings,
 * chosen by tapping one of five images. Choosing an entry puts its NAME and FC in the result
 * intent with RESULT_OK and finishes. Deleting from LV1 rewrites the file at MainActivity.F_Path2
 * and restores the list when the write fails.
 */
package com.zendera.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Main3Activity extends AppCompatActivity {

    ListView LV1,LV2;
    MYFC.Adp_MYFC adp_myfc;
    /**
     * Slots 1 to 5 hold the group images; slot 0 stays empty.
     */
    ImageView[] ivs=new ImageView[10];
    /**
     * Slots 1 to 5 hold the parsed groups, and slot 0 points at the group shown in LV2, which is
     * where LV2's click handler looks up entries.
     */
    ArrayList<MYFC>[] XTARR=new ArrayList[6];
    TextView tv0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        // ZCKJ must run before LV_JT, because the listeners are set on LV1 and LV2 found there.
        ZCKJ();
        LV_JT();
    }
    public  void  ZCKJ(){
        LV1=findViewById(R.id.LV1);
        LV2=findViewById(R.id.LV2);
        adp_myfc=new MYFC.Adp_MYFC(this,getWindow(),MainActivity.MYFCs);
        LV1.setAdapter(adp_myfc);
        tv0=findViewById(R.id.tvm0);
        tv0.setText("我的收藏("+MainActivity.MYFCs.size()+")");
        ivs[1]=findViewById(R.id.miv1);
        ivs[2]=findViewById(R.id.miv2);
        ivs[3]=findViewById(R.id.miv3);
        ivs[4]=findViewById(R.id.miv4);
        ivs[5]=findViewById(R.id.miv5);
        XTARR[1]= MYFC.getMYFCs(XTSJ.xt1);
        XTARR[2]=MYFC.getMYFCs(XTSJ.xt2);
        XTARR[3]=MYFC.getMYFCs(XTSJ.xt3);
        XTARR[4]=MYFC.getMYFCs(XTSJ.xt4);
        XTARR[5]=MYFC.getMYFCs(XTSJ.xt5);
        // XZ_XTLV only switches on the view's id, so passing the fourth image shows group 4 first,
        // as a tap would.
        XZ_XTLV(ivs[4]);
    }
    /**
     * Every image is reset to FIT_START and only the chosen one gets FIT_END, marking the current
     * group. A view whose id matches no case leaves Adp null, which empties LV2.
     */
    public void XZ_XTLV(View view){
        for (int i = 1; i <=5 ; i++) {
            ivs[i].setScaleType(ImageView.ScaleType.FIT_START);
        }
        MYFC.Adp_MYFC Adp = null;
        switch (view.getId()){
            case R.id.miv4:
                Adp=new MYFC.Adp_MYFC(this,getWindow(),XTARR[4]);
                XTARR[0]=XTARR[4];
                ivs[4].setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case R.id.miv1:
                Adp=new MYFC.Adp_MYFC(this,getWindow(),XTARR[1]);
                XTARR[0]=XTARR[1];
                ivs[1].setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case R.id.miv2:
                Adp=new MYFC.Adp_MYFC(this,getWindow(),XTARR[2]);
                XTARR[0]=XTARR[2];
                ivs[2].setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case R.id.miv3:
                Adp=new MYFC.Adp_MYFC(this,getWindow(),XTARR[3]);
                XTARR[0]=XTARR[3];
                ivs[3].setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case R.id.miv5:
                Adp=new MYFC.Adp_MYFC(this,getWindow(),XTARR[5]);
                XTARR[0]=XTARR[5];
                ivs[5].setScaleType(ImageView.ScaleType.FIT_END);
                break;
        }
        LV2.setAdapter(Adp);
    }
    public void LV_JT(){
        LV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder=new AlertDialog.Builder(Main3Activity.this);
                // position indexes MYFCs directly because LV1's adapter is built on that same
                // list.
                builder.setTitle(MainActivity.MYFCs.get(position).getNAME());
                builder.setPositiveButton("使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        intent.putExtra("NAME",MainActivity.MYFCs.get(position).getNAME());
                        intent.putExtra("FC",MainActivity.MYFCs.get(position).getFC());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LV_Delete(position);
                        System.out.println("删除");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        LV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the first row, position 0, returns nothing; rows from 1 on come from
                // XTARR[0], the group on screen.
                if (position>0){
                    Intent intent=new Intent();
                    intent.putExtra("NAME",XTARR[0].get(position).getNAME());
                    intent.putExtra("FC",XTARR[0].get(position).getFC());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
    /**
     * ARRs is a snapshot taken before the removal so the list can be restored if the file cannot
     * be written. The string is rebuilt in the same form as MYFC.toString, for example one
     * remaining entry A with FC "x_y_" gives "A###x_y_sbreak".
     */
    public  void  LV_Delete(int x){
        ArrayList<MYFC> ARRs=new ArrayList<>();
        ARRs.addAll(MainActivity.MYFCs);
        MainActivity.MYFCs.remove(x);
        String CD="";
        for (int i = 0; i <MainActivity.MYFCs.size() ; i++) {
            CD+=MainActivity.MYFCs.get(i).getNAME()+"###"+MainActivity.MYFCs.get(i).getFC()+"sbreak";
        }
        System.out.println(CD);
        if(Write(MainActivity.F_Path2,CD)){
            Toast.makeText(this,"剩余"+MainActivity.MYFCs.size()+"条",Toast.LENGTH_SHORT).show();
        }else {
            MainActivity.MYFCs.clear();
            MainActivity.MYFCs.addAll(ARRs);
            Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
        }
        // The adapter is rebuilt in both branches, so LV1 shows the list after the removal or
        // after the rollback.
        adp_myfc=new MYFC.Adp_MYFC(this,getWindow(),MainActivity.MYFCs);
        LV1.setAdapter(adp_myfc);
    }
    /**
     * Deletes and recreates the file, then writes with mode "rwd" so content is written through to
     * storage synchronously. Any exception leaves b false, and the return in finally reports it;
     * an empty x produces an empty file.
     */
    public Boolean Write(String Path, String x) {
        Boolean b=false;
        try {
            File file=new File(Path);
            file.delete();
            file.createNewFile();
            RandomAccessFile raf=new RandomAccessFile(file,"rwd");
            raf.write(x.getBytes());
            raf.close();
            b=true;
        }catch (Exception e){

        }finally {
            return b;
        }
    }
}
