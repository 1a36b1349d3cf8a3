package android.databinding;

/**
 * The component the data binding compiler makes. No binding adapter here needs an instance, so
 * it has no members.
 */
public interface DataBindingComponent {
}
