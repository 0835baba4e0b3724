// Stands in for com.github.tellebex.DataBinderMapperImpl, the data-binding mapper of
// the tellebex utility module, which nothing here serves: the app binds none of its layouts, so it knows no
// layout. The app's mapper lists it as a dependency.
package com.github.tellebex;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
