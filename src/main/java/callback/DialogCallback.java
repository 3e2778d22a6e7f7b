package callback;

import com.lanrivel.pub.ui.dialog.DialogAction;

/** The buttons of the app's dialogs. */
public interface DialogCallback {
    void onConfirm(DialogAction action);

    void onCancel(DialogAction action);
}
