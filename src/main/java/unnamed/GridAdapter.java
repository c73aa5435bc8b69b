/*
 * Adapts a growable list of items to a GridView, inflating one layout per cell and handing each
 * item to an ItemCallback that binds it and supplies its string key. Items arrive through addItems
 * and are removed with clear, which also resets the loading flag set by startLoading. Besides full
 * rebinding through getView, a single on-screen cell can be rebound in place: refreshItem finds
 * the item's index by key, getViewAt maps that index to a visible child, and updateView rebinds
 * it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter<T> extends BaseAdapter {
    /**
     * Set by startLoading and reset only by clear; addItems leaves it unchanged, so it stays set
     * after new items arrive until clear runs.
     */
    private boolean loading = false;
    private ArrayList<T> items = new ArrayList<T>();

    private Activity activity;
    private GridView gridView;
    private AQuery helper;
    private int layoutId;
    private ItemCallback<T> callback;

    public GridAdapter(Activity activity, GridView gridView, int itemLayoutId, ItemCallback<T> callback) {
        this.activity = activity;
        this.gridView = gridView;
        this.layoutId = itemLayoutId;
        this.callback = callback;

        helper = new AQuery(this.activity);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in getCount and
     * getItem.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
    }

    public void clear() {
        items.clear();

        loading = false;
    }

    /**
     * No observer is notified here; the grid shows the new cells only after notifyDataSetChanged.
     */
    public void addItems(List<T> list) {
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return (position >= 0 && position < (getCount())) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getViewById(String id) {
        int index = indexOf(id);
        return getViewAt(index);
    }

    /**
     * Only cells on screen have a child view: with first visible position 12 and 8 children, index
     * 15 gives child 3, while 20 or -1 gives null.
     */
    public View getViewAt(int idx) {
        return ((idx >= 0) && (idx >= gridView.getFirstVisiblePosition())
                && (idx < (gridView.getFirstVisiblePosition() + gridView.getChildCount())))
                ? gridView.getChildAt(idx - gridView.getFirstVisiblePosition())
                : null;
    }

    public int indexOf(String id) {

        int idx = 0;
        for (T info : items) {
            if (callback.getKey(info).equalsIgnoreCase(id))
                return idx;

            ++idx;
        }
        return -1;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = helper.inflate(convertView, layoutId, parent);

        T data = getItem(position);
        if (data != null) {
            helper.recycle(convertView);

            callback.bindView(helper, data, position, convertView, parent);
        }

        return convertView;
    }

    public void refreshItem(String id) {

        int position = indexOf(id);

        if (position >= 0) {
            T info = getItem(position);
            View view = getViewAt(position);

            updateView(info, position, view);
        }

    }

    public interface ItemFilter<T> {
        boolean accept(T item);
    }

    public void refreshItem(int position) {
        if (position >= 0) {
            T info = getItem(position);

            View view = getViewAt(position);

            updateView(info, position, view);
        }
    }

    private void updateView(T info, int position, View convertView) {
        if ((info != null) && (convertView != null) && (position >= 0)) {
            helper.recycle(convertView);

            callback.bindView(helper, info, position, convertView, gridView);
        }
    }
}
