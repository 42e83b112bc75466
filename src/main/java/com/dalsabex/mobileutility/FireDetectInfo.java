package com.dalsabex.mobileutility;

/**
 * One fire-detection result: smoke found, the highest temperature and the frame counter.
 */
public class FireDetectInfo {
    public boolean smoke;
    public float temperature;
    public int counter;
}
