/*
 * Adapts a growable list of items to a HorizonListView, inflating one layout per entry and letting
 * an ItemCallback bind each item and supply its string key. The item list, loading flag, key
 * lookup and binding follow the same scheme as the grid and header list adapters, without their
 * lookup of on-screen views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.quamerex.framework.widget.HorizonListView;

import java.util.ArrayList;
import java.util.List;

public class HorizonListAdapter<T> extends BaseAdapter {

    @SuppressWarnings("rawtypes")
    private static final String TAG = LogTags.forClass(HorizonListAdapter.class);

    private boolean loading = false;
    private ArrayList<T> items = new ArrayList<T>();

    private Activity activity;
    private HorizonListView listView;
    private AQuery helper;
    private int layoutId;
    private ItemCallback<T> callback;

    public HorizonListAdapter(Activity activity, HorizonListView listView, int itemLayoutId, ItemCallback<T> callback) {
        this.activity = activity;
        this.listView = listView;
        this.layoutId = itemLayoutId;
        this.callback = callback;

        helper = new AQuery(this.activity);
    }

    /**
     * Hands out the live list, so edits through it change what getCount reports.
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

    /**
     * Scans items in order comparing keys case-insensitively; returns the first matching index, or
     * -1 when none match or the list is empty.
     */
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
        // AQuery reuses convertView when it can and otherwise inflates layoutId; recycle then
        // points later helper lookups at this row before the callback binds it.
        convertView = helper.inflate(convertView, layoutId, parent);

        T data = getItem(position);
        if (data != null) {
            helper.recycle(convertView);

            callback.bindView(helper, data, position, convertView, parent);
        }

        return convertView;
    }

    private void updateView(T info, int position, View convertView) {
        if ((info != null) && (convertView != null) && (position >= 0)) {
            helper.recycle(convertView);

            callback.bindView(helper, info, position, convertView, listView);
        }
    }
}
