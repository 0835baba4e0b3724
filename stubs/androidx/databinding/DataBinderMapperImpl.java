// Stands in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler generates into
// each app (there is no binding code generation here): it merges the app's checked-in mapper with the mappers
// it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.fenrivio.greencool.DataBinderMapperImpl());
    }
}
