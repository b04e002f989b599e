/*
 * Runs one shared verification-code countdown. start resets the countdown and runs the first tick
 * at once. Each tick reports the seconds left and reposts itself on the main-thread handler one
 * second later, and at zero the tick calls onFinish. setListener only changes who hears the rest.
 */
package soldavio.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 获取验证码的倒计时，全局一个，各页面在 onStart 时接上自己的监听。回调在主线程。
 */
public class CountdownManager {

    public interface CountdownListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    private static CountdownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                if (listener != null) {
                    listener.onTick(secondsLeft);
                }
                // start(60) gives onTick from 60 down to 1, then onFinish one second after the
                // last tick.
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    /**
     * 重新开始倒计时，listener 可为 null（之后由 setListener 接上）
     */
    public void start(int seconds, CountdownListener listener) {
        // Dropping any pending tick means a restart never leaves two chains counting.
        handler.removeCallbacks(tick);
        this.listener = listener;
        this.secondsLeft = seconds;
        tick.run();
    }

    /**
     * 接收正在进行的倒计时的后续回调
     */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }
}
