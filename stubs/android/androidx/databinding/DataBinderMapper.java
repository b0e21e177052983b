// Stand-in for androidx.databinding.DataBinderMapper (the data-binding runtime, not served):
// the type of the app's generated com.brivara.android.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's class, it declares no getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {
    /** Builds the binding for a layout's root view, or returns null for a layout it does not know. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Mappers of the libraries this one depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
