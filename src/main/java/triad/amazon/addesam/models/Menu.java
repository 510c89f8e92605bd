/*
 * A plain holder for one menu entry: label, visibility, image and constant, all strings, each with
 * a getter and setter except visibility, which has only a setter.
 */
package triad.amazon.addesam.models;

/**
 * One entry of the menu that the login answer lists.
 */
public class Menu {
    /**
     * The text shown for the entry, as against menu_constant, which is the fixed key.
     */
    private String menu;
    private String visibilty;
    private String image;
    private String menu_constant;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setVisibilty(String visibilty) {
        this.visibilty = visibilty;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMenu_constant() {
        return menu_constant;
    }

    public void setMenu_constant(String menu_constant) {
        this.menu_constant = menu_constant;
    }
}
