// Stands in for com.chad.library.DataBinderMapperImpl, the data-binding mapper of BaseRecyclerViewAdapterHelper,
// which its served 3.0.14 jar does not carry: the library has no binding layouts, so it knows no layout. The
// app's mapper lists it as a dependency.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
