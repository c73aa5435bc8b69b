package unnamed;

import com.androidquery.AbstractAQuery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * AQuery's view helper: selects a view of the root by id and acts on it; it also runs the
 * ResponseCallbacks of HttpRequest.
 */
public class ViewFinder extends AbstractAQuery<ViewFinder> {

	public ViewFinder(Activity act) {
		super(act);
	}

	public ViewFinder(Activity act, View root) {
		super(act, root);
	}

	public ViewFinder(Context context) {
		super(context);
	}

	/** AQuery's find() makes its new instances through this constructor, by reflection. */
	public ViewFinder(View view) {
		super(view);
	}

	public ViewFinder findView(int id) {
		return id(id);
	}

	public ViewFinder setText(String text) {
		return text(text);
	}

	public ViewFinder setOnClickListener(View.OnClickListener listener) {
		return clicked(listener);
	}

	public ViewFinder show() {
		return visible();
	}

	public ViewFinder hide() {
		return gone();
	}

	public ViewFinder setRoot(View root) {
		return recycle(root);
	}

	/**
	 * Sets the background from a colour resource id.
	 */
	public ViewFinder backgroundColorId(int colorId) {
		return background(colorId);
	}

	public CompoundButton getCompoundButton() {
		return (CompoundButton) getView();
	}
}
