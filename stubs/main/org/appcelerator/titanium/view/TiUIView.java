/* Stand-in for the Titanium SDK (not served by any registry): the native view behind a view proxy. */
package org.appcelerator.titanium.view;

import android.view.View;
import android.view.ViewGroup;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

public class TiUIView {
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public boolean autoFillsHeight;
		public boolean autoFillsWidth;

		public LayoutParams() {
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}

	protected final TiViewProxy proxy;
	private final LayoutParams layoutParams = new LayoutParams();
	private View nativeView;

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setNativeView(View view) {
		nativeView = view;
	}

	public View getNativeView() {
		return nativeView;
	}

	/** Lays the native view out as the proxy asked: filling its parent where it auto-fills. */
	public void processProperties(KrollDict d) {
		if (nativeView != null) {
			layoutParams.width = layoutParams.autoFillsWidth ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.width;
			layoutParams.height = layoutParams.autoFillsHeight ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.height;
			nativeView.setLayoutParams(layoutParams);
		}
	}
}
