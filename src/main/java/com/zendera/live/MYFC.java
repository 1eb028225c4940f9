/*
 * Holds a named entry whose FC string encodes pairs of text-field values, and converts it to and
 * from text. toString writes NAME###FC followed by "sbreak", and getMYFCs splits a stored string
 * on "sbreak" and each piece on "###" to rebuild the entries, numbered by position.
 * getFC(TextView[], TextView[]) and ShowFC move values between FC and two TextView arrays used at
 * indices 1 to 15, with "_"-separated values alternating between the arrays. The nested adapter
 * lists each entry's position and name.
 */
package com.zendera.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MYFC {
        private int ID = 0;
        private String NAME = "未命名";
        private String FC = "";

        public MYFC() {
        }

        /**
         * A non-empty x must contain "###" with text after it, since fc[1] is read; an empty x
         * leaves the default ID, name and FC.
         */
        public MYFC(int ID, String x) {
            if (x.length() > 0) {
                String[] fc = x.split("###");
                this.ID = ID;
                this.NAME = fc[0];
                this.FC = fc[1];
            }
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getFC() {
            return FC;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setFC(String FC) {
            this.FC = FC;
        }

        /**
         * Example: "a###b_c_sbreakd###e_f_sbreak" splits into ["a###b_c_", "d###e_f_"] because the
         * trailing empty piece is dropped, giving entries 0 and 1. A string of length 0 or 1
         * yields an empty list.
         */
        public static ArrayList<MYFC> getMYFCs(String x) {
            ArrayList<MYFC> MYFCs = new ArrayList<>();
            if (x.length() > 1) {
                String[] s = x.split("sbreak");
                MYFC myfc;
                for (int i = 0; i < s.length; i++) {
                    myfc = new MYFC(i, s[i]);
                    MYFCs.add(myfc);
                }
            }
            else {
                System.out.println("无数据");
            }
            return MYFCs;
        }

        /**
         * Reads indices 1 to 15, so both arrays need at least 16 elements and index 0 is ignored.
         * Each pair adds "x1_x2_", and an empty field leaves two underscores side by side.
         */
        public String getFC(TextView[] X1, TextView[] X2) {
            String s = "";
            for (int i = 1; i <= 15; i++) {
                s += X1[i].getText() + "_" + X2[i].getText() + "_";
            }
            return s;
        }

        /**
         * Even tokens go to X1[i/2+1] and odd tokens to X2[(i+1)/2]; for "a_b_c_d_", a goes to
         * X1[1], b to X2[1], c to X1[2] and d to X2[2].
         */
        public static void ShowFC(String FC, TextView[] X1, TextView[] X2) {
            String[] s = FC.split("_");
            for (int i = 0; i < s.length; i++) {

                // Inner empty tokens still count toward positions, which keeps the pairs aligned,
                // but their fields keep their current text.
                if (s[i].length() > 0) {
                    if ((i % 2) == 0) {

                        X1[(i / 2) + 1].setText(s[i]);

                    } else {
                        X2[((i + 1) / 2)].setText(s[i]);
                    }
                }
            }

        }

        /**
         * The format matches what getMYFCs parses, so joining the strings of several entries gives
         * a string it can read back.
         */
        @Override
        public String toString() {
            return this.NAME + "###" + this.FC + "sbreak";
        }


        static class Adp_MYFC extends BaseAdapter {
            private Context context;
            private Window window;
            private ArrayList<MYFC> ARR = new ArrayList<>();

            public Adp_MYFC(Context context, Window window, ArrayList<MYFC> ARR) {
                this.context = context;
                this.window = window;
                this.ARR = ARR;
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
                if (convertView == null) {
                    convertView = window.getLayoutInflater().inflate(R.layout.layout_lv_m, null);
                    vh = new ViewHold();
                    vh.tv_LV_T1 = convertView.findViewById(R.id.tv1);
                    vh.tv_LV_T2 = convertView.findViewById(R.id.tv2);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHold) convertView.getTag();
                }
                MYFC X = ARR.get(position);
                vh.tv_LV_T1.setText(position + "");
                vh.tv_LV_T2.setText(X.getNAME());

                return convertView;
            }

            class ViewHold {
                TextView tv_LV_T1;
                TextView tv_LV_T2;
                TextView tv_LV_T3;
            }
        }
}
