// Stands in for androidx.databinding.DataBindingComponent (the data binding runtime, not served): the component
// handed to the bindings; the app has no binding adapters that need instance methods, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
