/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.android.launcher2.gadget;

class UnusedGadgetStubB {

}
