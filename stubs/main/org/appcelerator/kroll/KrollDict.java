/* Stand-in for the Titanium SDK (not served by any registry): the dictionary a script passes to native code. */
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

public class KrollDict extends HashMap<String, Object> {
	public KrollDict() {
	}

	public KrollDict(Map<String, ?> map) {
		super(map);
	}

	public Integer getInt(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return value == null ? null : Integer.valueOf(value.toString());
	}
}
