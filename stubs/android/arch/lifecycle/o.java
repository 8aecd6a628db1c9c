package android.arch.lifecycle;

/**
 * Stand-in for the lifecycle library's ViewModel under its obfuscated name: the served ViewModel.
 */
public abstract class o extends ViewModel {
}
