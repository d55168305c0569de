/*
 * Displays every drawable referenced by the logoArray array resource as one image row inflated
 * from adapter_layout_logo. The array is read once in the constructor and indexed by adapter
 * position while binding. Because of that, the item count always equals the resource array length.
 */
package com.selbebex.carkalam.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.LogoViewHolder>{

    private TypedArray logoArray;
    public class LogoViewHolder extends RecyclerView.ViewHolder{

        private ImageView logoImageView;
        public LogoViewHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView)itemView.findViewById(R.id.logoImageView);
        }
    }

    public LogoAdapter(Context context){
        logoArray = context.getResources().obtainTypedArray(R.array.logoArray);
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_logo, parent, false);
        return new LogoViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LogoViewHolder holder, int position) {
        // -1 is the default returned when an entry holds no resource id, so each logoArray entry
        // is expected to be a drawable reference.
        int id = logoArray.getResourceId(position, -1);
        holder.logoImageView.setImageResource(id);
    }

    @Override
    public int getItemCount() {
        return logoArray.length();
    }
}
