// Stand-in for the vendor app SDK's base activity (not served here): the app's BaseActivity extends it.
package com.bafenyi.zh.bafenyilib.base;

import androidx.fragment.app.FragmentActivity;

public abstract class BFYBaseActivity extends FragmentActivity {
}
