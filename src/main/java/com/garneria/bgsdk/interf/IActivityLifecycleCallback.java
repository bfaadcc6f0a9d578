/*
 * Declares the callbacks an implementer receives when an activity restarts, resumes, pauses, is
 * destroyed or gets an activity result.
 */
package com.garneria.bgsdk.interf;

import android.content.Intent;

public interface IActivityLifecycleCallback {
    void onReStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
