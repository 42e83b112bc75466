package com.dalsabex.mobileutility;

/**
 * A thermal picture's temperature matrix (width x height values, row by row).
 */
public class HeatImageInfo {
    public int width;
    public int height;
    public float[] temperatures;
}
