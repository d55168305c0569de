package com.selbebex.carkalam;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list with a full gap above and below and half a gap on each side; the
 * item at position 0 gets the full gap on its left.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public SpaceItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.right = space  / 2;
        outRect.bottom = space;
        outRect.left= space  / 2;
        // Full left margin only for the first item; the others share half spacing on each side
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.left = space;
        }

    }
}
