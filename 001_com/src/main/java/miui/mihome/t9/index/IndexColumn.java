package miui.mihome.t9.index;

/**
 * Empty type with no members.
 */
class IndexColumn {
}
