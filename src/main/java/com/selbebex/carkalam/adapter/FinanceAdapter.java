/*
 * Shows each text entry of a supplied TypedArray as one row of adapter_layout_fincance, so the row
 * count equals the array length. The TypedArray is used as given and never recycled here. It must
 * stay valid for as long as the adapter binds rows.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;

public class FinanceAdapter extends RecyclerView.Adapter<FinanceAdapter.FinanceViewHolder> {

    private Activity activity;
    private TypedArray typedArray;

    public class FinanceViewHolder extends RecyclerView.ViewHolder{

        private TextView financeTextView;
        public FinanceViewHolder(View itemView) {
            super(itemView);

            financeTextView = (TextView)itemView.findViewById(R.id.finace_textview);
        }
    }

    public FinanceAdapter(Activity activity,TypedArray typedArray){
        this.activity = activity;
        this.typedArray = typedArray;
    }

    @Override
    public FinanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_fincance,parent,false);
        return new FinanceViewHolder(rootview);
    }

    @Override
    public void onBindViewHolder(FinanceViewHolder holder, int position) {

        // getText keeps any styled spans defined in the resource array, so formatted entries
        // render with their styling.
        holder.financeTextView.setText(typedArray.getText(position));
    }

    @Override
    public int getItemCount() {
        return typedArray.length();
    }
}
