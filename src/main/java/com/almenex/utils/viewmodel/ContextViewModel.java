/*
 * Empty ViewModel subclass; it declares no state or behaviour of its own.
 */
package com.almenex.utils.viewmodel;

import android.arch.lifecycle.ViewModel;

public class ContextViewModel extends ViewModel {
}
