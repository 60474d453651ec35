// Stand-in for AppLovin's AppLovinCommunicatorMessage (applovin-sdk).
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
