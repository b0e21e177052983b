/*
 * Backs a two-page ViewPager whose pages are SwipeRefreshLayout views already present in the
 * container, so nothing is inflated. Page 0 is the automatic selection and page 1 the manual one.
 * The constructor flag turns pull-to-refresh on or off for both pages.
 */
package ui.pager

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter

import com.brivara.android.R

import java.lang.ref.WeakReference

class SelectionPagerAdapter(context: Context?, private val swipeEnabled: Boolean) : PagerAdapter() {

    /**
     * Resources are held weakly so the adapter does not keep them alive.
     */
    private val resources: WeakReference<Resources?> = WeakReference(context?.resources)

    override fun getPageTitle(position: Int): CharSequence {
        // Once the resources have been collected, every title is an empty string.
        val res: Resources = resources.get() ?: return ""
        return when (position) {
            0 -> res.getString(R.string.automatically)
            1 -> res.getString(R.string.manually)
            else -> ""
        } ?: ""
    }

    /**
     * The found view is returned as the page key, so isViewFromObject can compare the view with
     * the key directly.
     */
    override fun instantiateItem(container: View, position: Int) = when (position) {
        0 -> (container.findViewById<SwipeRefreshLayout>(R.id.automaticSelection)).apply {
            isEnabled = swipeEnabled
        }

        1 -> (container.findViewById<SwipeRefreshLayout>(R.id.manualSelection)).apply {
            isEnabled = swipeEnabled
        }

        else -> throw IndexOutOfBoundsException("instantiateItem")
    }

    override fun isViewFromObject(view: View, obj: Any) = (view == obj)

    override fun getCount() = 2
}
