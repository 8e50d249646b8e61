/*
 * RootFrame subclass that passes its name to the parent constructor and adds nothing.
 */
package synevio;

public class NamedComponent extends RootFrame {

    private static final long serialVersionUID = 1L;

    public NamedComponent(String name) {
        super(name);
    }

}
