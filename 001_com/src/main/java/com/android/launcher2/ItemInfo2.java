package com.android.launcher2;

public class ItemInfo2 extends ItemInfo {
}
