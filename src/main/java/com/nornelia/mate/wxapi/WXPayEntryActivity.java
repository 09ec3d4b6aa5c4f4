package com.nornelia.mate.wxapi;

/**
 * The activity WeChat answers a payment at; WXEntryActivity reads the answer and tells the game
 * whether the purchase the bridge sent was paid.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
