package android.databinding;

/**
 * The component interface that the data binding compiler generates; the app has no binding
 * adapters, so it is empty. Written by hand, as the bindings are.
 */
public interface DataBindingComponent {
}
