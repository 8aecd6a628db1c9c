package com.almenex.utils.viewmodel;

import android.arch.lifecycle.o;

public class ContextViewModel extends o {
}
