/*
 * RecyclerView adapter for the day's records: each entry becomes either a symptom row or a note
 * row. A symptom row whose symptomName is "ad" shows the banner container in place of the icon and
 * label. Otherwise it shows the entry's iconRes and a label, which in Chinese comes from
 * AppConstants.cache. A note row shows symptomName as its text.
 */
package app.cycle.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;

import app.util.AppConstants;
import app.util.DateUtils;
import data.model.SymptomEntry;

import java.util.List;

/**
 * Shows symptom rows and note rows, the view type being each entry's viewType.
 */
public class SymptomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so getItemCount and binding always read the
     * caller's current contents.
     */
    public List<SymptomEntry> items;

    @Override
    public int getItemViewType(int position) {
        // A viewType of 1 selects the symptom row layout; any other value selects the note layout.
        return items.get(position).viewType;
    }

    /**
     * Holds both the banner views and the symptom views, so one layout serves ad rows and symptom
     * rows alike.
     */
    public class SymptomViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ConstraintLayout bannerLayout;
        public RelativeLayout symptomsLayout;
        public TextView labelView;
        public FrameLayout bannerContainer;

        public SymptomViewHolder(View itemView) {
            super(itemView);

            symptomsLayout = itemView.findViewById(R.id.rl_item_symptoms);
            bannerContainer = itemView.findViewById(R.id.banner_container);
            bannerLayout = itemView.findViewById(R.id.cl_banner);
            ImageView ivClose = itemView.findViewById(R.id.iv_close_ad);

            iconView = itemView.findViewById(R.id.iv_add_symptoms_flow);
            labelView = itemView.findViewById(R.id.tv_add_symptoms_flow);
        }
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView noteText;

        public NoteViewHolder(View itemView) {
            super(itemView);
            noteText = itemView.findViewById(R.id.et_record_notes);
        }
    }

    /**
     * Only the list is kept; the context argument is not stored.
     */
    public SymptomListAdapter(Context context, List<SymptomEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SymptomEntry entry = items.get(position);
        // The holder class follows viewType: onCreateViewHolder builds a SymptomViewHolder only
        // for 1 and a NoteViewHolder for any other value.
        if (holder instanceof SymptomViewHolder) {
            // Visibility is set in both branches because a recycled holder may have shown the
            // other kind of row.
            if (entry.symptomName.equals("ad")) {
                ((SymptomViewHolder) holder).bannerContainer.setVisibility(View.VISIBLE);
                ((SymptomViewHolder) holder).symptomsLayout.setVisibility(View.GONE);
                ((SymptomViewHolder) holder).bannerLayout.setVisibility(View.GONE);
            } else {
                ((SymptomViewHolder) holder).bannerContainer.setVisibility(View.GONE);
                ((SymptomViewHolder) holder).symptomsLayout.setVisibility(View.VISIBLE);
                ((SymptomViewHolder) holder).iconView.setImageResource(entry.iconRes);

                // In Chinese the label comes from AppConstants.cache. A missing key shows the
                // symptom's own name, so a recycled holder does not keep its previous label.
                if ("zh".equals(DateUtils.currentLanguage())){
                    if (!AppConstants.cache.containsKey(entry.symptomName)){
                        ((SymptomViewHolder) holder).labelView.setText(entry.symptomName);
                        return;
                    }
                    ((SymptomViewHolder) holder).labelView.setText(AppConstants.cache.get(entry.symptomName));
                } else {
                    ((SymptomViewHolder) holder).labelView.setText(entry.symptomName);
                }
            }
        } else {
            ((NoteViewHolder)holder).noteText.setText(entry.symptomName);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.e("1904", "viewType: " + viewType);
        // viewType is the entry's own viewType, returned by getItemViewType.
        if (viewType == 1) {
            return new SymptomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog, parent, false));
        } else {
            return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog_note, parent, false));
        }
    }

}
