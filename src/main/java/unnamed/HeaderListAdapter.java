/*
 * Adapts a growable list of items to a ListView that may carry header rows, inflating one layout
 * per row and delegating binding and key lookup to an ItemCallback. Adapter positions exclude
 * headers, so getViewAt adds the header count before mapping a position to an on-screen child.
 * refreshItem, by key or by position, uses that mapping to rebind one visible row through
 * updateView without redrawing the whole list; rows off screen are left for getView.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class HeaderListAdapter<T> extends BaseAdapter {

    /**
     * Raised by startLoading and cleared only by clear.
     */
    private boolean loading = false;
    private ArrayList<T> items = new ArrayList<T>();

    private Activity activity;
    private ListView listView;
    private AQuery helper;
    private int layoutId;
    private ItemCallback<T> callback;

    public HeaderListAdapter(Activity activity, ListView listView, int itemLayoutId, ItemCallback<T> callback) {
        this.activity = activity;
        this.listView = listView;
        this.layoutId = itemLayoutId;
        this.callback = callback;

        helper = new AQuery(this.activity);
    }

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

    public View getViewAt(int idx) {
        // Adds the header count to turn an adapter index into a list position: with 2 headers,
        // first visible position 5 and 6 children, index 4 is list position 6, child 1; index 9 is
        // position 11, past the last child, so null.
        return ((idx >= 0) && ((listView.getHeaderViewsCount() + idx) >= listView.getFirstVisiblePosition())
                && ((listView.getHeaderViewsCount() + idx) < (listView.getFirstVisiblePosition() + listView.getChildCount())))
                ? listView.getChildAt(listView.getHeaderViewsCount() + idx - listView.getFirstVisiblePosition())
                : null;
    }

    public int indexOf(String id) {

        int idx = 0;
        for (T info : items) {
            // Keys are matched ignoring case, and the first match wins when keys repeat.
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
        // A position outside the list yields null data, so the inflated row is returned unbound.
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

    public void refreshItem(int position) {
        if (position >= 0) {
            T info = getItem(position);

            View view = getViewAt(position);

            updateView(info, position, view);
        }
    }

    public interface ItemFilter<T> {
        boolean accept(T item);
    }



    private void updateView(T info, int position, View convertView) {
        if ((info != null) && (convertView != null) && (position >= 0)) {
            helper.recycle(convertView);

            callback.bindView(helper, info, position, convertView, listView);
        }
    }
}
