/*
 * Binds each checklist item in the caller's list to a row with two cards, a plain one and a grey
 * "selected" one, both showing the item's name. On each bind it opens the local database through
 * DatabaseHelper and asks searchID whether the item's id is stored. A stored id shows only the
 * grey card, and any other id shows only the plain card. The list is kept by reference and is not
 * changed here.
 */
package com.dorrito.synapp.checkListUpdate;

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

public class CheckListUpdateAdapter extends RecyclerView.Adapter<CheckListUpdateAdapter.MyViewHolder>{
    Context context;
    private List<CheckListDataModel> checkListUpdateModelList;
    List<CheckListDataModel> databaseList;

    DatabaseHelper dbHelper;

    public CheckListUpdateAdapter(Context context, List<CheckListDataModel> checkListUpdateModelList) {

        this.context = context;
        this.checkListUpdateModelList = checkListUpdateModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_file_for_checklist_update, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // The database rows are reloaded into databaseList on every bind. Only their count is used
        // below, where it sets how many times the loop runs.
        databaseList = new ArrayList<>();

        dbHelper = new DatabaseHelper(context);
        databaseList.addAll(dbHelper.getdata());

        if (checkListUpdateModelList != null)
        {
           // An item with a null id shows "No data" in both cards instead of a name. The "" +
           // concatenation turns a null name into the text "null".
           if (checkListUpdateModelList.get(position).getId() != null)
           {
               holder.txtCheckListUpdate.setText(""+checkListUpdateModelList.get(position).getName());
               holder.txtCheckListUpdateSelected.setText(""+checkListUpdateModelList.get(position).getName());
           }
           else
           {
               holder.txtCheckListUpdate.setText("No data");
               holder.txtCheckListUpdateSelected.setText("No data");

           }

            // The check inside does not depend on i, so each pass gives the same result. With an
            // empty database the body never runs, and this bind sets neither card's visibility.
            // The id must parse as an int, or Integer.valueOf throws NumberFormatException.
            for(int i=0;i < databaseList.size();i++) {

                // An item without an id can't be stored, so it shows unselected.
                if(checkListUpdateModelList.get(position).getId() != null && dbHelper.searchID(Integer.valueOf(checkListUpdateModelList.get(position).getId()))){
                    holder.cardCheckListUpdate.setVisibility(View.GONE);
                    holder.cardCheckListUpdateSelected.setVisibility(View.VISIBLE);
                    holder.cardCheckListUpdateSelected.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
                }
                else {
                    holder.cardCheckListUpdate.setVisibility(View.VISIBLE);
                    holder.cardCheckListUpdateSelected.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null here, although
        // onBindViewHolder checks for null.
        return checkListUpdateModelList.size();
    }

    /**
     * Holds both cards and their texts. onBindViewHolder shows one card and hides the other
     * according to the item's stored state.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCheckListUpdate,txtCheckListUpdateSelected;
        private RelativeLayout relCheckListUpdate;
        private CardView cardCheckListUpdate,cardCheckListUpdateSelected;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cardCheckListUpdateSelected=itemView.findViewById(R.id.card_check_list_update_selected);
            txtCheckListUpdateSelected=itemView.findViewById(R.id.txt_check_list_update_selected);
            relCheckListUpdate = itemView.findViewById(R.id.rel_lay_check_list_update);
            txtCheckListUpdate = itemView.findViewById(R.id.txt_check_list_update);
            cardCheckListUpdate=itemView.findViewById(R.id.card_check_list_update);

        }
    }
}
