/*
 * Empty class with no members or behaviour.
 */
package com.xiaomi.xmsf.account.ui;

class Placeholder {
}
