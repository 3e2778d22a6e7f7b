/*
 * Carries the dialog a button acted on, plus an optional tag, to callbacks.
 */
package com.lanrivel.pub.ui.dialog;

import android.content.DialogInterface;

public class DialogAction{

    public String tag;
    public DialogInterface  dialog;

    public DialogAction(){

    }
    public DialogAction(DialogInterface dialog){
        this.dialog=dialog;
    }

}
