/*
 * Calls View.postOnAnimation, which needs API 16, marked with that target level.
 */
package com.zenratro.school.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
