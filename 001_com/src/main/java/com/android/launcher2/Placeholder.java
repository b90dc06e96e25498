/*
 * Empty class with no members and no behavior.
 */
package com.android.launcher2;

class Placeholder
{

}
