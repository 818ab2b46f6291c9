/* Plain declaration: the car library's TemplateWrapper (a field of the merged Screen that nothing uses). */
package androidx.car.app.model;

public final class TemplateWrapper {
}
