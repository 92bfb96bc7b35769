/*
 * Shows a list of strings, one per row, and lets the user share a tapped string as plain text or
 * as a PNG image of the share dialog's layout. Tapping a row stores its string in shareText and
 * opens the dialog. The dialog's two buttons then either send that stored string through a
 * chooser, or draw the dialog layout to a bitmap, write it to the external cache and send it as a
 * content URI. Taps on a row's root reach OnItemClickListener only when a listener is set.
 */
package com.dalvilio.majalisuramadan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvilio.majalisuramadan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BenefitAdapter
extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {
   private OnItemClickListener listener;
   private LayoutInflater inflater;
   private List<String> items;
   /**
    * Text of the most recently tapped row, set by the bind-time click handler just before
    * showShareDialog runs. The dialog text and both share actions read this same field.
    */
   private String shareText;
   private Context context;

   public BenefitAdapter(Context context, List<String> items) {
      this.inflater = LayoutInflater.from(context);
      this.context = context;
      this.items = items;
   }

   private void showShareDialog() {
      // dialog built from the custom share layout
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
      // The true flag asks MaterialDialogs to wrap the custom layout in a scroll view.
      builder.customView(R.layout.dialog_share_benefit, true);
      builder.cancelable(true);
      final MaterialDialog dialog = builder.build();
      // shareImage renders this layout, so the image shows the dialog's own content, including the
      // text set just below.
      final LinearLayout layout = dialog.findViewById(R.id.benefitLayout);
      RelativeLayout imgBtn = dialog.findViewById(R.id.btn_share_img);
      AppCompatTextView shareTxt = dialog.findViewById(R.id.share_text);
      shareTxt.setText(this.shareText);
      // The capture runs before dismiss, while the dialog's layout is still on screen with its
      // measured size.
      imgBtn.setOnClickListener(view -> {
         this.shareImage(layout);
         dialog.dismiss();
      });
      RelativeLayout txtBtn = dialog.findViewById(R.id.btn_share_text);
      txtBtn.setOnClickListener(view -> {
         this.shareText(this.shareText);
         dialog.dismiss();
      });
      dialog.show();
   }

   @Override
   public void onBindViewHolder(BenefitViewHolder holder, int position) {
      String benefit = this.items.get(position);
      holder.benefitText.setText(benefit);
      // The lambda captures this row's string, so a recycled holder that is bound to another
      // position gets a new handler with the new string.
      holder.benefitText.setOnClickListener(view -> {
         this.shareText = benefit;
         this.showShareDialog();
      });
   }

   @Override
   public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = this.inflater.inflate(R.layout.item_benefit, parent, false);
      return new BenefitViewHolder(v);
   }

   @SuppressLint(value={"SetWorldReadable"})
   private void shareImage(View view) {
      Bitmap icon = BenefitAdapter.captureView(view);
      try {
         Intent share = new Intent(Intent.ACTION_SEND);
         // Because the file name is fixed, each image share overwrites the previously cached file.
         File f = new File(this.context.getExternalCacheDir(), "benefit.png");
         FileOutputStream outputStream = new FileOutputStream(f);
         // PNG is lossless, so the quality value of 100 does not change the output.
         icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
         outputStream.flush();
         outputStream.close();
         f.setReadable(true, false);
         String packageName = this.context.getPackageName();
         // content URI for the cached image through the app's file provider
         Uri imageUri = FileProvider.getUriForFile(this.context, packageName + ".my.package.name.provider", f);
         // NEW_TASK lets startActivity work when context is not an Activity. The read grant lets
         // the chosen app open the content URI.
         share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         share.putExtra(Intent.EXTRA_STREAM, imageUri);
         share.setType("image/png");
         this.context.startActivity(Intent.createChooser(share, "Share image via"));
      }
      catch (Exception e) {
         // Any exception from writing the file, building the URI or starting the chooser ends
         // here, and the user sees the general error string.
         e.printStackTrace();
         Toast.makeText(this.context, this.context.getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
      }
   }

   private void shareText(String text) {
      // The was_sent_from string goes in the subject and the row text goes in the body.
      String body = this.context.getResources().getString(R.string.was_sent_from);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, body);
      intent.putExtra(Intent.EXTRA_TEXT, text);
      this.context.startActivity(Intent.createChooser(intent,this.context.getResources().getString(R.string.complete_action_using)));
   }

   /**
    * Draws the view into a new ARGB_8888 bitmap of its current width and height: first the
    * background drawable, or plain white when there is none, then the view itself. The view must
    * be laid out with a nonzero size, because createBitmap rejects zero dimensions.
    */
   private static Bitmap captureView(View view) {
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Drawable bgDrawable = view.getBackground();
      if (bgDrawable != null) {
         bgDrawable.draw(canvas);
      }
      else {
         canvas.drawColor(Color.WHITE);
      }
      view.draw(canvas);
      return bitmap;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public class BenefitViewHolder
   extends RecyclerView.ViewHolder
   implements View.OnClickListener {
      TextView benefitText;

      BenefitViewHolder(View itemView) {
         super(itemView);
         this.benefitText = itemView.findViewById(R.id.benefit_text);
         // Taps on the row root go to listener with the layout position. Taps that land on
         // benefitText go to its own handler, which is set in onBindViewHolder.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (BenefitAdapter.this.listener != null) {
            BenefitAdapter.this.listener.onItemClick(v, this.getLayoutPosition());
         }
      }
   }

   public static interface OnItemClickListener {
      public void onItemClick(View view, int position);
   }
}
