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
}
