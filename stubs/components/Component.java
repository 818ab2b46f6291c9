/* Plain declaration: Firebase's Component (an unused role of MediaHelper). */
package components;

public class Component {
    public final String name;
    public final Object providedTypes;
    public final Object dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Object events;

    /**
     * Keeps the sets as passed; Firebase wraps them unmodifiable.
     */
    public Component(String name, Object providedTypes, Object dependencies, int instantiation, int type, Object factory,
            Object events) {
        this.name = name;
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.events = events;
    }
}
