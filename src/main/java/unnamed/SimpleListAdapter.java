/*
 * Adapts a caller-supplied list to an adapter view, inflating one layout per row and letting an
 * optional ItemCallback bind each item.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;

import java.util.List;

public class SimpleListAdapter<T> extends BaseAdapter {

    @SuppressWarnings("rawtypes")
    private static final String TAG = LogTags.forClass(SimpleListAdapter.class);

    private AQuery helper;
    private List<T> items;
    private int layoutId;
    private ItemCallback callback;

    public SimpleListAdapter(Activity activity, int layoutId, ItemCallback callback) {
        helper = new AQuery(activity);
        this.layoutId = layoutId;
        this.callback = callback;
    }

    /**
     * Keeps the caller's list itself, so later edits to it change the rows; a null list counts as
     * empty.
     */
    public void setItems(List<T> list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to count minus 1 give null, as does any position while the list is
        // null.
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = helper.inflate(convertView, layoutId, parent);
        T item = getItem(position);
        if (item != null) {
            helper.recycle(convertView);

            // Without a callback the row is inflated but left unbound.
            if (callback != null)
                callback.bindView(helper, item, position, convertView, parent);
        }

        return convertView;
    }
}
