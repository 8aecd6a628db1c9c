package com.almenex.utils;

/**
 * FileStorage under the name some callers use.
 */
public class FileUtils extends FileStorage {
}
