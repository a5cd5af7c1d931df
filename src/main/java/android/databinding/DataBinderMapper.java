/*
 * A package-private constant, so only classes in android.databinding, such as ViewDataBinding, can
 * read it.
 */
package android.databinding;

/**
 * The mapper that the data binding compiler generates; ViewDataBinding reads the app's minimum
 * SDK from it. The app maps no layouts through DataBindingUtil, so the minimum SDK is all it
 * holds. Written by hand, as the bindings are.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 14;
}
