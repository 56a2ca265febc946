/*
 * Builds an untitled dialog at show time from a ChooseListener, which must be set before show is
 * called. Every item uses the same layout and is filled and stacked vertically in position order.
 * The back key can't dismiss the dialog, so within this code it closes only when an item is
 * tapped.
 */
package com.jy.integrate.choose;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jy.integrate.util.ResourceUtil;

/**
 * A dialog listing the listener's items; tapping one closes it and reports the item.
 */
public class ChooseView {
    private final Activity activity;
    private ChooseListener listener;

    private ChooseView(Activity activity) {
        this.activity = activity;
    }

    public static ChooseView create(Activity activity) {
        return new ChooseView(activity);
    }

    public void setChooseListener(ChooseListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Looked up once, before the loop, so every item shares the layout; an unknown name yields
        // id 0 from getIdentifier.
        int layout = ResourceUtil.getLayoutId(activity, listener.onCreateItem(activity));
        // onItemCount is read again on every pass; a count of 0 shows the dialog with no items.
        for (int i = 0; i < listener.onItemCount(); i++) {
            // A final copy per pass, so each click handler reports its own index; for example, the
            // third item reports 2.
            final int position = i;
            // Passing list as the parent with attachToRoot false gives the item LinearLayout
            // params, while addView below does the actual attaching.
            View item = LayoutInflater.from(activity).inflate(layout, list, false);
            listener.onModifyItem(activity, item, position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so it is already closing when onItemClick
                    // runs.
                    dialog.dismiss();
                    listener.onItemClick(activity, position);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.setCancelable(false);
        dialog.show();
    }
}
