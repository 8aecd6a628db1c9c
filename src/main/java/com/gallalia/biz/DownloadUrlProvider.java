/*
 * Supplies a download URL through a single getter.
 */
package com.gallalia.biz;

public interface DownloadUrlProvider {

	String getDownLoadUrl();
}
