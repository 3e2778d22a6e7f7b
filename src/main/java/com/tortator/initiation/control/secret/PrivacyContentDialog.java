/*
 * Opens a cancelable dialog that shows one of three policy texts, chosen by type, and measures how
 * long it stayed open. The start time is stored in a static field when the dialog is shown. The
 * dismiss listener turns the elapsed time into a capped, bucketed label and updates a stored
 * maximum and a show count through CacheStore. It then either saves the values for later when the
 * host is LoadingActivity or reports them to analytics straight away.
 */
package com.tortator.initiation.control.secret;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.LoadingActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.util.aumeng.UmengUseEvents;

import com.lanrivel.pub.util.java.Logger;

import screen.ScreenUtil;

/**
 * 隐私政策、儿童版隐私政策、用户协议内容弹框
 */

public class PrivacyContentDialog {
    private static final String TAG = "d";

    /**
     * Any other type leaves the title and content as the layout defines them but still shows the
     * dialog.
     */
    public static int TYPE_PRIVACY = 1, TYPE_MINOR = 2, TYPE_USER_AGREEMENT = 3;
    private static long showStartTime;
    public static Dialog showContentDialog(Activity activity,int type) {
        Dialog dialog=new Dialog(activity, R.style.style_privacy_dialog);
        View parent= LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_content,null);

        TextView contentView =(TextView)parent.findViewById(R.id.tv_content);
        TextView agreeButton=(TextView)parent.findViewById(R.id.tv_agree);
        TextView titleTv = (TextView) parent.findViewById(R.id.tv_title);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (type == TYPE_PRIVACY) {
            titleTv.setText("隐私政策");
            contentView.setText(PrivacyUtil.getPrivacyDialogSpannable());
            // LinkMovementMethod makes the links inside the privacy spannables clickable; the user
            // agreement text is set without it.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (type == TYPE_MINOR) {
            titleTv.setText("儿童版隐私政策");
            contentView.setText(PrivacyUtil.getChildPrivacyDialogSpannable());
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }else if (type == TYPE_USER_AGREEMENT) {
            titleTv.setText("用户协议");
            contentView.setText(PrivacyUtil.getUserAgreementContent());
        }

        dialog.setContentView(parent);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog takes 90% of screen width and 70% of screen height; on a 1080x1920 screen
        // that is 972 by 1344.
        lp.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        lp.height = ScreenUtil.getScreenHeight(activity) * 70 / 100;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Recorded after show in a static field, so each dismiss listener reads the time of the
        // most recent show.
        showStartTime=System.currentTimeMillis();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                long spaceSecond=(System.currentTimeMillis()-getShowStartTime())/1000;
                int second;
                // Durations are capped at 3600 seconds before any comparison or bucketing.
                if(spaceSecond>3600){
                    second=3600;
                }else{
                    second=(int)spaceSecond;
                }
                // The count rises on every dismiss, while the stored maximum changes only when
                // this duration is longer than the previous maximum.
                int oldSpaceSecond = CacheStore.getInteger("key_privacydia_max_show_time", 0);
                int newShowCount= CacheStore.addCount("key_privacydia_show_count", 1);
                if(second>oldSpaceSecond){
                    CacheStore.putInt("key_privacydia_max_show_time", second);
                }
                String spaceUmeng;
                // Buckets widen with time: 17 s gives "15——20", 45 s gives "40——50", 700 s gives
                // "690——720", and 1200 s or more gives "1200".
                if(second<30){
                    spaceUmeng=second/5*5+"——"+(second/5*5+5);
                }else if(second<600){
                    spaceUmeng=second/10*10+"——"+(second/10*10+10);
                }else if(second<1200){
                    spaceUmeng=second/30*30+"——"+(second/30*30+30);
                }else{
                    spaceUmeng="1200";
                }
                Logger.info("PrivacyContentDialog onDismiss spaceSecond="+second+" oldSpaceSecond="+oldSpaceSecond+"  spaceUmeng="+spaceUmeng+" newNum="+newShowCount+"  "+activity.getClass()+"  "+(activity.getClass()== LoadingActivity.class));
                // On LoadingActivity the values are only stored under the unposted keys, and the
                // label is saved only when this duration is a new maximum.
                if(activity.getClass()==LoadingActivity.class){
                    if(second>oldSpaceSecond){
                        CacheStore.putString("key_unpost_privacydia_max_showtime", spaceUmeng);
                    }
                    CacheStore.addCount("key_unpost_privacydia_show_count", 1);
                }else{
                    UmengUseEvents.reportFunctionUse("cs_ysdia_time",spaceUmeng,false);
                    UmengUseEvents.reportFunctionUse("cs_ysdia_num",newShowCount+"",false);
                }
            }
        });
        return dialog;
    }

    static long getShowStartTime(){
        return showStartTime;
    }
}
