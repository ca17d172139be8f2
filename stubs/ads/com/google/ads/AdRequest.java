/*
 * Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): a request that asks for
 * nothing in particular.
 */
package com.google.ads;

public class AdRequest {
}
