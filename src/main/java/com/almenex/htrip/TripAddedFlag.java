package com.almenex.htrip;

/**
 * Process-wide flag that a trip was added. It is static and in memory only, so it starts false and
 * is lost when the process ends.
 */
public class TripAddedFlag
{
  private static boolean tripAdded;
  
  public static boolean getTripAdded()
  {
    return tripAdded;
  }
  
  /**
   * Set to true by ACTAddFlight's add-trip listener after a successful add, just before that activity finishes.
   */
  public static void setTripAdded(boolean added)
  {
    tripAdded = added;
  }
}
