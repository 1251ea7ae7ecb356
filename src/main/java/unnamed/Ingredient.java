package unnamed;

/**
 * One ingredient of stuff.bin: its name, its market price and its description.
 */
public final class Ingredient {
   String name;
   int price;
   String description;
}
