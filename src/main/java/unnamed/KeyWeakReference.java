/*
 * A weak reference to a value that also holds its key strongly, so a reference taken from the
 * queue still tells which key it belonged to.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class KeyWeakReference<K, V> extends WeakReference<V> {
	K key;

	public KeyWeakReference(K key, V referent, ReferenceQueue<V> q) {
		super(referent, q);
		this.key = key;
	}
}
