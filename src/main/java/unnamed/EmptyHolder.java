/*
 * Declares an empty class that holds no fields or methods.
 */
package unnamed;

public class EmptyHolder {
}
