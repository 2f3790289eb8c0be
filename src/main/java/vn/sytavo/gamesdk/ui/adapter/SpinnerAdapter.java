/*
 * A spinner adapter that puts a placeholder at position 0 and shifts every wrapped position by
 * one, before calling the wrapped adapter. With three wrapped items the count is four, and
 * position 2 shows wrapped item 1. Observers are forwarded, so changes in the wrapped data reach
 * the spinner.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a spinner adapter behind a "nothing selected" row: position 0 is that row, inflated from
 * the given layout, and item i of the wrapped adapter stands at position i + 1.
 */
public class SpinnerAdapter implements android.widget.SpinnerAdapter {

    private final android.widget.SpinnerAdapter mAdapter;
    private final int mNothingSelectedLayout;
    private final LayoutInflater mInflater;

    public SpinnerAdapter(android.widget.SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        mAdapter = adapter;
        mNothingSelectedLayout = nothingSelectedLayout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // Inflated fresh on every call, because the recycled view may belong to a wrapped
            // item.
            return mInflater.inflate(mNothingSelectedLayout, parent, false);
        }
        // null instead of convertView: with one view type, the recycled view could be the
        // placeholder, which the wrapped adapter cannot reuse.
        return mAdapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // An empty View, so the placeholder row in the drop-down has nothing to show or pick.
            return new View(mInflater.getContext());
        }
        return mAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        int count = mAdapter.getCount();
        // An empty wrapped adapter yields no rows at all, not even the placeholder.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder has no item and the id -1.
        return position == 0 ? null : mAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : mAdapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
