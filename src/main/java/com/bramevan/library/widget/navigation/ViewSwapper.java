/*
 * Shows one adapter item at a time inside a FrameLayout, keeping a list of SwapItem records that
 * track adapter positions. setAdapter builds one record per position and registers an observer.
 * The observer sends data changes through onDataSetChanged, which removes, moves, sorts and pads
 * records, then commits the current item again. commitCurrentItem is where the shown item is
 * instantiated, made primary and finished. Saved state holds the position and adapter state, and
 * it is kept as pending when no adapter is set yet.
 */
package com.bramevan.library.widget.navigation;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.widget.FrameLayout;

import com.bramevan.library.widget.navigation.adapter.SwapAdapter;
import com.bramevan.library.widget.navigation.adapter.UpdatableSwapAdapter;
import com.bramevan.library.widget.navigation.item.SwapItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewSwapper extends FrameLayout
{
    private SwapAdapter adapter;
    /**
     * -1 means no restored position is waiting. onRestoreInstanceState sets it without an adapter,
     * and setAdapter consumes it.
     */
    private int pendingPosition = -1;
    private Parcelable pendingState;
    private ClassLoader pendingLoader;
    private int currentItem;
    private ArrayList<SwapItem> items = new ArrayList<SwapItem>();
    private AdapterDataObserver dataObserver;

    /**
     * Sorts records by ascending position, which onDataSetChanged relies on after it moves
     * records.
     */
    private static final Comparator<SwapItem> itemComparator = new Comparator<SwapItem>()
    {
        public int compare(SwapItem lhs, SwapItem rhs) {
            return lhs.position - rhs.position;
        }
    };

    protected ViewSwapper()
    {
        super(null);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Item 0 is shown on attach only when no restored position is pending, so a pending
        // restore is not overwritten.
        if (pendingPosition < 0 && adapter != null && adapter.getCount() > 0)
        {
            commitCurrentItem(0);
        }
    }

    public SwapAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setAdapter(SwapAdapter adapter)
    {
        if (this.adapter != null) {
            // Cleanup runs against the previous adapter, and destroys each
            // existing item before the list is cleared.
            this.adapter.unregisterDataSetObserver(dataObserver);
            this.adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                SwapItem si = items.get(i);
                this.adapter.destroyItem(this, si.position, si.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }

        this.adapter = adapter;
        if (adapter != null)
        {
            if (dataObserver == null)
            {
                dataObserver = new AdapterDataObserver();
            }
            // Creates one empty record per adapter position. A record's object is filled only when
            // commitCurrentItem runs for it.
            for (int i = 0; i < this.adapter.getCount(); i++)
            {
                insertItem(i);
            }
            adapter.registerDataSetObserver(dataObserver);
            // Applies a restore that arrived before the adapter, then clears the pending fields so
            // it runs only once.
            if (pendingPosition >= 0)
            {
                adapter.restoreState(pendingState, pendingLoader);
                commitCurrentItem(pendingPosition);
                pendingPosition = -1;
                pendingState = null;
                pendingLoader = null;
            }
        }
    }

    /**
     * Out-of-range positions, whether negative or at least the list size, are appended. Otherwise
     * the record is inserted and later ones shift. For example, with 3 records, position 5 goes to
     * index 3 while keeping position 5.
     */
    SwapItem insertItem(int position)
    {
        SwapItem si = new SwapItem();
        si.position = position;
        if (position < 0 || position >= items.size())
        {
            items.add(si);
        }
        else
        {
            items.add(position, si);
        }
        return si;
    }

    public void setCurrentItem(int item)
    {
        if (items.get(item) == null)
        {
            insertItem(item);
        }

        // When the same item is shown again and the adapter can update, it is updated in place.
        // Otherwise the shown object is destroyed. Either way commitCurrentItem then instantiates
        // the item again.
        if (currentItem == item && adapter instanceof UpdatableSwapAdapter)
        {
            adapter.updateItem(this, currentItem, items.get(currentItem).object);
        }
        else if (adapter.getCount() > 0)
        {
            adapter.destroyItem(this, currentItem, items.get(currentItem).object);
        }
        commitCurrentItem(item);
    }

    /**
     * Needs a non-null adapter and a record at this list index. It stores the new object, marks it
     * primary, then calls finishUpdate.
     */
    private void commitCurrentItem(int position)
    {
        currentItem = position;
        items.get(position).object = adapter.instantiateItem(this, position);
        adapter.setPrimaryItem(this, currentItem, items.get(position).object);
        adapter.finishUpdate(this);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.position = currentItem;
        if (adapter != null)
        {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
        }
        else
        {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            if (adapter != null)
            {
                adapter.restoreState(ss.adapterState, ss.classLoader);
                // A negative saved position falls back to item 0.
                commitCurrentItem(ss.position >= 0 ? ss.position : 0);
            }
            else
            {
                // With no adapter yet, setAdapter applies these values later.
                pendingState = ss.adapterState;
                pendingLoader = ss.classLoader;
                pendingPosition = ss.position;
            }
        }
    }

    void onDataSetChanged()
    {
        // Starts true when the adapter now has more items than there are records.
        boolean needLayout = items.size() < adapter.getCount();
        int newCurrItem = currentItem;

        boolean softCleared = false;
        for (int i = 0; i < items.size(); i++)
        {
            final SwapItem si = items.get(i);
            final int newPos = adapter.getItemPosition(si.object);
            // -1 leaves the record unchanged, -2 removes it, and any other value becomes its new
            // position.
            if (newPos != -1)
            {
                if (newPos == -2)
                {
                    // Item no longer present.
                    items.remove(i);
                    // Steps back so the record that shifted into index i is not skipped.
                    i--;
                    // startUpdate is called once, before the first destroy, and is matched by
                    // finishUpdate after the loop.
                    if (!softCleared)
                    {
                        adapter.startUpdate(this);
                        softCleared = true;
                    }
                    adapter.destroyItem(this, si.position, si.object);
                    if (currentItem == si.position)
                    {
                        // Keep the current item in the valid range
                        newCurrItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
                    }
                    needLayout = true;
                }
                else if (si.position != newPos)
                {
                    if (si.position == currentItem)
                    {
                        // Our current item changed position. Follow it.
                        newCurrItem = newPos;
                    }
                    si.position = newPos;
                    needLayout = true;
                }
            }
        }
        if (softCleared)
        {
            adapter.finishUpdate(this);
        }

        Collections.sort(items, itemComparator);
        // Pads records up to the adapter count, positioning each new one at the list size. For
        // example, 2 records and a count of 4 add positions 2 and 3.
        while (items.size() < adapter.getCount())
        {
            insertItem(items.size());
        }
        if (needLayout)
        {
            // The commit is skipped when the adapter is empty, since commitCurrentItem reads a
            // record at newCurrItem.
            if (adapter.getCount() > 0)
            {
                commitCurrentItem(newCurrItem);
            }
            requestLayout();
        }
    }

    /**
     * Both onChanged and onInvalidated go to the same handler.
     */
    private class AdapterDataObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            onDataSetChanged();
        }

        @Override
        public void onInvalidated()
        {
            onDataSetChanged();
        }
    }

    public static class SavedState extends BaseSavedState
    {
        int position;
        Parcelable adapterState;
        ClassLoader classLoader;

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            // Writes position, then adapter state. The parcel constructor reads them back in that
            // same order. The class loader is not written.
            out.writeParcelable(adapterState, flags);
        }

        @Override
        public String toString()
        {
            return "FragmentPager.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " position=" + position + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader)
            {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        });

        SavedState(Parcel in, ClassLoader loader)
        {
            super(in);
            // Falls back to this class's own loader when none is supplied, and keeps that loader
            // for restoreState.
            if (loader == null)
            {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            classLoader = loader;
        }
    }
}
