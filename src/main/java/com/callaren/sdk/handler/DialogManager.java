/*
 * Queues dialogs and shows them one at a time. showDialogs takes the head of the queue, shows it,
 * and on its dismissal calls itself to show the next, stopping when the queue is empty. Dialogs
 * added while one is showing join the same chain.
 */
package com.callaren.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 按顺序依次显示队列中的对话框
 */

public class DialogManager {
    private static DialogManager SINGLETON;
    private Queue<Dialog> dialogQueue = new LinkedList<>();

    private DialogManager(){}

    public static DialogManager getInstance(){
        if (SINGLETON == null){
            synchronized (DialogManager.class){
                if (SINGLETON == null){
                    SINGLETON = new DialogManager();
                }
            }
        }

        return SINGLETON;
    }

    public boolean addDialog(Dialog dialog){
        // LinkedList.offer always returns true, since the list has no capacity limit.
        return dialogQueue.offer(dialog);
    }

    public void showDialogs(){
        Dialog dialog = dialogQueue.poll();
        if (dialog != null){
            dialog.show();
            // The listener replaces any dismiss listener the dialog already had.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showDialogs();
                }
            });
        }
    }
}
