package com.belsavik.talrovo.sdk.platform.events;

/** A wallet sync found the wallet's tickets changed. */
public class WalletSyncEvent implements Event {
}
