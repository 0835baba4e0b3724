// Stands in for cn.bingoogolapple.photopicker.DataBinderMapperImpl, the data-binding mapper of
// the BGA photo picker library, which nothing here serves: the app binds none of its layouts, so it knows no
// layout. The app's mapper lists it as a dependency.
package cn.bingoogolapple.photopicker;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
