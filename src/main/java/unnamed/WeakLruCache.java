/*
 * Caches values in lruMap and also keeps a weak reference to every value put, so a value no longer
 * in lruMap can still be returned while it has not been garbage collected. All public methods are
 * synchronized; get and put first drop weak entries whose values were collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class WeakLruCache<K, V> {

	private final HashMap<K, V> lruMap;

	private final HashMap<K, KeyWeakReference<K, V>> refMap = new HashMap<K, KeyWeakReference<K, V>>();

	private ReferenceQueue<V> refQueue = new ReferenceQueue<V>();

	public WeakLruCache(int maxEntries) {
		super();
		lruMap = new LruMap(this, 16, 0.75F, true, maxEntries);
	}

	// Drops weak entries whose values have been garbage collected
	@SuppressWarnings("unchecked")
	private void expungeStaleEntries() {
		KeyWeakReference<K, V> ref;
		while ((ref = (KeyWeakReference<K, V>) refQueue.poll()) != null) {
			refMap.remove(ref.key);
		}
	}

	public synchronized V get(K key) {
		expungeStaleEntries();
		V result = lruMap.get(key);
		if (result == null) {
			// Falls back to the weak reference when lruMap has no entry; it yields null once the
			// value has been collected.
			KeyWeakReference<K, V> reference = refMap.get(key);
			if (reference != null) {
				result = reference.get();
			}
		}
		return result;
	}

	public synchronized V put(K key, V value) {
		expungeStaleEntries();
		lruMap.put(key, value);
		KeyWeakReference<K, V> previous = refMap.put(key,
				new KeyWeakReference<K, V>(key, value, refQueue));
		if (previous == null) {
			return null;
		} else {
			return previous.get();
		}
	}

	public synchronized void clear() {
		lruMap.clear();
		refMap.clear();
		// A fresh queue means references from the cleared map are never polled, so they cannot
		// remove new entries with the same keys.
		refQueue = new ReferenceQueue<V>();
	}

}
