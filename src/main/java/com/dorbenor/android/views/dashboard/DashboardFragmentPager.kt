/*
 * Provides the two dashboard pages, documents and communication, to a ViewPager, and maps each
 * page position to a Tab ordinal. Position 0 (INBOX) gets its fragment from the application
 * component, and any other position gets a new communication list. It also builds the custom tab
 * views and updates their unread badges.
 */
package com.dorbenor.android.views.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.CommunicationListFragment
import com.google.android.material.tabs.TabLayout

class DashboardFragmentPager(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    companion object {
        enum class Tab {
            INBOX,
            COMMUNICATION,
        }
    }

    override fun getItem(position: Int): Fragment {
        // Only position 0 matches INBOX, so position 1, or any other value, produces a
        // CommunicationListFragment.
        return if(position == Tab.INBOX.ordinal)
            DorbenorApplication.instance.component.fragmentProvider.provideDashboardFragment()
        else
            CommunicationListFragment.newInstance()
    }

    fun getFragment(page: Tab, viewPager: ViewPager): Fragment {
        // instantiateItem hands back the fragment the adapter already holds for that position, or
        // creates one through getItem if it has none.
        return instantiateItem(viewPager, page.ordinal) as Fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if(position == Tab.INBOX.ordinal) {
            ResourceHelper.get(R.string.navigation_documents)
        } else {
            ResourceHelper.get(R.string.communication)
        }
    }

    override fun getCount(): Int {
        // This must stay equal to the number of Tab entries, because positions are compared
        // against Tab ordinals.
        return 2
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    fun getTabView(context: Context, position: Int, unreadCount: Long): View {
        // The view is inflated without a parent, so the root layout parameters from the XML are
        // not applied.
        val tab = LayoutInflater.from(context).inflate(R.layout.layout_dashboard_tab, null)
        val tvTitle = tab.findViewById<TextView>(R.id.tv_tab_title)
        val txtUnread = tab.findViewById<TextView>(R.id.txt_unread_count)

        tvTitle.text = getPageTitle(position)
        // A count of zero or less hides the badge, while 5, for example, is shown as "5".
        if (unreadCount>0) {
            txtUnread.text = unreadCount.toString()
            txtUnread.visibility = View.VISIBLE
        } else {
            txtUnread.visibility = View.GONE
        }

        return tab
    }

    fun updateTabView(tab: TabLayout.Tab, unreadCount: Int) {
        // The !! requires that the tab was given a custom view earlier, for example one built by
        // getTabView. The count here is an Int, whereas getTabView takes a Long.
        val txtUnread = tab.customView!!.findViewById<TextView>(R.id.txt_unread_count)
        if (unreadCount>0) {
            txtUnread.text = unreadCount.toString()
            txtUnread.visibility = View.VISIBLE
        } else {
            txtUnread.visibility = View.GONE
        }
    }
}
