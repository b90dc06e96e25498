/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.xiaomi.xmsf.account.ui;

class EmptyHolder {
}
