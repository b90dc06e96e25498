/*
 * Names the two commands a variable binder command can carry.
 */
package miui.mihome.app.screenelement;

enum ActionCommand$VariableBinderCommand$Command {
    Refresh,
    Invalid
}
