// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, not served):
// the component handed to bindings; the app's binding adapters are static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
