/*
 * Routes addition, subtraction and multiplication of floats and doubles through BigDecimal, then
 * converts the result back to float or double. It also formats a float without a decimal point
 * when it is whole.
 */
package com.almenex.utils;

import java.math.BigDecimal;

public class DecimalMath {

    private static final Integer DEFAULT_SCALE = 2;  

    /** 
     * 提供（相对）精确的加法运算
     */  
    public static Double add4(Double v1, Double v2) {  
          
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 becomes exactly 0.3
        // instead of 0.30000000000000004. A null argument throws NullPointerException on unboxing.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));  
        BigDecimal b2 = new BigDecimal(Double.toString(v2));  
        return b1.add(b2).doubleValue();  
    } 

    public static Float add3(Float v1,Double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v2));
        BigDecimal b2 = new BigDecimal(Float.toString((float) v1));
        return b1.add(b2).floatValue();
    }

    public static Float add2(Float v1,Float v2){
        BigDecimal b1 = new BigDecimal(Float.toString(v2));
        BigDecimal b2 = new BigDecimal(Float.toString((float) v1));
        return b1.add(b2).floatValue();
    }
    
    public static float subtract3(double v1, double v2) {
        // new BigDecimal(double) keeps the full binary value of each argument, unlike the
        // string-based methods here. Only the final conversion rounds to float.
        BigDecimal b1 = new BigDecimal(v1);  
        BigDecimal b2 = new BigDecimal(v2);  
        return b1.subtract(b2).floatValue();
    }
    
    public static float subtract2(float v1, float v2) {  
        BigDecimal b1 = new BigDecimal(Float.toString(v1));  
        BigDecimal b2 = new BigDecimal(Float.toString(v2));  
        return b1.subtract(b2).floatValue();
    }  
    
    public static float subtractAll(float v1, float v2, float v3) {  
        BigDecimal b1 = new BigDecimal(Float.toString(v1));  
        BigDecimal b2 = new BigDecimal(Float.toString(v2));  
        BigDecimal b3 = new BigDecimal(Float.toString(v3));  
        // The intermediate difference is rounded to float and reparsed from its string form before
        // v3 is taken off. For example, 1.0, 0.3 and 0.2 give 0.7, then 0.5.
        float result = b1.subtract(b2).floatValue();
        return new BigDecimal(Float.toString(result)).subtract(b3).floatValue();
    } 


    public static Double multiply2(Double v1, Double v2) {  
          
        BigDecimal b1 = new BigDecimal(Double.toString(v1));  
        BigDecimal b2 = new BigDecimal(Double.toString(v2));  
        return b1.multiply(b2).doubleValue();  
    }

    public static Double multiply3(int v1, Double v2) {

        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static boolean hasFraction(float w) {
        // The int cast truncates toward zero, so 2.5 and -2.5 both leave a remainder of magnitude
        // 0.5.
        return Math.abs(w - (int) w) > 0;
    }

    public static String formatFloat(float w) {
        StringBuilder sb = new StringBuilder();
        // Whole values print without a decimal point: 3.0f gives "3", while 3.5f gives "3.5".
        if (hasFraction(w)) {
            sb.append(w);
        } else {
            sb.append((int) w);
        }

        return sb.toString();
    }
}
