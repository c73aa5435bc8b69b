package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

/**
 * An ItemCallback whose screens write the binding as bindView.
 */
public abstract class ItemViewBinder<T> implements ItemCallback<T> {

	public abstract void bindView(AQuery finder, T item, int position, View convertView, ViewGroup parent);

	@Override
	public void updateView(AQuery finder, T item, int position, View convertView, ViewGroup parent) {
		bindView(finder, item, position, convertView, parent);
	}
}
