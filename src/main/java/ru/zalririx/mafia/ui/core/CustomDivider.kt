/*
 * RecyclerView decoration that draws a drawable line under each attached child. The line is inset
 * on the left by parent padding plus the given padding and runs to the right padding edge. By
 * default the last child gets no line; forLast adds one under it too.
 */
package ru.zalririx.mafia.ui.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R

class CustomDivider(context: Context, private val dividerLeftPadding: Int, private val forLast: Boolean = false) : RecyclerView.ItemDecoration() {

	private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.products_divider)


	override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		val dividerLeft: Int = parent.paddingLeft + dividerLeftPadding
		val dividerRight: Int = parent.width - parent.paddingRight
		val childCount = parent.childCount

		// With forLast false and 5 children, lines are drawn under indices 0 to 3.
		for (i in 0 until if (forLast) childCount else childCount - 1) {
			val child: View = parent.getChildAt(i)

			val params = child.layoutParams as RecyclerView.LayoutParams

			// The line starts at the child's bottom margin edge and is as tall as the drawable's
			// intrinsic height; for example, bottom 200, margin 8 and height 2 give a top of 208
			// and a bottom of 210.
			val dividerTop: Int = child.bottom + params.bottomMargin
			val dividerBottom: Int = dividerTop + divider!!.intrinsicHeight

			divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
			divider.draw(canvas)
		}
	}

}
