package com.almenex.utils;

/**
 * Adds two prices without float rounding noise, as DecimalMath does.
 */
public class PriceCalculator {

    public static double calculate(int v1, float v2) {
        return DecimalMath.add4((double) v1, Double.valueOf(Float.toString(v2)));
    }
}
