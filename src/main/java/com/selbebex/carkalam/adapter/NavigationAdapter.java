/*
 * Supplies the rows of a navigation menu list from two parallel typed arrays, one of titles and
 * one of icon resources, read at the same position. getCount follows the title array, so the icon
 * array needs at least as many entries. Each row is inflated once and reused through a holder
 * stored as the view's tag. The row titled "Two wheeler" also shows an extra badge image.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.carkalam.R;

/**
 * NavigationAdapter adapter class implementation
 * populate navigation menu rows
 */

public class NavigationAdapter extends BaseAdapter {
    private Activity     context;
    private LayoutInflater inflater;
    private TypedArray typedArray;
    private TypedArray navItemArray;
    ViewHolder mViewHolder;
    OnNavigationRecyclerClickListener mCallbak;

    public NavigationAdapter(Activity context, TypedArray navIconArray,
                             TypedArray navItemArray) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.typedArray = navIconArray;
        this.navItemArray = navItemArray;
        // The hosting activity must implement OnNavigationRecyclerClickListener; any other
        // Activity makes this cast throw ClassCastException when the adapter is constructed.
        mCallbak = (OnNavigationRecyclerClickListener) context;
    }

    @Override
    public int getCount() {
        return navItemArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated view gets a new holder; a recycled view brings back the holder
        // that was set as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_row, null);
            mViewHolder = new ViewHolder();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.rowText);
        mViewHolder.tvTitle.setText(navItemArray.getString(position));
        mViewHolder.ivIcon = (ImageView) convertView
                .findViewById(R.id.rowIcon);

        mViewHolder.ivNewIcon = (ImageView) convertView
                .findViewById(R.id.newIcon);
        // The badge depends on an exact, case-sensitive title match, so any other spelling of this
        // entry hides it.
        if (navItemArray.getString(position).equals("Two wheeler")) {
            mViewHolder.ivNewIcon.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivNewIcon.setVisibility(View.GONE);
        }
        // getResourceId returns -1 when the entry is not a resource reference, and that value is
        // passed to setImageResource unchanged.
        mViewHolder.ivIcon.setImageResource(typedArray.getResourceId(position, -1));
        mViewHolder.rowLL = (LinearLayout) convertView
                .findViewById(R.id.navigation_rowLL);

        return convertView;

    }

    private class ViewHolder {
        TextView tvTitle;
        ImageView ivIcon, ivNewIcon;
        LinearLayout rowLL;
    }

    public interface OnNavigationRecyclerClickListener {
        public void onNavigationItemsClicked();
    }
}
