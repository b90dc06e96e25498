/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package miui.mihome.resourcebrowser.activity;

class PlaceholderFragmentA
{

    PlaceholderFragmentA()
    {
    }
}
