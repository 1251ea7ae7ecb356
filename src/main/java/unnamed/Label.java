/*
 * Wraps a single mutable string with no other behavior.
 */
package unnamed;

final class Label {
    public String string;
}
