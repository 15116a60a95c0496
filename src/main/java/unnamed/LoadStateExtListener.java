/*
 * Subtype of LoadStateListener that adds no methods of its own.
 */
package unnamed;

public interface LoadStateExtListener extends LoadStateListener {
}
