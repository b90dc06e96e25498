package com.miui.mihome.common.util;

/**
 * Where JsonWriter stands in the document it writes: which kind of bracket is open, whether
 * anything is written in it yet, and a name that waits for its value.
 */
enum JsonScope {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_NAME,
    NONEMPTY_OBJECT,
    EMPTY_DOCUMENT,
    NONEMPTY_DOCUMENT
}
