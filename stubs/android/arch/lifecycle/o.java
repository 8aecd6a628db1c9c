// Stand-in for the obfuscated android.arch.lifecycle.ViewModel name the code extends: hands on to the served ViewModel.
package android.arch.lifecycle;

/**
 * Stand-in for the lifecycle library's ViewModel under its obfuscated name: the served ViewModel.
 */
public abstract class o extends ViewModel {
}
