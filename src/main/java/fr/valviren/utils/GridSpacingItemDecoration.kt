package fr.valviren.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * An item decoration that spaces out the items of a grid RecyclerView.
 */
class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With spanCount 3 and spacing 30, this gives columns left/right of 30/10, 20/20 and
        // 10/30.
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column

        if (includeEdge) {
            // Each pair of neighbouring sides adds up to spacing, so every gap is the same, such
            // as 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // top edge
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Outer edges get 0 here, as with 0/20, 10/10 and 20/0 for spanCount 3 and spacing 30.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount

            // top edge
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
