package cn.norrovia.events;

/**
 * An event sent through ULEventDispatcher. A listener may stop it, so that the listeners after
 * it are not called.
 */
public class ULEvent {
    public final Object data;
    boolean stopped = false;

    public ULEvent(Object data) {
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
