// Stands in for cn.bingoogolapple.baseadapter.DataBinderMapperImpl, the data-binding mapper of
// the BGA base adapter library, which nothing here serves: the app binds none of its layouts, so it knows no
// layout. The app's mapper lists it as a dependency.
package cn.bingoogolapple.baseadapter;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
