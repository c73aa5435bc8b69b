package unnamed;

import com.androidquery.callback.AjaxStatus;

/**
 * AQuery's AjaxStatus as the screens receive it: the HTTP code and message of a finished request.
 */
public class ResponseStatus extends AjaxStatus {

	public ResponseStatus() {
	}

	ResponseStatus(AjaxStatus status) {
		super(status.getCode(), status.getMessage());
	}

	public boolean isSuccess() {
		return getCode() == 200;
	}
}
