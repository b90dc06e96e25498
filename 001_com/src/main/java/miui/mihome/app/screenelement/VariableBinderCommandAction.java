/*
 * Actions for VariableBinderCommand; Invalid leaves its perform doing nothing.
 */
package miui.mihome.app.screenelement;

enum VariableBinderCommandAction {
    Refresh,
    Invalid
}
