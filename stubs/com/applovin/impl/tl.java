// Stand-in for an AppLovin SDK internal type (applovin-sdk, obfuscated tl): a network response, never received here.
package com.applovin.impl;

public class tl {
}
