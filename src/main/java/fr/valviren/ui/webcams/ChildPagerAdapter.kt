/*
 * Pages over the container's existing child views instead of creating new ones.
 */
package fr.valviren.ui.webcams

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ChildPagerAdapter : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return container.getChildAt(position)
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        return view == other
    }

    /**
     * The container needs at least two children.
     */
    override fun getCount(): Int = 2
}
