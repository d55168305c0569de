/*
 * Pairs an in-memory Bitmap with an isAdded flag, both set by the constructor and changeable
 * later; unlike the reply classes it has no Gson mapping and is not Serializable.
 */
package com.selbebex.carkalam.modal;

import android.graphics.Bitmap;

public class ImageList {
    private Bitmap bitmap;
    private boolean isAdded;

    public ImageList(Bitmap bitmap, boolean isAdded) {
        this.bitmap = bitmap;
        this.isAdded = isAdded;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }
}
