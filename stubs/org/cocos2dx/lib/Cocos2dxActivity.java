// Stand-in for the cocos2d-x engine's activity (the engine is not served by any registry):
// only runOnGLThread, which runs tasks in order on one thread of its own, as the GL thread does.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    /**
     * Runs on its own thread with no GL context; the engine instead queues these tasks on its GL
     * view's render thread.
     */
    private final ExecutorService m_glThread =
            Executors.newSingleThreadExecutor(task -> new Thread(task, "GLThread"));
    
    public void runOnGLThread(Runnable runnable) {
        m_glThread.execute(runnable);
    }
}
