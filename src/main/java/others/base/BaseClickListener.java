/*
 * Click-listener base that keeps a context and can finish it, which works only if that context is
 * an Activity.
 */
package others.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {
	public Context cxt;

	public BaseClickListener(Context cxt) {
		this.cxt = cxt;
	}

	public void finishActivity() {
		((Activity) cxt).finish();
	}
}
