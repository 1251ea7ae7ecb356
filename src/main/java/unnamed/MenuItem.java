/*
 * Plain holder for a menu entry's title, action code, enabled flag and URL.
 */
package unnamed;

final class MenuItem {

    public MenuItem() {
    }

    String title;
    int action;
    boolean enabled;
    String url;
}
