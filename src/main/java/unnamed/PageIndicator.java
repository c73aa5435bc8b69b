package unnamed;

/**
 * A view that shows which of a number of pages is selected (ImageIndicator, CircleIndicator);
 * HorizonListView drives it.
 */
public interface PageIndicator {

	/**
	 * index is a 0-based page, the pager's current item.
	 */
	void setPageSelected(int index);

	int getPageSelected();

	void setPageCount(int count);

	int getPageCount();
}
