// Stand-in for AppLovin's MessagingServiceImpl (applovin-sdk): its message-delivery lambda, with no subscriber.
package com.applovin.impl.communicator;

import com.applovin.communicator.AppLovinCommunicatorMessage;

public class MessagingServiceImpl {
    public static void c(AppLovinCommunicatorMessage message) {
    }
}
