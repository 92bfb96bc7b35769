/*
 * Lists bookmarked sections, showing each item's content and its section title with digits
 * converted by ArabicTextHelper. Tapping a row opens ReadContentActivity in BOOKMARKED mode with
 * that row's one-based position and category id. The theme's selectableItemBackground is resolved
 * once in the constructor and applied to every row view as it is created.
 */
package com.dalvilio.majalisuramadan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.model2.SectionInfo;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;

import java.util.List;

public class FavouriteAdapter
extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {
    private final TypedValue typedValue = new TypedValue();
    private List<SectionInfo> items;
    private Context context;
    private int backgroundResId;

    public FavouriteAdapter(Context context, List<SectionInfo> items) {
        this.context = context;
        // The true flag follows attribute references, so resourceId holds the final drawable id
        // used for every row.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.typedValue, true);
        this.backgroundResId = this.typedValue.resourceId;
        this.items = items;
    }

    public static class FavouriteViewHolder
    extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView text1;
        public final TextView text2;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.text1 = itemView.findViewById(R.id.text_item1);
            this.text2 = itemView.findViewById(R.id.text_item2);
        }
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
        ArabicTextHelper atHelper = new ArabicTextHelper(this.context);
        holder.text1.setText(atHelper.toArabicDigits(this.items.get(position).getContent()));
        // The section title is looked up by the item's category id, turned into a string.
        holder.text2.setText(atHelper.toArabicDigits(atHelper.getSectionTitle(String.valueOf(this.items.get(position).getCategoryId()))));
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, ReadContentActivity.class);
                intent.putExtra("dataType", "BOOKMARKED");
                // rowPosition is one-based, so the third row sends 3. The position is read from
                // the holder at click time rather than captured at bind, so it follows any later
                // moves of the row.
                intent.putExtra("rowPosition", holder.getAdapterPosition() + 1);
                intent.putExtra("section_id", "00");
                intent.putExtra("category_id", FavouriteAdapter.this.items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_favourite, parent, false);
        v.setBackgroundResource(this.backgroundResId);
        return new FavouriteViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
