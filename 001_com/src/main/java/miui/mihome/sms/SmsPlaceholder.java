/*
 * Empty class with no fields or methods.
 */
package miui.mihome.sms;

public class SmsPlaceholder {
}
