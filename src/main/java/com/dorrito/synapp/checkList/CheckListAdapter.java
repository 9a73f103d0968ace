/*
 * Binds checklist items to rows and records which ones are selected in a local database through
 * DatabaseHelper, keyed by each item's id parsed as an integer. Each row has a plain card for the
 * unselected state and a grey card for the selected state, and the code shows one and hides the
 * other. Tapping the plain row stores the id and name and shows the grey card. Tapping the grey
 * card deletes the id and shows the plain card again. Selection is read back from the database on
 * every bind.
 */
package com.dorrito.synapp.checkList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;
import com.dorrito.synapp.checkList.model.CheckListDataModel;
import com.dorrito.synapp.databaseHelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.MyViewHolder> {
    /**
     * Kept by reference from the constructor. getItemCount reads its size directly, so it must be
     * non-null.
     */
    private List<CheckListDataModel>checkListDataModelList;
    Context context;
    /**
     * A new helper is created on each bind. The click handlers read this field when tapped, so
     * they use the helper from the most recent bind, whichever row that was.
     */
    DatabaseHelper dbHelper;
    List<Integer> selectedItems = new ArrayList<>();
    List<CheckListDataModel>databaseList;

    public CheckListAdapter(Context context, List<CheckListDataModel>checkListDataModelList) {
        this.context = context;
        this.checkListDataModelList = checkListDataModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_file_for_checklist, parent, false);
        return new CheckListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  MyViewHolder holder, int position) {

        // Every bind reloads all stored selections, and only the number of stored rows is used
        // below.
        databaseList = new ArrayList<>();

        dbHelper = new DatabaseHelper(context);
        databaseList.addAll(dbHelper.getdata());

        if (checkListDataModelList != null) {

            // A null name shows "No data" in both cards. The id check below still runs for that
            // item.
            if (checkListDataModelList.get(position).getName() != null) {
                holder.txtCheckList.setText("" + checkListDataModelList.get(position).getName());
                holder.txtCheckListSelected.setText("" + checkListDataModelList.get(position).getName());
            } else {
                holder.txtCheckList.setText("No data");
                holder.txtCheckListSelected.setText("No data");
            }

            // Each pass repeats the same lookup for this row's id, so the outcome equals a single
            // check. When the table is empty the body never runs and neither card's visibility is
            // set here.
            for (int i = 0; i < databaseList.size(); i++) {
                // Item ids are strings parsed with Integer.valueOf, so an id such as "12" becomes
                // 12, and a non-numeric id throws NumberFormatException. An item without an id
                // can't be stored, so it shows unselected.
                if (checkListDataModelList.get(position).getId() != null && dbHelper.searchID(Integer.valueOf(checkListDataModelList.get(position).getId()))) {
                    holder.cardCheckList.setVisibility(View.GONE);
                    holder.cardCheckListSelected.setVisibility(View.VISIBLE);
                    holder.cardCheckListSelected.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
                }else {
                    holder.cardCheckList.setVisibility(View.VISIBLE);
                    holder.cardCheckListSelected.setVisibility(View.GONE);
                }
            }

            // The handler uses the position captured in this bind. Tapping the plain row stores
            // the item and switches to the grey card.
            holder.relLayCheckList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searching before inserting keeps a second tap from storing the same id
                    // twice. The helper is closed right after the write.
                    if (!dbHelper.searchID(Integer.valueOf(checkListDataModelList.get(position).getId()))) {
                        dbHelper.insertValue(Integer.valueOf(checkListDataModelList.get(position).getId()), checkListDataModelList.get(position).getName());
                        dbHelper.close();
                    }
                    // The cards swap even when the id was already stored, so after a tap the row
                    // always shows as selected.
                    holder.cardCheckList.setVisibility(View.GONE);
                    holder.cardCheckListSelected.setVisibility(View.VISIBLE);
                    holder.cardCheckListSelected.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
                }
            });

            holder.cardCheckListSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the id only if it is stored, then shows the plain card and resets
                    // the grey card's colour to white.
                    if (dbHelper.searchID(Integer.valueOf(checkListDataModelList.get(position).getId()))) {
                        dbHelper.deleteId(Integer.valueOf(checkListDataModelList.get(position).getId()));
                        dbHelper.close();
                        }
                    holder.cardCheckList.setVisibility(View.VISIBLE);
                    holder.cardCheckListSelected.setVisibility(View.GONE);
                    holder.cardCheckListSelected.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return checkListDataModelList.size();
    }

    /**
     * Caches the views of one raw_file_for_checklist row: the tappable plain layout with its card
     * and text, and the selected card with its own text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relLayCheckList;
        private TextView txtCheckList;
        private CardView cardCheckListSelected;
        private TextView txtCheckListSelected;
        private CardView cardCheckList;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            relLayCheckList = itemView.findViewById(R.id.rel_lay_check_list);
            txtCheckList = itemView.findViewById(R.id.txt_check_list);
            cardCheckListSelected = itemView.findViewById(R.id.card_check_list_selected);
            txtCheckListSelected = itemView.findViewById(R.id.txt_check_list_selected);
            cardCheckList = itemView.findViewById(R.id.card_check_list);

        }
    }
}
