// Stand-in for yavski's FabSpeedDial (io.github.yavski.fabspeeddial): a floating action button that opens its menu as labelled mini buttons.
package io.github.yavski.fabspeeddial

import android.content.Context
import android.graphics.Color
import android.support.design.internal.NavigationMenu
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The menu comes from the layout's `app:fabMenu` attribute; the dial sits in the bottom end corner.
 * Tapping the button opens a fresh copy of the menu beside the button, once the listener's
 * onPrepareMenu agreed; tapping an item hands it to onMenuItemSelected and closes the menu;
 * tapping the button again closes it.
 */
class FabSpeedDial(context: Context, attrs: AttributeSet) :
        LinearLayout(context, attrs) {

    interface MenuListener {
        fun onPrepareMenu(navMenu: NavigationMenu?): Boolean
        fun onMenuItemSelected(menuItem: MenuItem): Boolean
        fun onMenuClosed()
    }

    /**
     * Only fabMenu is read, and the dial always opens upwards on the end side, whereas the library
     * also takes its gravity, icon and colours from layout attributes.
     */
    private val menuRes = readAttribute(attrs, "fabMenu")
    private val itemsContainer = LinearLayout(context)
    private val fab = FloatingActionButton(context)
    /**
     * Must be set before the button is tapped, whereas the library goes on without a listener.
     */
    private lateinit var menuListener: MenuListener

    /**
     * Tapping outside the open menu does nothing here, where the library can close it through its
     * touch guard.
     */
    init {
        // The items open upwards, lined up on the end side.
        orientation = VERTICAL
        gravity = Gravity.END
        itemsContainer.orientation = VERTICAL
        itemsContainer.gravity = Gravity.END
        fab.setImageResource(android.R.drawable.ic_input_add)
        fab.setOnClickListener { if (isMenuOpen()) closeMenu() else openMenu() }
        addView(itemsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(fab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMenuListener(menuListener: MenuListener) {
        this.menuListener = menuListener
    }

    /** Reads the layout's app: attribute of that name (a resource id). */
    private fun readAttribute(attrs: AttributeSet, name: String): Int {
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) == name) return attrs.getAttributeResourceValue(i, 0)
        }
        return 0
    }

    private fun isMenuOpen() = itemsContainer.childCount > 0

    private fun openMenu() {
        val menu = NavigationMenu(context)
        MenuInflater(context).inflate(menuRes, menu)
        if (!menuListener.onPrepareMenu(menu)) return
        for (item in menu.visibleItems) itemsContainer.addView(createItemView(item))
        // The plus turns into a cross while the menu is open.
        fab.rotation = 45f
    }

    private fun closeMenu() {
        itemsContainer.removeAllViews()
        fab.rotation = 0f
        menuListener.onMenuClosed()
    }

    /** A label and a mini button, the button on the end side, lined up over the dial's button. */
    private fun createItemView(item: MenuItem): View {
        val margin = dpToPx(8)
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val label = TextView(context).apply {
            text = item.title
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.WHITE)
            setPadding(margin, margin / 2, margin, margin / 2)
            setOnClickListener { selectItem(item) }
        }
        val button = FloatingActionButton(context).apply {
            size = FloatingActionButton.SIZE_MINI
            setImageDrawable(item.icon)
            setOnClickListener { selectItem(item) }
        }
        val labelParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val buttonParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        labelParams.marginEnd = margin
        row.addView(label, labelParams)
        row.addView(button, buttonParams)
        row.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = margin
            // 8 dp centres a 40 dp mini button over the 56 dp button.
            marginEnd = margin
        }
        return row
    }

    private fun selectItem(item: MenuItem) {
        menuListener.onMenuItemSelected(item)
        closeMenu()
    }

    private fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()
}
