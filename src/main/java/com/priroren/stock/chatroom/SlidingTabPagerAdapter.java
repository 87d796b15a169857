/*
 * Base adapter for a ViewPager of tab fragments, held in a fixed-size array that subclasses fill.
 * It forwards tab lifecycle events to those fragments. activateTab selects a tab and then
 * unselects the previously current one, pauseTab pauses one, and onItemSelected reports a
 * reselect. currentPosition starts at -1, so the first activation has no previous tab to unselect.
 */
package com.priroren.stock.chatroom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.priroren.stock.chatroom.common.fragment.TabFragment;
import com.priroren.stock.ui.component.OnItemSelectedListener;

// CHECKSTYLE:OFF

public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter
    implements TabFragment.TabFragmentListener, OnItemSelectedListener
{
  @Override
  public Fragment getItem(int position)
  {
    return getFragment(position);
  }

  /**
   * Sized by the pages argument. Slots stay null until a subclass stores fragments, and getItem
   * returns whatever is in the slot.
   */
  protected final TabFragment[] fragments;

  protected final Context      context;

  private final ViewPager viewPager;

  private int                     currentPosition    = -1;

  public SlidingTabPagerAdapter(FragmentManager fragmentManager, int pages, Context context,
                                ViewPager viewPager)
  {
    super(fragmentManager);

    fragments = new TabFragment[pages];

    this.context = context;

    this.viewPager = viewPager;

    this.currentPosition = -1;
  }

  /**
   * Unlike getTabFragment, there is no bounds check: an index outside the array throws.
   */
  public TabFragment getFragment(int i)
  {
    return fragments[i];
  }

  /**
   * Marks the tab as selected and then unselects the previously current tab.
   */
  public void activateTab(int index)
  {
    TabFragment tabFragment = getTabFragment(index);
    if (tabFragment != null)
      {
        tabFragment.onTabSelected();
        // 更新显示结果
        selectTab(index);
      }
  }

  private void selectTab(int index)
  {
    // The old tab is read before currentPosition is overwritten. Activating the current tab again,
    // for example index 2 twice, unselects that same fragment right after selecting it.
    TabFragment oldFragment = getTabFragment(currentPosition);
    currentPosition = index;
    if (oldFragment != null)
      {
        oldFragment.onTabUnselected();
      }
  }

  /**
   * tab暂定
   * 
   * @param index
   */
  public void pauseTab(int index)
  {
    TabFragment tabFragment = getTabFragment(index);
    if (tabFragment != null)
      {
        tabFragment.onTabPaused();
      }
  }

  private TabFragment getTabFragment(int index)
  {
    // Out-of-range indices, including the initial -1, map to null, so callers skip them instead of
    // throwing.
    return (index >= 0) && (index < fragments.length) ? fragments[index] : null;
  }

  @Override
  public void onItemSelected(int index)
  {
    TabFragment tabFragment = getTabFragment(index);
    if (tabFragment != null)
      {
        tabFragment.onTabReselected();
      }
  }
}
