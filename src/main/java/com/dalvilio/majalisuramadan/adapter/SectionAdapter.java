/*
 * Shows a row of section titles and marks the one at selectedIndex with the selected drawable and
 * white text. Tapping a title makes it the selected one, redraws every row, reloads the titles
 * from the string array for that index and passes them to BenefitsActivity.showBenefits. The
 * constructor loads the titles for index 0 before any tap happens.
 */
package com.dalvilio.majalisuramadan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.ui.activity.BenefitsActivity;

import java.util.Arrays;
import java.util.List;

public class SectionAdapter
extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
   private OnItemClickListener listener;
    /**
     * Position of the highlighted row. It also picks which benefits array getTitlesArray loads.
     */
    public int selectedIndex = 0;
   private LayoutInflater inflater;
   private List<String> items;
   private Context context;
   public List<String> titles;
   public String[] titleArray;

   public SectionAdapter(Context context, List<String> items) {
      this.inflater = LayoutInflater.from(context);
      this.context = context;
      this.items = items;
      this.updateTitles();
   }

   /**
    * Indexes 1 to 5 map to benefits1 to benefits5. Index 0, and any other value, falls back to
    * benefits0, so a tap on a seventh row (index 6) would also load benefits0.
    */
   private String[] getTitlesArray() {
      switch (this.selectedIndex) {
         case 1: {
            return this.context.getResources().getStringArray(R.array.benefits1);
         }
         case 2: {
            return this.context.getResources().getStringArray(R.array.benefits2);
         }
         case 3: {
            return this.context.getResources().getStringArray(R.array.benefits3);
         }
         case 4: {
            return this.context.getResources().getStringArray(R.array.benefits4);
         }
         case 5: {
            return this.context.getResources().getStringArray(R.array.benefits5);
         }
      }
      return this.context.getResources().getStringArray(R.array.benefits0);
   }

   private void updateTitles() {
      this.titleArray = this.getTitlesArray();
      // titles is a fixed-size list backed by titleArray. Writes to one show in the other, and add
      // or remove throws UnsupportedOperationException.
      this.titles = Arrays.asList(this.titleArray);
   }

   @Override
   public void onBindViewHolder(SectionViewHolder holder, int position) {
      String title = this.items.get(position);
      holder.titleView.setText(title);
      // Both branches set the text color and the background because holders are reused. Leaving
      // one out would let a row keep the look of the row it showed before.
      if (this.selectedIndex == position) {
         holder.titleView.setTextColor(Color.parseColor("#ffffff"));
         holder.titleView.setBackgroundResource(R.drawable.rounded_section_seletced);
      } else {
         holder.titleView.setTextColor(Color.parseColor("#4527a0"));
         holder.titleView.setBackgroundResource(R.drawable.rounded_section_unseletced);
      }
      holder.titleView.setOnClickListener(view -> {
         // position is the value captured at bind. notifyDataSetChanged rebinds every row so the
         // old selection loses its highlight. updateTitles must run before showBenefits so the
         // titles for the new index are the ones passed on.
         this.selectedIndex = position;
         this.notifyDataSetChanged();
         this.updateTitles();
         BenefitsActivity.showBenefits(this.context, this.titles);
      });
   }

   @Override
   public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = this.inflater.inflate(R.layout.item_section, parent, false);
      return new SectionViewHolder(v);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public class SectionViewHolder
   extends RecyclerView.ViewHolder
   implements View.OnClickListener {
      TextView titleView;

      SectionViewHolder(View itemView) {
         super(itemView);
         this.titleView = itemView.findViewById(R.id.sections_titles);
         // Root taps reach listener only when one is set. Taps on titleView use the handler set at
         // bind time.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (SectionAdapter.this.listener != null) {
            SectionAdapter.this.listener.onItemClick(v, this.getLayoutPosition());
         }
      }
   }

   public static interface OnItemClickListener {
      public void onItemClick(View view, int position);
   }
}
