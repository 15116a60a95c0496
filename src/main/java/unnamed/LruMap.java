/*
 * A LinkedHashMap capped at maxEntries. After each insertion the eldest entry is dropped once size
 * exceeds the cap; when accessOrder is true, that is the least recently accessed entry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
class LruMap extends LinkedHashMap {

	final WeakLruCache owner;
	final int maxEntries;

	LruMap(WeakLruCache owner, int initialCapacity, float loadFactor,
			boolean accessOrder, int maxEntries) {
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
		this.maxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry entry) {
		return size() > maxEntries;
	}
}
