package unnamed;

import android.view.View;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;

/**
 * The title bar of a screen: binds the views of the include layout/common_title_bar (title text,
 * left and right buttons) through the screen's AQuery.
 */
public class TitleBar {

	private final AQuery finder;

	public TitleBar(AQuery finder, String title) {
		this.finder = finder;
		finder.id(R.id.header_title).text(title);
	}

	public TitleBar(AQuery finder, int titleResId) {
		// The title string is resolved through the finder's context.
		this(finder, finder.getContext().getString(titleResId));
	}

	/**
	 * resId is a drawable (shown as the icon) or a string (shown as the text); the button gets the
	 * listener.
	 */
	public TitleBar setLeftButton(int resId, View.OnClickListener listener) {
		return setButton(R.id.header_left_layout, R.id.header_left_img, R.id.header_left_text, resId, listener);
	}

	public TitleBar setRightButton(int resId, View.OnClickListener listener) {
		return setButton(R.id.header_right_layout, R.id.header_right_img, R.id.header_right_text, resId, listener);
	}

	public TitleBar setRightText(String text, View.OnClickListener listener) {
		// Only the text is shown; the right image keeps the visibility the layout gives it.
		finder.id(R.id.header_right_text).text(text).visible();
		finder.id(R.id.header_right_layout).clicked(listener);
		return this;
	}

	private TitleBar setButton(int layoutId, int imageId, int textId, int resId, View.OnClickListener listener) {
		// The resource type of a string id is "string". Drawables, mipmaps and other types go to
		// the image, and an unknown id makes Resources throw.
		if ("string".equals(finder.getContext().getResources().getResourceTypeName(resId))) {
			finder.id(textId).text(resId).visible();
		} else {
			finder.id(imageId).image(resId).visible();
		}
		// The whole layout takes the click, not just the icon or the text.
		finder.id(layoutId).clicked(listener);
		return this;
	}
}
