package android.arch.lifecycle;

/*
 * Stands in for the support library's lifecycle owner (android.arch.lifecycle:common), which the build
 * leaves out: the support library's Fragment implements it, and ARouter asks whether a routed fragment is
 * such a Fragment, which loads that class. No support-library fragment runs here; the app's fragments are
 * androidx ones.
 */
public interface LifecycleOwner {
}
