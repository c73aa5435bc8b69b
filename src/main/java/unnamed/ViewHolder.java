/*
 * Caches the child views of one inflated list-row layout, so an adapter can reuse rows without
 * repeated findViewById calls. get either inflates a new row and stores the holder in the root
 * view's tag, or recovers that holder from a recycled convertView and updates its position.
 * getView fills a SparseArray cache on each view's first lookup, and the chainable setters write
 * text or images into those cached views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.backflow.pickimg.utils.ImageLoader;

public class ViewHolder {
    private final SparseArray<View> views;
    private View rootView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        rootView.setTag(this);
    }


    //拿到一个ViewHolder对象
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);

        } else {
            // convertView must be a row created by this class, because its tag is cast to
            // ViewHolder. A recycled row keeps its original layout even if a different layoutId is
            // passed.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;

        }
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // SparseArray.get returns null both for an absent key and for a stored null, so an id that
        // is not in the layout is searched for again on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);

        }
        // The cast is unchecked: asking for an id as the wrong view type fails with
        // ClassCastException where the result is assigned, not here.
        return (T) view;

    }

    //--------设置文字View， 图片的imageview , ImageBitmap等等方法----

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder displayImage(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, view);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
