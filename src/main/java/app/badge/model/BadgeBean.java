/*
 * Plain record that Gson serialises by field name: name, redpoint, parent and display. Elsewhere
 * display 1 means shown and 0 hidden, and parent names another record.
 */
package app.badge.model;

public class BadgeBean{
    public String name ;
    public int redpoint;
    public String parent;
    public int display;

    public int getDisplay() {
        return display;
    }

    public String getName() {
        return name;
    }

    public int getRedpoint() {
        return redpoint;
    }

    public String getParent() {
        return parent;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedpoint(int redpoint) {
        this.redpoint = redpoint;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
