/*
 * Holds a pair of strings, a label and a caption.
 */
package unnamed;

final class TextPair {
  String label;
  String caption;

  public TextPair() {
  }
}
