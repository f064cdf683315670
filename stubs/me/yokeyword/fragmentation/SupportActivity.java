// Stand-in for me.yokeyword.fragmentation.SupportActivity (Fragmentation, which no registry
// serves): the base of the app's activities. The project's base classes do their own fragment
// navigation on the support library's FragmentManager, so this is a plain FragmentActivity.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

public class SupportActivity extends FragmentActivity {
}
