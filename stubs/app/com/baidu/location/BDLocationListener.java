package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (README, 'Stand-ins').
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
