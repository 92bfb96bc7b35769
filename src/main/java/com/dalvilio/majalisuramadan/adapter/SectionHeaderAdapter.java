/*
 * Lists category titles with digits converted and groups them under sticky headers. getItemId keys
 * each row by the first two characters of its section code. The header methods create a header
 * view and fill it with ArabicTextHelper.getHeader of a row's section code. Tapping a row opens
 * ReadContentActivity in NORMAL mode at row position 1 with that item's category id.
 */
package com.dalvilio.majalisuramadan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.model2.CategoryItem;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.decoration.StickyHeaderAdapter;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;

import java.util.List;

public class SectionHeaderAdapter
extends RecyclerView.Adapter<SectionHeaderAdapter.ItemViewHolder>
implements StickyHeaderAdapter<SectionHeaderAdapter.HeaderViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<CategoryItem> items;

    public SectionHeaderAdapter(Context context, List<CategoryItem> categoryitems) {
        this.context = context;
        this.items = categoryitems;
        this.inflater = LayoutInflater.from(context);
    }

    static class HeaderViewHolder
    extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated header layout must itself be an AppCompatTextView, or this
            // cast throws ClassCastException. The same rule holds for the item layout in
            // ItemViewHolder.
            this.titleView = (AppCompatTextView)itemView;
        }
    }

    static class ItemViewHolder
    extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (AppCompatTextView)itemView;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.items_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ArabicTextHelper atHelper = new ArabicTextHelper(this.context);
        holder.titleView.setText(atHelper.toArabicDigits(this.items.get(position).getTitle()));
        holder.titleView.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, ReadContentActivity.class);
                intent.putExtra("dataType", "NORMAL");
                // Every row opens its category at position 1, unlike the search and bookmark
                // adapters, which pass the tapped row's one-based index.
                intent.putExtra("rowPosition", 1);
                intent.putExtra("section_id", "00");
                intent.putExtra("category_id", SectionHeaderAdapter.this.items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // items whose section codes share the first two characters share a header
    @Override
    public long getItemId(int position) {
        // Section codes need at least two characters, or subSequence throws. Example: codes 0103
        // and 0107 both reduce to "01", which has a single hash code, so both rows get the same
        // id.
        return this.items.get(position).getSectionCode().subSequence(0, 2).hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.section_h, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        ArabicTextHelper atHelper = new ArabicTextHelper(this.context);
        // The header text comes from the full section code of the row at position, not only from
        // its two-character prefix.
        holder.titleView.setText(atHelper.getHeader(this.items.get(position).getSectionCode()));
    }

}
