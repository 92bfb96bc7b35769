/*
 * Callbacks a StickyHeaderDecoration relies on: items that share a getItemId value share one
 * header, which is created and bound through the two header methods.
 */
package com.dalvilio.majalisuramadan.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getItemId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
