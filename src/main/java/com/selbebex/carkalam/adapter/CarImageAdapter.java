/*
 * Shows the photo slots of a car listing, one per ImageList entry, followed by one footer slot for
 * adding another photo. Every slot is a third of the screen height tall. Taps go to the
 * OnClickCarImage callback with the adapter position: a filled slot asks for removal, while an
 * empty slot or the footer asks for a photo to be selected. The footer is shown only while every
 * existing slot holds an added photo and the list is shorter than maxImage.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.ImageList;

import java.util.List;

public class CarImageAdapter extends RecyclerView.Adapter<CarImageAdapter.CarViewHolder> {
    /**
     * height comes from the display metrics at construction, and maxImage caps when the footer can
     * appear.
     */
    private int height, width, maxImage;
    private final static int NORMAL_VIEW = 0;
    /**
     * The footer is the single extra position after the last list entry.
     */
    private final static int FOOTER_VIEW = 1;
    private Activity activity;
    private List<ImageList> imageList;
    private CarImageAdapter.OnClickCarImage clickCarImage;

    public CarImageAdapter(Activity activity, List<ImageList> imageList, int maxImage, CarImageAdapter.OnClickCarImage clickCarImage) {
        this.activity = activity;
        this.imageList = imageList;
        this.clickCarImage = clickCarImage;
        this.maxImage = maxImage;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    /**
     * Replaces the reference without notifying, so the caller must refresh the adapter.
     */
    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterlayout_carimage, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarViewHolder holder, final int position) {
        // Set before the switch so both view types get the same height; for example, a 1920 px
        // tall screen gives 640 px slots.
        holder.selImageLayout.getLayoutParams().height = (height / 3);
        switch (getItemViewType(position)) {
            case NORMAL_VIEW:
                // image is final so the listener acts on the entry bound at this position.
                final ImageList image = imageList.get(position);
                holder.carImageView.setImageBitmap(image.getBitmap());

                if (image.isAdded()) {
                    holder.labelTextView.setText("Remove");
                    holder.addImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_delete_grey));
                } else {
                    holder.labelTextView.setText("Add Image");
                    // The icon is cleared for empty slots so a recycled holder does not keep the
                    // delete icon.
                    holder.addImageView.setImageDrawable(null);
                }
                holder.selImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (image.isAdded()) {
                            clickCarImage.onRemoveImage(position);
                        } else {
                            clickCarImage.onSelectImage(position);
                        }
                    }
                });
                break;
            case FOOTER_VIEW:
                // Example: with maxImage 5 and three slots all added, the footer shows. If one
                // slot is still empty, or five are filled, it is hidden.
                if (canAdd() && imageList.size() < maxImage) {
                    holder.selImageLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.selImageLayout.setVisibility(View.GONE);
                }
                holder.selImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here position equals imageList.size(), one past the last entry, so the
                        // receiver can tell a new slot from an existing one.
                        clickCarImage.onSelectImage(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, to hold the footer.
        return imageList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last entry is the footer.
        if (position == imageList.size()) {
            return FOOTER_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView labelTextView;
        private ImageView carImageView, addImageView;
        private RelativeLayout selImageLayout;

        public CarViewHolder(View itemView) {
            super(itemView);
            selImageLayout = (RelativeLayout) itemView.findViewById(R.id.selImageLayout);
            carImageView = (ImageView) itemView.findViewById(R.id.carimage);
            labelTextView = (TextView) itemView.findViewById(R.id.labelText);
            addImageView = (ImageView) itemView.findViewById(R.id.addimageicon);
        }
    }

    public interface OnClickCarImage {
        void onSelectImage(int position);

        void onRemoveImage(int position);

        void onRefresh();
    }

    /**
     * Returns true only for a non-empty list in which every entry is added, and stops at the first
     * entry that is not. An empty list gives false, so the footer stays hidden when there are no
     * slots.
     */
    private boolean canAdd() {
        boolean canAdd = false;
        for (ImageList image : imageList) {
            if (image.isAdded()) {
                canAdd = true;
            } else {
                canAdd = false;
                break;
            }
        }
        return canAdd;
    }
}
