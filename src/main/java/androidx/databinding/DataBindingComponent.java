package androidx.databinding;

/**
 * The app's binding component; it is empty because the app declares no instance binding adapters.
 */
public interface DataBindingComponent {
}
