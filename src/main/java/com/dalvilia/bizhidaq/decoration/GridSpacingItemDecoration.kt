/*
 * Sets the offsets for one grid item based on its adapter position: its column picks the left and
 * right shares, and its row decides whether it gets top spacing.
 */
package com.dalvilia.bizhidaq.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 网格条目之间的间隔，每列一样宽
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Each column gives up spacing × (spanCount − 1) / spanCount in total. For example, with 3
        // columns and spacing 30, the left/right offsets are 0/20 for column 0, 10/10 for column 1
        // and 20/0 for column 2.
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        // Only the first row gets no top gap, so the gap appears only between rows.
        outRect.top = if (position >= spanCount) verticalSpacing else 0
    }
}
