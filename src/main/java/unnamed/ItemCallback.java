package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

/**
 * What a list adapter (HeaderListAdapter, GridAdapter, ...) asks of its screen: the key of an item
 * and the binding of an item to its row view.
 */
public interface ItemCallback<T> {

	String getKey(T item);

	/**
	 * position is the item's index in the adapter, and parent is the view the row goes into.
	 */
	void bindView(AQuery finder, T item, int position, View convertView, ViewGroup parent);
}
