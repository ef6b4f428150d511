/*
 * Writes the label for category codes 1 through 6 into the given TextView; any other code leaves
 * its current text unchanged.
 */
package cn.tallatra.slh.dev.util;

import android.widget.TextView;

public class CommonOrderUtil {

    public static void getCategory(int type, TextView tv) {
        if(type==1) {
            tv.setText("休闲食品");
        }else if(type==2){
            tv.setText("生鲜果蔬");
        }else if(type==3){
            tv.setText("办公/居家");
        }else if(type==4){
            tv.setText("其他");
        }else if(type==5){
            tv.setText("鲜花");
        }else if(type==6){
            tv.setText("蛋糕");
        }

    }

}
