// Stands in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl, the data-binding mapper of
// the data binding adapters library, which nothing here serves: the app binds none of its layouts, so it knows no
// layout. The app's mapper lists it as a dependency.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
