package com.gallalia.Common;

/**
 * DialogHelper under the name the order-share view uses.
 */
public class MessageUtils extends DialogHelper {
}
