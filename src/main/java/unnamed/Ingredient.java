package unnamed;

/**
 * Plain holder of a key, a score and display text.
 */
public final class Ingredient {
   String key;
   int score;
   String text;
}
