package com.almenex.loading.model;

import java.io.Serializable;

/**
 * Start-up reply (action 4): the loading-screen ad, saved under pref "LOADINGADCONFIG".
 */
public class LoadingAdEntity implements Serializable {
}
