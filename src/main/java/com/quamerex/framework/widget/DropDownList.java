/*
 * A FrameLayout that shows a text view inline. When tapped, it opens a PopupWindow holding a
 * ListView and anchored below itself. Picking an item closes the popup, stores its index and
 * toString text, writes the text into the text view and passes the pick on to the item listener.
 * The text and list views are looked up by IDs from XML. The text layout is inflated into this
 * view, while the list layout is inflated on its own and wrapped in a PopupContainer that becomes
 * the popup's content. setSelectionText, setSelectionIndex and item clicks all go through
 * setSelection, which keeps the stored index and text, the text view and the list's checked row in
 * step.
 */
package com.quamerex.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamerex.backflow.R;

public class DropDownList extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView textView;
    private ListView listView;
    private ListAdapter listAdapter;
    private PopupWindow popupWindow;
    private View.OnClickListener outerClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Either MATCH_PARENT, WRAP_CONTENT or a size in pixels; showPopup branches on these three
     * cases.
     */
    private int dropDownWidth;
    private int dropDownHeight;
    private String selectionText;
    /**
     * -1 means nothing is selected; it is then paired with a null selectionText.
     */
    private int selectionIndex;

    public DropDownList(Context context) {
        this(context, null);
    }

    public DropDownList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dropDownWidth = LayoutParams.WRAP_CONTENT;
        this.dropDownHeight = LayoutParams.WRAP_CONTENT;
        this.selectionText = null;
        this.selectionIndex = -1;
        // The popup is focusable and closes on outside touches; no soft keyboard shows with the
        // list.
        this.popupWindow = new PopupWindow(context, attrs, defStyle);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // super is used because this class overrides setOnClickListener to store only an outside
        // listener; going through the override would never register this view for clicks.
        super.setOnClickListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownList);
        // The text layout is inflated into this view, while the list layout is inflated on its own
        // into the popup; a missing attribute yields -1, which skips inflation.
        this.setTextLayout(ta.getResourceId(R.styleable.DropDownList_textLayout, -1), ta.getResourceId(R.styleable.DropDownList_textId, -1));
        this.setListLayout(ta.getResourceId(R.styleable.DropDownList_listLayout, -1), ta.getResourceId(R.styleable.DropDownList_listId, -1));
        // getLayoutDimension also accepts match_parent and wrap_content; wrap_content is the
        // default here.
        this.dropDownWidth = ta.getLayoutDimension(R.styleable.DropDownList_dropDownWidth, this.dropDownWidth);
        this.dropDownHeight = ta.getLayoutDimension(R.styleable.DropDownList_dropDownHeight, this.dropDownHeight);
        ta.recycle();
    }

    public TextView getTextView() {
        return this.textView;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        this.listAdapter = adapter;
        if(this.listView != null) {
            this.listView.setAdapter(adapter);
        }

    }

    public ListAdapter getListAdapter() {
        return this.listAdapter;
    }

    /**
     * A found view that is not a TextView raises IllegalStateException. An ID that matches nothing
     * leaves textView null, and setSelection and the getters accept that.
     */
    public void setTextViewResId(int textResId) {
        try {
            this.textView = (TextView)this.findViewById(textResId);
        } catch (ClassCastException e) {
            Log.e("DropDownList", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("DropDownList requires the resource ID to be a TextView", e);
        }
    }

    public void setTextLayout(int layoutId, int textResId) {
        if(layoutId > 0) {
            // Inflating with this view as the root adds the layout's views as children, so the
            // text ID can then be found among them.
            LayoutInflater.from(this.getContext()).inflate(layoutId, this);
            this.requestLayout();
            this.invalidate();
        }

        this.setTextViewResId(textResId);
    }

    public void setListViewResId(int listResId) {
        try {
            // If the popup has no content yet, the list is searched for among this view's own
            // children and, if found, moved into a PopupContainer as the popup content. Otherwise
            // it is searched for inside the content already set.
            View listLayer = this.popupWindow.getContentView();
            if(listLayer == null) {
                this.listView = (ListView)this.findViewById(listResId);
                if(this.listView != null) {
                    this.popupWindow.setContentView(new PopupContainer(this.listView));
                }
            } else {
                this.listView = (ListView)listLayer.findViewById(listResId);
            }
        } catch (ClassCastException e) {
            Log.e("DropDownList", "You must supply a resource ID for a ListView");
            throw new IllegalStateException("DropDownList requires the resource ID to be a ListView", e);
        }

        // Any adapter set earlier is attached here, so setListAdapter may be called before or
        // after the list is found.
        if(this.listView != null) {
            this.listView.setAdapter(this.listAdapter);
            this.listView.setOnItemClickListener(this);
        }

    }

    public void setListLayer(int layerResId, int listResId) {
        if(layerResId > 0) {
            // The layer must already be a child of this view; PopupContainer detaches it and makes
            // it the popup's content, after which the list is searched for inside it.
            View listLayer = this.findViewById(layerResId);
            if(listLayer != null) {
                this.popupWindow.setContentView(new PopupContainer(listLayer));
            }
        }

        this.setListViewResId(listResId);
    }

    public void setListLayout(int layoutId, int listResId) {
        if(layoutId > 0) {
            // Inflated with no parent, so the result can be handed straight to PopupContainer as
            // popup content.
            View listLayer = LayoutInflater.from(this.getContext()).inflate(layoutId, null);
            if(listLayer != null) {
                this.popupWindow.setContentView(new PopupContainer(listLayer));
            }
        }

        this.setListViewResId(listResId);
    }

    public String getSelectionText() {
        return this.selectionText;
    }

    public int getSelectionIndex() {
        return this.selectionIndex;
    }

    public void setSelectionText(String text) {
        if(this.listView != null && this.listAdapter != null) {
            // This is a linear search over the adapter comparing each item's toString to the text;
            // the first match wins. Null text or no match clears the selection to -1 and null.
            // Without both a list and an adapter, the call does nothing.
            for(int i = 0; text != null && i < this.listAdapter.getCount(); ++i) {
                Object item = this.listAdapter.getItem(i);
                if(item != null && text.equals(item.toString())) {
                    this.setSelection(i, text);
                    return;
                }
            }

            this.setSelection(-1, null);
        }

    }

    public void setSelectionIndex(int position) {
        if(this.listView != null && this.listAdapter != null) {
            // An out-of-range position clears the selection instead of failing; for example, 5
            // with three items gives index -1 and null text.
            if(position >= 0 && position < this.listAdapter.getCount()) {
                this.setSelection(position, this.listAdapter.getItem(position).toString());
            } else {
                this.setSelection(-1, null);
            }
        }

    }

    private void setSelection(int position, String text) {
        this.selectionIndex = position;
        this.selectionText = text;
        if(this.textView != null) {
            this.textView.setText(text);
        }

        if(this.listView != null) {
            // The list takes focus in touch mode before the position is scrolled to and marked
            // checked.
            this.listView.requestFocusFromTouch();
            this.listView.setSelection(position);
            this.listView.setItemChecked(position, true);
        }

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.outerClickListener = onClickListener;
    }

    public void onClick(View v) {
        // Clicks while the popup is already showing, or before a list exists, are ignored.
        if(this.listView != null && !this.popupWindow.isShowing()) {
            this.showPopup();
        }

    }

    private void showPopup() {
        // A 0 in a dimension passed to setWindowLayoutMode leaves the size given by setWidth or
        // setHeight in effect.
        int widthSpec = 0;
        int heightSpec = 0;
        // match_parent and wrap_content go through the window layout mode; a wrap_content width
        // becomes this view's width less padding, and other values set a fixed size.
        if(this.dropDownWidth == LayoutParams.MATCH_PARENT) {
            widthSpec = LayoutParams.MATCH_PARENT;
        } else if(this.dropDownWidth == LayoutParams.WRAP_CONTENT) {
            // With wrap_content, the width follows this view: a 300-pixel view with 10 pixels of
            // padding on each side opens a 280-pixel popup.
            this.popupWindow.setWidth(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
        } else {
            this.popupWindow.setWidth(this.dropDownWidth);
        }

        if(this.dropDownHeight == LayoutParams.MATCH_PARENT) {
            heightSpec = LayoutParams.MATCH_PARENT;
        } else if(this.dropDownHeight == LayoutParams.WRAP_CONTENT) {
            heightSpec = LayoutParams.WRAP_CONTENT;
        } else {
            this.popupWindow.setHeight(this.dropDownHeight);
        }

        this.popupWindow.setWindowLayoutMode(widthSpec, heightSpec);
        this.popupWindow.showAsDropDown(this);
        if(this.outerClickListener != null) {
            // The outside listener runs after the popup opens and receives the text view, not this
            // view.
            this.outerClickListener.onClick(this.textView);
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup always closes. Picking the already selected row changes nothing and does not
        // notify the item listener.
        this.popupWindow.dismiss();
        if(this.selectionIndex != position) {
            Object item = null;
            if(this.listAdapter != null) {
                item = this.listAdapter.getItem(position);
            }

            // The text shown is the item's toString, or null when there is no adapter or the item
            // is null.
            this.setSelection(position, item != null?item.toString():null);
            if(this.itemClickListener != null) {
                this.itemClickListener.onItemClick(parent, view, position, id);
            }
        }

    }

    /**
     * Wraps the popup content so touches that land outside its bounds close the popup.
     */
    class PopupContainer extends FrameLayout {
        public PopupContainer(View view) {
            super(view.getContext());
            // A view can have only one parent, so it is removed from its old parent before being
            // added here.
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }

            this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public boolean onTouchEvent(MotionEvent event) {
            boolean result = true;
            int x = (int)event.getX();
            int y = (int)event.getY();
            // A down touch outside the container's bounds, or an outside-touch event, closes the
            // popup and is consumed; all other touches get the normal FrameLayout handling.
            if(event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight())) {
                DropDownList.this.popupWindow.dismiss();
            } else if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                DropDownList.this.popupWindow.dismiss();
            } else {
                result = super.onTouchEvent(event);
            }

            return result;
        }
    }
}
