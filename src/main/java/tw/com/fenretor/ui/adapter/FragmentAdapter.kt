/*
 * Serves a fixed list of fragments to a ViewPager by index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * lets only the visible page reach the resumed state, while the count and pages come straight from
 * fragmentList.
 */
package tw.com.fenretor.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class FragmentAdapter(fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
