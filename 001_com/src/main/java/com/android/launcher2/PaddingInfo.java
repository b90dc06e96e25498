/*
 * Holds four padding values, all starting at zero, and a Launcher reference.
 */
package com.android.launcher2;

class PaddingInfo
{
	final Launcher launcher;
	int left;
	int right;
	int top;
	int bottom;

	PaddingInfo(Launcher launcher1)
	{
		launcher = launcher1;
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
	}
}
