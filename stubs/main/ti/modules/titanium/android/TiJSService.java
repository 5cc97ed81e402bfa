/* Stand-in for the Titanium SDK (not served by any registry): an Android service whose work is a bundled script that the runtime runs. */
package ti.modules.titanium.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class TiJSService extends Service {
	protected final String url;

	public TiJSService(String url) {
		this.url = url;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("TiJSService", "running " + url);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
