/*
 * Single callback with no arguments; implementers react to it in onAction.
 */
package com.gallalia.UI.fragment.My;

public interface ActionCallback {
  void onAction();
}
