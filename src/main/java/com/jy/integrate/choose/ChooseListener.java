/*
 * Feeds ChooseView.show: onCreateItem is asked once for a layout name, then onItemCount bounds the
 * loop that inflates, fills and wires each item.
 */
package com.jy.integrate.choose;

import android.content.Context;
import android.view.View;

/**
 * Fills a ChooseView: how many items, the layout name each item is inflated from, how each is
 * shown and what a tap on one does.
 */
public interface ChooseListener {
    int onItemCount();

    String onCreateItem(Context context);

    void onModifyItem(Context context, View view, int position);

    void onItemClick(Context context, int position);
}
