/*
 * A contract with one method, reload, that callers use to make an implementer load its content
 * again.
 */
package com.xiaomi.xmsf.payment;

public interface Reloadable
{

    void reload();
}
