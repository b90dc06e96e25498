/*
 * Declares an empty final class with no members.
 */
package com.miui.styleable;

public final class ResourcePlaceholder {
}
