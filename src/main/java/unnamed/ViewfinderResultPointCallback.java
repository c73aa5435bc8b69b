/*
 * Forwards each candidate point ZXing reports during decoding to the viewfinder, which collects it
 * through addPossibleResult().
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.quamerex.backflow.zxing.view.ViewfinderView;

public final class ViewfinderResultPointCallback implements ResultPointCallback
{

	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView)
	{
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point)
	{
		viewfinderView.addPossibleResult(point);
	}

}
