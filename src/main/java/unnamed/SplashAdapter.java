/*
 * Feeds a fixed sequence of five lead images to an adapter view, one inflated splash row per
 * image.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;

import java.util.ArrayList;
import java.util.List;

public class SplashAdapter extends BaseAdapter {

    private static final String TAG = LogTags.forClass(SplashAdapter.class);

    private AQuery helper;
    /**
     * Filled from imageIds in the constructor; it sets getCount and getItem, and clear empties it
     * so no rows remain.
     */
    private List<Integer> leadImages = new ArrayList<Integer>();
    private static final int[] imageIds = {R.drawable.lead1, R.drawable.lead2, R.drawable.lead3, R
            .drawable.lead4, R.drawable.lead5};

    public SplashAdapter(Activity context) {
        helper = new AQuery(context);
        for (int i = 0; i < imageIds.length; i++) {
            leadImages.add(imageIds[i]);
        }
    }

    public void clear() {
        leadImages.clear();
    }

    @Override
    public int getCount() {
        return (leadImages != null) ? leadImages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions get -1 instead of an id.
        return (position >= 0 && position < getCount()) ? position : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = helper.inflate(convertView, R.layout.splash_listview_item, null);
        helper.recycle(convertView);

        // The image is taken from the static array by position, which matches the list's order
        // since the list is copied from it.
        helper.id(R.id.splashimage).image(imageIds[position]);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return leadImages.get(position);
    }
}
