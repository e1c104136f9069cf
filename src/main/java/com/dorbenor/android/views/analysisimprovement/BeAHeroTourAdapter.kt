/*
 * Supplies a fixed tour to a ViewPager, one page per TourPages constant in declaration order.
 * instantiateItem inflates the page layout, hooks up its info icon, adds it to the pager and
 * returns the view itself as the page key. isViewFromObject and destroyItem rely on that key. Info
 * icon taps on the first three pages are forwarded to EventListener.
 */
package com.dorbenor.android.views.analysisimprovement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dorbenor.android.simpleimport.R

class BeAHeroTourAdapter(var context: Context,  var eventListener : EventListener) : PagerAdapter() {

    /**
     * The page count follows the enum, so adding a constant adds a page.
     */
    override fun getCount(): Int = TourPages.values().size

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // The position is used as the enum ordinal, so position 2 gives PAGE_3.
        val currentPage = TourPages.values()[position]
        val inflater = LayoutInflater.from(context)
        // The view is not attached during inflation because addView attaches it below; the cast
        // requires each layout's root to be a ViewGroup.
        val layout = inflater.inflate(
            currentPage.layoutResId,
            collection,
            false
        ) as ViewGroup
        initPageView(currentPage, layout)
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    fun initPageView(value: TourPages, view:View){
        val infoImg = view.findViewById<View>(R.id.info_icon_img)
        when(value){
            TourPages.PAGE_1 ->infoImg.setOnClickListener{ eventListener.onImproveAnalysisInfoClick() }
            TourPages.PAGE_2 ->infoImg.setOnClickListener{ eventListener.onBonusDocumentInfoClick() }
            TourPages.PAGE_3 ->infoImg.setOnClickListener{ eventListener.onSecurityInfoClick() }
            else->{}
        }
    }

    /**
     * Identity comparison works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    enum class TourPages(val layoutResId: Int) {
        PAGE_1(R.layout.layout_be_a_hero_tour_1),
        PAGE_2(R.layout.layout_be_a_hero_tour_2),
        PAGE_3(R.layout.layout_be_a_hero_tour_3),
        PAGE_4(R.layout.layout_be_a_hero_tour_4),
    }

    interface EventListener{
        fun onBonusDocumentInfoClick()
        fun onImproveAnalysisInfoClick()
        fun onSecurityInfoClick()
    }
}
